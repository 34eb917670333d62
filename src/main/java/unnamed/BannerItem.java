package unnamed;

/** One banner of a ScrollBanner: its box, colour, and parallel lists of texts, colours and keys. */
public final class BannerItem
{
	public ScrollBanner owner;
	public int itemId;
	public byte kind;
	public int anchorY;
	public short clipX;
	public short clipY;
	public short clipWidth;
	public short clipHeight;
	public int color;
	public Object texts;
	public Object colors;
	public Object keys;
	public Object keyMap;
	public boolean visible;
	public int phase;
	public int startTick;

	public BannerItem(ScrollBanner owner, int itemId, byte kind)
	{
		this.owner = owner;
		this.itemId = itemId;
		this.kind = kind;
	}
}
