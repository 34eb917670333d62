package unnamed;

import java.util.Vector;

/** The world's messages, shown on the HUD's banners. */
public final class MessageQueue
{
	/**
	 * A ticker message is dropped once the world's count reaches countLimit, a box message once its
	 * tick reaches tickLimit. itemId 0 means the HUD's own banner.
	 */
	public void show(String text, int textId, int tickLimit, int countLimit, int itemId, boolean ticker)
	{
		ScrollBanner b = Hud.banners;

		if (ticker)
		{
			b.appendLine(itemId != 0 ? itemId : b.topBanner.itemId, text, textId, countLimit);
		}
		else
		{
			b.pushText(itemId != 0 ? itemId : b.bottomBanner.itemId, text, textId, tickLimit);
		}
	}

	public static void clear()
	{
		ScrollBanner b = Hud.banners;

		if (b == null)
		{
			return;
		}

		BannerItem[] items = {b.topBanner, b.bottomBanner};

		for (int i = 0; i < items.length; i++)
		{
			((Vector)items[i].texts).removeAllElements();
			((Vector)items[i].colors).removeAllElements();
			((Vector)items[i].keys).removeAllElements();
			((OrderedMap)items[i].keyMap).clear();
		}
	}
}
