package unnamed;

import java.util.Hashtable;

/**
 * Object to handle conversion for code that holds no runtime, over the table that every runtime
 * shares.
 */
public final class Handles
{
	/** Library (kind 2) runtimes by script name. */
	public static Hashtable bound = new Hashtable();

	public static int toHandle(Object o)
	{
		return ResourceManager.toHandle(o);
	}

	public static int store(Object o)
	{
		return ResourceManager.toHandle(o);
	}

	/** A handle that lives only for one call into runtime; the caller frees it. */
	public static int allocHandle(ResourceManager runtime, Object o)
	{
		return ResourceManager.toHandle(o);
	}

	public static void bind(ResourceManager runtime)
	{
		bound.put(runtime.scriptName, runtime);
	}
}
