package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A one-off animation at a place on the map: animation id of the .ctn file plays once, and the
 * effect is done when it ends.
 */
public final class Effect implements Texture
{
	public boolean done;
	public String name;
	public Sprite sprite;
	public int x;
	public int y;

	public static Effect create(int id, String name, String file, byte at)
	{
		Effect e = new Effect();
		e.name = name;
		Owner frames = ResourceCache.load("/" + file);

		if (frames == null)
		{
			e.done = true;
			return e;
		}

		e.sprite = new Sprite(name);
		e.sprite.frames = frames;
		e.sprite.active = true;
		e.sprite.play(id, 1, 1, e, null);

		if (Scene.player != null && at == 1)
		{
			e.x = Scene.player.posX;
			e.y = Scene.player.posY;
		}

		EffectPool.add(e);
		return e;
	}

	public void onAction(int actionCode, int uid, Object argument)
	{
		this.done = true;
		EffectPool.remove(this);
	}

	public void draw(Graphics g)
	{
		this.sprite.drawAt(g, this.x - Screen.offsetX, this.y - Screen.offsetY);
	}
}
