/*
 * Runs two message banners as BannerItems: a kind-12 ticker that scrolls each message right to
 * left, and a kind-13 box that shows two lines and then scrolls up by one. Both are registered by
 * id. Messages are queued in each item's parallel texts, colors and keys vectors, plus a keyMap
 * from key to message text. Drawing compares advanceTick with each item's startTick to set
 * positions and to dequeue finished messages. draw and the push methods use both banner fields, so
 * addTopBanner and addBottomBanner must run first. The ticker's clipY is moved to sit just above
 * the box while the box holds text, and down to the box's bottom edge otherwise.
 */
package unnamed;

import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * Two message banners: a horizontally scrolling ticker (top) and a
 * vertically scrolling two-line box (bottom).
 */
public final class ScrollBanner implements Palette {

    /** Horizontal ticker (kind 12). */
    public BannerItem topBanner;
    /** Vertical scroll box (kind 13). */
    public BannerItem bottomBanner;

    /**
     * Lookup by item id, used by pushText and appendLine to pick the target banner.
     */
    private Hashtable itemsById = new Hashtable();
    private Vector itemList = new Vector();
    /** Animation tick counter. */
    private int advanceTick;

    /**
     * One static generator supplies both the item ids and the low part of the message keys.
     */
    private static IdGenerator idSource = new IdGenerator();

    private void registerItem(BannerItem item) {
        itemsById.put(new Integer(item.itemId), item);
        itemList.addElement(item);
    }

    /**
     * Each call is one animation step; the ticker moves 4 pixels and the box 2 pixels per step.
     */
    public final void advanceTick() {
        advanceTick++;
    }

    public final void draw(Graphics g, int viewTop, int viewBottom) {
        // The top banner is drawn first, so the box paints over any overlap.
        if (topBanner.visible) {
            drawItem(g, topBanner, viewTop, viewBottom);
        }
        if (bottomBanner.visible) {
            drawItem(g, bottomBanner, viewTop, viewBottom);
        }
    }

    private void drawItem(Graphics g, BannerItem item, int viewTop, int viewBottom) {
        if (item == null) {
            return;
        }
        // Items whose anchorY lies outside the range viewTop..viewBottom, bounds included, are
        // skipped.
        if (item.anchorY > viewBottom || item.anchorY < viewTop) {
            return;
        }
        switch (item.kind) {
            case 12: { // text scrolls from right to left, one message at a time
                Vector items = (Vector) item.texts;
                Vector colors = (Vector) item.colors;
                if (items.size() <= 0) {
                    break;
                }
                // The caller's clip is saved so it can be restored after drawing inside the
                // banner.
                int saveClipX = g.getClipX();
                int saveClipY = g.getClipY();
                int saveClipW = g.getClipWidth();
                int saveClipH = g.getClipHeight();
                g.setClip(item.clipX, item.clipY, item.clipWidth, item.clipHeight);
                Painter.fillBackground(g, item.color, item.clipX, item.clipY, item.clipWidth, item.clipHeight);
                Object obj = items.elementAt(0);
                Vector textData;
                // appendLine queues raw Strings; the first draw lays the message out once and
                // stores the result in place, so later frames reuse it. A width of 100000 keeps
                // the message on one line.
                if (obj instanceof String) {
                    textData = TextUtil.layoutLines((String) obj, 100000, Painter.font, true);
                    items.setElementAt(textData, 0);
                } else {
                    textData = (Vector) obj;
                }
                // The message's textId doubles as its text colour.
                int textColor = ((Integer) colors.elementAt(0)).intValue();
                g.setClip(item.clipX, item.clipY, item.clipWidth, item.clipHeight);
                Painter.drawLines(g, textData, 
                    item.clipX + item.clipWidth - (advanceTick - item.startTick) * 4, 
                    item.clipY + (item.clipHeight >> 1) - (Painter.font.getHeight() >> 1), 
                    textColor, 0, false, 20);
                
                // once the message has scrolled out, drop it and start the next
                Object[] lastLine = (Object[]) textData.elementAt(textData.size() - 1);
                // Slot 2 of a laid-out line entry holds that line's text, which sets how far the
                // message must travel.
                String lastText = (String) lastLine[2];
                int lastTextWidth = Painter.font.stringWidth(lastText);
                // Example: with clipWidth 120 and a text width of 200, the limit is 295 pixels,
                // first passed after 74 ticks (296 pixels).
                if ((advanceTick - item.startTick) * 4 > lastTextWidth 
                    + item.clipWidth - 25) {
                    // The message is dropped from all four parallel structures together, and
                    // startTick is reset so the next message enters at the right edge.
                    items.removeElementAt(0);
                    colors.removeElementAt(0);
                    Long key = (Long) ((Vector) item.keys).elementAt(0);
                    ((Vector) item.keys).removeElementAt(0);
                    ((OrderedMap) item.keyMap).remove(key);
                    item.startTick = advanceTick;
                }
                // Restores the saved clip.
                g.setClip(saveClipX, saveClipY, saveClipW, saveClipH);
                break;
            }
            case 13: { // two lines shown, then scrolled up by one line
                Vector items = (Vector) item.texts;
                Vector colors = (Vector) item.colors;
                if (items.size() <= 0) {
                    break;
                }
                Painter.fillBackground(g, item.color, item.clipX, item.clipY, item.clipWidth, item.clipHeight);
                
                int saveClipX = g.getClipX();
                int saveClipY = g.getClipY();
                int saveClipW = g.getClipWidth();
                int saveClipH = g.getClipHeight();
                
                g.setClip(item.clipX, item.clipY, item.clipWidth, item.clipHeight);
                // Each entry is one wrapped line already laid out by pushText.
                Vector currentLines = (Vector) items.elementAt(0);
                int currentColor = ((Integer) colors.elementAt(0)).intValue();
                // Phase 0 holds still, and phase 1 scrolls.
                if (item.phase == 0) {
                    // still phase: show the first two lines
                    Painter.drawLines(g, currentLines, item.clipX, 
                        item.clipY + (item.clipHeight >> 2) - (Painter.font.getHeight() >> 1) + 2, 
                        currentColor, 0, false, 20);
                    if (items.size() > 1) {
                        Vector nextLines = (Vector) items.elementAt(1);
                        int nextColor = ((Integer) colors.elementAt(1)).intValue();
                        Painter.drawLines(g, nextLines, item.clipX, 
                            item.clipY + (item.clipHeight / 2) + (item.clipHeight >> 2) - (Painter.font.getHeight() >> 1) + 2, 
                            nextColor, 0, false, 20);
                    }
                    // The still phase ends once more than 20 ticks have passed since startTick.
                    if (advanceTick - item.startTick > 20) {
                        item.phase = 1;
                        item.startTick = advanceTick;
                    }
                } else {
                    // scrolling phase: move up to three lines upwards
                    Painter.drawLines(g, currentLines, item.clipX, 
                        item.clipY - (advanceTick - item.startTick) * 2 
                        + (item.clipHeight >> 2) - (Painter.font.getHeight() >> 1) + 2, 
                        currentColor, 0, false, 20);
                    
                    if (items.size() > 1) {
                        Vector nextLines = (Vector) items.elementAt(1);
                        int nextColor = ((Integer) colors.elementAt(1)).intValue();
                        Painter.drawLines(g, nextLines, item.clipX, 
                            item.clipY + (item.clipHeight / 2) 
                            - (advanceTick - item.startTick) * 2 
                            + (item.clipHeight >> 2) - (Painter.font.getHeight() >> 1) + 2, 
                            nextColor, 0, false, 20);
                    }
                    // A third line enters from below the box while the others rise.
                    if (items.size() > 2) {
                        Vector extraLines = (Vector) items.elementAt(2);
                        int extraColor = ((Integer) colors.elementAt(2)).intValue();
                        Painter.drawLines(g, extraLines, item.clipX, 
                            item.clipY + item.clipHeight 
                            - (advanceTick - item.startTick) * 2 
                            + (item.clipHeight >> 2) - (Painter.font.getHeight() >> 1) + 2, 
                            extraColor, 0, false, 20);
                    }
                    // The scroll ends after more than one font height; with a height of 12 that
                    // takes 7 ticks, or 14 pixels.
                    if ((advanceTick - item.startTick) * 2 > Painter.font.getHeight()) {
                        item.phase = 0;
                        // All wrapped lines of one message share a key, so the map entry is
                        // removed only when the next line belongs to another message. When this is
                        // the last queued line, the whole map is cleared.
                        if (items.size() > 1) {
                            if (((OrderedMap) item.keyMap).size() > 1) {
                                Long key = (Long) ((Vector) item.keys).elementAt(0);
                                if (!key.equals(((Vector) item.keys).elementAt(1))) {
                                    ((OrderedMap) item.keyMap).remove(key);
                                }
                            }
                        } else {
                            ((OrderedMap) item.keyMap).clear();
                        }
                        ((Vector) item.keys).removeElementAt(0);
                        // The top line is dropped from the texts and colors vectors, which stay in
                        // step with keys.
                        items.removeElementAt(0);
                        colors.removeElementAt(0);
                        // An empty box lets the ticker drop to the box's bottom edge. For example,
                        // a box at clipY 200 with height 40 and a ticker of height 20 puts the
                        // ticker at 220.
                        if (items.size() == 0) {
                            topBanner.clipY = (short) (bottomBanner.clipY 
                                + bottomBanner.clipHeight - topBanner.clipHeight);
                        }
                    }
                }
                g.setClip(saveClipX, saveClipY, saveClipW, saveClipH);
                break;
            }
        }
    }

    /**
     * Creates the vertical scroll box.
     *
     * @return the new item's id
     */
    public final int addBottomBanner(int clipX, int clipY, int clipW, int clipH, 
            int anchorY, int color, int bgColor) {
        // Kind 13 selects the vertical scroll path in drawItem.
        BannerItem item = new BannerItem(this, idSource.next(), (byte) 13);
        bottomBanner = item;
        item.anchorY = anchorY;
        item.clipX = (short) clipX;
        item.clipY = (short) clipY;
        item.clipWidth = (short) clipW;
        item.clipHeight = (short) clipH;
        // bgColor becomes the background fill, and the color argument is not stored.
        item.color = bgColor;
        item.texts = new Vector();
        item.colors = new Vector();
        item.keys = new Vector();
        item.keyMap = new OrderedMap();
        item.visible = true;
        registerItem(item);
        return bottomBanner.itemId;
    }

    public final void setBannersVisible(boolean visible) {
        topBanner.visible = visible;
        bottomBanner.visible = visible;
    }

    public final void setTopBannerColor(int color) {
        topBanner.color = color;
    }

    public final void setBottomBannerColor(int color) {
        bottomBanner.color = color;
    }

    /**
     * Creates the horizontal ticker.
     *
     * @return the new item's id
     */
    public final int addTopBanner(int clipX, int clipY, int clipW, int clipH, 
            int anchorY, int color, int bgColor) {
        // Kind 12 selects the horizontal ticker path in drawItem.
        BannerItem item = new BannerItem(this, idSource.next(), (byte) 12);
        topBanner = item;
        item.anchorY = anchorY;
        item.clipX = (short) clipX;
        item.clipY = (short) clipY;
        item.clipWidth = (short) clipW;
        item.clipHeight = (short) clipH;
        item.color = bgColor;
        item.texts = new Vector();
        item.colors = new Vector();
        item.keys = new Vector();
        item.keyMap = new OrderedMap();
        item.visible = true;
        registerItem(item);
        return topBanner.itemId;
    }

    public final void removeItem(int itemId) {
        unregisterItem(itemId);
    }

    private void unregisterItem(int itemId) {
        itemsById.remove(new Integer(itemId));
        // Only the first item with a matching id is removed from the list.
        for (int i = 0; i < itemList.size(); i++) {
            BannerItem item = (BannerItem) itemList.elementAt(i);
            if (item.itemId == itemId) {
                itemList.removeElementAt(i);
                break;
            }
        }
    }

    /**
     * Wraps a message and appends its lines to the scroll box.
     */
    public final void pushText(int itemId, String text, int textId, int cooldown) {
        // A message is accepted only while the current tick is still below cooldown.
        int currentTick = GameMidlet.sceneHost.getFlags().getTick();
        if (currentTick >= cooldown) {
            return;
        }
        // The looked-up item replaces bottomBanner, so itemId must be a registered id.
        bottomBanner = (BannerItem) itemsById.get(new Integer(itemId));
        
        // Putting textId in the upper 32 bits keeps keys distinct even for identical text. For
        // example, textId 3 with id 5 gives (3<<32)|5.
        Long textKey = new Long(idSource.next() | ((long) textId << 32));
        ((OrderedMap) bottomBanner.keyMap).put(textKey, text);
        
        // Text is wrapped to the box width, and each piece is laid out separately so that each
        // becomes one scroll step.
        String[] wrappedLines = TextUtil.wrapLines(text, bottomBanner.clipWidth, Painter.font);
        Vector[] lineSets = new Vector[wrappedLines.length];
        for (int i = 0; i < lineSets.length; i++) {
            lineSets[i] = TextUtil.layoutLines(wrappedLines[i], 100000, Painter.font, true);
        }
        for (int i = 0; i < wrappedLines.length; i++) {
            ((Vector) bottomBanner.texts).addElement(lineSets[i]);
            ((Vector) bottomBanner.colors).addElement(new Integer(textId));
            ((Vector) bottomBanner.keys).addElement(textKey);
        }
        // startTick is reset on every push, which restarts the current still or scroll timing.
        bottomBanner.startTick = advanceTick;
        // While the box has text, the ticker sits directly above it.
        topBanner.clipY = (short) (bottomBanner.clipY - topBanner.clipHeight);
    }

    /**
     * Queues a message on the ticker unless it is already queued.
     */
    public final void appendLine(int itemId, String text, int textId, int cooldown) {
        int count = GameMidlet.sceneHost.getFlags().getCount();
        // The message is dropped when the flags' count has reached cooldown.
        if (count >= cooldown) {
            return;
        }
        topBanner = (BannerItem) itemsById.get(new Integer(itemId));
        
        // skip duplicates
        Vector currentTexts = (Vector) topBanner.texts;
        int textCount = currentTexts.size();
        // A message whose text equals an already queued one is ignored.
        for (int i = 0; i < textCount; i++) {
            if (text.equals(((OrderedMap) topBanner.keyMap).get(((Vector) topBanner.keys).elementAt(i)))) {
                return;
            }
        }
        
        // The clock restarts only when the queue was empty, so a message already scrolling keeps
        // its position.
        if (((Vector) topBanner.texts).size() == 0) {
            topBanner.startTick = advanceTick;
        }
        
        // Keys are built the same way as in pushText.
        Long key = new Long(idSource.next() | ((long) textId << 32));
        ((OrderedMap) topBanner.keyMap).put(key, text);
        ((Vector) topBanner.keys).addElement(key);
        ((Vector) topBanner.texts).addElement(text);
        ((Vector) topBanner.colors).addElement(new Integer(textId));
        
        if (((Vector) bottomBanner.texts).size() > 0) {
            topBanner.clipY = (short) (bottomBanner.clipY - topBanner.clipHeight);
        } else {
            topBanner.clipY = (short) (bottomBanner.clipY 
                + bottomBanner.clipHeight - topBanner.clipHeight);
        }
    }

    /** The ticker's and the box's background colours. */
    public final void setColors(int[] colors) {
        // colors needs at least two entries: the ticker's background first, then the box's.
        topBanner.color = colors[0];
        bottomBanner.color = colors[1];
    }

    public final int[] getColors() {
        return new int[] {topBanner.color, bottomBanner.color};
    }

    /** The box's messages by key. */
    public final Store getStore() {
        // Returns the box's live key-to-text map, not a copy.
        return (Store) bottomBanner.keyMap;
    }
}
