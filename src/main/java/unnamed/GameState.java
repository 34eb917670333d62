package unnamed;

import java.io.PrintStream;

/** Program-wide state: the tick, the status line, the last error and the log sink. */
public final class GameState
{
	public static int tick;
	public static boolean debug;
	public static String lastError;
	public static String statusText;
	public static PrintStream sink = System.out;
}
