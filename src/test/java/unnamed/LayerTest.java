/*
 * Builds layers of ElementCollector, Group and Node objects over one assembled script and checks
 * how key focus, pointer presses, modal layers and painting reach them. Each node's int array
 * holds its id, position, size and a state in slot 6: 7 when enabled and 5 where it should be
 * skipped. A handler slot names script function 6, which records the event type in slot 50 and
 * answers with slot 49. Input goes in through GameCanvas, and one tick then lets the Dispatcher
 * deliver it.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class LayerTest
{
	/** Function 6 writes the event type to the node's slot 50 and returns its slot 49. */
	private static ScriptInstance script(String name) throws Exception
	{
		Asm a = new Asm();

		// Functions 0 to 5 are empty so that rec and frame take indices 6 and 7, the numbers the
		// handler slots store.
		for (int i = 0; i < 6; i++)
		{
			a.fn("f" + i, 0);
		}

		// Local 0 is the node's array and local 1 the event type. cmd 4 writes the type to slot
		// 50, and cmd 3 reads slot 49 as the return value.
		a.fn("rec", 4).load(0).push(50).load(1).cmd(4, 3).pop().load(0).push(49).cmd(3, 2).ret();
		// 7: a red ImageFrame with edges from VarUIRes on every side, given to the node by id
		a.fn("frame", 2).push(0).cmd(20686, 1).store(1).load(1).push(1).push(0xFF0000).cmd(20694, 3).pop();
		a.load(1).str("VarUIRes").cmd(23, 1).push(0).push(15).cmd(20689, 4).pop();
		a.load(0).push(1).cmd(3, 2).load(1).cmd(20688, 2).ret();
		return Emu.load(name, a.bytes(), 1);
	}

	private static int[] keys(int id, int x, int y, int w, int h, int slot, int fn)
	{
		int[] k = new int[Node.SIZE];
		k[1] = id;
		k[2] = x;
		k[3] = y;
		k[4] = w;
		k[5] = h;
		k[6] = 7;
		k[slot] = fn;
		return k;
	}

	private static ElementCollector layer(ScriptInstance s, int[] k)
	{
		ElementCollector l = new ElementCollector(s, k, "l");
		Dispatcher.getInstance().addLayer(s, l);
		return l;
	}

	private static void press(int type, int x, int y) throws Exception
	{
		GameCanvas c = GameCanvas.mainScreen;

		// 144 means a press and any other type a release, the same values the handlers record in
		// slot 50.
		if (type == 144)
		{
			c.pointerPressed(x, y);
		}
		else
		{
			c.pointerReleased(x, y);
		}

		Emu.tick(1);
	}

	/** Focus stays where it is while the neighbour is not enabled. */
	@Test
	public void keyMovesFocusAndSlot40SeesGainAndLoss() throws Exception
	{
		ScriptInstance s = script("lt1");
		ElementCollector l = layer(s, keys(100, 0, 0, 176, 176, 0, 0));
		int[] a = keys(101, 0, 0, 20, 20, 40, 6);
		int[] b = keys(102, 0, 30, 20, 20, 40, 6);
		// Slot 35 on a holds b's id 102, the node that focus moves to when DOWN is pressed.
		a[35] = 102;
		b[6] = 5;
		Node na = new Node(s, a, "a");
		l.addChild(na);
		l.addChild(new Node(s, b, "b"));
		na.focus();
		Emu.tick(1);
		// 2304 is what slot 40's handler records on gaining focus; 2560, seen later, is the loss.
		assertEquals(2304, a[50]);
		GameCanvas c = GameCanvas.mainScreen;
		c.keyPressed(c.getKeyCode(Canvas.DOWN));
		Emu.tick(1);
		// b is in state 5, so the key leaves focus on a: a keeps 2304 and b records nothing.
		assertEquals(2304, a[50]);
		assertEquals(0, b[50]);
		b[6] = 7;
		c.keyPressed(c.getKeyCode(Canvas.DOWN));
		Emu.tick(1);
		assertEquals(2560, a[50]);
		assertEquals(2304, b[50]);
		s.close();
	}

	/** A node without a slot 39 handler passes the press up; a handler returning 0 passes it on. */
	@Test
	public void pointerReachesSlot39AndBubblesUntilHandled() throws Exception
	{
		ScriptInstance s = script("lt2");
		int[] lk = keys(200, 0, 0, 176, 176, 39, 6);
		int[] g = keys(201, 20, 20, 100, 100, 39, 6);
		int[] m = keys(203, 40, 10, 20, 20, 39, 6);
		// m answers 1, so a press on it stops there. g and the layer answer 0 until g[49] is set.
		m[49] = 1;
		Group group = new Group(s, g, "g");
		layer(s, lk).addChild(group);
		group.addChild(new Node(s, keys(202, 10, 10, 20, 20, 0, 0), "n"));
		group.addChild(new Node(s, m, "m"));
		// n lies at g-relative (10, 10), so 30..50 on screen, and contains (35, 35). n has no
		// handler, so the press goes up to g, which answers 0 and passes it on to the layer.
		press(144, 35, 35);
		assertEquals(144, g[50]);
		assertEquals(144, lk[50]);
		g[49] = 1;
		// Now g answers 1, so the release stops at g and the layer keeps 144.
		press(160, 35, 35);
		assertEquals(160, g[50]);
		assertEquals(144, lk[50]);
		// m sits at (40, 10) inside g, so it covers 60..80 by 30..50 on screen and contains (65,
		// 35). m answers 1, and g keeps 160.
		press(144, 65, 35);
		assertEquals(144, m[50]);
		assertEquals(160, g[50]);
		s.close();
	}

	@Test
	public void pointerPassesOverANodeThatIsNotEnabled() throws Exception
	{
		ScriptInstance s = script("lt5");
		int[] under = keys(501, 0, 0, 40, 40, 39, 6);
		int[] x = keys(502, 0, 0, 40, 40, 39, 6);
		under[49] = x[49] = 1;
		// x covers the same square as under but is in state 5, so the press passes it by and
		// reaches under.
		x[6] = 5;
		ElementCollector l = layer(s, keys(500, 0, 0, 176, 176, 0, 0));
		l.addChild(new Node(s, under, "u"));
		l.addChild(new Node(s, x, "x"));
		press(144, 10, 10);
		assertEquals(0, x[50]);
		assertEquals(144, under[50]);
		s.close();
	}

	@Test
	public void visibleModalLayerKeepsInputFromLayersBelow() throws Exception
	{
		ScriptInstance s = script("lt3");
		int[] a = keys(301, 0, 0, 50, 50, 39, 6);
		a[49] = 1;
		layer(s, keys(300, 0, 0, 176, 176, 0, 0)).addChild(new Node(s, a, "a"));
		ElementCollector top = layer(s, keys(310, 0, 0, 176, 176, 0, 0));
		// With its default flags, the empty top layer keeps this press from the layer below.
		press(144, 10, 10);
		assertEquals(0, a[50]);
		top.setFlags(16);
		press(144, 10, 10);
		assertEquals(144, a[50]);
		top.setFlags(1);
		press(160, 10, 10);
		assertEquals(160, a[50]);
		s.close();
	}

	/** Pass 1 gives the node its ImageFrame; the paint pass draws fill and edges, clipped to the layer. */
	@Test
	public void paintPassDrawsTheNodesImageFrame() throws Exception
	{
		ScriptInstance s = script("lt4");
		// Slot 29 names frame, function 7. The layer is 60 wide, so this node, at x 40 and 40
		// wide, is cut at x 60.
		int[] n = keys(401, 40, 10, 40, 20, 29, 7);
		n[31] = -1;
		layer(s, keys(400, 0, 0, 60, 60, 0, 0)).addChild(new Node(s, n, "n"));
		Emu.tick(1);
		int[] px = Emu.paint(176, 176);
		// (50, 20) is inside the red fill and (40, 20) is on the left edge. (65, 20) is past the
		// layer's right side at 60, so red does not reach it.
		assertEquals(0xFF0000, px[20 * 176 + 50] & 0xFFFFFF);
		assertEquals(0x282828, px[20 * 176 + 40] & 0xFFFFFF);
		assertTrue((px[20 * 176 + 65] & 0xFFFFFF) != 0xFF0000);
		s.close();
	}
}
