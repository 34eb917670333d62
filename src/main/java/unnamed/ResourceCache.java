/*
 * load returns the Owner kept under a path, reading it on first use, and counts one more user of
 * its frame image. For example, two loads give a count of 2, and two releases then drop it.
 */
package unnamed;

import java.util.Enumeration;

/** Loads each .ctn once and drops it when its last user lets go. */
public final class ResourceCache
{
	public static Slot shared = new Slot();

	public static Owner load(String path)
	{
		Owner o = (Owner)shared.byPath.get(path);

		// A failed read stores nothing, so the next load tries the file again.
		if (o == null && (o = Owner.load(path)) != null)
		{
			shared.byPath.put(path, o);
		}

		if (o != null)
		{
			Integer n = (Integer)shared.users.get(o.resource);
			shared.users.put(o.resource, new Integer(n == null ? 1 : n.intValue() + 1));
		}

		return o;
	}

	public static void release(Slot cache, Object resource, boolean force)
	{
		Integer n = (Integer)cache.users.get(resource);

		if (n != null && n.intValue() > 1 && !force)
		{
			cache.users.put(resource, new Integer(n.intValue() - 1));
			return;
		}

		// At the last user, or when forced, every path whose Owner shares this image is dropped
		// too.
		cache.users.remove(resource);

		for (Enumeration e = cache.byPath.keys(); e.hasMoreElements();)
		{
			Object path = e.nextElement();

			if (((Owner)cache.byPath.get(path)).resource == resource)
			{
				cache.byPath.remove(path);
			}
		}
	}
}
