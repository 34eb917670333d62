/*
 * Keeps a single static registry of actors: an active list updated each tick, an id table for
 * lookup, and a pending list of actors awaiting an expiry check. register adds an actor only if
 * its id is unseen. updateAll first runs flushPending, which tears down every expired pending
 * actor, then updates each active actor in list order.
 */
package unnamed;

import java.util.Hashtable;
import java.util.Vector;

public class EntityManager
{
	public static Vector activeObjects = new Vector();

	public static Vector pendingObjects = new Vector();

	public static Hashtable objectsById = new Hashtable();

	/**
	 * pendingObjects is left untouched, so pending actors survive a clear and flushPending can
	 * still remove them later.
	 */
	public static final void clearAll()
	{
		objectsById.clear();
		activeObjects.removeAllElements();
	}

	public static final void updateAll()
	{
		EntityManager.flushPending();

		// The count is read once, so actors registered during the loop are not updated until the
		// next call.
		int numObjs = EntityManager.activeObjects.size();

		for (int i = 0; i < numObjs; i++)
		{
			Actor obj = (Actor)EntityManager.activeObjects.elementAt(i);
			obj.update();
		}
	}

	public static Actor findById(int id)
	{
		// Returns null for an unknown id; Hashtable matches the new Integer by equals.
		return (Actor)EntityManager.objectsById.get(new Integer(id));
	}

	/**
	 * Pending actors are only checked for expiry in flushPending and are not updated here.
	 */
	public static final void addPending(Actor obj)
	{
		if (obj == null)
		{
			return;
		}

		EntityManager.pendingObjects.addElement(obj);
	}

	/**
	 * Teardown order: container, detach, active list, id table, a scene refresh if it had a view,
	 * and destroy last.
	 */
	public static final void removeObject(Actor obj)
	{
		if (obj == null)
		{
			return;
		}
		else if (obj.container != null)
		{
			obj.container.removeActor(obj);
		}

		obj.detach();

		EntityManager.activeObjects.removeElement(obj);

		EntityManager.objectsById.remove(new Integer(obj.id));

		if (obj.getView() != null)
		{
			Scene.main.refresh();
		}

		obj.destroy();
	}

	public static final void flushPending()
	{
		int size;

		if ((size = EntityManager.pendingObjects.size()) == 0)
		{
			return;
		}

		Actor obj;

		// Splitting first means removeObject never runs while pendingObjects is being scanned;
		// unexpired actors stay pending for the next flush.
		Vector retainedObjs = new Vector();
		Vector destroyObjs = new Vector();

		for (int i = 0; i < size; i++)
		{
			if ((obj = (Actor)EntityManager.pendingObjects.elementAt(i)).isExpired())
			{
				destroyObjs.addElement(obj);

				continue;
			}

			retainedObjs.addElement(obj);
		}

		int numDestroyed = destroyObjs.size();

		for (int i = 0; i < numDestroyed; i++)
		{
			EntityManager.removeObject((Actor)destroyObjs.elementAt(i));
		}

		EntityManager.pendingObjects = retainedObjs;
	}

	/**
	 * With a duplicate id the first actor stays and the new one is added to neither collection.
	 */
	public static final void register(Actor obj)
	{
		if (EntityManager.objectsById.containsKey(new Integer(obj.id)))
		{
			return;
		}

		EntityManager.activeObjects.addElement(obj);

		EntityManager.objectsById.put(new Integer(obj.id), obj);
	}
}
