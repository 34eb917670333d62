package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.AfterClass;
import org.junit.Test;

public class SpriteTest
{
	private static ScriptInstance script;
	private static ResourceManager r;

	@AfterClass
	public static void close()
	{
		script.close();
	}

	/** Plays a copy of the template 20849 loads (fn 8: Batch.pool, 9: Batch.sprites) on a registered object; cb counts calls. */
	private static MapObject play(int[] calls, int fn, int loop, int delay) throws Exception
	{
		if (r == null)
		{
			Asm a = new Asm();
			a.fn("start", 0).push(2).cmd(20640, 1).pop().push(1).cmd(20849, 1).pop();
			a.fn("e1", 0).fn("e2", 0).fn("e3", 0).fn("e4", 0).fn("e5", 0);
			a.fn("cb", 2).load(1).push(0).load(1).push(0).cmd(3, 2).push(1).add().cmd(4, 3).pop();
			a.load(1).push(1).load(0).cmd(4, 3).ret();
			a.fn("hold", 2).push(30).push(100).cmd(20794, 2).store(1).load(1).cmd(20480, 1).pop();
			a.load(1).load(0).cmd(20679, 2).pop().load(1).ret();
			a.fn("pool", 3).push(1).push(1).load(1).push(6).push(0).load(0).load(2).cmd(20497, 7).call(7, 1).ret();
			a.fn("spawn", 3).push(2).push(1).load(1).push(6).push(0).load(0).load(2).cmd(20747, 7).call(7, 1).ret();
			a.fn("last", 1).load(0).cmd(20750, 1).ret();
			script = Emu.load("sp1", a.bytes(), 1);
			r = script.runtime;
		}

		int h = ResourceManager.toHandle(calls);
		return (MapObject)ResourceManager.resolve(r.call(fn, new int[] {h, loop, delay}));
	}

	private static Sprite sprite(MapObject o)
	{
		return (Sprite)o.spritesById.elements().nextElement();
	}

	private static int last(MapObject o)
	{
		return r.callByName("last", new int[] {sprite(o).uid});
	}

	/** A non-looping copy calls the script's function once with its uid when it ends. */
	@Test
	public void endActionCallsScriptOnceWithUid() throws Exception
	{
		int[] calls = new int[2];
		MapObject o = play(calls, 8, 1, 0);
		Emu.tick(5);
		assertEquals(0, calls[0]);
		Emu.tick(1);
		assertEquals(1, calls[0]);
		assertEquals(sprite(o).uid, calls[1]);
		Emu.tick(8);
		assertEquals(1, calls[0]);
		EntityManager.removeObject(o);
	}

	/** Mode 0 wraps: 20750 sees the last frame, then the first, then the last again. */
	@Test
	public void loopingPlayKeepsCycling() throws Exception
	{
		MapObject o = play(new int[2], 9, 0, 0);
		Emu.tick(5);
		assertEquals(1, last(o));
		Emu.tick(1);
		assertEquals(0, last(o));
		Emu.tick(5);
		assertEquals(1, last(o));
		EntityManager.removeObject(o);
	}

	/** 20750 reports a task's last frame, which modes 1 and 2 then hold. */
	@Test
	public void taskReportsAndHoldsItsLastFrame() throws Exception
	{
		MapObject o = play(new int[2], 8, 2, 0);
		Emu.tick(4);
		assertEquals(0, last(o));
		Emu.tick(1);
		assertEquals(1, last(o));
		Emu.tick(5);
		assertEquals(1, last(o));
		EntityManager.removeObject(o);
	}

	/** Offset 2 on 6 ticks fires at tick 4; inclusive fires on every tick from then on. */
	@Test
	public void triggerFiresBeforeTheEnd() throws Exception
	{
		int[] once = new int[2];
		int[] each = new int[2];
		MapObject a = play(once, 8, 1, 2);
		MapObject b = play(each, 8, 1, 2);
		sprite(b).triggerInclusive = true;
		Emu.tick(3);
		assertEquals(0, once[0] + each[0]);
		Emu.tick(2);
		assertEquals(1, once[0]);
		assertEquals(2, each[0]);
		EntityManager.removeObject(a);
		EntityManager.removeObject(b);
	}
}
