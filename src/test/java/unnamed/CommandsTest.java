/*
 * Each test assembles a start function made of command codes and loads it through Emu so that
 * start runs. The test then checks the effects on Scene, the world, the HUD and EntityManager, and
 * sends further codes straight to the script's runtime through c. run stores op i's result in
 * local i so later ops can refer to it, while resolve turns handles returned by c back into
 * objects. After each test the script is closed, and several tests also restore shared statics
 * such as Scene.scene, the player or the screen offset, because static state carries over from
 * test to test.
 */
package unnamed;

import static org.junit.Assert.*;
import static unnamed.ResourceManager.resolve;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.Arrays;
import java.util.Vector;

import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

import org.junit.After;
import org.junit.Test;

/** ScriptCommands by group: a script's start runs the codes, the test reads back through its runtime. */
public class CommandsTest
{
	private ScriptInstance s;

	/** Each op is {code, args...}; its result goes to local n, and a Character 'n' arg loads it. */
	private void run(String name, Object[]... ops) throws Exception
	{
		Asm a = new Asm().fn("start", ops.length);

		for (int i = 0; i < ops.length; i++)
		{
			for (int j = 1; j < ops[i].length; j++)
			{
				Object x = ops[i][j];

				// A String goes into the pool; a Character digit loads an earlier op's result, so
				// '5' loads local 5; anything else is pushed as an int.
				if (x instanceof String) a.str((String)x);
				else if (x instanceof Character) a.load((Character)x - '0');
				else a.push((Integer)x);
			}

			// argc is the op's length minus its code. Storing each result keeps the stack empty
			// and uses exactly the ops.length locals that fn reserved.
			a.cmd((Integer)ops[i][0], ops[i].length - 1).store(i);
		}

		this.s = Emu.load(name, a.bytes(), 1);
	}

	private static Object[] o(Object... x) { return x; }

	/** Runs a code on the script's runtime; objects and strings go as handles. */
	private int c(int code, Object... x)
	{
		int[] a = new int[x.length];

		for (int i = 0; i < x.length; i++)
		{
			// Integer arguments pass unchanged, so handles obtained from earlier calls can be sent
			// back as they are; any other object, Graphics and arrays included, goes through
			// toHandle.
			a[i] = x[i] instanceof Integer ? (Integer)x[i] : ResourceManager.toHandle(x[i]);
		}

		return this.s.runtime.dispatchCommand((short)code, a);
	}

	@After
	public void close()
	{
		this.s.close();
	}

	@Test
	public void sceneTurnsTimerAndSelection() throws Exception
	{
		// Op 5's result, held in local 5, is what ops 6 and 7 receive through '5'.
		this.run("cn", o(20677, 1, "s2", "T", 0), o(20583, 1), o(20609), o(20609), o(20609), o(20484, 5, 77, 3, 0),
			o(20764, '5', "hero"), o(20480, '5'), o(20584, "hero"), o(20608, 1), o(20610, 2), o(20613, 5));
		assertEquals("s2", Scene.scene.name);
		assertEquals(1, c(20606));
		assertEquals(1, c(20594));
		assertEquals(1, c(20595));
		assertEquals(3, c(20642));
		assertEquals(5, c(20602));
		assertSame(Scene.scene.focusedObject, resolve(c(20597)));
		// The reading stays 0 after two ticks and turns 1 after the third, so the check depends on
		// the exact tick count.
		Emu.tick(2);
		assertEquals(0, c(20582));
		Emu.tick(1);
		assertEquals(1, c(20582));
		c(20767, Scene.scene.focusedObject);
		// Puts the main scene back on both the world and Scene.scene, since the run switched to
		// s2.
		AppHost.midlet.getWorld().map = Scene.scene = Scene.main;
	}

	@Test
	public void worldVariablesPathGridAndReset() throws Exception
	{
		// An empty script, cw0, is loaded first so the last check can find it gone after the run.
		Emu.load("cw0", new Asm().fn("start", 0).bytes(), 0);
		this.run("cw", o(20588), o(20587, "a", "1"), o(20587, "b", "2"), o(20586, "a"), o(20795, 1), o(20629, 0, -1, 0, 0),
			o(20629, 5, 0, 40, 20), o(20629, 37, 0, 50, 30), o(20713, 3, "x", 10, 10), o(20713, 4, "y", 20, 20), o(20841, 3));
		RecordStore rs = RecordStore.openRecordStore("state", false);
		// Record 1 of the "state" store holds a count and then UTF key and value pairs; only b and
		// 2 are left after the ops on a.
		DataInputStream in = new DataInputStream(new ByteArrayInputStream(rs.getRecord(1)));
		assertEquals(1, in.readInt());
		assertEquals("b", in.readUTF());
		assertEquals("2", in.readUTF());
		rs.closeRecordStore();
		Scene sc = Scene.scene;
		assertEquals(5, c(20630));
		// 40 + 20 + 2 = 62 is the sum of targetX, targetY and tile; the sum alone does not pin
		// down each field.
		assertEquals(40 + 20 + 2, sc.targetX + sc.targetY + sc.tile);
		c(20629, 5, -1, 0, 0);
		assertEquals(-1, c(20630));
		assertEquals(4, c(20711, 0, 0, 99, 99, 0, 9, 1));
		assertEquals(3, c(20711, 0, 0, 99, 99, 0, 9, 0));
		assertEquals(4, c(20712, 0, 0, 99, 99, 0, 9, 0));
		c(20883, 1);
		c(20713, 5, "z", 1, 1);
		c(20883, 0);
		assertEquals(-1, c(20711, 0, 0, 9, 9, 0, 9, 0));
		c(20771, Hud.banners, new int[] {1, 2});
		assertEquals(1, Hud.banners.getColors()[0]);
		// After this code, the world's variables are empty, the banner colours are back to
		// BANNER_COLORS and cw0 is gone.
		c(20486);
		assertEquals(-1, c(20711, 0, 0, 99, 99, 0, 9, 0));
		assertTrue(AppHost.midlet.getWorld().variables.isEmpty());
		assertArrayEquals(Hud.BANNER_COLORS, Hud.banners.getColors());
		assertNull(GameUtil.findScript("cw0"));
	}

	@Test
	public void objectLookupsRolesAndAnchors() throws Exception
	{
		this.run("co", o(20794, 0, 0), o(20794, 48, 16), o(20484, 4, 55, 0, 0), o(20480, '0'), o(20480, '1'), o(20480, '2'),
			o(20763, '0', 200, 256));
		Vector v = EntityManager.activeObjects;
		// Takes the three newest entries of EntityManager.activeObjects, in the order they were
		// made.
		Actor a = (Actor)v.elementAt(v.size() - 3), b = (Actor)v.elementAt(v.size() - 2), body = (Actor)v.lastElement();
		assertEquals(-56, a.anchorX);
		assertEquals(0, a.anchorY);
		assertEquals(3, c(20651, a, b));
		int[] ways = {1, 100, -100};

		for (int i = 0; i < 3; i++)
		{
			// Three different first arguments all resolve to b when given b's id.
			assertSame(b, resolve(c(20648, ways[i], b.id)));
		}

		assertSame(Scene.scene, resolve(c(20648, 0, 0)));
		assertSame(AppHost.midlet.getWorld(), resolve(c(20648, -1, 0)));
		assertEquals(0, c(20648, -2, b.id));
		assertSame(body, resolve(c(20648, 7, 55)));
		c(20681, -1, a.id);
		c(20681, b.id, -1);
		c(20681, a.id, b.id);
		c(20681, -1, -5);
		// Seven results are joined into one string so that a single assert shows which of them
		// differs.
		assertEquals("1010100", "" + c(20680, -1, a.id) + c(20680, -1, b.id) + c(20680, b.id, -1) + c(20680, a.id, -1)
			+ c(20680, a.id, b.id) + c(20680, b.id, a.id) + c(20680, -1, -1));
		c(20767, a);
		c(20767, b);
		c(20767, body);
	}

	@Test
	public void widgetHitsAndLayerPaints() throws Exception
	{
		this.run("cl");
		// w, l and m are handles from the runtime; as Integers they go back through c unchanged.
		int w = c(20664), l = c(20751), m = c(20794, 0, 0);
		c(20663, w, 10, 10, 50);
		assertEquals(0, c(20662, w, 20, 0, 20, 20, 0, 0, 8));
		// (35,15) hits and yields the last argument given, 8, while (5,5) misses and yields -1.
		assertEquals(8, c(20666, w, 35, 15));
		assertEquals(-1, c(20666, w, 5, 5));
		c(20752, l, m);
		assertSame(resolve(m), resolve(c(20628, l)));
		c(20622, l, 120, 100);
		c(20848, l, 1);
		int[] px = new int[2];

		for (int i = 0; i < 2; i++)
		{
			Image img = Image.createImage(176, 176);
			c(20753, l, img.getGraphics());
			// Copies the single pixel at (108,100) into px[i].
			img.getRGB(px, i, 1, 108, 100, 1, 1);
			// The second paint follows this call and must show white where the first showed
			// yellow.
			c(20624, l, 0);
		}

		assertEquals(0xFFFF00, px[0] & 0xFFFFFF);
		assertEquals(0xFFFFFF, px[1] & 0xFFFFFF);
	}

	@Test
	public void viewFollowsPlayerAndModeSetsFullScreen() throws Exception
	{
		this.run("cs", o(20869, 50, 100), o(20484, 0, 1, 0, 0), o(20480, '1'), o(20769, '1'), o(20830, '1', 60, 28, -1, -1, 99));
		Emu.tick(2);
		// Expects a packed pair: 15 in the high 16 bits and 7 in the low, which is 983047.
		assertEquals(15 << 16 | 7, c(20793, 5, 4));
		int h = GameCanvas.mainScreen.getHeight();
		c(20789, 1);
		// Full screen must enlarge the canvas and Screen.height must follow it; turning it off
		// must restore both.
		assertTrue(GameCanvas.mainScreen.getHeight() > h);
		assertEquals(GameCanvas.mainScreen.getHeight(), Screen.height);
		c(20789, 0);
		assertEquals(h, GameCanvas.mainScreen.getHeight());
		assertEquals(h, Screen.height);
		// Clears the followed player, the view size and the offsets that update derived from the
		// player.
		c(20660, Scene.player);
		c(20869, 0, 0);
		Screen.offsetX = Screen.offsetY = 0;
	}

	@Test
	public void scriptListActiveAndExists() throws Exception
	{
		this.run("cx");
		// The result is a handle to a String[] of script names, which must include this script.
		assertTrue(Arrays.asList((String[])resolve(c(20838))).contains("cx"));
		c(20654, "cx", 0);
		assertEquals(0, c(20655, "cx"));
		assertEquals(-1, c(20655, "nope"));
		assertEquals(1, c(20870, "cx"));
		assertEquals(0, c(20870, "nope"));
	}
}
