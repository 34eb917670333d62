package unnamed;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;

import javax.microedition.lcdui.Image;

import xiyou.midlet.XYMIDlet;

/**
 * Starts the program once in MicroEmulator without a window, as the README does, with scripts
 * read from a temporary folder, then stops its loop so that tests tick it themselves.
 */
public final class Emu
{
	public static File scripts;

	public static synchronized XYMIDlet start() throws Exception
	{
		if (AppHost.midlet == null)
		{
			scripts = File.createTempFile("scripts", "");
			scripts.delete();
			scripts.mkdirs();
			System.setProperty("xiyou.scripts", scripts.getPath());
			System.setProperty("xiyou.main", "none");
			org.microemu.app.Headless.main(new String[] {"--appclassloader", "system", "xiyou.midlet.XYMIDlet"});

			while (AppHost.midlet == null || GameState.tick == 0)
			{
				Thread.sleep(20);
			}

			Field running = XYMIDlet.class.getDeclaredField("running");
			running.setAccessible(true);
			running.setBoolean(AppHost.midlet, false);
			Thread.sleep(200);
		}

		return (XYMIDlet)AppHost.midlet;
	}

	/** Writes a script file and loads it as the program does. */
	public static ScriptInstance load(String name, byte[] code, int kind) throws Exception
	{
		start();
		FileOutputStream out = new FileOutputStream(new File(scripts, name + ".xs"));
		out.write(code);
		out.close();
		return GameUtil.load(name, (byte)kind);
	}

	public static void tick(int n) throws Exception
	{
		for (int i = 0; i < n; i++)
		{
			start().tick();
		}
	}

	/** Paints the canvas into an image and returns its pixels. */
	public static int[] paint(int w, int h)
	{
		Image img = Image.createImage(w, h);
		GameCanvas.mainScreen.paint(img.getGraphics());
		int[] rgb = new int[w * h];
		img.getRGB(rgb, 0, w, 0, 0, w, h);
		return rgb;
	}
}
