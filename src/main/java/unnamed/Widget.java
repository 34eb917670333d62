package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A panel on the HUD: a background frame and items, each a box with a frame and an id that
 * hitTest answers with.
 */
public class Widget
{
	public boolean visible = true;
	public boolean shown;
	public Image image;
	public int imageWidth;
	public int imageHeight;

	private int x;
	private int y;
	private int width;
	private FrameImage frames;
	private int backFrame;
	private int backX;
	private int backY;
	private Vector items = new Vector();

	/** The background: frame backFrame of frames, at (dx, dy) in the widget. */
	public final void setFrames(FrameImage frames, int backFrame, int dx, int dy)
	{
		this.frames = frames;
		this.backFrame = backFrame;
		this.backX = dx;
		this.backY = dy;
	}

	/** Returns the item's index. */
	public final int addItem(int x, int y, int w, int h, FrameImage frames, int frame, int id)
	{
		this.items.addElement(new Object[] {new int[] {x, y, w, h, frame, id}, frames});
		return this.items.size() - 1;
	}

	public final void setBounds(int x, int y, int width)
	{
		this.x = x;
		this.y = y;
		this.width = width;
	}

	public final void paint(Graphics g)
	{
		if (!this.visible)
		{
			return;
		}

		if (this.frames != null)
		{
			this.frames.drawFrame(g, this.backFrame, this.x + this.backX, this.y + this.backY, 0, 20);
		}

		for (int i = 0; i < this.items.size(); i++)
		{
			Object[] item = (Object[])this.items.elementAt(i);
			int[] box = (int[])item[0];

			if (item[1] != null && this.x + box[0] < this.x + this.width)
			{
				((FrameImage)item[1]).drawFrame(g, box[4], this.x + box[0], this.y + box[1], 0, 20);
			}
		}
	}

	/** The id of the last item under the screen point, or -1. */
	public final int hitTest(int px, int py)
	{
		for (int i = this.items.size() - 1; i >= 0; i--)
		{
			int[] box = (int[])((Object[])this.items.elementAt(i))[0];

			if (Geometry.inRect(px, py, this.x + box[0], this.y + box[1], box[2], box[3]))
			{
				return box[5];
			}
		}

		return -1;
	}
}
