package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * An image cut into numbered frames, each a box x, y, width, height of the image.
 */
public final class FrameImage
{
	public Image image;
	public int[][] frames;

	public FrameImage(Image image, int[][] frames)
	{
		this.image = image;
		this.frames = frames;
	}

	/** Draws frame f with a Sprite transform at an anchor point (0 counts as top left). */
	public void drawFrame(Graphics g, int f, int x, int y, int transform, int anchor)
	{
		int[] r = this.frames[f];
		g.drawRegion(this.image, r[0], r[1], r[2], r[3], transform, x, y, anchor == 0 ? 20 : anchor);
	}

	public int getFrameSize(int f)
	{
		return this.frames[f][2];
	}

	public int getFrameHeight(int f)
	{
		return this.frames[f][3];
	}
}
