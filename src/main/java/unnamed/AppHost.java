package unnamed;

/**
 * What the start hands to the rest of the program: the MIDlet and the maker of script runtimes.
 */
public final class AppHost
{
	public static GameMidlet midlet;

	public static AppHost scriptHost = new AppHost();

	public ResourceManager createRuntime(ScriptInstance instance)
	{
		return new ScriptCommands(instance);
	}
}
