package unnamed;

import javax.microedition.lcdui.Graphics;

/** A view of one world object at an offset, framed when highlighted. */
public final class Layer
{
	public boolean visible = true;
	public boolean highlighted;
	public Actor target;

	private int x;
	private int y;

	public void setOffset(int x, int y)
	{
		this.x = x;
		this.y = y;
	}

	public void paint(Graphics g)
	{
		if (!this.visible || !(this.target instanceof MapObject))
		{
			return;
		}

		MapObject o = (MapObject)this.target;
		o.draw(g, this.x - o.posX, this.y - o.posY);

		if (this.highlighted)
		{
			g.setColor(0xFFFF00);
			g.drawRect(this.x - 12, this.y - 12, 24, 24);
		}
	}
}
