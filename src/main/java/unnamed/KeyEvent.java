package unnamed;

/**
 * Type 9 pressed or 10 released; x is the direction (0 up, 1 down, 2 left, 3 right, -1 none) and
 * y the key code.
 */
public final class KeyEvent extends InputEvent
{
	public int x;
	public int y;

	public KeyEvent(int type, int x, int y)
	{
		this.type = type;
		this.x = x;
		this.y = y;
	}
}
