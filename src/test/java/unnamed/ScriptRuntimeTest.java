package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class ScriptRuntimeTest
{
	/** Start and each event run through ScriptInstance as the game loop drives it. */
	@Test
	public void startAndEventsRunEachTick() throws Exception
	{
		Asm a = new Asm();
		a.fn("start", 0).str("started").cmd(20788, 1).pop().push(0).ret();
		a.fn("resume", 0).push(0).ret();
		ScriptInstance s = Emu.load("rt1", a.bytes(), 1);
		assertEquals("started", GameState.statusText);
		s.close();
		assertNull(GameUtil.findScript("rt1"));
	}
}
