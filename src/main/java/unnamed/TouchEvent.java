package unnamed;

/** Type 144 press, 160 release, 176 drag, at a screen point. */
public final class TouchEvent extends InputEvent
{
	public Point point = new Point();

	public TouchEvent(int type, int x, int y)
	{
		this.type = type;
		this.point.x = x;
		this.point.y = y;
	}
}
