package unnamed;

public final class Geometry
{
	/** Tile steps between two tiles, moving in eight directions. */
	public static int distance(int x1, int y1, int x2, int y2)
	{
		return Math.max(Math.abs(x2 - x1), Math.abs(y2 - y1));
	}

	public static boolean inRect(int px, int py, int x, int y, int w, int h)
	{
		return px >= x && py >= y && px < x + w && py < y + h;
	}
}
