/*
 * Runs script commands whose codes are 20480 or higher, and hands every lower code to the parent
 * class's dispatchCommand. Each case reads its integer arguments and turns handle arguments into
 * objects through resolve. It then reads or changes shared static game state such as Scene.scene,
 * the world from AppHost.midlet.getWorld(), EntityManager, Screen, Config and Flags. A case
 * answers with a plain int, with a handle made by toHandle or Handles.store, or with 0 when it
 * breaks out to the shared return. countActiveUnits is a separate static count over
 * EntityManager.activeObjects, and getKind returns a fixed value.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import xiyou.midlet.XYMIDlet;

/**
 * Script command dispatcher.
 */
public final class ScriptCommands extends ResourceManager {
  /**
   * Passes the context straight to the parent constructor and keeps no state of its own.
   */
  public ScriptCommands(Object ctx) {
    super(ctx);
  }

  /**
   * Executes a single script command. Commands below 0x5000 are delegated
   * to the parent dispatcher.
   */
  public final int dispatchCommand(short code, int[] args) {
    // 20480 is the lowest code this switch handles. For example, 20479 goes to the parent and
    // 20480 is handled here.
    if (code < 20480) {
      return super.dispatchCommand(code, args);
    }

    // Cases that break, and any code in range that has no case (through default), all reach the
    // final return 0. A script therefore gets 0 both for commands that have no result and for
    // unknown codes.
    switch (code) {
      case 20480:
        EntityManager.register((Actor) resolve(args[0]));
        break;

      // Accepted but does nothing, so the caller gets 0.
      case 20482:
        break;

      case 20484:
        // args[0] is narrowed to a byte before the body is created, so only its low 8 bits count.
        // For example, 300 becomes 44.
        return toHandle(BodyActor.createBody((byte) args[0], args[1], args[2], args[3]));

      case 20486:
        // Resets GameUtil, palettes, the effect pool and the message queue, in that order, before
        // resetting the world itself.
        GameUtil.reset(null, 0);
        Palette.resetAll();
        EffectPool.clear();
        MessageQueue.clear();
        AppHost.midlet.getWorld().reset();
        break;

      case 20490:
        Scene.scene.loadMap(Scene.scene.currentMap, false, true);
        break;

      case 20491:
        // Only exactly 1 counts as true here and in the other flag setters that compare with == 1.
        // A value of 2 or -1 clears the flag.
        Flags.worldReady = args[0] == 1;
        break;

      case 20492:
        return Flags.worldReady ? 1 : 0;

      case 20493:
        ((Sprite) resolve(args[0])).flipped = args[1] == 1;
        break;

      case 20494:
        return ((Sprite) resolve(args[0])).flipped ? 1 : 0;

      case 20497: {
        // Copies the template sprite at index args[0] of Batch.pool, so the pool entry itself is
        // not reset. An index outside the pool throws ArrayIndexOutOfBoundsException.
        Sprite sprite = Batch.pool[args[0]].copy();
        sprite.reset(args[1], args[2], args[3], (Texture) resolve(args[4]),
                    resolve(args[5]), args[6]);
        // Ties the new sprite to the script instance that issued the command.
        sprite.owner = (ScriptInstance) this.instance;
        return toHandle(sprite);
      }

      case 20498:
        // Returns the stored handle of a fresh generator. Command 20499 then pulls successive
        // values from it.
        return Handles.store(new IdGenerator());

      case 20499: {
        IdGenerator reg = (IdGenerator) resolve(args[0]);
        return reg.next();
      }

      case 20505:
        return toHandle(((Actor) resolve(args[0])).getChildren());

      case 20506:
        return toHandle(((Sprite) resolve(args[0])).copy());

      case 20507: {
        // The arguments are ordered differently from 20497: here args[0] is the texture and
        // args[1] is the existing sprite to reset in place.
        Sprite sprite = (Sprite) resolve(args[1]);
        sprite.reset(args[2], args[3], args[4], (Texture) resolve(args[0]),
                    resolve(args[5]), args[6]);
        sprite.owner = (ScriptInstance) this.instance;
        break;
      }

      case 20509:
        Flags.debugMode = args[0] == 1;
        break;

      case 20520:
        return ((MapObject) resolve(args[0])).kind;

      case 20521:
        ((MapObject) resolve(args[0])).kind = (byte) args[1];
        break;

      case 20565:
        ((Actor) resolve(args[0])).hitPoints = args[1];
        break;

      case 20566:
        return ((Actor) resolve(args[0])).hitPoints;

      case 20577:
        return StatusEffects.hasState((Actor) resolve(args[0]), args[1]) ? 1 : 0;

      case 20578:
        StatusEffects.addState((Actor) resolve(args[0]), args[1]);
        break;

      case 20579:
        StatusEffects.removeState((Actor) resolve(args[0]), args[1]);
        break;

      case 20580:
        StatusEffects.clearStates((Actor) resolve(args[0]));
        break;

      case 20582:
        return Scene.scene.finished ? 1 : 0;

      case 20583:
        Scene.scene.setDirty(args[0] == 1);
        break;

      case 20584:
        Scene.scene.select((String) resolve(args[0]));
        break;

      case 20585:
        Scene.scene.setVariable((String) resolve(args[0]),
                             (String) resolve(args[1]));
        break;

      case 20586:
        // Works on the world's variables table, while 20585 goes through the scene's setVariable.
        AppHost.midlet.getWorld().variables.remove((String) resolve(args[0]));
        break;

      case 20587:
        AppHost.midlet.getWorld().variables.put((String) resolve(args[0]),
                (String) resolve(args[1]));
        break;

      case 20588:
        AppHost.midlet.getWorld().variables.clear();
        break;

      case 20590:
        ((Actor) resolve(args[0])).setHidden(args[1] == 1);
        break;

      case 20593:
        Scene.scene.locked = args[0] == 1;
        break;

      case 20594:
        return Scene.scene.getTurn();

      case 20595:
        return Scene.scene.getPhase();

      case 20596:
        return Scene.scene.getCount();

      case 20597:
        return toHandle(Scene.scene.getSelected());

      case 20598:
        return toHandle(Scene.scene.focusedObject);

      case 20599:
        return Scene.scene.getMapId();

      case 20600:
        Scene.scene.inputBlocked = args[0] == 1;
        break;

      case 20601:
        return Scene.scene.hidden ? 1 : 0;

      case 20602:
        // Returns -1 when nothing is focused, otherwise the focused object's kind.
        return Scene.scene.focusedObject == null
            ? -1
            : Scene.scene.focusedObject.kind;

      case 20603:
        return Scene.scene.enabled ? 1 : 0;

      case 20604: {
        // -1 means there is no focused object, which keeps it apart from 0, meaning a focused
        // object that is disabled.
        if (Scene.scene.focusedObject == null) return -1;
        return Scene.scene.focusedObject.enabled ? 1 : 0;
      }

      case 20605:
        Scene.scene.hidden = args[0] == 1;
        break;

      case 20606:
        return Scene.scene.dirty ? 1 : 0;

      case 20607:
        Scene.scene.dirty = args[0] == 1;
        break;

      case 20608:
        Scene.scene.setRunning(args[0] == 1);
        break;

      case 20609:
        Scene.scene.advance();
        break;

      case 20610:
        Scene.scene.setSpeed(args[0]);
        break;

      case 20612:
        Scene.scene.setMode(args[0]);
        break;

      case 20613:
        Scene.scene.timer = args[0];
        break;

      case 20616: {
        BodyActor body = (BodyActor) resolve(args[0]);
        // Replaces the body's frame array with the array behind handle args[1]; 20617 returns it
        // as a handle.
        body.frames = (int[]) resolve(args[1]);
        break;
      }

      case 20617: {
        BodyActor body = (BodyActor) resolve(args[0]);
        return toHandle(body.frames);
      }

      case 20622:
        ((Layer) resolve(args[0])).setOffset(args[1], args[2]);
        break;

      case 20624:
        ((Layer) resolve(args[0])).visible = args[1] == 1;
        break;

      case 20627:
        return toHandle(AppHost.midlet.getWorld().getMapInfo());

      case 20628:
        return toHandle(((Layer) resolve(args[0])).target);

      case 20629: {
        Flags world = AppHost.midlet.getWorld();
        // The world moves first. When the world has a path whose id equals args[0], the scene
        // targets (args[2], args[3]); otherwise the scene gets tile args[0] >> 4, so 35 gives tile
        // 2. With no path the scene is left alone.
        world.moveTo(args[0], args[1], args[2], args[3]);
        if (world.path != null) {
          if (world.path.id == args[0]) {
            Scene.scene.setTarget(args[2], args[3]);
          } else {
            Scene.scene.setTile(args[0] >> 4);
          }
        }
        break;
      }

      case 20630: {
        Path path = AppHost.midlet.getWorld().path;
        // Returns -1 when the world has no current path.
        return path == null ? -1 : path.id;
      }

      case 20640:
        Batch.spawnIndex = args[0];
        break;

      case 20641:
        return toHandle(Effect.create(args[0], (String) resolve(args[1]),
                                      (String) resolve(args[2]), (byte) args[3]));

      case 20642:
        return Scene.scene.turnCount;

      case 20643:
        return toHandle(Scene.scene.members);

      case 20644:
        return Scene.scene.score;

      // Slots are nulled from the top down to index 0, then the loaded scripts' string constants
      // are put back and a collection is requested. this.count is left unchanged.
      case 20645: {
        // When count is 0 no slot is cleared, but the string constants are still restored and the
        // collection is still requested.
        for (int i = this.count - 1; i >= 0; i--) {
          this.objects[i] = null;
        }
        ScriptInstance[] loaded = GameUtil.scripts();
        for (int i = 0; i < loaded.length; i++) {
          loaded[i].runtime.restoreStrings();
        }
        this.restoreStrings();
        System.gc();
        break;
      }

      case 20646:
        return toHandle(Scene.scene);

      case 20648: {
        // args[0] picks the lookup. 0 gives the scene, -1 the world, and 1, 100 or -100 an entity
        // by id args[1]. -2 returns a plain 0, and any other value looks up a sprite by id
        // args[1]; for example, 5 calls SpriteRegistry.findById(args[1]).
        switch (args[0]) {
          case 0:  return toHandle(Scene.scene);
          case -1: return toHandle(AppHost.midlet.getWorld());
          case 1:
          case 100:
          case -100:
            return toHandle(EntityManager.findById(args[1]));
          case -2: return 0;
          default: return toHandle(SpriteRegistry.findById(args[1]));
        }
      }

      case 20651: {
        Actor srcActor = (Actor) resolve(args[0]);
        Actor distActor = (Actor) resolve(args[1]);
        int dist = -1;
        // The distance stays -1 when either handle resolves to null; otherwise the absolute value
        // is returned, so a result of -3 becomes 3.
        if (srcActor != null && distActor != null) {
          dist = Geometry.distance(srcActor.tileX, srcActor.tileY,
                                distActor.tileX, distActor.tileY);
          dist = Math.abs(dist);
        }
        return dist;
      }

      case 20653:
        return Flags.debugMode ? 1 : 0;

      case 20654: {
        ScriptInstance script = GameUtil.findScript(
            (String) resolve(args[0]));
        // A script name that is not found changes nothing; the matching query, 20655, returns -1
        // for it.
        if (script != null) {
          script.active = args[1] == 1;
        }
        break;
      }

      case 20655: {
        ScriptInstance script = GameUtil.findScript(
            (String) resolve(args[0]));
        if (script != null) {
          return script.active ? 1 : 0;
        }
        return -1;
      }

      case 20658: {
        Actor obj = (Actor) resolve(args[0]);
        // The sprite is looked up by Integer key args[1]. A missing sprite returns 1, the same
        // answer as a sprite at its last frame.
        Sprite sprite = (Sprite) obj.spritesById.get(new Integer(args[1]));
        if (sprite != null) {
          return sprite.isAtLastFrame() ? 1 : 0;
        }
        return 1;
      }

      case 20659:
        AppHost.midlet.getWorld().messages.show((String) resolve(args[0]),
            args[1], args[2], args[3], args[4], args[5] == 1);
        break;

      case 20660:
        SpriteRegistry.removeActor((Actor) resolve(args[0]), false, false);
        break;

      case 20661:
        ((Widget) resolve(args[0])).setFrames((FrameImage) resolve(args[1]),
                                             args[2], args[3], args[4]);
        break;

      case 20662: {
        Widget widget = (Widget) resolve(args[0]);
        FrameImage frames = (FrameImage) resolve(args[5]);
        // Returns addItem's own result. The frame image comes from handle args[5], and args[1] to
        // args[4], args[6] and args[7] pass through unchanged.
        return widget.addItem(args[1], args[2], args[3], args[4], frames,
                              args[6], args[7]);
      }

      case 20663: {
        Widget widget = (Widget) resolve(args[0]);
        widget.setBounds(args[1], args[2], args[3]);
        break;
      }

      case 20664:
        return Handles.store(new Widget());

      case 20665: {
        Graphics graphics = (Graphics) resolve(args[0]);
        Widget widget = (Widget) resolve(args[1]);
        widget.paint(graphics);
        break;
      }

      case 20666: {
        Widget widget = (Widget) resolve(args[0]);
        return widget.hitTest(args[1], args[2]);
      }

      case 20672: {
        Actor obj = (Actor) resolve(args[0]);
        String value = (String) resolve(args[1]);
        // The string from args[2] is passed as setProperty's first argument and the string from
        // args[1] as its second.
        obj.setProperty((String) resolve(args[2]), value);
        break;
      }

      case 20673:
        return toHandle(EntityManager.findById(args[0]));

      case 20675: {
        Motion motion = (Motion) resolve(args[0]);
        Sprite sprite = (Sprite) resolve(args[1]);
        sprite.motion = motion;
        break;
      }

      case 20677: {
        String name = (String) resolve(args[1]);
        String title = (String) resolve(args[2]);
        // Replaces the global Scene.scene, so every later command that reads Scene.scene acts on
        // the new scene.
        Scene.scene = Scene.create(args[0], name, title, (byte) args[3]);
        return toHandle(Scene.scene);
      }

      case 20679: {
        Actor obj = (Actor) resolve(args[0]);
        obj.attachSprite((Sprite) resolve(args[1]));
        break;
      }

      case 20680: {
        Actor parent;
        Actor child;
        boolean found;

        // With args[0] == -1 it asks whether the scene contains actor args[1]. With args[1] == -1
        // it asks whether actor args[0] contains the scene. Otherwise it asks whether actor
        // args[0] contains actor args[1].
        if (args[0] == -1) {
          parent = EntityManager.findById(args[1]);
          found = Scene.scene.containsActor(parent);
        } else if (args[1] == -1) {
          child = EntityManager.findById(args[0]);
          found = child.containsScene(Scene.scene);
        } else {
          parent = EntityManager.findById(args[0]);
          child = EntityManager.findById(args[1]);
          found = parent.contains(child);
        }
        return found ? 1 : 0;
      }

      case 20681: {
        Actor trigger = null;
        Actor subject = null;
        // Chooses the same three forms as 20680 but attaches instead of testing. Any lookup that
        // returns null is skipped silently.
        if (args[0] == -1) {
          trigger = EntityManager.findById(args[1]);
          if (trigger != null) {
            Scene.scene.attachActor(trigger);
          }
        } else if (args[1] == -1) {
          subject = EntityManager.findById(args[0]);
          if (subject != null) {
            subject.attachScene(Scene.scene);
          }
        } else {
          subject = EntityManager.findById(args[0]);
          trigger = EntityManager.findById(args[1]);
          if (subject != null && trigger != null) {
            subject.attach(trigger);
          }
        }
        break;
      }

      case 20686:
        return toHandle(new ImageFrame(args[0] == 1));

      case 20687: {
        ImageFrame indicator = (ImageFrame) resolve(args[0]);
        if (indicator != null) {
          indicator.setBorders((FrameImage) resolve(args[1]), args[2],
                          (int[]) resolve(args[3]), args[4] == 1,
                          (FrameImage) resolve(args[5]), args[6], args[7]);
        }
        break;
      }

      // The node is looked up by this script instance plus its id in args[0], so two scripts using
      // the same id get separate nodes.
      case 20688:
        Dispatcher.getInstance().findNode((ScriptInstance) this.instance, args[0]).renderer =
            (ImageFrame) resolve(args[1]);
        break;

      case 20689: {
        ImageFrame indicator = (ImageFrame) resolve(args[0]);
        if (indicator != null) {
          indicator.setSideBorder((FrameImage) resolve(args[1]), args[2], args[3]);
        }
        break;
      }

      case 20690:
        // Uses the same per-instance node lookup as 20688 and returns that node's renderer as a
        // handle.
        return toHandle(Dispatcher.getInstance()
            .findNode((ScriptInstance) this.instance, args[0]).renderer);

      case 20693: {
        // Compares by identity (==), not equals. The first match wins, so for [a, b, a] and item a
        // the result is 0; no match gives -1.
        Vector vector = (Vector) resolve(args[0]);
        Object item = resolve(args[1]);
        for (int i = 0; i < vector.size(); i++) {
          if (vector.elementAt(i) == item) {
            return i;
          }
        }
        return -1;
      }

      case 20694: {
        ImageFrame indicator = (ImageFrame) resolve(args[0]);
        if (indicator != null) {
          // Any nonzero args[1] counts as true here, unlike the == 1 tests elsewhere, so 2 also
          // enables it.
          indicator.setFrame(args[1] != 0, args[2]);
        }
        break;
      }

      case 20706:
        // Returns 1 when the current scene has a linked card and 0 when it has none.
        return Scene.scene.linkedCard == null ? 0 : 1;

      case 20710: {
        MapObject obj = (MapObject) resolve(args[0]);
        return toHandle(obj.linkedCard);
      }

      case 20711: {
        Flags world = AppHost.midlet.getWorld();
        // Passes the seven integer arguments to the grid search and returns its result unchanged.
        // 20712 does the same with findLast.
        return world.grid.findFirst(args[0], args[1], args[2], args[3],
                            args[4], args[5], args[6]);
      }

      case 20712: {
        Flags world = AppHost.midlet.getWorld();
        return world.grid.findLast(args[0], args[1], args[2], args[3],
                            args[4], args[5], args[6]);
      }

      case 20713:
        AppHost.midlet.getWorld().grid.addLabel(args[0],
            (String) resolve(args[1]), args[2], args[3]);
        break;

      case 20720:
        AppHost.midlet.getWorld().grid.setLabel(args[0],
            (String) resolve(args[1]), args[2], args[3]);
        break;

      case 20721:
        ((MapObject) resolve(args[0])).attachCard((CardNode) resolve(args[1]));
        break;

      case 20722: {
        CardNode newCard = CardNode.createLinkedCard(
            (MapObject) resolve(args[0]),
            args[1], args[2],
            (String) resolve(args[3]),
            args[4],
            (String) resolve(args[5]));
        return toHandle(newCard);
      }

      case 20731: {
        MapObject obj = (MapObject) resolve(args[0]);
        // Passing null to attachCard detaches the object's card.
        obj.attachCard((CardNode) null);
        break;
      }

      case 20732:
        ((Actor) resolve(args[0])).setFrozen(args[1] == 1);
        break;

      case 20734: {
        CardNode card = (CardNode) resolve(args[0]);
        return card.id;
      }

      case 20735: {
        CardNode card = (CardNode) resolve(args[0]);
        return card.cardType;
      }

      case 20736: {
        Vector items = ((Actor) resolve(args[0])).items;
        // Copies the Vector's references into a new array. Later additions to or removals from
        // items do not show in the returned array, though the elements are the same objects.
        Object[] array = new Object[items.size()];
        items.copyInto(array);
        return toHandle(array);
      }

      case 20737: {
        MapObject obj = (MapObject) resolve(args[0]);
        return obj.selected ? 1 : 0;
      }

      case 20738: {
        Node slot = Dispatcher.getInstance().findNode((ScriptInstance) this.instance, args[0]);
        // Returns 0 when this script instance has no node with id args[0].
        if (slot == null) return 0;
        return toHandle(slot.bindings);
      }

      case 20740: {
        MapObject unit = (MapObject) resolve(args[0]);
        if (unit != null) {
          unit.targetId = args[1];
        }
        break;
      }

      case 20741:
        // When there is no overlay the command does nothing.
        if (Scene.overlay != null) {
          Scene.overlay.enabled = args[0] == 1;
        }
        break;

      case 20744:
        return toHandle(CardNode.createCard(
            (MapObject) resolve(args[0]),
            args[1], args[2],
            (String) resolve(args[3]),
            args[4],
            (String) resolve(args[5])));

      case 20747: {
        // Works like 20497 but copies its template from Batch.sprites rather than Batch.pool.
        Sprite sprite = Batch.sprites[args[0]].copy();
        sprite.reset(args[1], args[2], args[3], (Texture) resolve(args[4]),
                    resolve(args[5]), args[6]);
        sprite.owner = (ScriptInstance) this.instance;
        return toHandle(sprite);
      }

      case 20749: {
        // Tasks are keyed by Integer, so the int argument is boxed to match the stored key.
        TaskTable.tasks.remove(new Integer(args[0]));
        break;
      }

      case 20750: {
        // A missing task returns 1, the same answer as a sprite that has reached its last frame.
        Sprite sprite = (Sprite) TaskTable.tasks.get(new Integer(args[0]));
        if (sprite != null) {
          return sprite.isAtLastFrame() ? 1 : 0;
        }
        return 1;
      }

      case 20751:
        return Handles.store(new Layer());

      case 20752:
        ((Layer) resolve(args[0])).target = (Actor) resolve(args[1]);
        break;

      case 20753:
        ((Layer) resolve(args[0])).paint((Graphics) resolve(args[1]));
        break;

      case 20755: {
        BodyActor body = (BodyActor) resolve(args[0]);
        return toHandle(body.label);
      }

      case 20758:
        return toHandle(MapObject.createDefault());

      case 20759: {
        MapObject unit = (MapObject) resolve(args[0]);
        if (unit != null) {
          unit.groupId = args[1];
        }
        break;
      }

      case 20760: {
        MapObject obj = (MapObject) resolve(args[0]);
        if (obj != null) {
          obj.depth = args[1];
        }
        break;
      }

      case 20761: {
        Actor obj = (Actor) resolve(args[0]);
        if (obj != null) {
          obj.setFacing(args[1]);
        }
        break;
      }

      case 20762: {
        Actor obj = (Actor) resolve(args[0]);
        if (obj != null) {
          return obj.priority;
        }
        return 0;
      }

      case 20763: {
        Actor obj = (Actor) resolve(args[0]);
        if (obj != null) {
          // Casting to byte and then to short keeps the low 8 bits, sign-extended. For example,
          // 200 becomes -56 and 255 becomes -1.
          obj.anchorX = (short) (byte) args[1];
          obj.anchorY = (short) (byte) args[2];
        }
        break;
      }

      case 20764: {
        BodyActor body = (BodyActor) resolve(args[0]);
        body.label = (String) resolve(args[1]);
        break;
      }

      case 20765:
        return toHandle(Loader.load((String) resolve(args[0]), args[1], args[2],
                                 args[3], (byte) args[4]));

      case 20766:
        return ((Effect) resolve(args[0])).done ? 1 : 0;

      case 20767:
        EntityManager.removeObject((Actor) resolve(args[0]));
        break;

      case 20768:
        AppHost.midlet.getWorld().grid.removeEntry(args[0]);
        break;

      case 20769:
        Scene.apply((BodyActor) resolve(args[0]));
        break;

      case 20770:
        return toHandle(Scene.getX());

      case 20771:
        ((Palette) (args[0] == 0 ? Hud.banners : resolve(args[0]))).setColors((int[]) resolve(args[1]));
        break;

      case 20772:
        ((MapObject) resolve(args[0])).playAction(args[1]);
        break;

      case 20773:
        return ((MiniMap) Hud.miniMap).isShown() ? 1 : 0;

      case 20774:
        ((MiniMap) Hud.miniMap).setShown(args[0] == 1);
        break;

      case 20775: {
        Widget widget = (Widget) resolve(args[0]);
        return widget.visible ? 1 : 0;
      }

      case 20776: {
        Widget widget = (Widget) resolve(args[0]);
        widget.visible = args[1] == 1;
        break;
      }

      case 20777: {
        Sprite sprite = (Sprite) resolve(args[0]);
        sprite.stop();
        break;
      }

      case 20784: {
        Sprite sprite = (Sprite) resolve(args[0]);
        sprite.play(args[1], args[2], 0, null, null);
        break;
      }

      case 20785: {
        MapObject obj = (MapObject) resolve(args[0]);
        obj.setShown(args[1] == 1);
        break;
      }

      case 20786: {
        Actor obj = (Actor) resolve(args[0]);
        // Unlike 20565, the value is narrowed to short first. For example, 40000 is stored as
        // -25536.
        obj.hitPoints = (short) args[1];
        break;
      }

      case 20787:
        AppHost.midlet.getWorld().refresh();
        break;

      case 20788:
        GameState.statusText = (String) resolve(args[0]);
        break;

      case 20789:
        Settings.setMode(args[0]);
        // The renderer is invalidated after the mode changes, so it picks up the new mode.
        Renderer.invalidate();
        break;

      case 20790: {
        MapObject obj = (MapObject) resolve(args[0]);
        return obj.state;
      }

      case 20791:
        CardNode.updateCard((MapObject) resolve(args[0]),
                            args[1], (String) resolve(args[2]));
        break;

      case 20793:
        // Packs the offset position: x in the high half, y in the low half.
        return Screen.offsetX + args[0] << 16 | Screen.offsetY + args[1];

      case 20794:
        return toHandle(MapObject.create(args[0], args[1]));

      case 20795:
        return GameUtil.saveState(args[0] == 1) ? 1 : 0;

      case 20796:
        // Gives the same answer as 20653.
        return Flags.debugMode ? 1 : 0;

      case 20797:
        return Geometry.inRect(args[0], args[1], args[2], args[3], args[4], args[5]) ? 1 : 0;

      case 20803:
        return ((MapObject) resolve(args[0])).layer;

      case 20817:
        ((MapObject) resolve(args[0])).setFlag(args[1], args[2] == 1);
        break;

      case 20818:
        ((MapObject) resolve(args[0])).halt();
        break;

      case 20819:
        ((MapObject) resolve(args[0])).playAction(args[1]);
        break;

      case 20820:
        ((MapObject) resolve(args[0])).resetAction();
        break;

      case 20821:
        return ((MapObject) resolve(args[0])).moving ? 1 : 0;

      case 20822:
        Scene.paused = args[0] == 1;
        break;

      case 20823:
        return Scene.paused ? 1 : 0;

      case 20824: {
        MapObject obj = (MapObject) resolve(args[0]);
        obj.draw((Graphics) resolve(args[1]), args[2], args[3]);
        break;
      }

      case 20825: {
        MapObject obj = (MapObject) resolve(args[0]);
        obj.update();
        break;
      }

      case 20826:
        ImageCache.current = null;
        break;

      case 20827: {
        String[] words = (String[]) resolve(args[0]);
        if (words != null) {
          // The word set is cleared and refilled only when an array is supplied; each word maps to
          // itself.
          Config.wordSet.clear();
          for (int i = 0; i < words.length; i++) {
            Config.wordSet.put(words[i], words[i]);
          }
        }
        // Only selected entries of the settings array are copied.
        int[] values = (int[]) resolve(args[1]);
        // The settings array needs at least 23 entries, because index 22 is read; a shorter array
        // throws ArrayIndexOutOfBoundsException.
        Config.setting0 = values[0];
        Config.setting1 = values[1];
        Config.setting2 = values[2];
        Config.setting3 = values[3];
        Config.setting4 = values[4];
        Config.setting5 = values[5];
        Config.setting7 = values[7];
        Config.setting9 = values[9];
        Config.setting12 = values[12];
        Config.setting15 = values[15];
        Config.setting16 = values[16];
        Config.setting22 = values[22];
        break;
      }

      case 20828:
        Scene.scene.refresh();
        break;

      case 20829:
        return ((MapObject) resolve(args[0])).isIdle() ? 1 : 0;

      // Walks the actor to (x, y) counted from an origin; -1 takes the actor's home for it.
      case 20830: {
        Actor obj = (Actor) resolve(args[0]);
        // A null actor ends the command. The home values are written back into args itself, so the
        // caller's array sees them afterwards.
        if (obj == null) {
          break;
        }
        if (args[3] == -1) {
          args[3] = obj.homeX;
        }
        if (args[4] == -1) {
          args[4] = obj.homeY;
        }
        // Passes the target (args[1], args[2]), the origin after any -1 was replaced, and args[5]
        // through to moveTo.
        obj.moveTo(args[1], args[2], false, args[3], args[4], args[5], 0);
        break;
      }

      case 20831:
        return Screen.offsetX;

      case 20832:
        return Screen.offsetY;

      case 20833:
        MiniMap.resetViewport();
        break;

      case 20834:
        return ((Sprite) resolve(args[0])).getFrame();

      case 20835:
        MiniMap.setHintsEnabled(args[0] == 1);
        break;

      case 20836: {
        Actor obj = (Actor) resolve(args[0]);
        return toHandle(obj.userData);
      }

      case 20837:
        Config.active = args[0] == 1;
        break;

      case 20838:
        return toHandle(GameUtil.listScripts());

      case 20839:
        Flags.audio.setEnabled(args[0] == 1);
        break;

      case 20840:
        AppHost.midlet.getWorld().grid.showEntry(args[0]);
        break;

      case 20841:
        AppHost.midlet.getWorld().grid.hideEntry(args[0]);
        break;

      case 20848: {
        Layer layer = (Layer) resolve(args[0]);
        layer.highlighted = args[1] == 1;
        break;
      }

      case 20849:
        Batch.load(args[0]);
        break;

      case 20850:
        return toHandle(Scene.scene.focusedObject);

      case 20864: {
        MapObject obj = (MapObject) resolve(args[0]);
        obj.marker = new MarkerStyle((int[]) resolve(args[1]));
        break;
      }

      case 20865: {
        MapObject obj = (MapObject) resolve(args[0]);
        return toHandle(obj.marker);
      }

      case 20866:
        return toHandle(MiniMap.palette);

      case 20867:
        MiniMap.palette = (int[]) resolve(args[0]);
        break;

      case 20868:
                System.out.println("FreeMapDataBg...");
                // Each link of the chain is null-checked in order, so the map background is
                // dropped only when every level exists. The garbage collection request is made
                // either way.
                if (AppHost.midlet != null && AppHost.midlet.getWorld() != null
                        && AppHost.midlet.getWorld().map != null
                        && AppHost.midlet.getWorld().map.mapData != null)
                        AppHost.midlet.getWorld().map.mapData.background = null;
                System.gc();
                System.out.println("FreeMapDataBg...End");
                break;

      case 20869:
        // Height comes from args[0] and width from args[1], in that order.
        Screen.viewHeight = args[0];
        Screen.viewWidth = args[1];
        break;

      case 20870:
        if (GameUtil.exists((String) resolve(args[0])))
          return 1;
        return 0;

      case 20880: {
        return toHandle(EntityManager.activeObjects);
      }

      case 20881: {
        // Casts the host to XYMIDlet; any other host type throws ClassCastException.
        XYMIDlet app = (XYMIDlet) AppHost.midlet;
        app.notifyEvent(args[0], (String) resolve(args[1]));
        break;
      }

      case 20883: {
        Flags world = AppHost.midlet.getWorld();
        world.grid.setLocked(args[0] == 1);
        break;
      }

      case 20884: {
        // Flushes only when a sink has been set.
        if (GameState.sink != null) {
          GameState.sink.flush();
        }
        break;
      }

      case 20885:
        Config.currentText = (String) resolve(args[0]);
        break;

      default:
        break;
    }

    // The common result for every case that breaks and for the default case.
    return 0;
  }

  /**
   * Counts active actors with status == 1.
   */
  public static final int countActiveUnits() {
    // Reads the size once before the loop and counts elements whose status is exactly 1. For
    // example, statuses [1, 0, 1] give 2; every element is cast to Actor.
    Vector activeObs = EntityManager.activeObjects;
    int live = 0;
    int count = activeObs.size();
    for (int i = 0; i < count; i++) {
      Actor obj = (Actor) activeObs.elementAt(i);
      if (obj.status == 1) live++;
    }
    return live;
  }

  public final int getKind() {
    // Returns the fixed value 3 whatever the state.
    return 3;
  }
}
