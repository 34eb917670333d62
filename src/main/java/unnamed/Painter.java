package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/** Text and frame drawing shared by the program. */
public final class Painter
{
	public static Font font = Font.getDefaultFont();

	public static int getLineHeight()
	{
		return font.getHeight() + 2;
	}

	/** Text in color, first drawn one pixel around in outlineColor when outline is set. */
	public static void drawText(Graphics g, String text, int x, int y, int color, int outlineColor, boolean outline, int anchor)
	{
		g.setFont(font);

		if (outline)
		{
			g.setColor(outlineColor);
			g.drawString(text, x - 1, y, anchor);
			g.drawString(text, x + 1, y, anchor);
			g.drawString(text, x, y - 1, anchor);
			g.drawString(text, x, y + 1, anchor);
		}

		g.setColor(color);
		g.drawString(text, x, y, anchor);
	}

	/** Lines laid out by TextUtil.layoutLines, each at its offset from (x, y). */
	public static void drawLines(Graphics g, Vector lines, int x, int y, int color, int outlineColor, boolean outline, int anchor)
	{
		for (int i = 0; i < lines.size(); i++)
		{
			Object[] line = (Object[])lines.elementAt(i);
			drawText(g, (String)line[2], x + ((Integer)line[0]).intValue(), y + ((Integer)line[1]).intValue(), color, outlineColor, outline, anchor);
		}
	}

	public static void fillBackground(Graphics g, int color, int x, int y, int w, int h)
	{
		g.setColor(color);
		g.fillRect(x, y, w, h);
	}

	/** Text wrapped to extent pixels (one line when extent is 0), in color. */
	public static void drawStyled(Graphics g, String text, int x, int y, int color, int extent, int anchor)
	{
		String[] lines = extent > 0 ? TextUtil.wrapLines(text, extent, font) : new String[] {text};

		for (int i = 0; i < lines.length; i++)
		{
			drawText(g, lines[i], x, y + i * getLineHeight(), color, 0, false, anchor);
		}
	}

	/** Text in the current colour. */
	public static void drawPlain(Graphics g, String text, int x, int y, int anchor)
	{
		g.setFont(font);
		g.drawString(text, x, y, anchor);
	}

	/** Frame f repeated down from (x, y) over h pixels. */
	public static void drawVerticalEdge(Graphics g, int x, int y, int h, FrameImage frame, int f, int transform)
	{
		drawFrameFill(g, x, y, frame.getFrameSize(f), h, frame, f, transform);
	}

	/** Frame f turned by transform, repeated right from (x, y) over w pixels. */
	public static void drawHorizontalEdge(Graphics g, int x, int y, int w, FrameImage frame, int f, int transform)
	{
		drawFrameFill(g, x, y, w, frame.getFrameSize(f), frame, f, transform);
	}

	/** Frame f repeated over the box, clipped to it. */
	public static void drawFrameFill(Graphics g, int x, int y, int w, int h, FrameImage frame, int f, int transform)
	{
		boolean turned = transform >= 4;
		int fw = turned ? frame.getFrameHeight(f) : frame.getFrameSize(f);
		int fh = turned ? frame.getFrameSize(f) : frame.getFrameHeight(f);
		int cx = g.getClipX(), cy = g.getClipY(), cw = g.getClipWidth(), ch = g.getClipHeight();

		g.clipRect(x, y, w, h);

		for (int ty = y; ty < y + h; ty += fh)
		{
			for (int tx = x; tx < x + w; tx += fw)
			{
				frame.drawFrame(g, f, tx, ty, transform, 20);
			}
		}

		g.setClip(cx, cy, cw, ch);
	}

	/** The box in even bands of the colours, top to bottom, or left to right when across. */
	public static void drawTiles(Graphics g, int x, int y, int w, int h, int[] colors, boolean across)
	{
		int n = colors.length;

		for (int i = 0; i < n; i++)
		{
			g.setColor(colors[i]);

			if (across)
			{
				g.fillRect(x + w * i / n, y, w * (i + 1) / n - w * i / n, h);
			}
			else
			{
				g.fillRect(x, y + h * i / n, w, h * (i + 1) / n - h * i / n);
			}
		}
	}

	/** Frame f at the point of the box that anchor names, for example BOTTOM | HCENTER. */
	public static void drawFrameBox(Graphics g, int x, int y, int w, int h, FrameImage frame, int f, int anchor)
	{
		int ax = (anchor & Graphics.HCENTER) != 0 ? x + w / 2 : (anchor & Graphics.RIGHT) != 0 ? x + w : x;
		int ay = (anchor & Graphics.VCENTER) != 0 ? y + h / 2 : (anchor & Graphics.BOTTOM) != 0 ? y + h : y;
		frame.drawFrame(g, f, ax, ay, 0, anchor);
	}
}
