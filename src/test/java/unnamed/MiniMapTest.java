/*
 * Checks the minimap the Hud draws: a palette entry and the shown flag set from a script, markers
 * for body actors around the player, and a border marker for a kind 8 object out of view. put
 * creates and registers each actor and, for kind 0, passes it to Scene.apply as the player. clean
 * removes all of them and resets the shown flag and palette entry 4 after every test.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import java.util.Vector;

import org.junit.After;
import org.junit.Test;

/** The start's palette frames the minimap at x 94; a player at (480, 480) is at (126, 32). */
public class MiniMapTest
{
	/**
	 * Records every actor put makes, so clean can remove them after each test even when an
	 * assertion has failed.
	 */
	static Vector made = new Vector();

	static BodyActor put(int kind, int x, int y, int[] style) throws Exception
	{
		Emu.start();
		BodyActor o = BodyActor.createBody((byte)kind, 0, 0, 0);
		o.setPosition(x, y);
		o.marker = style == null ? null : new MarkerStyle(style);
		EntityManager.register(o);
		made.addElement(o);

		if (kind == 0)
		{
			Scene.apply(o);
		}

		return o;
	}

	static int at(int x, int y)
	{
		return Emu.paint(176, 176)[y * 176 + x] & 0xFFFFFF;
	}

	@After
	public void clean()
	{
		for (int i = 0; i < made.size(); i++)
		{
			EntityManager.removeObject((Actor)made.elementAt(i));
		}

		made.removeAllElements();
		((MiniMap)Hud.miniMap).setShown(false);
		// The first test turns entry 4 red, so it is set back before the next test.
		MiniMap.palette[4] = 0xFFFFFF;
	}

	@Test
	public void scriptSetsPaletteShowsAndHides() throws Exception
	{
		put(0, 480, 480, null);
		// cmd 4 writes red into entry 4 of the array 20866 returns, and 20774 with 1 shows the
		// map. The script is closed as soon as start has run.
		Emu.load("mm", new Asm().fn("start", 0).cmd(20866, 0).push(4).push(0xFF0000).cmd(4, 3).pop().push(1).cmd(20774, 1).ret().bytes(), 1).close();
		// (94, 0) is the frame's corner, drawn in red. (95, 1), just inside, stays black.
		assertEquals(0xFF0000, at(94, 0));
		assertEquals(0, at(95, 1));
		Emu.load("mm", new Asm().fn("start", 0).push(0).cmd(20774, 1).ret().bytes(), 1).close();
		assertNotEquals(0xFF0000, at(94, 0));
	}

	/** Other markers blink with the tick; the view follows the player. */
	@Test
	public void markersAroundThePlayer() throws Exception
	{
		BodyActor p = put(0, 480, 480, new int[] {1, 0xFFFF00, 0, 0});
		put(1, 560, 400, new int[] {1, 0xFF, 1, 0xFF00FF});
		put(1, 400, 560, new int[] {0, 0xFF, 0, 0});
		((MiniMap)Hud.miniMap).setShown(true);
		// Sets the tick to 5 mod 8, since 13 mod 8 is 5. Adding 7 below gives 12, which is 4 mod
		// 8, the other blink phase.
		GameState.tick += 13 - GameState.tick % 8;
		// The actor at (560, 400) is 80 right of and 80 above the player, and is drawn 10 right of
		// and 10 above (126, 32): one pixel for every 8 units.
		assertEquals(0xFF, at(136, 22));
		GameState.tick += 7;
		assertEquals(0xFF00FF, at(136, 22));
		// (400, 560) maps to (116, 42). The third marker has flag 0 and is not drawn in blue at
		// this tick.
		assertNotEquals(0xFF, at(116, 42));
		p.setPosition(600, 520);
		// After the move the player is still drawn at the centre, (126, 32), because the view
		// follows it.
		assertEquals(0xFFFF00, at(126, 32));
	}

	/** A kind 8 object's marker where the line from the player leaves the view; none in view. */
	@Test
	public void edgeMarkerOnTheBorder() throws Exception
	{
		put(0, 480, 480, null);
		((MiniMap)Hud.miniMap).setShown(true);
		BodyActor o = put(8, 0, 0, null);
		// Each group of four gives an object position and the expected top-left red pixel. (500,
		// 500) is in view, so no red is found and both stay 999.
		int[] c = {480, 2000, 126, 61, 480, -2000, 126, 2, 2000, 480, 155, 32, -1000, 480, 96, 32, 1400, 600, 155, 35,
			-400, 600, 96, 36, 700, -2000, 128, 2, 700, 2000, 130, 61, 500, 500, 999, 999};

		for (int i = 0; i < c.length; i += 4)
		{
			o.setPosition(c[i], c[i + 1]);
			int[] p = Emu.paint(176, 176);
			int x = 999, y = 999;

			for (int k = 0; k < p.length; k++)
			{
				if ((p[k] & 0xFFFFFF) == 0xFF0000)
				{
					x = Math.min(x, k % 176);
					y = Math.min(y, k / 176);
				}
			}

			assertEquals(c[i + 2] + "," + c[i + 3], x + "," + y);
		}
	}
}
