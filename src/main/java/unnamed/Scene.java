package unnamed;

import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A scene: its map, its member actors, turn and timer state, and the drawing of the world's
 * objects. scene is the current one; main is the one the start made.
 */
public final class Scene
{
	public static Scene scene;
	public static Scene main;
	public static Scene overlay;
	public static boolean paused;
	public static Actor player;

	public int id;
	public String name;
	public String title;
	public byte kind;
	public int currentMap;
	public MapData mapData;

	public Vector members = new Vector();
	public Hashtable variables = new Hashtable();
	public MapObject selectedActor;
	public MapObject focusedObject;
	public CardNode linkedCard;

	public boolean finished;
	public boolean locked;
	public boolean inputBlocked;
	public boolean hidden;
	public boolean enabled = true;
	public boolean dirty;
	public boolean running;
	public int timer;
	public int speed = 1;
	public int mode;
	public int turn;
	public int phase;
	public int turnCount;
	public int score;
	public int targetX;
	public int targetY;
	public int tile;

	public static Scene create(int id, String name, String title, byte kind)
	{
		Scene s = new Scene();
		s.id = id;
		s.name = name;
		s.title = title;
		s.kind = kind;
		s.loadMap(id, false, true);
		return s;
	}

	/** Reads "/map<id>.png" as the map's background; the world and the minimap show it. */
	public final void loadMap(int mapId, boolean keepObjects, boolean show)
	{
		this.currentMap = mapId;
		this.finished = false;
		this.mapData = new MapData();

		try
		{
			this.mapData.background = Image.createImage("/map" + mapId + ".png");
		}
		catch (Exception e)
		{
			GameState.lastError = "no map " + mapId;
		}

		if (!keepObjects)
		{
			this.members.removeAllElements();
		}

		if (show && AppHost.midlet != null)
		{
			AppHost.midlet.getWorld().map = this;
			ImageCache.current = null;
			Widget map = Hud.miniMap;

			if (map != null && (map.image = this.mapData.background) != null)
			{
				map.imageWidth = map.image.getWidth();
				map.imageHeight = map.image.getHeight();
			}
		}
	}

	public final void setDirty(boolean dirty)
	{
		this.dirty = dirty;
	}

	/** Selects and focuses the first world object titled or labelled name. */
	public final void select(String name)
	{
		Vector all = EntityManager.activeObjects;

		for (int i = 0; i < all.size(); i++)
		{
			if (all.elementAt(i) instanceof MapObject)
			{
				MapObject o = (MapObject)all.elementAt(i);

				if (name.equals(o.title) || name.equals(o.label))
				{
					o.setSelected(true);
					this.focusedObject = o;
					return;
				}
			}
		}
	}

	public final void setVariable(String key, String value)
	{
		this.variables.put(key, value);
	}

	public final int getTurn()
	{
		return this.turn;
	}

	public final int getPhase()
	{
		return this.phase;
	}

	public final int getCount()
	{
		return this.members.size();
	}

	public final MapObject getSelected()
	{
		return this.selectedActor;
	}

	public final int getMapId()
	{
		return this.currentMap;
	}

	public final void setRunning(boolean running)
	{
		this.running = running;
	}

	/** Two phases make a turn. */
	public final void advance()
	{
		this.turnCount++;
		this.phase = 1 - this.phase;

		if (this.phase == 0)
		{
			this.turn++;
		}
	}

	public final void setSpeed(int speed)
	{
		this.speed = speed;
	}

	public final void setMode(int mode)
	{
		this.mode = mode;
	}

	public final void setTarget(int x, int y)
	{
		this.targetX = x;
		this.targetY = y;
	}

	public final void setTile(int tile)
	{
		this.tile = tile;
	}

	/**
	 * A running scene counts its timer down by speed each tick, and is finished when it ends. The
	 * view's offset keeps the player at the middle of the view (of the screen while no view size is
	 * set).
	 */
	public final void update()
	{
		if (this.running && !paused && this.timer > 0)
		{
			this.timer = Math.max(0, this.timer - this.speed);
			this.finished = this.timer == 0;
		}

		if (player != null)
		{
			Screen.offsetX = player.posX - (Screen.viewWidth > 0 ? Screen.viewWidth : Screen.width) / 2;
			Screen.offsetY = player.posY - (Screen.viewHeight > 0 ? Screen.viewHeight : Screen.height) / 2;
		}
	}

	public final void refresh()
	{
		Vector all = EntityManager.activeObjects;

		for (int i = 0; i < all.size(); i++)
		{
			if (all.elementAt(i) instanceof MapObject)
			{
				((MapObject)all.elementAt(i)).refresh();
			}
		}
	}

	public final boolean containsActor(Actor a)
	{
		return this.members.contains(a);
	}

	public final void attachActor(Actor a)
	{
		this.members.addElement(a);
		a.layer = this;
	}

	public final void detach(Actor a)
	{
		this.members.removeElement(a);
		a.layer = null;
	}

	/** The body actor the scene follows. */
	public static void apply(BodyActor actor)
	{
		player = actor;
	}

	public static Actor getX()
	{
		return player;
	}

	/** The map, then each shown world object that no other object carries, in the view. */
	public final void draw(Graphics g)
	{
		if (this.hidden)
		{
			return;
		}

		if (Screen.viewWidth > 0 && Screen.viewHeight > 0)
		{
			g.setClip(0, 0, Screen.viewWidth, Screen.viewHeight);
		}

		if (ImageCache.current == null && this.mapData != null)
		{
			ImageCache.current = this.mapData.background;
		}

		if (ImageCache.current != null)
		{
			g.drawImage(ImageCache.current, -Screen.offsetX, -Screen.offsetY, 20);
		}

		Vector all = EntityManager.activeObjects;

		for (int i = 0; i < all.size(); i++)
		{
			Object o = all.elementAt(i);

			if (o instanceof MapObject && ((MapObject)o).container == null && !((MapObject)o).hidden)
			{
				((MapObject)o).draw(g, -Screen.offsetX, -Screen.offsetY);
			}
		}

		AppHost.midlet.getWorld().grid.draw();
		g.setClip(0, 0, Screen.width, Screen.height);
	}
}
