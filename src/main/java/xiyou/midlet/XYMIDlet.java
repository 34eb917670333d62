package xiyou.midlet;

import javax.microedition.lcdui.Display;

import unnamed.AppHost;
import unnamed.EffectPool;
import unnamed.EntityManager;
import unnamed.GameCanvas;
import unnamed.GameMidlet;
import unnamed.GameState;
import unnamed.GameUtil;
import unnamed.Hud;
import unnamed.Network;
import unnamed.Scene;
import unnamed.ScriptInstance;
import unnamed.Screen;

/**
 * The game's MIDlet: makes the world, the scene, the canvas and the HUD, loads the first script
 * ("main", or the one the xiyou.main property names) and runs the game loop.
 */
public final class XYMIDlet extends GameMidlet implements Runnable
{
	private boolean running;

	protected void startApp()
	{
		if (this.running)
		{
			return;
		}

		display = Display.getDisplay(this);
		AppHost.midlet = this;
		sceneHost = this;

		GameCanvas canvas = new GameCanvas();
		GameCanvas.mainScreen = canvas;
		Screen.width = canvas.getWidth();
		Screen.height = canvas.getHeight();
		Hud.create(Screen.width, Screen.height);
		Scene.main = Scene.scene = Scene.create(1, "main", "", (byte)0);
		display.setCurrent(canvas);

		synchronized (GameCanvas.LOCK)
		{
			if (GameUtil.load(System.getProperty("xiyou.main", "main"), (byte)1) == null)
			{
				System.out.println("no script " + System.getProperty("xiyou.main", "main"));
			}
		}

		this.running = true;
		new Thread(this).start();
	}

	/** A tick, then a paint, every 50 ms. */
	public void run()
	{
		while (this.running)
		{
			this.tick();
			GameCanvas.mainScreen.repaint();
			GameCanvas.mainScreen.serviceRepaints();

			try
			{
				Thread.sleep(50);
			}
			catch (InterruptedException e)
			{
				return;
			}
		}
	}

	/** One tick of the world and of each script: resume, then its input and pause. */
	public void tick()
	{
		synchronized (GameCanvas.LOCK)
		{
			GameState.tick++;
			this.world.update();
			Scene.scene.update();
			EntityManager.updateAll();
			EffectPool.update();
			Hud.advance();
			Network.deliver();
			ScriptInstance[] scripts = GameUtil.scripts();

			for (int i = 0; i < scripts.length; i++)
			{
				scripts[i].resume();
				scripts[i].pause();
			}
		}
	}

	/** From a script: 1 ends the game, 2 asks the phone to open text (a URL); others are logged. */
	public void notifyEvent(int code, String text)
	{
		System.out.println("event " + code + ": " + text);

		if (code == 1)
		{
			this.destroyApp(true);
			this.notifyDestroyed();
		}
		else if (code == 2)
		{
			try
			{
				this.platformRequest(text);
			}
			catch (Exception e)
			{
				GameState.lastError = e.toString();
			}
		}
	}

	protected void pauseApp()
	{
	}

	protected void destroyApp(boolean unconditional)
	{
		this.running = false;
	}
}
