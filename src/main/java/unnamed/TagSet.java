/*
 * Keeps a sprite's tags in a Hashtable by name. Drawing puts frame 0 of each tag's frames at the
 * tag's offset from the given point. Releasing hands each tag's resource back to a frame cache,
 * then empties the set.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.lcdui.Graphics;

/** A sprite's tags by name. */
public final class TagSet
{
	private Owner owner;
	private Hashtable tags = new Hashtable();

	public TagSet(Owner owner)
	{
		this.owner = owner;
	}

	public boolean contains(String name)
	{
		return this.tags.containsKey(name);
	}

	public Tag get(String name)
	{
		return (Tag)this.tags.get(name);
	}

	/** Returns the tag it replaces, or null. */
	public Tag put(String name, Tag tag)
	{
		return (Tag)this.tags.put(name, tag);
	}

	public void draw(Graphics g, int x, int y)
	{
		// Hashtable enumeration has no fixed order, so overlapping tags may draw in any order.
		for (Enumeration e = this.tags.elements(); e.hasMoreElements();)
		{
			Tag t = (Tag)e.nextElement();

			// A tag whose frames are the owner itself is skipped.
			if (t.frames != this.owner)
			{
				t.frames.drawFrame(g, 0, x + t.x, y + t.y);
			}
		}
	}

	public void release(Slot cache)
	{
		for (Enumeration e = this.tags.elements(); e.hasMoreElements();)
		{
			ResourceCache.release(cache, ((Tag)e.nextElement()).frames.resource, false);
		}

		this.tags.clear();
	}
}
