package unnamed;

import javax.microedition.lcdui.Image;

/** A loaded map's data; the background can be freed to save memory. */
public final class MapData
{
	public Image background;
}
