/*
 * Records text, gauge, sprite and image-frame draw requests as instances of this same class and
 * replays them later onto a Graphics. Two static vectors, shared by every instance, hold immediate
 * and deferred items. The add methods never fill the receiver, so any instance serves as the entry
 * point. flush draws the immediate queue filtered by layer, then draws and empties the deferred
 * queue, so deferred items land on top. A normalZ pass without skipMask keeps the immediate queue
 * so a second call can draw the remaining layers.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class DrawQueue
{
	/**
	 * Items added with delayed false; a normalZ pass without skipMask leaves them queued.
	 */
	private static Vector drawQueue = new Vector();
	/**
	 * Items added with delayed true; every flush draws all of them, whatever their layer, then
	 * clears the queue.
	 */
	private static Vector deferredDrawQueue = new Vector();

	/**
	 * Selects the drawItem branch: 0 text, 1 gauge, 2 sprite, 3 image frame.
	 */
	public int kind;

	public Object payload;

	public int originX;
	public int originY;

	/**
	 * Text colour for kind 0; kind 3 reuses it to hold the frame index.
	 */
	public int color;

	public int extent;

	/**
	 * Text only: true routes through Painter.drawStyled with color and extent; false sets the
	 * Graphics colour and calls drawPlain.
	 */
	public boolean hasColor;

	public int flags;

	/**
	 * Only addText sets this; every other kind keeps 0, so flush always treats it as below 4.
	 */
	public int layer;

	public final void addText(String text, int dx, int dy, int color, int boxWidth, int format, boolean useColor, boolean delayed, int layer)
	{
		DrawQueue textItem = new DrawQueue();
		textItem.kind = 0;

		textItem.payload = text;
		textItem.originX = dx;
		textItem.originY = dy;
		textItem.color = color;
		textItem.extent = boxWidth;
		textItem.flags = format;
		textItem.hasColor = useColor;
		textItem.layer = layer;

		if (delayed)
		{
			deferredDrawQueue.addElement(textItem);
		}
		else
		{
			drawQueue.addElement(textItem);
		}
	}

	public final void addElement(FrameImage img, int frameIndex, int dx, int dy, int flags, boolean delayed)
	{
		DrawQueue compItem = new DrawQueue();
		compItem.kind = 3;
		compItem.payload = img;
		compItem.originX = dx;
		compItem.originY = dy;
		// The frame index is kept in color; drawItem passes it back to drawFrame for kind 3.
		compItem.color = frameIndex;
		compItem.flags = flags;

		if (delayed)
		{
			deferredDrawQueue.addElement(compItem);
		}
		else
		{
			drawQueue.addElement(compItem);
		}
	}

	public final void addBar(Gauge gauge, int dx, int dy, boolean delayed)
	{
		DrawQueue gaugeItem = new DrawQueue();
		gaugeItem.kind = 1;
		gaugeItem.payload = gauge;
		gaugeItem.originX = dx;
		gaugeItem.originY = dy;

		if (delayed)
		{
			deferredDrawQueue.addElement(gaugeItem);
		}
		else
		{
			drawQueue.addElement(gaugeItem);
		}
	}

	public final void addAnimation(Sprite anim, int dx, int dy, boolean delayed)
	{
		DrawQueue animItem = new DrawQueue();
		animItem.kind = 2;
		animItem.payload = anim;
		animItem.originX = dx;
		animItem.originY = dy;

		if (delayed)
		{
			deferredDrawQueue.addElement(animItem);
		}
		else
		{
			drawQueue.addElement(animItem);
		}
	}

	public final void drawItem(Graphics target)
	{
		switch (this.kind)
		{
			case 0:
			{
				if (this.hasColor)
				{
					Painter.drawStyled(target, (String)this.payload, this.originX, this.originY, this.color, this.extent, this.flags);
				}
				else
				{
					target.setColor(this.color);

					Painter.drawPlain(target, (String)this.payload, this.originX, this.originY, this.flags);
				}
			}
			break;
			case 1:
			{
				Gauge bar = (Gauge)this.payload;

				// stacked gauges shift the item's own origin
				if (bar.stacked)
				{
					if (bar.value <= bar.lowerCount)
					{
						// Up to lowerCount units, the gauge moves step per unit diagonally: step
						// 2, value 3, direction -1 moves x by -6 and y by -6. The item's own
						// origin is updated, so each drawItem call on the same item adds the shift
						// again.
						this.originX += bar.step * bar.value * bar.direction;
						this.originY -= bar.step * bar.value;

						bar.render(
							target, this.originX, this.originY, bar.source, bar.frame, 0, 0, 0
						);
					}
					else if (bar.value - bar.lowerCount < bar.middleCount)
					{
						// Between lowerCount and lowerCount plus middleCount, the offset stays
						// capped at lowerCount units.
						this.originX += bar.step * bar.lowerCount * bar.direction;
						this.originY -= bar.step * bar.lowerCount;

						bar.render(
							target, this.originX, this.originY, bar.source, bar.frame, 0, 0, 0
						);
					}
					else
					{
						// Units past lower plus middle climb by upperStep with x held: lowerCount
						// 4, middleCount 3, value 9, step 2, upperStep 5 gives topCount 2 and y
						// minus 18.
						int topCount = bar.value - bar.lowerCount - bar.middleCount;

						this.originX += bar.step * bar.lowerCount * bar.direction;
						this.originY = this.originY - bar.step * bar.lowerCount - bar.upperStep * topCount;

						bar.render(
							target, this.originX, this.originY, bar.source, bar.frame, 0, 0, 0
						);
					}
				}
				else
				{
					// Percentage of maxValue: value 3 of 12 gives 25; a maxValue of 0 throws
					// ArithmeticException.
					int frame = bar.value * 100 / bar.maxValue;

					bar.render(
						target, this.originX, this.originY, bar.source, bar.frame, bar.fill, frame, bar.value - 1
					);
				}
			}
			break;
			case 2:
			{
				((Sprite)this.payload).drawAt(target, this.originX, this.originY);
			}
			break;
			case 3:
			{
				((FrameImage)this.payload).drawFrame(target, this.color, this.originX, this.originY, 0, this.flags);
			}
			break;
		}
	}

	public final void flush(Graphics target, boolean normalZ, boolean skipMask)
	{
		int size = drawQueue.size();

		for (int i = 0; i < size; i++)
		{
			DrawQueue entry = (DrawQueue)drawQueue.elementAt(i);

			// normalZ false, or normalZ with skipMask, draws layers below 4; normalZ without
			// skipMask draws layers 4 and up.
			if (!normalZ)
			{
				if (entry.layer < 4)
				{
					entry.drawItem(target);
				}
			}
			else
			{
				if (skipMask)
				{
					if (entry.layer < 4)
					{
						entry.drawItem(target);
					}
				}
				else
				{
					if (entry.layer >= 4)
					{
						entry.drawItem(target);
					}
				}
			}
		}

		// The queue is cleared only in the two cases that draw the lower layers.
		if (!normalZ)
		{
			drawQueue.removeAllElements();
		}
		else if (skipMask)
		{
			drawQueue.removeAllElements();
		}

		size = deferredDrawQueue.size();

		for (int i = 0; i < size; i++)
		{
			DrawQueue entry = (DrawQueue)deferredDrawQueue.elementAt(i);
			entry.drawItem(target);
		}

		deferredDrawQueue.removeAllElements();
	}
}
