/*
 * Builds map objects that carry an actor key and an optional "body" sprite loaded from
 * "<tmpl>.ctn". Drawing happens in three passes: parts before the base, the base, then parts
 * after. Selecting the actor that the scene holds as selected sends event 10100. Handled input
 * switches the body sprite between animations 1 and 0. drawBodyFrame paints frame 0 of the body
 * into a small outlined box and then resets the clip to the full screen.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Map object with a "body" sprite.
 */
public final class BodyActor extends MapObject {

    public int[] frames;
    public String animationName = null;
    /**
     * Key that SpriteRegistry.findById compares against; it is kept apart from the object's id.
     */
    public int actorKey;

    public BodyActor(int kind, int actorKey, int groupId) {
        super(kind, groupId);
        this.actorKey = actorKey;
    }

    /**
     * Creates an actor and, if tmpl is not 0, attaches "tmpl.ctn" as its body.
     */
    public static final BodyActor createBody(byte kind, int actorKey, int groupId, int tmpl) {
        BodyActor actor = new BodyActor(kind, actorKey, groupId);
        
        // A tmpl of 0 skips attaching, so the actor is created without a body sprite.
        if (tmpl != 0) {
            actor.attachSprite("body", tmpl + ".ctn", true);
        }
        
        return actor;
    }

    public final void draw(Graphics g, int offsetX, int offsetY) {
        // Nothing is drawn, base included, while the object has no body.
        if (!hasBody) {
            return;
        }
        
        // The part pass with true runs before drawBase and the pass with false after it, so those
        // parts end up below and above the base respectively.
        drawPart(g, offsetX, offsetY, true);
        drawBase(g, offsetX, offsetY);
        drawPart(g, offsetX, offsetY, false);
    }

    public final void refresh() {
        super.refresh();
        // relayout runs after the base refresh so it works from the refreshed state.
        relayout();
    }

    public final void setSelected(boolean selected) {
        super.setSelected(selected);
        
        Scene scene = GameMidlet.sceneHost.getScene();
        // The check runs after super.setSelected, and the event (payload Integer 1) is sent only
        // when the scene's selected actor is this one.
        if (scene.selectedActor == this) {
            sendEvent(10100, new Integer(1));
        }
    }

    /**
     * Switches the body sprite between animation 1 (pressed) and 0 when the input is handled.
     */
    public final boolean handleInput(int type, boolean pressed, boolean longPress) {
        // With no children, input is reported unhandled without consulting the base class.
        if (children.size() == 0) {
            return false;
        }
        
        boolean handled = super.handleInput(type, pressed, longPress);
        
        // A long press counts as handled even when the base class declined it, so the sprite still
        // animates.
        if (longPress) {
            handled = true;
        }
        
        if (handled) {
            Sprite spr = getSprite("body");
            if (spr != null) {
                // Press plays animation 1 and release plays animation 0; both calls pass the same
                // zero and null extra arguments.
                if (pressed) {
                    spr.play(1, 0, 0, null, null);
                } else {
                    spr.play(0, 0, 0, null, null);
                }
            }
        }
        
        return handled;
    }

    /**
     * Draws the body sprite into an 18x18 framed box centred on (x, y).
     */
    public final void drawBodyFrame(Graphics g, int x, int y, boolean flipped) {
        final int clipOffset = 9;
        final int clipSize = 18;
        
        Sprite spr = getSprite("body");
        if (spr == null) {
            return;
        }
        
        // The box spans x-9 to x+8, and the frame is drawn shifted by the anchor. For example,
        // x=50 and anchorX=4 give a box from 41 to 58 with the frame drawn at 37.
        int drawX = x - anchorX - clipOffset;
        int drawY = y - anchorY - clipOffset;
        
        g.setClip(x - clipOffset, y - clipOffset, clipSize, clipSize);
        
        // The flip flag is overridden only for this draw and restored afterwards, so the sprite's
        // own drawing keeps its setting.
        boolean oldFlip = spr.flipped;
        spr.flipped = flipped;
        spr.drawFrame(g, 0, drawX, drawY);
        spr.flipped = oldFlip;
        
        // drawRect outlines width+1 pixels, so 17 gives an 18-pixel border matching the clip.
        g.drawRect(x - clipOffset, y - clipOffset, clipSize - 1, clipSize - 1);
        // The clip is reset to the whole screen, not to whatever clip was set before the call.
        g.setClip(0, 0, Screen.width, Screen.height);
    }
}
