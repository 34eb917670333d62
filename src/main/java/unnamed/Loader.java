package unnamed;

/** Places a world object of a kind with a body from a .ctn file. */
public final class Loader
{
	public static MapObject load(String file, int x, int y, int groupId, byte kind)
	{
		MapObject o = new MapObject(kind, groupId);
		o.attachSprite("body", file, true);
		o.setPosition(x, y);
		o.homeX = x;
		o.homeY = y;
		return o;
	}
}
