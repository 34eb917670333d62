package unnamed;

/** A key event for the focused node: type 9 pressed or 11 released. */
public final class SelectAction extends ActionResult
{
	public int key;
	public int param;

	public SelectAction(int type, Node target, int key, int param)
	{
		super(type, target);
		this.key = key;
		this.param = param;
	}
}
