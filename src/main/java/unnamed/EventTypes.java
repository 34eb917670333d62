/*
 * Tells key input from touch input by the event's class.
 */
package unnamed;

public final class EventTypes
{
	public static boolean isKeyEvent(InputEvent e)
	{
		return e instanceof KeyEvent;
	}

	public static boolean isTouchEvent(InputEvent e)
	{
		return e instanceof TouchEvent;
	}
}
