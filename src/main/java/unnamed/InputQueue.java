package unnamed;

import java.util.Vector;

/** Input waiting for the scripts, first in first out. */
public final class InputQueue
{
	private Vector events = new Vector();

	public synchronized void add(InputEvent e)
	{
		this.events.addElement(e);
	}

	public synchronized InputEvent get(int i)
	{
		return (InputEvent)this.events.elementAt(i);
	}

	public synchronized int size()
	{
		return this.events.size();
	}

	public synchronized void clear()
	{
		this.events.removeAllElements();
	}
}
