/*
 * Paints drawing work into test images and checks the pixels, either as single spots with exact
 * colours or as counts of pixels within one colour family. The first test assembles a script whose
 * start queues text, gauges, a frame and a sprite, then paints once. The second test flushes one
 * hand-built DrawQueue five times with different flags and records which of three coloured texts
 * show.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Test;

public class DrawQueueTest
{
	/** Pixels in shades of the mask's colours alone. */
	static int count(int[] p, int mask)
	{
		int n = 0;

		for (int i = 0; i < p.length; i++)
		{
			// Counts a pixel that has no bits outside mask and at least one inside it, so 0x7F007F
			// counts for 0xFF00FF, but black and 0x7F7F7F do not.
			n += (p[i] & 0xFFFFFF & ~mask) == 0 && (p[i] & mask) != 0 ? 1 : 0;
		}

		return n;
	}

	/** A script's text, gauge at 30 of 120, frame, sprite, stacked gauges (4 px a unit, flat, 2 more). */
	@Test
	public void scriptQueuesEachKind() throws Exception
	{
		Asm a = new Asm().fn("start", 2).str("WW").push(4).push(140).push(0xFF00FF).push(0).push(0).cmd(20, 6).pop();
		a.push(30).push(120).push(10).push(130).push(0xFF0000).cmd(21, 5).pop();
		a.str("1").cmd(23, 1).push(0).push(100).push(120).push(0).cmd(22, 5).pop().push(1).cmd(20849, 1).pop();
		a.push(0).push(9).push(0).push(0).cmd(20484, 4).store(0).push(1).push(0).push(0).push(0).push(0).push(0).push(0);
		a.cmd(20497, 7).store(1).load(0).load(1).cmd(20679, 2).pop().load(1).push(150).push(150).push(0).cmd(24, 4).pop();

		for (int i = 0; i < 3; i++)
		{
			a.push(new int[] {3, 5, 10}[i]).push(1).push(50 * i).push(175).push(0).push(4).push(4).push(3).push(2).cmd(21, 9).pop();
		}

		Emu.start();
		int[] p;

		synchronized (GameCanvas.LOCK)
		{
			// Holding GameCanvas.LOCK, which tick also takes, stops a tick from running between
			// loading and painting.
			ScriptInstance s = Emu.load("dq", a.push(0).ret().bytes(), 1);
			p = Emu.paint(176, 176);
			s.close();
		}

		// Triples of x, y and expected RGB; a failure names the index of its triple.
		int[] spots = {19, 130, 0xFF0000, 20, 130, 0x404040, 108, 132, 0xC8C8C8, 99, 132, 0, 150, 138, 0xC8C8C8, 141, 138, 0,
			12, 163, 0x404040, 11, 163, 0, 12, 162, 0, 66, 159, 0x404040, 116, 153, 0x404040, 116, 152, 0};

		for (int i = 0; i < spots.length; i += 3)
		{
			assertEquals(i / 3 + "", spots[i + 2], p[spots[i + 1] * 176 + spots[i]] & 0xFFFFFF);
		}

		assertEquals(true, count(p, 0xFF00FF) > 0);
	}

	/** Layers 4 and up with the queue kept, then the rest with it cleared; deferred items after them. */
	@Test
	public void flushDrawsByLayerThenDeferred() throws Exception
	{
		Emu.start();

		synchronized (GameCanvas.LOCK)
		{
			Image img = Image.createImage(60, 20);
			DrawQueue q = new DrawQueue();
			q.flush(img.getGraphics(), false, false);
			q.addText("W", 0, 0, 0xFF0000, 0, 20, false, true, 0);
			q.addText("W", 0, 0, 0x00FF00, 0, 20, false, false, 4);
			q.addText("W", 30, 0, 0x0000FF, 0, 20, false, false, 0);
			// Pass i flushes with normal[i] and skip[i]; shown[i] gives green, red and blue
			// presence as 0 or 1.
			boolean[] normal = {true, true, true, false, true}, skip = {false, true, true, false, false};
			String[] shown = {"0 1 0", "0 0 1", "0 0 0", "0 0 1", "0 0 0"};

			for (int i = 0; i < 5; i++)
			{
				Graphics g = img.getGraphics();
				g.fillRect(0, 0, 60, 20);

				// Pass 3 adds the green and blue texts again before flushing; the red one is added
				// only once, before the passes.
				if (i == 3)
				{
					q.addText("W", 0, 0, 0x00FF00, 0, 20, false, false, 4);
					q.addText("W", 30, 0, 0x0000FF, 0, 20, false, false, 0);
				}

				q.flush(g, normal[i], skip[i]);
				int[] p = new int[1200];
				img.getRGB(p, 0, 60, 0, 0, 60, 20);
				// Each colour reduces to 0 or 1, so the string records only which texts appeared
				// and not their sizes.
				assertEquals(shown[i], Math.min(1, count(p, 0xFF00)) + " " + Math.min(1, count(p, 0xFF0000)) + " " + Math.min(1, count(p, 0xFF)));
			}
		}
	}
}
