package unnamed;

/**
 * A UI event waiting for its script: a type and the node it is for.
 */
public class ActionResult
{
	public int type;
	public Node target;

	public ActionResult(int type, Node target)
	{
		this.type = type;
		this.target = target;
	}
}
