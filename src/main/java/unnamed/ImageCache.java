package unnamed;

import javax.microedition.lcdui.Image;

/** The backdrop the scene draws, taken again from the map when dropped. */
public final class ImageCache
{
	public static Image current;
}
