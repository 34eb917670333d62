/*
 * A mutable pair of int coordinates, both 0 when created.
 */
package unnamed;

public class Point
{
	public int x;
	public int y;
}
