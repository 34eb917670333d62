package unnamed;

import java.util.Enumeration;

import javax.microedition.lcdui.Graphics;

/**
 * An actor drawn on the map: its body sprite and the sprites attached to it as its base, with its
 * title above and label below, between the child objects drawn under it (lower depth) and over it.
 */
public class MapObject extends Actor
{
	public byte kind;
	public int groupId;
	public int depth;
	public int layer;
	public int state;
	public int targetId;
	public boolean selected;
	public boolean enabled = true;
	public CardNode linkedCard;
	public MarkerStyle marker;
	public String title;
	public String label;
	public int labelColor = 0xFFFFFF;
	public Gauge labelBar;

	public MapObject(int kind, int groupId)
	{
		this.kind = (byte)kind;
		this.groupId = groupId;
	}

	/** A kind 0 object placed at (x, y), which is also its home. */
	public static MapObject create(int x, int y)
	{
		MapObject o = new MapObject(0, 0);
		o.setPosition(x, y);
		o.homeX = x;
		o.homeY = y;
		return o;
	}

	public static MapObject createDefault()
	{
		return new MapObject(0, 0);
	}

	public void draw(Graphics g, int offsetX, int offsetY)
	{
		if (this.hidden)
		{
			return;
		}

		this.drawPart(g, offsetX, offsetY, true);
		this.drawBase(g, offsetX, offsetY);
		this.drawPart(g, offsetX, offsetY, false);
	}

	public final void drawPart(Graphics g, int offsetX, int offsetY, boolean under)
	{
		for (int i = 0; i < this.children.size(); i++)
		{
			Object child = this.children.elementAt(i);

			if (child instanceof MapObject && (((MapObject)child).depth < this.depth) == under)
			{
				((MapObject)child).draw(g, offsetX, offsetY);
			}
		}
	}

	/**
	 * The sprites at the object's place less its anchor; the title above the body and the label
	 * below its foot go to the draw queue.
	 */
	public final void drawBase(Graphics g, int offsetX, int offsetY)
	{
		int x = this.posX + offsetX - this.anchorX;
		int y = this.posY + offsetY - this.anchorY;
		Sprite body = this.getView();

		if (body != null)
		{
			body.drawAt(g, x, y);
		}

		for (Enumeration e = this.spritesById.elements(); e.hasMoreElements();)
		{
			((Sprite)e.nextElement()).drawAt(g, x, y);
		}

		DrawQueue queue = new DrawQueue();
		int top = body != null && body.active ? body.getBoundsBox()[1] : 0;

		if (this.title != null)
		{
			queue.addText(this.title, x, y + top - Painter.font.getHeight(), 0xFFFFFF, 0, 17, false, false, 4);
		}

		if (this.label != null)
		{
			queue.addText(this.label, x, y + 2, this.labelColor, 0, 17, false, false, 4);
		}

		if (this.labelBar != null)
		{
			queue.addBar(this.labelBar, x - 10, y + 4 + Painter.font.getHeight(), false);
		}
	}

	public final void setTitle(String title)
	{
		this.title = title;
	}

	public final void setLabel(String text, int color, Gauge bar, Sprite icon)
	{
		this.label = text;
		this.labelColor = color;
		this.labelBar = bar;

		if (icon != null)
		{
			this.attachSprite(icon);
		}
	}

	/** The label shows the title again. */
	public final void refreshLabel()
	{
		this.label = this.title;
	}

	public void refresh()
	{
		this.relayout();
	}

	public final void relayout()
	{
		this.setPosition(this.posX, this.posY);
	}

	/** Children stand where their parent stands. */
	public final void layoutChildren()
	{
		for (int i = 0; i < this.children.size(); i++)
		{
			((Actor)this.children.elementAt(i)).setPosition(this.posX, this.posY);
		}
	}

	public final void attachCard(CardNode card)
	{
		this.linkedCard = card;
	}

	public final void removeActor(Actor child)
	{
		super.removeActor(child);

		if (this.linkedCard == child)
		{
			this.linkedCard = null;
		}
	}

	/** A selected object takes the input. */
	public boolean handleInput(int type, boolean pressed, boolean longPress)
	{
		return this.selected;
	}

	public void setSelected(boolean selected)
	{
		this.selected = selected;

		if (selected)
		{
			Scene.scene.selectedActor = this;
		}
		else if (Scene.scene.selectedActor == this)
		{
			Scene.scene.selectedActor = null;
		}
	}

	/** Every script's GameNotify gets the event code and value. */
	public final void sendEvent(int code, Integer value)
	{
		GameUtil.notifyAll(code, value);
	}

	public final void setShown(boolean shown)
	{
		this.hidden = !shown;
	}

	public final void setFlag(int bit, boolean on)
	{
		this.state = on ? this.state | (1 << bit) : this.state & ~(1 << bit);
	}

	public final void halt()
	{
		this.moving = false;
	}

	/** The body plays frame n, looping. */
	public final void playAction(int n)
	{
		Sprite body = this.getView();

		if (body != null)
		{
			body.play(n, 0, 0, null, null);
		}
	}

	public final void resetAction()
	{
		this.playAction(0);
	}

	public final boolean isIdle()
	{
		return !this.moving;
	}
}
