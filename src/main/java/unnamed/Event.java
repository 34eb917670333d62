package unnamed;

/** Focus gained (2304) or lost (2560). */
public final class Event extends ActionResult
{
	public Event(int type, Node target)
	{
		super(type, target);
	}
}
