package unnamed;

import java.util.Vector;

/**
 * Labels placed on the world's map, by entry id, drawn through the draw queue while shown.
 */
public final class Grid
{
	private Vector entries = new Vector();
	private boolean locked;

	private int[] find(int id)
	{
		for (int i = 0; i < this.entries.size(); i++)
		{
			int[] e = (int[])((Object[])this.entries.elementAt(i))[0];

			if (e[0] == id)
			{
				return e;
			}
		}

		return null;
	}

	/** Adds an entry, shown, unless one has that id or the grid is locked. */
	public void addLabel(int id, String text, int x, int y)
	{
		if (!this.locked && this.find(id) == null)
		{
			this.entries.addElement(new Object[] {new int[] {id, x, y, 1}, text});
		}
	}

	public void setLabel(int id, String text, int x, int y)
	{
		int[] e = this.find(id);

		if (!this.locked && e != null)
		{
			this.removeEntry(id);
			this.entries.addElement(new Object[] {new int[] {id, x, y, e[3]}, text});
		}
	}

	public void removeEntry(int id)
	{
		for (int i = 0; i < this.entries.size(); i++)
		{
			if (((int[])((Object[])this.entries.elementAt(i))[0])[0] == id)
			{
				this.entries.removeElementAt(i);
				return;
			}
		}
	}

	public void showEntry(int id)
	{
		int[] e = this.find(id);

		if (e != null)
		{
			e[3] = 1;
		}
	}

	public void hideEntry(int id)
	{
		int[] e = this.find(id);

		if (e != null)
		{
			e[3] = 0;
		}
	}

	public void setLocked(boolean locked)
	{
		this.locked = locked;
	}

	/**
	 * The id of the first entry with an id from minId to maxId inside the box, shown ones only when
	 * shownOnly is 1; -1 for none.
	 */
	public int findFirst(int x, int y, int w, int h, int minId, int maxId, int shownOnly)
	{
		return this.search(x, y, w, h, minId, maxId, shownOnly, 0, this.entries.size(), 1);
	}

	public int findLast(int x, int y, int w, int h, int minId, int maxId, int shownOnly)
	{
		return this.search(x, y, w, h, minId, maxId, shownOnly, this.entries.size() - 1, -1, -1);
	}

	private int search(int x, int y, int w, int h, int minId, int maxId, int shownOnly, int from, int to, int step)
	{
		for (int i = from; i != to; i += step)
		{
			int[] e = (int[])((Object[])this.entries.elementAt(i))[0];

			if (e[0] >= minId && e[0] <= maxId && Geometry.inRect(e[1], e[2], x, y, w, h) && (shownOnly != 1 || e[3] == 1))
			{
				return e[0];
			}
		}

		return -1;
	}

	public void draw()
	{
		DrawQueue queue = new DrawQueue();

		for (int i = 0; i < this.entries.size(); i++)
		{
			Object[] entry = (Object[])this.entries.elementAt(i);
			int[] e = (int[])entry[0];

			if (e[3] == 1)
			{
				queue.addText((String)entry[1], e[1] - Screen.offsetX, e[2] - Screen.offsetY, 0xFFFF00, 0, 20, false, false, 4);
			}
		}
	}
}
