package unnamed;

import java.io.DataInputStream;
import java.io.InputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * Frame data that sprites share, read from a .ctn file: the frame image, and each animation as
 * steps of an image frame shown for some ticks at an offset.
 */
public final class Owner
{
	public FrameImage resource;
	public boolean flipped;
	public TagSet tags;

	/** Per animation, four ints a step: image frame, ticks, dx, dy. */
	private int[][] anims;

	/**
	 * UTF image path in the jar; u2 frame count, each s2 x, y, width, height; u2 animation count,
	 * each u2 step count and per step u2 frame, u2 ticks, s2 dx, s2 dy. Null when the file is
	 * missing or broken.
	 */
	public static Owner load(String path)
	{
		try
		{
			InputStream raw = ResourceManager.open(path);

			if (raw == null)
			{
				return null;
			}

			DataInputStream in = new DataInputStream(raw);
			Image image = Image.createImage(in.readUTF());
			int[][] frames = new int[in.readUnsignedShort()][4];

			for (int i = 0; i < frames.length; i++)
			{
				for (int k = 0; k < 4; k++)
				{
					frames[i][k] = in.readShort();
				}
			}

			Owner o = new Owner();
			o.resource = new FrameImage(image, frames);
			o.anims = new int[in.readUnsignedShort()][];

			for (int i = 0; i < o.anims.length; i++)
			{
				o.anims[i] = new int[in.readUnsignedShort() * 4];

				for (int k = 0; k < o.anims[i].length; k++)
				{
					o.anims[i][k] = (k & 3) < 2 ? in.readUnsignedShort() : in.readShort();
				}
			}

			in.close();
			return o;
		}
		catch (Exception e)
		{
			GameState.lastError = "load " + path + ": " + e;
			return null;
		}
	}

	public int getFrameCount()
	{
		return this.anims.length;
	}

	public int getFrameLength(int anim)
	{
		int total = 0;

		for (int k = 1; k < this.anims[anim].length; k += 4)
		{
			total += this.anims[anim][k];
		}

		return total;
	}

	/** The box x, y, width, height around every step of the animation. */
	public int[] getBounds(int anim)
	{
		return this.fillBounds(new int[4], anim);
	}

	public int[] fillBounds(int[] box, int anim)
	{
		int[] a = this.anims[anim];
		int x0 = Integer.MAX_VALUE, y0 = Integer.MAX_VALUE, x1 = Integer.MIN_VALUE, y1 = Integer.MIN_VALUE;

		for (int k = 0; k < a.length; k += 4)
		{
			int[] r = this.resource.frames[a[k]];
			x0 = Math.min(x0, a[k + 2]);
			y0 = Math.min(y0, a[k + 3]);
			x1 = Math.max(x1, a[k + 2] + r[2]);
			y1 = Math.max(y1, a[k + 3] + r[3]);
		}

		box[0] = a.length == 0 ? 0 : x0;
		box[1] = a.length == 0 ? 0 : y0;
		box[2] = a.length == 0 ? 0 : x1 - x0;
		box[3] = a.length == 0 ? 0 : y1 - y0;
		return box;
	}

	/** Draws the step of animation anim shown at tick, mirrored about x when flipped, and the tags. */
	public void draw(Graphics g, int anim, int tick, int x, int y)
	{
		int[] a = this.anims[anim];

		for (int k = 0; k < a.length; k += 4)
		{
			tick -= a[k + 1];

			if (tick < 0 || k + 4 == a.length)
			{
				int w = this.resource.getFrameSize(a[k]);
				this.resource.drawFrame(g, a[k], this.flipped ? x - a[k + 2] - w : x + a[k + 2], y + a[k + 3], this.flipped ? Sprite.TRANS_MIRROR : Sprite.TRANS_NONE, 20);
				break;
			}
		}

		if (this.tags != null)
		{
			this.tags.draw(g, x, y);
		}
	}

	/** The first step of animation anim. */
	public void drawFrame(Graphics g, int anim, int x, int y)
	{
		this.draw(g, anim, 0, x, y);
	}
}
