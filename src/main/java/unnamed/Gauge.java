package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A bar of value against maxValue, or, when stacked, one frame placed higher and further along as
 * the value grows: step pixels a unit up to lowerCount, flat through middleCount, then rising by
 * upperStep a unit.
 */
public final class Gauge
{
	public int value;
	public int maxValue = 100;
	public boolean stacked;
	public int step;
	public int upperStep;
	public int direction = 1;
	public int lowerCount;
	public int middleCount;
	public FrameImage source;
	public int frame;
	public int fill = 0x00FF00;

	/** The frame (or a grey 40x4 box) at (x, y), its left percent filled in fill when fill is set. */
	public void render(Graphics g, int x, int y, FrameImage src, int f, int fill, int percent, int lastUnit)
	{
		int w = src != null ? src.getFrameSize(f) : 40;
		int h = src != null ? src.getFrameHeight(f) : 4;

		if (src != null)
		{
			src.drawFrame(g, f, x, y, 0, 20);
		}
		else
		{
			g.setColor(0x404040);
			g.fillRect(x, y, w, h);
		}

		if (fill != 0)
		{
			g.setColor(fill);
			g.fillRect(x, y, w * Math.min(100, Math.max(0, percent)) / 100, h);
		}
	}
}
