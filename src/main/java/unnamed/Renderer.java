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
}
