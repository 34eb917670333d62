/*
 * Keeps every playing effect in one shared list, advanced by update and painted by draw in the
 * order added.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/** The effects playing: advanced and drawn each frame until done. */
public final class EffectPool
{
	private static Vector effects = new Vector();

	public static void add(Effect e)
	{
		effects.addElement(e);
	}

	public static void remove(Effect e)
	{
		effects.removeElement(e);
	}

	public static void clear()
	{
		effects.removeAllElements();
	}

	public static void update()
	{
		// Walks backwards, so an effect removed during its advance leaves no unvisited effect
		// skipped.
		for (int i = effects.size() - 1; i >= 0; i--)
		{
			((Effect)effects.elementAt(i)).sprite.advance();
		}
	}

	public static void draw(Graphics g)
	{
		for (int i = 0; i < effects.size(); i++)
		{
			((Effect)effects.elementAt(i)).draw(g);
		}
	}
}
