/*
 * A Point with a width and height added, together forming a box.
 */
package unnamed;

public final class Rect extends Point
{
	public int width;
	public int height;
}
