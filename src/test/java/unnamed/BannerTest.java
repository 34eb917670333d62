package unnamed;

import static org.junit.Assert.assertEquals;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.After;
import org.junit.Test;

public class BannerTest
{
	/** A script shows them (20659), on the ticker when ticker is 1. */
	static void show(String[] texts, int limit, int ticker) throws Exception
	{
		Asm a = new Asm().fn("start", 0);

		for (int i = 0; i < texts.length; i++)
		{
			a.str(texts[i]).push(0xFFFF00).push(limit).push(limit).push(0).push(ticker).cmd(20659, 6).pop();
		}

		Emu.load("bn", a.push(0).ret().bytes(), 1).close();
	}

	static int size(BannerItem b)
	{
		return ((Vector)b.texts).size();
	}

	/** Ticks and paints; the ticker text's leftmost pixel on its middle row. */
	static int step(int ticks) throws Exception
	{
		int[] p = null;

		while (ticks-- > 0)
		{
			Emu.tick(1);
			p = Emu.paint(176, 176);
		}

		BannerItem t = Hud.banners.topBanner;
		int x = 0, y = t.clipY + t.clipHeight / 2;

		while (x < 176 && (p[y * 176 + x] & 0xFFFFFF) == t.color)
		{
			x++;
		}

		return x;
	}

	@After
	public void clean()
	{
		MessageQueue.clear();
	}

	/** Queued once, from the right edge 4 px a tick, one after the other, dropped once out. */
	@Test
	public void tickerScrollsOneMessageAtATime() throws Exception
	{
		show(new String[] {"one", "only", "one"}, 1 << 30, 1);
		BannerItem t = Hud.banners.topBanner;
		assertEquals(2, size(t));
		int x = step(10), ticks = 10;

		while (size(t) == 2 && ticks++ < 200)
		{
			step(1);
		}

		assertEquals(x + 36, step(1));
		assertEquals(true, ticks * 4 > 176 - 25);
		step(200);
		assertEquals(0, size(t));
	}

	/** Wrapped lines held 20 ticks, then scrolled by one; the ticker above the box meanwhile. */
	@Test
	public void boxHoldsThenScrolls() throws Exception
	{
		show(new String[] {"one\ntwo", "three"}, 1 << 30, 0);
		BannerItem box = Hud.banners.bottomBanner, t = Hud.banners.topBanner;
		assertEquals(3, size(box));
		assertEquals(box.clipY, t.clipY + t.clipHeight);
		step(20);
		assertEquals(0, box.phase);
		step(1);
		assertEquals(1, box.phase);
		step(8);
		assertEquals(2, size(box));
		Graphics g = Image.createImage(176, 176).getGraphics();
		Hud.banners.draw(g, 0, 176);
		assertEquals(176, g.getClipHeight());
		step(60);
		assertEquals(0, size(box));
		assertEquals(box.clipY + box.clipHeight, t.clipY + t.clipHeight);
	}

	/** Dropped once the world's count (ticker) or tick (box) reaches the limit. */
	@Test
	public void messagesPastCooldownDropped() throws Exception
	{
		show(new String[] {"late"}, Emu.start().getWorld().getCount(), 1);
		show(new String[] {"late"}, Emu.start().getWorld().getTick(), 0);
		assertEquals(0, size(Hud.banners.topBanner) + size(Hud.banners.bottomBanner));
	}

	/** 20771 with handle 0 recolours the HUD's banners: ticker, then box. */
	@Test
	public void scriptRecoloursTheHudsBanners() throws Exception
	{
		Asm a = new Asm().fn("start", 1).push(0).push(2).cmd(2, 2).store(0);
		a.load(0).push(0).push(0xFF0000).cmd(4, 3).pop().load(0).push(1).push(0x00FF00).cmd(4, 3).pop();
		Emu.load("pc", a.push(0).load(0).cmd(20771, 2).pop().push(0).ret().bytes(), 1).close();
		show(new String[] {"on"}, 1 << 30, 1);
		show(new String[] {"in"}, 1 << 30, 0);
		BannerItem t = Hud.banners.topBanner, box = Hud.banners.bottomBanner;
		int[] p = Emu.paint(176, 176);
		Palette.resetAll();
		assertEquals(0xFF0000, p[(t.clipY + 1) * 176] & 0xFFFFFF);
		assertEquals(0x00FF00, p[(box.clipY + 1) * 176] & 0xFFFFFF);
	}

	@Test
	public void orderedMapKeepsInsertionOrder()
	{
		OrderedMap m = new OrderedMap();
		m.put("a", "1");
		m.put("b", "2");
		m.put("c", "3");
		m.put("a", "4");
		m.remove("b");
		assertEquals("c a 3 4 2", m.getKey(0) + " " + m.getKey(1) + " " + m.getValue(0) + " " + m.getValue(1) + " " + m.getKeys().length);
		m.remove("c");
		assertEquals("a 4 1 null", m.getKeys()[0] + " " + m.get("a") + " " + m.getValues().length + " " + m.get("b"));
	}
}
