/*
 * Paints a node's background in layers: a solid fill, a frame fill, tiles, masked edge borders and
 * a frame box, in that order, so later layers cover earlier ones. The setters only store the
 * pieces. paint either draws straight at the node's absolute position, or, when buffered, renders
 * once into an offscreen image of the node's size and reuses it until that size changes.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ImageFrame extends Renderer {

    private FrameImage topBorder;
    private int topOffset;
    
    private int[] tiles;
    private boolean tilesFlag;
    
    private FrameImage sideBorder;
    private int sideOffset;
    private int sideMode;
    
    private FrameImage bottomBorder;
    private int bottomOffset;
    private int bottomMode;
    
    private boolean frameEnabled;
    private int frameColor;
    
    private boolean buffered;
    private Image buffer;
    
    private Point offset = new Point();

    public final void setFrame(boolean enable, int color) {
        frameEnabled = enable;
        frameColor = color;
    }

    public final void setSideBorder(FrameImage frame, int y, int mode) {
        sideBorder = frame;
        sideOffset = y;
        sideMode = mode;
    }

    // mask bits: 1 left, 2 top, 4 right, 8 bottom
    public final void drawBorder(Graphics g, int x, int y, int w, int h, FrameImage frame, int frameId, int mask) {
        // Right and bottom edges are inset by the frame size so they end flush with the box. With
        // w=100 and size=8, the right edge starts at x+92.
        int size = frame.getFrameSize(frameId);
        if ((mask & 1) != 0)
            Painter.drawVerticalEdge(g, x, y, h, frame, frameId, 0);
        if ((mask & 2) != 0)
            Painter.drawHorizontalEdge(g, x, y, w, frame, frameId, 5);
        if ((mask & 4) != 0)
            Painter.drawVerticalEdge(g, x + w - size, y, h, frame, frameId, 2 );
        if ((mask & 8) != 0)
            Painter.drawHorizontalEdge(g, x, y + h - size, w, frame, frameId, 6);
    }

    public ImageFrame(boolean canBeBuffered) {
        buffered = canBeBuffered;
    }
    
    public final void setBorders(FrameImage topFrame, int topAnchor, int[] frame, boolean tile, FrameImage bottomFrame, int bottomAnchor, int bottomMode) {
        topBorder = topFrame;
        topOffset = topAnchor;
        tiles = frame;
        tilesFlag = tile;
        bottomBorder = bottomFrame;
        bottomOffset = bottomAnchor;
        this.bottomMode = bottomMode;
    }
    
    public final void paint(Node n, Graphics g) {
        if(buffered) {
            // The buffer is only rebuilt when the node's size changes, so setter calls made after
            // the first paint do not show until then.
            if (buffer == null || 
               (buffer != null && (buffer.getWidth() != n.getWidth() || buffer.getHeight() != n.getHeight()))) {
                short w = n.getWidth(), h = n.getHeight();
                // Image.createImage rejects a zero or negative size, so empty nodes draw nothing.
                if (w < 1 || h < 1)
                    return;
                buffer = Image.createImage(w, h);
                // The buffer is drawn at (0,0) in its own space and later placed at the node's
                // absolute position.
                drawTo(n, buffer.getGraphics(), 0, 0);
            }
            // offset is a reused Point, so each paint call avoids allocating a new one.
            n.getAbsolutePosition(offset);
            g.drawImage(buffer, offset.x, offset.y, 0);
            return;
        }
        n.getAbsolutePosition(offset);
        drawTo(n, g, offset.x, offset.y);
    }

    private void drawTo(Node n, Graphics g, int x, int y) {
        if(frameEnabled)
            Painter.fillBackground(g, frameColor, x, y, n.getWidth(), n.getHeight());
        if (topBorder != null)
            Painter.drawFrameFill(g, x, y, n.getWidth(), n.getHeight(), topBorder, topOffset, 0);
        if(tiles != null)
            Painter.drawTiles(g,x, y, n.getWidth(), n.getHeight(), tiles, tilesFlag);
        if (sideBorder != null)
            drawBorder(g, x, y, n.getWidth(), n.getHeight(),
                       sideBorder, sideOffset, sideMode);
        if (bottomBorder != null)
            Painter.drawFrameBox(g, x, y, n.getWidth(), n.getHeight(),
                                 bottomBorder, bottomOffset, bottomMode);
    }
}
