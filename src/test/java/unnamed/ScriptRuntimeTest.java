package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Hashtable;

import org.junit.Test;

public class ScriptRuntimeTest
{
	/**
	 * Start and each event run through ScriptInstance as the game loop drives it; invoke returns a
	 * function's value, a command's result comes back, a script loaded by name gets GameNotify
	 * with the index and value.
	 */
	@Test
	public void startAndEventsRunEachTick() throws Exception
	{
		Asm a = new Asm();
		a.fn("start", 0).str("started").cmd(20788, 1).pop().push(0).ret();
		a.fn("resume", 0).str("rt.resume").str("1").cmd(20587, 2).pop();
		a.fn("message", 0);
		a.fn("pause", 0).str("rt.pause").str("1").cmd(20587, 2).pop();
		a.fn("paint", 0);
		a.fn("close", 0).str("closed").cmd(20788, 1).pop();
		a.fn("twice", 1).load(0).load(0).add().ret();
		a.fn("active", 0).str("rt2").cmd(20655, 1).ret();
		a.fn("notify", 0).str("rt2").push(0).cmd(7, 2).pop().str("rt2").push(9).push(77).cmd(8, 3).ret();
		ScriptInstance s = Emu.load("rt1", a.bytes(), 1);
		assertEquals("started", GameState.statusText);
		Hashtable vars = AppHost.midlet.getWorld().variables;
		vars.remove("rt.resume");
		vars.remove("rt.pause");
		Emu.tick(1);
		assertEquals("1", vars.get("rt.resume"));
		assertEquals("1", vars.get("rt.pause"));
		assertEquals(42, s.invoke("twice", new Object[] {new Integer(21)}));
		assertEquals(-1, s.invoke("active", null));

		Asm b = new Asm();
		b.fn("start", 0);
		b.fn("GameNotify", 2).load(0).push(9).eq().load(1).push(77).eq().add().push(2).eq().jz("no")
			.str("notified").cmd(20788, 1).pop().label("no");
		FileOutputStream out = new FileOutputStream(new File(Emu.scripts, "rt2.xs"));
		out.write(b.bytes());
		out.close();
		s.invoke("notify", null);
		assertEquals("notified", GameState.statusText);
		assertEquals(1, s.invoke("active", null));

		GameUtil.findScript("rt2").close();
		s.close();
		assertEquals("closed", GameState.statusText);
		assertEquals(-1, s.invoke("twice", new Object[] {new Integer(21)}));
		assertNull(GameUtil.findScript("rt1"));
	}

	/**
	 * Base command 4 sets an int array too short to be a node; 20645 drops the objects but every
	 * loaded script's strings still work, also once a new object takes a freed slot.
	 */
	@Test
	public void shortArrayAndClearedTable() throws Exception
	{
		Asm a = new Asm();
		a.fn("start", 0);
		a.fn("short", 1).push(0).push(1).cmd(2, 2).store(0).load(0).push(0).push(5).cmd(4, 3).pop()
			.load(0).push(0).cmd(3, 2).ret();
		a.fn("say", 0).str("a said").cmd(20788, 1).ret();
		a.fn("clear", 0).cmd(20645, 0).ret();
		ScriptInstance s = Emu.load("rt3", a.bytes(), 0);
		assertEquals(5, s.invoke("short", null));
		ScriptInstance t = Emu.load("rt4", new Asm().fn("start", 0).fn("say", 0).str("b said").cmd(20788, 1).ret().bytes(), 0);
		int dropped = ResourceManager.toHandle(new int[1]);
		s.invoke("clear", null);
		assertNull(ResourceManager.resolve(dropped));
		ResourceManager.toHandle(new int[1]);
		t.invoke("say", null);
		assertEquals("b said", GameState.statusText);
		s.invoke("say", null);
		assertEquals("a said", GameState.statusText);
		s.close();
		t.close();
	}

	/** Branches, locals, arithmetic, calls and a call to a missing function. */
	@Test
	public void instructionSet() throws Exception
	{
		Asm a = new Asm();
		a.fn("start", 0);
		a.fn("sum", 3).push(0).store(1).push(0).store(2).label("loop").load(1).load(0).lt().jz("end")
			.load(1).push(1).add().store(1).load(2).load(1).add().store(2).jmp("loop").label("end").load(2).ret();
		a.fn("calls", 1).load(0).call(1, 1).push(1).sub().ret();
		a.fn("iseq", 2).load(0).load(1).eq().ret();
		a.fn("missing", 0).call(99, 0).ret();
		ResourceManager rm = new ScriptCommands(null);
		rm.load(a.bytes());
		assertEquals(10, rm.callByName("sum", new int[] {4}));
		assertEquals(0, rm.callByName("sum", new int[] {0}));
		assertEquals(14, rm.callByName("calls", new int[] {5}));
		assertEquals(1, rm.callByName("iseq", new int[] {3, 3}));
		assertEquals(0, rm.callByName("iseq", new int[] {3, -3}));
		assertEquals(-1, rm.callByName("missing", null));
		assertEquals(-1, rm.callByName("nothing", null));
		rm.shutdown();
	}
}
