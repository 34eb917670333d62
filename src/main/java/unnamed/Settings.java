package unnamed;

/** Display mode: 1 is full screen. */
public final class Settings
{
	public static int mode;

	/** Where the game's packets go through when a script asks for the gateway. */
	public static String gateway = System.getProperty("xiyou.gateway", "10.0.0.172:80");

	public static void setMode(int mode)
	{
		Settings.mode = mode;

		if (GameCanvas.mainScreen != null)
		{
			GameCanvas.mainScreen.setFullScreenMode(mode == 1);
		}
	}
}
