package unnamed;

/** Numbers 1, 2, 3 and on. */
public final class IdGenerator
{
	private int last;

	public synchronized int next()
	{
		return ++this.last;
	}
}
