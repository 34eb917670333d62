/*
 * Draws a minimap from a prebuilt image near the right edge given by palette[12], at top y
 * palette[13]. It has a two-ring border, 4x4 dots for active objects and optional hint frames.
 * World positions are shifted right by 3, so the map is one eighth scale. Static fields written in
 * drawMiniMap and drawDots (viewX, viewWidth, viewHeight, lastX, lastY) are read by drawEdgeMarker
 * in the same pass. recenterOn keeps the player centred but clamps the image so it fills the view.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class MiniMap extends Widget {

    /**
     * Map position of the most recent kind-0 object. Edge markers use it as the origin of their
     * line, so it only reflects this pass if that object comes earlier in activeObjects.
     */
    public static int lastX = 0;
    public static int lastY = 0;
    public boolean recenter;

    public int offsetX;
    public int offsetY;
    
    public int mapWidth = 64;
    public int mapHeight = 64;
    
    public static int viewX = 0;
    
    public static int viewWidth = 0;
    public static int viewHeight = 0;
    
    
    /**
     * palette[4] and palette[5] are the outer and inner border colours, palette[12] the right-hand
     * x and palette[13] the top y.
     */
    public static int[] palette = new int[14];
    
    private static int[] colors = new int[16];
    private static boolean hints = true;

    public MiniMap() {
        super();
        colors[0] = 0x000000;
        colors[1] = 0x808080;
        colors[2] = 0xc0c0c0;
        colors[3] = 0xffffff;
        colors[4] = 0xff0000;  
        colors[5] = 0xffff00;
        colors[6] = 0x00ff00;
        
        colors[7] = 0x00FFFF;
        colors[8] = 0x0000FF;
        colors[9] = 0xff00ff;
        colors[10] = 0xffff80;
        colors[11] = 0x00ff80;
        colors[12] = 0x80ffff;
        colors[13] = 0x8080ff;
        
        colors[14] = 0xff0080;
        colors[15] = 0xff8040;
        recenter = true;
        mapWidth = 64;
        mapHeight = 64;
    }
    
    public final void drawMiniMap(Graphics g) {
        if (!shown || image == null) return;
        
        if (Flags.overlayHidden || palette == null) return;
        
        // The shown area is limited by both the configured map size and the image size.
        int w = Math.min(mapWidth, imageWidth), h = Math.min(mapHeight, imageHeight);
        int margin = 0, x = palette[12];
        // Worked example: palette[12]=240 and w=64 give x = 240-64-0-17-1 = 158.
        x -= w + margin + 17;
        x--;
        int y = palette[13];
        g.setColor(palette[4]);
        g.drawRect(viewX = x, y, w, h);
        
        // The inner ring sits one pixel inside the outer ring and is 2 pixels smaller.
        x++;
        y++;
        w -= 2;
        h -= 2;
        g.setColor(palette[5]);
        g.drawRect(x, y, w, h);
        
        // The content area is one more pixel in. For a 64-wide map, w goes 64, 62, 61, and the
        // final values become the clip and the viewport size.
        x++;
        y++;
        w--;
        h--;
        viewWidth = w;
        viewHeight = h;
        
        // Recenters on the first draw after construction and again whenever the player has moved.
        if (Scene.player.moved || recenter) recenterOn(x, y);
        if (recenter) recenter = false;

        g.setClip(x, y, w, h);
        // Anchor 20 is Graphics.TOP|LEFT, so the offset is the image's top-left corner.
        g.drawImage(image, offsetX, offsetY, 20);
        
        drawDots(g);
        
        // Restores the full-screen clip for whatever is drawn next.
        g.setClip(0, 0, Screen.width, Screen.height);
    }

    private void drawDots(Graphics g) {
        int size = EntityManager.activeObjects.size();
        int hintId = 0;
        for (int i = 0; i < size; i++) {
            MapObject obj = (MapObject) EntityManager.activeObjects.elementAt(i);

            // World to map: posX=400 becomes 50, plus offsetX, minus 2 to centre the 4x4 dot.
            int sx = (obj.posX >> 3) + offsetX - 2;
            int sy = (obj.posY >> 3) + offsetY - 2;

            MarkerStyle marker = obj.marker;
            if (marker != null && marker.visible) {
                // A blinking marker uses its main colour when tick%8 is 5 to 7, and blinkColor
                // otherwise.
                if (!marker.blink)
                    g.setColor(marker.color);
                else
                    if (GameState.tick % 8 > 4)
                        g.setColor(marker.color);
                    else g.setColor(marker.blinkColor);
                g.fillRect(sx, sy, 4, 4);
            }
            Object hint;
            if (obj.kind == 0) {
                lastX = sx;
                lastY = sy;
            } else if (obj.kind == 8)
                drawEdgeMarker(g, sx, sy);
            else if (obj instanceof BodyActor) {
                if ((hint = obj.properties.get("MiniMap_Key_Hint")) != null)
                    hintId = ((Integer)hint).intValue();                
            }
            // The hint frame is drawn at the dot's position. hintId is then reset so that it does
            // not repeat on later objects.
            if (hintId > 0 && hints) {
                FrameImage img = (FrameImage) ResourceManager.getResource("VarUIRes");
                if (img != null) {
                    try {
                        img.drawFrame(g, hintId, sx, sy, 0, 0);
                    } catch (Exception e) {
                        if (GameState.debug)
                            GameState.lastError = "res_ui.drawFrame:e=" + e.toString();
                    }
                }
                hintId = 0;
            }
        }
    }

    // clamps an off-screen marker onto the map border along the line from the player
    private void drawEdgeMarker(Graphics g, int x, int y) {
        int x1 = 0, y1 = 0, sX = 0;
        // On a vertical line from the origin, a y above 0 is clamped to 0 and a y past viewHeight
        // to viewHeight.
        if (x == lastX) {
            x1 = x;
            if (y < 0) y1 = 0;
            else if (y > viewHeight) y1 = viewHeight;
            drawMarker(g, x1, y1);
            return;
        }
        if (y == lastY) {
            y1 = y;
            if (x < viewX) x1 = viewX;
            else if (x > viewX + viewWidth) x1 = viewX + viewWidth;
            drawMarker(g, x1, y1);
            return;
        }
        
        // Slope and intercept are scaled by 100 to stay in integers. Origin (100,50) and object
        // (20,10) give a=50 and b=0, so the line is y=x/2.
        int a = ((lastY - y) * 100) / (lastX - x);
        int b = lastY * 100 - a * lastX;
        
        // Tries the left edge first: y1 is where the line crosses x=viewX. A marker is drawn only
        // if the object is left of the view and the crossing lies inside the view's height.
        sX = viewX;
        y1 = (a * sX + b) / 100;
        if ((x < viewX) && ((y1 > 0) && (y1 < viewHeight))){
            x1 = sX;
            drawMarker(g, x1, y1);
            return;
        }

        sX = viewX + viewWidth;
        y1 = (a * sX + b) / 100;
        if ((x > sX) && ((y1 > 0) && (y1 < viewHeight))){
            x1 = sX;
            drawMarker(g, x1, y1);
            return;
        }
        
        // A slope of 0 never crosses the top or bottom, and this return also stops the divisions
        // below from dividing by zero.
        if (a == 0) return;
        
        y1 = 0;
        // x at which the line reaches y=0, for an object above the view.
        x1 = (y1 * 100 - b) / a;
        if ((y < 0) && ((x1 > viewX) && (x1 < viewX + viewWidth))){
            y1 = 0;
            drawMarker(g, x1, y1);
            return;
        }
        
        y1 = viewHeight;
        x1 = (y1 * 100 - b) / a;
        if (y > y1 && ((x1 > viewX) && (x1 < viewX + viewWidth))) {
            y1 = viewHeight;
            drawMarker(g, x1, y1);
            return;
        }
    }

    private void drawMarker(Graphics g, int x1, int y1) {
        // MIDP setColor uses the low 24 bits, so the marker is pure red.
        g.setColor(0xFFFF0000);
        g.fillRect(x1, y1, 4, 4);
    }
    
    private void recenterOn(int mapX, int mapY) {
        
        Actor a = Scene.player;
        if(a != null) {
            int mapW = Math.min(mapWidth, imageWidth);
            int mapH = Math.min(mapHeight, imageHeight);
            int x = (a.posX >> 3);
            int y = (a.posY >> 3);
            
            // Centres the player: mapX=159, mapW=64 and player x=50 give offsetX = 159+32-50 =
            // 141.
            offsetX = mapX + (mapW >> 1) - x;
            offsetY = mapY + (mapH >> 1) - y;
            
            // Clamping the offset to mapX keeps a gap from showing at the left and top.
            if (offsetX > mapX) 
                offsetX = mapX;
            if (offsetY > mapY) 
                offsetY = mapY;
            // Keeps the image covering the right side. With imageWidth=200, mapX=159 and
            // mapWidth=64, any offsetX below 27 becomes 20.
            if (offsetX + imageWidth < mapX + mapWidth + 4) 
                offsetX = mapX + mapWidth - imageWidth - 3;
            if (offsetY + imageHeight < mapY + mapHeight + 4) 
                offsetY = mapY + mapHeight - imageHeight - 4;
            
        }
    }

    public final void setShown(boolean value) {
        shown = value;
    }

    public final boolean isShown() {
        return shown;
    }

    /**
     * Puts the minimap's right-hand edge back at the screen width.
     */
    public static final void resetViewport() {
        palette[12] = Screen.width;
    }

    public static final void setHintsEnabled(boolean state) {
        hints = state;
    }
}
