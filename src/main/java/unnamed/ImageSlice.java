/*
 * Plain holder for one frame of a FrameImage placed in a rectangle with an anchor, a visibility
 * flag and a free tag. The constructor does not keep its layer argument.
 */
package unnamed;

public final class ImageSlice {

    public FrameImage frame;
    
    public int frameIndex;
    
    public int x, y, width, height;
    
    public int anchor;

    public boolean visible = true;
    
    public Object tag;

    public ImageSlice(Layer layer, FrameImage frame, int index, int x, int y, int width, int height, int anchor) {
        this.frame = frame;
        this.frameIndex = index;
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.anchor = anchor;
    }
}
