/*
 * Keeps four node lists, each filled on demand by a tree walk that picks nodes with a given
 * property set, and turns key and touch input into select or move actions. fillList walks the tree
 * once per type and sets a collected flag, so later calls leave the list as it is until reset
 * clears the flags. Touch handling keeps pendingTarget across event types 144, 160 and 176: after
 * a 144 event, a pending node with states[47] nonzero takes later 160 and 176 actions in place of
 * the node under the point. Every touch event is also forwarded to the Dispatcher after the action
 * is built.
 */
package unnamed;

import java.util.Vector;

public final class ElementCollector extends Group {
    
    /**
     * Each list is filled only by its matching collect method through fillList, and getList hands
     * out these same Vector objects.
     */
    private Vector typeTwoList = null;
    private Vector typeOneList = null;
    private Vector typeFourList = null;
    private Vector typeFiveList = null;
    /**
     * Set true by fillList after a walk. While a flag is true, fillList skips that type, so its
     * list can go stale until reset clears the flag.
     */
    public boolean collectedOne;
    public boolean collectedFour;
    public boolean collectedTwo;
    public boolean collectedFive;

    public ElementCollector(ScriptInstance script, int[] methodIds, String name) {
        super(script, methodIds, name);
        focusManager = new FocusManager();
        setFlags(17);
        collectedOne = false;
        collectedFour = false;
        collectedTwo = false;
        collectedFive = false;
        typeTwoList = new Vector();
        typeOneList = new Vector();
        typeFourList = new Vector();
        typeFiveList = new Vector();
        pendingTarget = null; 
    }
    
    public final Node getFocused() {
        return focusManager.focused;
    }
    
    /**
     * Converts coordinates to this node's local space by subtracting its absolute position: a
     * touch at (50,40) on a collector at (10,10) is looked up at (40,30). The static
     * Node.tempPoint is overwritten, so its contents are only valid until the next call that uses
     * it.
     */
    public final Node pickAt(int x, int y) {
        getAbsolutePosition(Node.tempPoint);
        return findChildAt(x - Node.tempPoint.x, y - Node.tempPoint.y);
    }
    
    public final boolean isFlagSet() {
        return getProperty(52) != 0;
    }
    
    /**
     * Clearing before the walk keeps nodes from being added twice. Types other than 1, 2, 4 and 5
     * are ignored.
     */
    public final void fillList(int type) {
        switch (type) {
            case 2:
                if (collectedTwo) break;
                typeTwoList.removeAllElements();
                collectTwo(this);
                collectedTwo = true;
                break;
                
            case 1:
                if (collectedOne) break;
                typeOneList.removeAllElements();
                collectOne(this);
                collectedOne = true;
                break;
                
            case 4:
                if (collectedFour) break;
                typeFourList.removeAllElements();
                collectFour(this);
                collectedFour = true;
                break;
                
            case 5:
                if (collectedFive) break;
                typeFiveList.removeAllElements();
                collectFive(this);
                collectedFive = true;
                break;
        }
    }
    
    /**
     * Returns the stored list without filling it, or null for an unknown type.
     */
    public final Vector getList(int type) {
        switch(type) {
            case 2:
                return typeTwoList;
            case 1:
                return typeOneList;
            case 4:
                return typeFourList;
            case 5:
                return typeFiveList;
        }
        return null;
    }
    
    public final ActionResult handle(InputEvent e) {
        ActionResult a = null;
        if(EventTypes.isKeyEvent(e))
            a = handleKey((KeyEvent) e);
        else if(EventTypes.isTouchEvent(e)) {
            a = handleTouch((TouchEvent) e);
            // The Dispatcher gets the event even when handleTouch returned null.
            Dispatcher.getInstance().onTouch((TouchEvent) e);
        }
        return a;
    }
    
    /**
     * Needs a focused node. Event type 9 maps to action 9, type 10 maps to action 11, and any
     * other type gives null.
     */
    public final ActionResult handleKey(KeyEvent e) {
        final int x = e.x, y = e.y;
        Node focus = getFocused();
        if (focus == null)
            return null;
        int type = 0;
        switch(e.type) {
          case 9:
              type = 9;
              break;
          case 10:
              type = 11;
              break;
          default:
              return null;    
        }
        return new SelectAction(type, focus, x, y);
    }
    
	public Node pendingTarget;

    public final ActionResult handleTouch(TouchEvent e) {
        Node target = null;
        Point p = e.point;
        int type = 0;
        switch(e.type) {
            // Remembers the picked node as pendingTarget so that later 160 and 176 events can go
            // back to it.
            case 144:
                target = pickAt(p.x, p.y);
                pendingTarget = target;
                focusManager.setHover(target);
                type = 144; 
            break;
                
            case 160: {
                target = pickAt(p.x, p.y);
                Node pending;
                // A pending node with states[47] nonzero wins over the node under the release
                // point, so the action goes to the node picked at 144.
                if ((pending = pendingTarget) != null && pending.states[47] != 0)
                    target = pending;
                focusManager.setHover(null);
                pendingTarget = null;
                type = 160;
                break;
            }
            
            case 176:
                if ((target = pendingTarget) != null && target.states[47] != 0) {
                    type = 192;
                    break;
                }
                target = pickAt(p.x, p.y);
                focusManager.setHover(target);
                if(target != null) {
                	return null;
                }
            break;
            
            default:
                return null;
        }
        return target == null ? null : 
            new MoveAction(type, target, p.x, p.y);
    }
    
    /**
     * Swaps non-empty lists for new Vectors rather than clearing them, so Vectors already returned
     * by getList keep their old contents.
     */
    public final void reset() {
        collectedFour = collectedTwo = 
        collectedFive = collectedOne = false;
        if(typeTwoList.size() > 0)
            typeTwoList = new Vector();
        if(typeOneList.size() > 0)
            typeOneList = new Vector();
        if(typeFourList.size() > 0)
            typeFourList = new Vector();
        if(typeFiveList.size() > 0)
            typeFiveList = new Vector();
    }
    
    /**
     * Post-order walk that skips invisible subtrees. Children are added before their parent when
     * property 29 is set.
     */
    public final void collectOne(Node n) {
        if(!n.isVisible()) return;
        Group c;
        int size;
        if (n.isContainer() && (size = (c = (Group) n).getChildCount()) > 0) {
            for (int i = 0; i < size; i++)
                collectOne(c.getChild(i));
        }
        if(n.getProperty(29) != 0)
             typeOneList.addElement(n);
    }
    
    /**
     * Pre-order walk that skips invisible subtrees. A parent with property 31 comes before its
     * children.
     */
    public final void collectFour(Node n) {
        if(!n.isVisible()) return;        
        int size;
        if(n.getProperty(31) != 0)
             typeFourList.addElement(n);
        Group c;
        if (n.isContainer() && (size = (c = (Group) n).getChildCount()) > 0)
            for (int i = 0; i < size; i++)
                collectFour(c.getChild(i));
    }
	
    /**
     * Post-order walk on property 32 with no visibility check, so hidden nodes are included.
     */
    public final void collectTwo(Node n) {
        Group c;
        int size;
        if (n.isContainer() && (size = (c = (Group) n).getChildCount()) > 0) {
            for (int i = 0; i < size; i++)
                collectTwo(c.getChild(i));
        }
        if(n.getProperty(32) != 0)
             typeTwoList.addElement(n);
    }
	
    /**
     * Same walk as collectTwo but on property 33, and it also includes invisible nodes.
     */
    public final void collectFive(Node n) {
        Group c;
        int size;
        if (n.isContainer() && (size = (c = (Group) n).getChildCount()) > 0) {
            for (int i = 0; i < size; i++)
                collectFive(c.getChild(i));
        }
        if(n.getProperty(33) != 0)
             typeFiveList.addElement(n);
          
      }
}
