package unnamed;

import java.util.Hashtable;

/** Sprites the scripts follow, by uid. */
public final class TaskTable
{
	public static Hashtable tasks = new Hashtable();
}
