/*
 * Drives an InputDialog through its form on the emulator. Each round sets slot 51 to 1, paints so
 * the form opens, types text, fires a command, then waits for the canvas to return. OK stores the
 * text, wraps it and leaves 2 in slot 51. BACK leaves 3 and keeps the earlier text.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Command;

import org.junit.Test;

public class InputDialogTest
{
	/** The paint pass opens the form for attrs[51] == 1; its commands answer 2 or 3. */
	private static void answer(InputDialog d, String text, int type) throws Exception
	{
		d.attrs[51] = 1;
		Emu.paint(176, 176);
		shows(d.form);
		d.textField.setString(text);
		d.commandAction(new Command("", type, 0), d.form);
		shows(GameCanvas.mainScreen);
	}

	/** Display.setCurrent takes effect on the emulator's event thread. */
	private static void shows(Object screen) throws Exception
	{
		// Polls up to 50 times at 20 ms, about one second, before the assertion decides.
		for (int i = 0; i < 50 && GameMidlet.display.getCurrent() != screen; i++)
		{
			Thread.sleep(20);
		}

		assertSame(screen, GameMidlet.display.getCurrent());
	}

	@Test
	public void formCommandsHandTheTextBack() throws Exception
	{
		ScriptInstance s = Emu.load("id1", new Asm().fn("s", 0).bytes(), 1);
		int[] k = new int[Node.SIZE];
		k[1] = 1;
		k[4] = 60;
		k[5] = 40;
		k[6] = 7;
		k[31] = -1;
		InputDialog d = new InputDialog(s, k, "i", true);
		int[] lk = new int[Node.SIZE];
		lk[4] = lk[5] = 176;
		ElementCollector l = new ElementCollector(s, lk, "l");
		Dispatcher.getInstance().addLayer(s, l);
		l.addChild(d);
		// This is wider than the dialog's 60-pixel width from slot 4, so OK must wrap it into more
		// than one line.
		String text = "a text too long for one line";
		answer(d, text, Command.OK);
		assertEquals(2, k[51]);
		assertEquals(text, d.inputText);
		assertTrue(d.wrappedLines.length > 1);
		answer(d, "other", Command.BACK);
		assertEquals(3, k[51]);
		assertEquals(text, d.inputText);
		// An empty answer with OK still replaces the text, and no lines are left to wrap.
		answer(d, "", Command.OK);
		assertEquals(2, k[51]);
		assertEquals("", d.inputText);
		assertEquals(0, d.wrappedLines.length);
		s.close();
	}
}
