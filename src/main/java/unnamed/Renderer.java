package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Draws a node.
 */
public abstract class Renderer {

    /**
     * @param n node to draw
     * @param g graphics context
     */
    public abstract void paint(Node n, Graphics g);

    /** Renderers draw anew on the next paint, as after a display mode change. */
    public static void invalidate() {
        if (GameCanvas.mainScreen != null)
            GameCanvas.mainScreen.repaint();
    }
}
