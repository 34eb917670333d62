package unnamed;

public final class SpriteRegistry extends EntityManager {

    /**
     * Detaches an actor, removes it from the registry and destroys it.
     */
    public static final void removeActor(Actor actor, boolean clearSelection, boolean b) {
        if (actor == null) {
            return;
        }
        // The order is detach, notify, unregister, then destroy. The actor leaves both
        // activeObjects and objectsById before destroy() runs.
        if (actor.layer != null) {
            actor.layer.detach(actor);
        }
        actor.onRemoved();
        activeObjects.removeElement(actor);
        objectsById.remove(new Integer(actor.id));
        actor.destroy();
    }
    
    /**
     * @return the body actor with the given key, or null
     */
    public static final MapObject findById(int id) {
        // This is a linear scan that matches actorKey, not the id used by objectsById. Non-body
        // objects are skipped and the first match wins.
        int count = activeObjects.size();
        for (int i = 0; i < count; i++) {
            MapObject obj = (MapObject) activeObjects.elementAt(i);
            if (obj instanceof BodyActor) {
                BodyActor actor = (BodyActor) obj;
                if (actor.actorKey == id) {
                    return actor;
                }
            }
        }
        return null;
    }
}
