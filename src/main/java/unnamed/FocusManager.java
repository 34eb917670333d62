/*
 * Tracks one focused and one hovered node. setFocus sends event 2560 to the old focus and event
 * 2304 to the new one through dispatch. dispatch only delivers to a target that is active, enabled
 * and visible.
 */
package unnamed;

public final class FocusManager {
    
    public Node focused = null;
    public Node hovered = null;

    
    
    public final void setFocus(Node n) {
        // Setting the current focus again, or null, sends no events. Only clearFocus removes
        // focus.
        if(n == null || n == focused)
            return;
        if(focused != null)
            dispatch(new Event(2560, focused)); // focus lost
        focused = n;
        dispatch(new Event(2304, focused)); // focus gained
    }
    

    public final boolean isFocused(Node n) {
        return focused == n;
    }

    public final boolean isHovered(Node n) {
        return hovered == n;
    }

    public final void clearFocus() {
        if(focused != null) {
            dispatch(new Event(2560, focused));
            focused = null;
        }
    }

    public final void dispatch(Event e) {
        Node n = e.target;
        if (n.isActive() && n.isEnabled() && n.isVisible())
            n.listener.onEvent(e);
    }

    public final void setHover(Node n) {
    	// A null node always clears the hover. An inactive or invisible node, or one with
    	// states[14] zero, leaves the previous hover in place.
    	if(n == null || (n.isActive() && n.states[14] != 0 && n.isVisible()))
    		hovered = n;
    }
}
