package unnamed;

/** Frame data drawn with a sprite at an offset, such as something it carries. */
public final class Tag
{
	public Owner frames;
	public int x;
	public int y;

	public Tag(Owner frames, int x, int y)
	{
		this.frames = frames;
		this.x = x;
		this.y = y;
	}
}
