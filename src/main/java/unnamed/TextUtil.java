package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Font;

public final class TextUtil
{
	/** The text broken at new lines and wherever a line would pass width; no lines for "". */
	public static String[] wrapLines(String text, int width, Font font)
	{
		Vector lines = new Vector();
		int start = 0;

		for (int i = 0; i < text.length(); i++)
		{
			char c = text.charAt(i);

			if (c == '\n')
			{
				lines.addElement(text.substring(start, i));
				start = i + 1;
			}
			else if (i > start && font.substringWidth(text, start, i + 1 - start) > width)
			{
				lines.addElement(text.substring(start, i));
				start = i;
			}
		}

		if (start < text.length())
		{
			lines.addElement(text.substring(start));
		}

		String[] out = new String[lines.size()];
		lines.copyInto(out);
		return out;
	}

	/**
	 * The wrapped lines as {dx, dy, text}, each below the last when stacked, else each after the
	 * last on one row.
	 */
	public static Vector layoutLines(String text, int width, Font font, boolean stacked)
	{
		String[] lines = wrapLines(text, width, font);
		Vector out = new Vector();
		int dx = 0;

		for (int i = 0; i < lines.length; i++)
		{
			out.addElement(new Object[] {new Integer(stacked ? 0 : dx), new Integer(stacked ? i * Painter.getLineHeight() : 0), lines[i]});
			dx += font.stringWidth(lines[i]);
		}

		if (lines.length == 0)
		{
			out.addElement(new Object[] {new Integer(0), new Integer(0), ""});
		}

		return out;
	}
}
