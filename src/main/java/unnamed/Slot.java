package unnamed;

import java.util.Hashtable;

/** A cache of loaded frame data: by path, and how many users each frame image has. */
public final class Slot
{
	public Hashtable byPath = new Hashtable();
	public Hashtable users = new Hashtable();
}
