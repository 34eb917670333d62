package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * A world object: position, movement, hit points, sprites by name and by uid, child actors, the
 * scene it belongs to and a scene it holds.
 */
public class Actor
{
	private static int lastId;

	public int id = ++lastId;
	public Actor container;
	public Scene layer;
	public Scene scene;
	public Vector children = new Vector();
	public Vector items = new Vector();
	public Hashtable sprites = new Hashtable();
	public Hashtable spritesById = new Hashtable();
	public OrderedMap properties = new OrderedMap();
	public Object userData;

	public int posX;
	public int posY;
	public int tileX;
	public int tileY;
	public int homeX;
	public int homeY;
	public short anchorX;
	public short anchorY;
	public int hitPoints;
	public int status;
	public int priority;
	public int stateBits;
	public int facing;
	public boolean hidden;
	public boolean hasBody;
	public boolean frozen;
	public boolean moving;
	public boolean moved;

	private int targetX;
	private int targetY;
	private int speed = 1;
	private int wait;

	public final void setPosition(int x, int y)
	{
		this.moved = x != this.posX || y != this.posY;
		this.posX = x;
		this.posY = y;
		this.tileX = x >> 4;
		this.tileY = y >> 4;
	}

	/** Walks to (x + dx, y + dy) at speed pixels a tick after wait ticks, or jumps there at once. */
	public final void moveTo(int x, int y, boolean instant, int dx, int dy, int speed, int wait)
	{
		this.targetX = x + dx;
		this.targetY = y + dy;
		this.speed = speed > 0 ? speed : 1;
		this.wait = wait;
		this.moving = !instant;

		if (instant)
		{
			this.setPosition(this.targetX, this.targetY);
		}
	}

	private static int step(int from, int to, int speed)
	{
		return from < to ? Math.min(from + speed, to) : Math.max(from - speed, to);
	}

	public void update()
	{
		this.moved = false;

		if (this.wait > 0)
		{
			this.wait--;
		}
		else if (this.moving)
		{
			this.setPosition(step(this.posX, this.targetX, this.speed), step(this.posY, this.targetY, this.speed));
			this.moving = this.posX != this.targetX || this.posY != this.targetY;
		}

		if (this.frozen)
		{
			return;
		}

		for (Enumeration e = this.allSprites(); e.hasMoreElements();)
		{
			Sprite s = (Sprite)e.nextElement();
			s.advance();

			if (s.motion != null)
			{
				s.setOffset(s.offsetX + s.motion.dx, s.offsetY + s.motion.dy);
			}
		}
	}

	private Enumeration allSprites()
	{
		Vector all = new Vector();

		for (Enumeration e = this.sprites.elements(); e.hasMoreElements();)
		{
			all.addElement(e.nextElement());
		}

		for (Enumeration e = this.spritesById.elements(); e.hasMoreElements();)
		{
			all.addElement(e.nextElement());
		}

		return all.elements();
	}

	/** A pending actor expires once none of its sprites still waits to fire its end action. */
	public final boolean isExpired()
	{
		for (Enumeration e = this.allSprites(); e.hasMoreElements();)
		{
			if (((Sprite)e.nextElement()).hasPendingAction())
			{
				return false;
			}
		}

		return true;
	}

	/** Loads "file" (a .ctn in the jar) as the sprite called name, playing its frame 0 if play. */
	public final void attachSprite(String name, String file, boolean play)
	{
		Owner frames = ResourceCache.load("/" + file);

		if (frames == null)
		{
			return;
		}

		Sprite s = new Sprite(name);
		s.frames = frames;
		s.active = true;
		s.flipped = this.facing == 1;

		if (play)
		{
			s.play(0, 0, 0, null, null);
		}

		this.sprites.put(name, s);
		this.hasBody = true;
	}

	/** A sprite played elsewhere, drawn and advanced with the actor and tracked as a task. */
	public final void attachSprite(Sprite s)
	{
		s.active = true;
		this.spritesById.put(new Integer(s.uid), s);
		TaskTable.tasks.put(new Integer(s.uid), s);
	}

	public final Sprite getSprite(String name)
	{
		return (Sprite)this.sprites.get(name);
	}

	public final Sprite getView()
	{
		return this.getSprite("body");
	}

	public final void attach(Actor child)
	{
		this.children.addElement(child);
		child.container = this;
	}

	public final boolean contains(Actor child)
	{
		return this.children.contains(child);
	}

	public final Vector getChildren()
	{
		return this.children;
	}

	public void removeActor(Actor child)
	{
		this.children.removeElement(child);
		child.container = null;
	}

	public final void attachScene(Scene s)
	{
		this.scene = s;
	}

	public final boolean containsScene(Scene s)
	{
		return this.scene == s;
	}

	public final void detach()
	{
		if (this.layer != null)
		{
			this.layer.detach(this);
		}
	}

	/** Removed from the world: the scene no longer points at it. */
	public final void onRemoved()
	{
		if (Scene.player == this)
		{
			Scene.player = null;
		}

		if (Scene.scene != null && Scene.scene.selectedActor == this)
		{
			Scene.scene.selectedActor = null;
		}
	}

	public void destroy()
	{
		for (Enumeration e = this.allSprites(); e.hasMoreElements();)
		{
			Sprite s = (Sprite)e.nextElement();
			TaskTable.tasks.remove(new Integer(s.uid));
			s.release(ResourceCache.shared);
		}

		this.sprites.clear();
		this.spritesById.clear();
		this.children.removeAllElements();
	}

	public final void setFacing(int facing)
	{
		this.facing = facing;

		for (Enumeration e = this.sprites.elements(); e.hasMoreElements();)
		{
			((Sprite)e.nextElement()).flipped = facing == 1;
		}
	}

	public final void setFrozen(boolean frozen)
	{
		this.frozen = frozen;
	}

	public final void setHidden(boolean hidden)
	{
		this.hidden = hidden;
	}

	/** A number is kept as an Integer, other text as it is; null removes the key. */
	public final void setProperty(String key, String value)
	{
		if (value == null)
		{
			this.properties.remove(key);
			return;
		}

		Object v = value;

		try
		{
			v = new Integer(Integer.parseInt(value));
		}
		catch (NumberFormatException e)
		{
		}

		this.properties.put(key, v);
	}
}
