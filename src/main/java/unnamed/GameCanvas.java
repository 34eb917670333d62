package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * The game's screen: draws the world, the draw queue, the HUD and the scripts, and queues key
 * and pointer input for the scripts' layers. The game loop and paint share LOCK.
 */
public final class GameCanvas extends Canvas
{
	public static final Object LOCK = new Object();

	public static GameCanvas mainScreen;

	private DrawQueue queue = new DrawQueue();

	protected void paint(Graphics g)
	{
		synchronized (LOCK)
		{
			Dispatcher.getInstance().graphics = g;
			g.setColor(0);
			g.fillRect(0, 0, this.getWidth(), this.getHeight());

			if (Scene.scene != null)
			{
				Scene.scene.draw(g);
			}

			EffectPool.draw(g);
			this.queue.flush(g, true, false);

			if (Hud.banners != null)
			{
				Hud.paint(g);
			}

			this.queue.flush(g, true, true);

			if (GameState.statusText != null)
			{
				Painter.drawText(g, GameState.statusText, 2, 2, 0xFFFFFF, 0, true, 20);
			}

			ScriptInstance[] scripts = GameUtil.scripts();

			for (int i = 0; i < scripts.length; i++)
			{
				scripts[i].paint(g);
			}
		}
	}

	/** As when full screen mode changes: the screen's size stays the canvas's. */
	protected void sizeChanged(int w, int h)
	{
		Screen.width = w;
		Screen.height = h;
	}

	/** 0 up, 1 down, 2 left, 3 right, -1 for other keys. */
	private int direction(int keyCode)
	{
		switch (this.getGameAction(keyCode))
		{
			case UP: return 0;
			case DOWN: return 1;
			case LEFT: return 2;
			case RIGHT: return 3;
		}
		return -1;
	}

	private void queue(InputEvent e)
	{
		synchronized (LOCK)
		{
			if (Scene.scene == null || !Scene.scene.inputBlocked)
			{
				Dispatcher.getInstance().inputQueue.add(e);
			}
		}
	}

	/** Keys go to the layers, and the scene's selected object takes them too. */
	private void key(int type, int keyCode)
	{
		this.queue(new KeyEvent(type, this.direction(keyCode), keyCode));

		synchronized (LOCK)
		{
			if (Scene.scene != null && Scene.scene.selectedActor != null)
			{
				Scene.scene.selectedActor.handleInput(keyCode, type == 9, false);
			}
		}
	}

	protected void keyPressed(int keyCode)
	{
		this.key(9, keyCode);
	}

	protected void keyReleased(int keyCode)
	{
		this.key(10, keyCode);
	}

	protected void pointerPressed(int x, int y)
	{
		this.queue(new TouchEvent(144, x, y));
	}

	protected void pointerReleased(int x, int y)
	{
		this.queue(new TouchEvent(160, x, y));
	}

	protected void pointerDragged(int x, int y)
	{
		this.queue(new TouchEvent(176, x, y));
	}
}
