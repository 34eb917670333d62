/*
 * Drives body actors, a card and sprites through script commands and EntityManager, and checks
 * what the world keeps and paints. The first test makes two actors with make, reads hit points by
 * id and by look-up, links a card, then hides, moves and removes them. orange counts 0xFFAA00
 * pixels in a painted frame; the count drops to 0 when the first actor is hidden and after both
 * are removed. The other tests check that a duplicate id keeps the first object, and that a
 * pending object stays until its sprite ends.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class WorldTest
{
	private static int orange()
	{
		int[] px = Emu.paint(176, 176);
		int n = 0;

		for (int i = 0; i < px.length; i++)
		{
			n += (px[i] & 0xFFFFFF) == 0xFFAA00 ? 1 : 0;
		}

		return n;
	}

	/** Body actors, hit points, look-ups, a linked card, hiding and removal, all through script commands. */
	@Test
	public void scriptMakesFindsLinksAndRemovesActors() throws Exception
	{
		Asm a = new Asm();
		a.fn("start", 0).fn("e1", 0).fn("e2", 0).fn("e3", 0).fn("e4", 0).fn("e5", 0);
		// make takes id, x and y in locals 0 to 2, keeps the new actor in local 3 and registers it
		// with 20480.
		a.fn("make", 4).push(0).load(0).push(1).push(1).cmd(20484, 4).store(3).load(3).cmd(20480, 1).pop();
		a.load(3).load(1).push(80).push(-1).push(-1).push(1000).cmd(20830, 6).pop();
		// 20565 stores local 2 as hit points: a is made with 50 and reads back 50.
		a.load(3).load(2).cmd(20565, 2).pop().load(3).ret();
		a.fn("narrow", 2).load(0).load(1).cmd(20786, 2).ret();
		a.fn("link", 2).load(0).push(0).push(0).str("c").push(1).str("").cmd(20722, 6).store(1);
		a.load(0).load(1).cmd(20734, 1).str("t2").cmd(20791, 3).pop().load(1).ret();
		a.fn("hpById", 1).load(0).cmd(20673, 1).cmd(20566, 1).ret();
		a.fn("hpFind", 2).load(0).load(1).cmd(20648, 2).cmd(20566, 1).ret();
		a.fn("rm1", 1).load(0).cmd(20660, 1).ret();
		a.fn("rm2", 1).load(0).cmd(20767, 1).ret();
		a.fn("hide", 2).load(0).load(1).cmd(20590, 2).ret();
		a.fn("move", 3).load(0).push(10).push(20).load(1).load(2).push(1000).cmd(20830, 6).ret();
		ScriptInstance s = Emu.load("w1", a.bytes(), 1);
		ResourceManager r = s.runtime;
		int ha = r.callByName("make", new int[] {6001, 40, 50});
		int hb = r.callByName("make", new int[] {6002, 120, 0});
		// narrow gives b 70000, which hpFind reads as 4464, that is 70000 minus 65536: only the
		// low 16 bits are kept.
		r.callByName("narrow", new int[] {hb, 70000});
		BodyActor ba = (BodyActor)ResourceManager.resolve(ha);
		BodyActor bb = (BodyActor)ResourceManager.resolve(hb);
		Emu.tick(1);
		assertEquals(50, r.callByName("hpById", new int[] {ba.id}));
		// 20648 takes two values: (1, b's id) finds b, and (6001, 6001) finds a, made with id
		// 6001.
		assertEquals(4464, r.callByName("hpFind", new int[] {1, bb.id}));
		assertEquals(50, r.callByName("hpFind", new int[] {6001, 6001}));
		// link makes a card with 20722 and ties it to the actor through 20734 and 20791 with label
		// t2. It returns the card's handle.
		CardNode c = (CardNode)ResourceManager.resolve(r.callByName("link", new int[] {ha}));
		assertSame(c, ba.linkedCard);
		assertEquals("t2", c.label);
		assertTrue(orange() > 0);
		r.callByName("hide", new int[] {ha, 1});
		assertEquals(0, orange());
		r.callByName("hide", new int[] {ha, 0});
		assertTrue(orange() > 0);
		r.callByName("move", new int[] {ha, 30, 40});
		Emu.tick(1);
		// move pushes 10 and 20 before the target, so (30, 40) ends at (40, 60).
		assertEquals(40, ba.posX);
		assertEquals(60, ba.posY);
		r.callByName("rm1", new int[] {ha});
		r.callByName("rm2", new int[] {hb});
		assertNull(EntityManager.findById(ba.id));
		// After rm2, id 6002 is gone from SpriteRegistry, and with both actors removed no orange
		// pixel is left.
		assertNull(SpriteRegistry.findById(6002));
		assertEquals(0, orange());
		s.close();
	}

	@Test
	public void duplicateIdKeepsTheFirst()
	{
		MapObject a = MapObject.createDefault();
		MapObject b = MapObject.createDefault();
		// b is registered under a's id, so the first one wins: a is still found and b never
		// becomes active.
		b.id = a.id;
		EntityManager.register(a);
		EntityManager.register(b);
		assertSame(a, EntityManager.findById(a.id));
		assertFalse(EntityManager.activeObjects.contains(b));
		EntityManager.removeObject(a);
	}

	@Test
	public void pendingActorLeavesOnlyOnceItsSpriteEnded() throws Exception
	{
		Emu.start();
		MapObject o = MapObject.createDefault();
		Sprite s = new Sprite("p");
		s.frames = ResourceCache.load("/1.ctn");
		o.attachSprite(s);
		s.play(1, 1, 1, new Effect(), null);
		EntityManager.register(o);
		// A pending object stays active while its sprite plays. It is still there after 6 ticks
		// and gone after the 7th.
		EntityManager.addPending(o);
		Emu.tick(6);
		assertTrue(EntityManager.activeObjects.contains(o));
		Emu.tick(1);
		assertFalse(EntityManager.activeObjects.contains(o));
	}
}
