package unnamed;

/** Something drawn in a set of colours that scripts can change. */
public interface Palette
{
	void setColors(int[] colors);

	int[] getColors();

	Store getStore();

	/** Puts the HUD's banners back to their first colours. */
	static void resetAll()
	{
		Hud.banners.setColors(Hud.BANNER_COLORS);
	}
}
