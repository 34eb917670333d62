/*
 * Wraps a Vector and keeps insertion order. The constructor copies the initial array's elements,
 * or none when the array is null. Every other method passes straight to the vector, so indexes and
 * out-of-range failures are the Vector's.
 */
package unnamed;

import java.util.Vector;

/** A list of the entries of a store, in order. */
public final class ObjectList
{
	private Vector items = new Vector();

	public ObjectList(Store owner, Object[] initial)
	{
		for (int i = 0; initial != null && i < initial.length; i++)
		{
			this.items.addElement(initial[i]);
		}
	}

	public void addElement(Object o)
	{
		this.items.addElement(o);
	}

	public Object elementAt(int i)
	{
		return this.items.elementAt(i);
	}

	public void removeElementAt(int i)
	{
		this.items.removeElementAt(i);
	}

	public void removeAllElements()
	{
		this.items.removeAllElements();
	}

	public int size()
	{
		return this.items.size();
	}

	public Object[] toArray()
	{
		Object[] a = new Object[this.items.size()];
		// copyInto fills a new array, so later changes to the list don't reach it.
		this.items.copyInto(a);
		return a;
	}
}
