package unnamed;

import javax.microedition.lcdui.Graphics;

/** What the canvas draws over the world: the minimap and the message banners. */
public final class Hud
{
	public static final int[] BANNER_COLORS = {0x202040, 0x000000};

	public static Widget miniMap;
	public static ScrollBanner banners;

	/** Made by the start for a screen of the given size: the banners sit at its bottom. */
	public static void create(int width, int height)
	{
		miniMap = new MiniMap();
		MiniMap.palette[4] = 0xFFFFFF;
		MiniMap.palette[5] = 0x000000;
		MiniMap.palette[12] = width;
		MiniMap.palette[13] = 0;
		banners = new ScrollBanner();
		int line = Painter.font.getHeight() + 4;
		banners.addBottomBanner(0, height - 2 * line, width, 2 * line, height - 2 * line, 0xFFFFFF, BANNER_COLORS[1]);
		banners.addTopBanner(0, height - line, width, line, height - line, 0xFFFFFF, BANNER_COLORS[0]);
	}

	public static void advance()
	{
		banners.advanceTick();
	}

	public static void paint(Graphics g)
	{
		((MiniMap)miniMap).drawMiniMap(g);
		banners.draw(g, 0, Screen.height);
	}
}
