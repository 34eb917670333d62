package unnamed;

/** The screen's size and the world view's offset and size. */
public final class Screen
{
	public static int width = 240;
	public static int height = 320;
	public static int offsetX;
	public static int offsetY;
	public static int viewWidth;
	public static int viewHeight;

	/** Something on screen changed, such as a script closing: the canvas paints again. */
	public static void post(int what, int arg)
	{
		if (GameCanvas.mainScreen != null)
		{
			GameCanvas.mainScreen.repaint();
		}
	}
}
