package unnamed;

/** Type 589824: a timer event from one node to another. */
public final class TimerAction extends ActionResult
{
	public int[] otherBindings;

	public TimerAction(int type, Node target, int[] otherBindings)
	{
		super(type, target);
		this.otherBindings = otherBindings;
	}
}
