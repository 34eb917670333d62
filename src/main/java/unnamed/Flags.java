package unnamed;

import java.util.Hashtable;

/**
 * The world: its variables, grid of labels, messages, the path its player follows, the scene whose
 * map is loaded, and its tick counters.
 */
public final class Flags
{
	public static Audio audio = new Audio();
	public static boolean debugMode;
	public static boolean worldReady;
	public static boolean overlayHidden;

	public Grid grid = new Grid();
	public MessageQueue messages = new MessageQueue();
	public Hashtable variables = new Hashtable();
	public Path path;
	public Scene map;

	private int tick;
	private int count;

	/** Ticks since the start. */
	public int getTick()
	{
		return this.tick;
	}

	/** Ticks since the world was last reset. */
	public int getCount()
	{
		return this.count;
	}

	public void update()
	{
		this.tick++;
		this.count++;
	}

	public MapData getMapInfo()
	{
		return this.map == null ? null : this.map.mapData;
	}

	/**
	 * A negative step drops the path. Otherwise the path pathId starts, or the one under way takes
	 * the new end, and the player walks there.
	 */
	public void moveTo(int pathId, int step, int x, int y)
	{
		if (step < 0)
		{
			this.path = null;
			return;
		}

		if (this.path == null)
		{
			this.path = new Path(pathId, x, y);
		}
		else
		{
			this.path.x = x;
			this.path.y = y;
		}

		if (Scene.player != null)
		{
			Scene.player.moveTo(x, y, false, 0, 0, 2, 0);
		}
	}

	/** Drops the world's objects, variables, path and labels. */
	public void reset()
	{
		EntityManager.clearAll();
		this.variables.clear();
		this.path = null;
		this.grid = new Grid();
		this.count = 0;
	}

	public void refresh()
	{
		Scene.main.refresh();
	}
}
