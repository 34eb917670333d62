package unnamed;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * The MIDlet base: the display, and the world and scene it hosts.
 */
public abstract class GameMidlet extends MIDlet
{
	public static Display display;
	public static GameMidlet sceneHost;

	public Flags world = new Flags();

	public Flags getWorld()
	{
		return this.world;
	}

	public Flags getFlags()
	{
		return this.world;
	}

	public Scene getScene()
	{
		return Scene.scene;
	}
}
