package unnamed;

/** How the minimap marks an object: {visible, color, blink, blinkColor}. */
public final class MarkerStyle
{
	public boolean visible;
	public int color;
	public boolean blink;
	public int blinkColor;

	public MarkerStyle(int[] style)
	{
		this.visible = style[0] != 0;
		this.color = style[1];
		this.blink = style[2] != 0;
		this.blinkColor = style[3];
	}
}
