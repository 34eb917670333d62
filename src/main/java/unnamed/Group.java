package unnamed;

import java.util.Vector;

/**
 * A node with children, drawn and picked in order, the last on top.
 */
public class Group extends Node
{
	public FocusManager focusManager;
	public boolean ready;

	private Vector children = new Vector();

	public Group(ScriptInstance script, int[] keys, String name)
	{
		super(script, keys, name);
	}

	public final void addChild(Node n)
	{
		n.parent = this;
		this.children.addElement(n);
		this.script.register(n);
		this.invalidate();
	}

	public final Node getChild(int i)
	{
		return (Node)this.children.elementAt(i);
	}

	public final int getChildCount()
	{
		return this.children.size();
	}

	/** The topmost visible, enabled and active node under a point given relative to this group. */
	public final Node findChildAt(int x, int y)
	{
		for (int i = this.children.size() - 1; i >= 0; i--)
		{
			Node n = this.getChild(i);
			int lx = x - n.bindings[2];
			int ly = y - n.bindings[3];

			if (n.isVisible() && n.isEnabled() && n.isActive()
				&& lx >= 0 && ly >= 0 && lx < n.getWidth() && ly < n.getHeight())
			{
				Node hit = n.isContainer() ? ((Group)n).findChildAt(lx, ly) : null;
				return hit != null ? hit : n;
			}
		}

		return null;
	}

	/** The group's box on screen. */
	public final void getClip(Rect r)
	{
		this.setArea(r);
	}

	public final boolean isReady()
	{
		return this.ready;
	}

	public final void prepare()
	{
		this.ready = true;
		((ElementCollector)this).reset();
	}
}
