/*
 * Each state number maps to one bit of the actor's stateBits int, which these methods test, set
 * and clear in place.
 */
package unnamed;

/** Status states 0 to 31 of an actor, as bits. */
public final class StatusEffects
{
	public static boolean hasState(Actor a, int state)
	{
		// Java masks an int shift count to 5 bits, so state 32 tests the same bit as state 0.
		return (a.stateBits & (1 << state)) != 0;
	}

	public static void addState(Actor a, int state)
	{
		a.stateBits |= 1 << state;
	}

	public static void removeState(Actor a, int state)
	{
		a.stateBits &= ~(1 << state);
	}

	public static void clearStates(Actor a)
	{
		a.stateBits = 0;
	}
}
