package unnamed;

/** A drift a sprite's offset takes each tick. */
public final class Motion
{
	public int dx;
	public int dy;

	public Motion(int dx, int dy)
	{
		this.dx = dx;
		this.dy = dy;
	}
}
