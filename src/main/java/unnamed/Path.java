package unnamed;

/** The route the world's player follows, by id. */
public final class Path
{
	public int id;
	public int x;
	public int y;

	public Path(int id, int x, int y)
	{
		this.id = id;
		this.x = x;
		this.y = y;
	}
}
