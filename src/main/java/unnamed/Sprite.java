/*
 * Plays an animation over a frame set, advancing one tick per advance call and firing an action at
 * or near the end of the current animation. A child made by createChild draws with its parent's
 * frame and tick and never advances itself. Before each draw the sprite writes its flipped flag
 * and tags into frames, since one frame set can serve several copies. An action goes to the
 * Texture listener, or to the owner's script runtime when an owner is set. The bounds helpers
 * mirror x when flipped and add the sprite's offset.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class Sprite
{
	/**
	 * Static, so every sprite, including each copy, gets its own uid.
	 */
	private static IdGenerator ids = new IdGenerator();

	public Owner frames;
	public int frameIndex;

	public int frameTick;

	public boolean active;
	private boolean finished;

	public String name;

	private int actionCode;
	private Texture listener;
	private Object argument;

	public int uid;

	public int loopMode;
	public Sprite parent;

	/**
	 * 3 << 6 is 192.
	 */
	public int opacity;
	public int speed;
	public int delay;

	public boolean flipped;

	public ScriptInstance owner;

	/**
	 * Ticks before the end at which the action fires; set by reset's delay argument, with 0
	 * turning it off.
	 */
	private int triggerOffset;
	public boolean triggerInclusive;

	public int reverseOffset;

	public int offsetX;
	public int offsetY;

	private TagSet tags;

	public Motion motion;

	/**
	 * getBoundsBox returns this array, so the next call overwrites what a caller holds.
	 */
	private int[] scratchCoords = new int[4];

	public Sprite(String name)
	{
		this.name = name;
		this.parent = null;
		this.opacity = (3 << 6);
		this.speed = 1;
		this.uid = ids.next();
	}

	/**
	 * Frames and tags are shared by reference and the playback position is copied; active, loop
	 * mode, action, offset and flip are not copied, so a copy starts inactive.
	 */
	public final Sprite copy()
	{
		Sprite sprite = new Sprite(this.name);
		sprite.frameTick = this.frameTick;
		sprite.frameIndex = this.frameIndex;
		sprite.frames = this.frames;
		sprite.tags = this.tags;

		return sprite;
	}

	public final Sprite createChild()
	{
		Sprite child = this.copy();
		child.parent = this;

		return child;
	}

	public final void drawAt(Graphics g, int	dx, int	dy)
	{
		if (this.active)
		{
			this.frames.flipped = this.flipped;
			this.frames.tags = this.tags;

			if (this.parent == null)
			{
				this.frames.draw(g, this.frameIndex, this.frameTick, dx + this.offsetX, dy + this.offsetY);
			}
			else
			{
				// a child shares its parent's animation state
				this.frames.draw(g, this.parent.frameIndex, this.parent.frameTick, dx + this.offsetX, dy + this.offsetY);
			}
		}
	}

	public final void draw(Graphics g)
	{
		this.drawAt(g, 0, 0);
	}

	public final void drawFrame(Graphics g, int	frame, int	dx, int	dy)
	{
		if (this.active)
		{
			this.frames.flipped = this.flipped;
			this.frames.tags = this.tags;
			this.frames.drawFrame(g, frame, dx, dy);
		}
	}

	public final void advance()
	{
		// Children follow their parent's tick and never advance on their own.
		if (this.parent != null)
		{
			return;
		}

		if (this.active)
		{
			this.frameTick++;

			// Exclusive fires once when exactly triggerOffset ticks remain: length 10, offset 3
			// fires at tick 7. Inclusive fires on every tick from then on. Both return before end
			// handling and leave finished unset.
			if (this.triggerOffset > 0 && !this.triggerInclusive && this.frames.getFrameLength(this.frameIndex) - this.frameTick == this.triggerOffset)
			{
				this.fire(this.actionCode, this.listener, this.argument);

				return;
			}
			else if (this.triggerOffset > 0 &&	this.triggerInclusive && this.frames.getFrameLength(this.frameIndex) - this.frameTick <= this.triggerOffset)
			{
				this.fire(this.actionCode, this.listener, this.argument);

				return;
			}

			// Mode 0 wraps to tick 0; modes 1 and 2 step back so the tick stays at length minus 1.
			if (this.frameTick >= this.frames.getFrameLength(this.frameIndex))
			{
				// mode 0 loops, modes 1 and 2 hold the last tick
				switch (this.loopMode)
				{
					case 0:
					{
						this.frameTick = 0;
					}
					break;

					case 1:
					case 2:
					{
						this.frameTick--;
					}
					break;
				}

				// finished lets the end action fire once per reset.
				if (this.actionCode > 0 && !this.finished)
				{
					this.finished = true;

					this.fire(this.actionCode, this.listener, this.argument);

					return;
				}
				else
				{
					this.finished = true;
				}
			}
		}
	}

	public final boolean isAtLastFrame()
	{
		// reverseOffset moves which tick counts as last: length 8, reverseOffset 2 gives tick 5.
		if (this.frameTick == this.frames.getFrameLength(this.frameIndex) - 1 - this.reverseOffset)
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	public final void stop()
	{
		this.active = false;
	}

	public final int getFrame()
	{
		return this.frameIndex;
	}

	public final int getFrameCount()
	{
		return this.frames.getFrameCount();
	}

	public final int[] getBoundsBox()
	{
		System.arraycopy(this.frames.getBounds(this.frameIndex), 0, this.scratchCoords, 0, 4);

		if (this.flipped)
		{
			// Mirrors the box around x 0: x 2, width 6 becomes -8.
			this.scratchCoords[0] = -(this.scratchCoords[0] + this.scratchCoords[2]);
		}

		this.scratchCoords[0] += this.offsetX;
		this.scratchCoords[1] += this.offsetY;

		return this.scratchCoords;
	}

	public final int[] fillBounds(int[] box, int	frameId)
	{
		// A negative frameId measures the current frame.
		if (frameId < 0)
		{
			this.frames.fillBounds(box, this.frameIndex);
		}
		else
		{
			this.frames.fillBounds(box, frameId);
		}

		if (this.flipped)
		{
			box[0] = -(box[0] + box[2]);
		}

		box[0] += this.offsetX;

		box[1] += this.offsetY;

		return box;
	}

	public final boolean hasTag(String tag)
	{
		if (this.tags == null)
		{
			return false;
		}

		return this.tags.contains(tag);
	}

	public final void setOffset(int newX, int	newY)
	{
		this.offsetX = newX;
		this.offsetY = newY;
	}

	public final synchronized void release(Slot cache)
	{
		if (this.tags != null)
		{
			this.tags.release(cache);
			this.tags = null;
		}

		ResourceCache.release(cache, this.frames.resource, false);
	}

	public final int getFrameLength()
	{
		return this.frames.getFrameLength(this.frameIndex);
	}

	public final Tag putTag(String name, Tag newTag)
	{
		if (this.tags == null)
		{
			this.tags = new TagSet(this.frames);
		}

		return this.tags.put(name, newTag);
	}

	public final Tag findTag(String name)
	{
		if (this.tags == null)
		{
			return null;
		}

		return this.tags.get(name);
	}

	public final boolean hasPendingAction()
	{
		// True only for an active, non-looping sprite with an action that has not yet fired at the
		// end.
		if (this.loopMode != 0 && this.actionCode > 0 && !this.finished && this.active)
		{
			return true;
		}

		return false;
	}

	public final void fire(int actionCode, Texture	listener, Object argument)
	{
		// Without an owner the listener is called whatever the code; with an owner only positive
		// codes reach the runtime.
		if (this.owner == null)
		{
			listener.onAction(actionCode, this.uid,	argument);
		}
		else if (actionCode > 0)
		{
			this.owner.runtime.call(actionCode, new int[]{this.uid, Handles.toHandle(argument)});
		}
	}

	public final void playFrom(int startFrame)
	{
		this.play(startFrame, this.loopMode, this.actionCode, this.listener, this.argument);
	}

	public final void play(int frameId, int	loop, int	actionCode, Texture	listener, Object argument)
	{
		this.reset(frameId, loop, actionCode, listener, argument, 0);
	}

	public final void reset(	int	frameId, int	loop, int	actionCode, Texture	listener, Object argument, int	delay)
	{
		// Position is kept only when the frame is the same and actionCode is negative. With 5
		// frames, -3 becomes 4 and 7 becomes 0.
		if (frameId != this.frameIndex || actionCode >= 0)
		{
			// out-of-range indices wrap around
			if (frameId < 0)
			{
				this.frameIndex = this.frames.getFrameCount() - 1;
			}
			else if (frameId >= this.frames.getFrameCount())
			{
				this.frameIndex = 0;
			}
			else
			{
				this.frameIndex = frameId;
			}

			this.frameTick = 0;
		}

		// Clearing finished lets the end action fire again.
		this.finished = false;
		this.triggerOffset = delay;
		this.loopMode = loop;
		this.actionCode = actionCode;
		this.listener = listener;
		this.argument = argument;
	}
}
