package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A UI node. Its bindings array is the script's object for the node, shared with the script, so
 * the script sets a node's place and state by writing the array: 1 id, 2 x, 3 y, 4 width,
 * 5 height, 6 flags (1 visible, 2 enabled, 4 active, 16 modal), 7 kind, 14 hoverable, 22 to 25
 * padding, 26 text colour, 29 to 33 pass handlers, 34 to 37 neighbours up, down, left and right,
 * 38 key, 39 pointer, 40 focus and 41 timer handlers, 47 keeps the pointer while dragged,
 * 51 input state. A handler slot holds a function id, or -1 or 0 for none.
 */
public class Node
{
	public static final int SIZE = 53;

	public static Rect clipRect = new Rect();
	public static Point tempPoint = new Point();

	public ScriptInstance script;
	public String name;
	public int[] bindings;
	public int[] states;
	public int[] attrs;
	public Group parent;
	public Node listener = this;
	public Renderer renderer;

	public Rect area = new Rect();
	public Rect padding = new Rect();

	public Node(ScriptInstance script, int[] keys, String name)
	{
		this.script = script;
		this.name = name;
		this.bindings = this.states = this.attrs = keys;
	}

	public final int getId()
	{
		return this.bindings[1];
	}

	public final int getBinding(int slot)
	{
		return this.bindings[slot];
	}

	public final void setBinding(int slot, int value)
	{
		this.bindings[slot] = value;
	}

	public final int getProperty(int slot)
	{
		return this.bindings[slot];
	}

	public final void setFlags(int flags)
	{
		this.bindings[6] = flags;
	}

	public final void setKind(int kind)
	{
		this.bindings[7] = kind;
	}

	public final boolean isVisible()
	{
		return (this.bindings[6] & 1) != 0;
	}

	public final boolean isEnabled()
	{
		return (this.bindings[6] & 2) != 0;
	}

	public final boolean isActive()
	{
		return (this.bindings[6] & 4) != 0;
	}

	public final boolean isModal()
	{
		return (this.bindings[6] & 16) != 0;
	}

	public final boolean isContainer()
	{
		return this instanceof Group;
	}

	public final short getWidth()
	{
		return (short)this.bindings[4];
	}

	public final short getHeight()
	{
		return (short)this.bindings[5];
	}

	public final void getAbsolutePosition(Point p)
	{
		int x = 0;
		int y = 0;

		for (Node n = this; n != null; n = n.parent)
		{
			x += n.bindings[2];
			y += n.bindings[3];
		}

		p.x = x;
		p.y = y;
	}

	/** The layer at the root of this node's tree. */
	public final Node root()
	{
		Node n = this;

		while (n.parent != null)
		{
			n = n.parent;
		}

		return n;
	}

	/** The layer's node lists are collected again before its next pass. */
	public final void invalidate()
	{
		((Group)this.root()).ready = false;
	}

	/** Only a visible and enabled node takes the focus. */
	public final void focus()
	{
		Node layer = this.root();

		if (layer instanceof ElementCollector && this.isVisible() && this.isEnabled())
		{
			((ElementCollector)layer).focusManager.setFocus(this);
		}
	}

	/** Focus changes wait in the script's queue for its slot 40 handler. */
	public void onEvent(Event e)
	{
		this.script.addEvent(e);
	}

	/** Fills area with the node's box on screen, or padding with the insets in slots 22 to 25. */
	public final void setArea(Rect r)
	{
		if (r == this.padding)
		{
			r.x = this.attrs[22];
			r.y = this.attrs[23];
			r.width = this.attrs[24];
			r.height = this.attrs[25];
			return;
		}

		this.getAbsolutePosition(r);
		r.width = this.getWidth();
		r.height = this.getHeight();
	}

	public final void paint(Graphics g)
	{
		if (this.renderer != null)
		{
			this.renderer.paint(this, g);
		}

		this.renderContent(g);
	}

	public void renderContent(Graphics g)
	{
	}

	/** The node being edited takes the focus. */
	public void onInputOpen()
	{
		this.focus();
	}
}
