package unnamed;

/** Input from the canvas, queued for the scripts' layers. */
public class InputEvent
{
	public int type;
}
