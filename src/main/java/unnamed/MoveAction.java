package unnamed;

/** A pointer event on a node: 144 press, 160 release, 192 drag. */
public final class MoveAction extends ActionResult
{
	public Point point = new Point();

	public MoveAction(int type, Node target, int x, int y)
	{
		super(type, target);
		this.point.x = x;
		this.point.y = y;
	}
}
