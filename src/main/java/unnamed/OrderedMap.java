/*
 * A map that keeps insertion order. It holds a Hashtable for lookup by key, parallel key and value
 * lists in insertion order, and a table giving each key's position in the lists. put removes an
 * existing key first, so re-inserting a key moves it to the end, and remove renumbers the
 * positions of the keys after it. getKeys and getValues return array snapshots that are cached
 * until the next clear, put or remove. Only those three mutators are synchronized.
 */
package unnamed;

import java.util.Hashtable;

/**
 * Map that keeps its entries in insertion order.
 */
public final class OrderedMap implements Store {

    /**
     * Java ME Hashtable rejects null, so null keys and values fail here.
     */
    private Hashtable valueByKey = new Hashtable();
    /** Position of each key in keyList. */
    private Hashtable indexByKey = new Hashtable();
    /** Keys in insertion order. */
    private ObjectList keyList = new ObjectList(this, null);
    /** Values in insertion order. */
    private ObjectList valueList = new ObjectList(this, null);
    private Object[] keysCache;
    private Object[] valuesCache;

    public final synchronized void clear() {
        valueByKey.clear();
        indexByKey.clear();
        keyList.removeAllElements();
        valueList.removeAllElements();
        keysCache = null;
        valuesCache = null;
    }

    /**
     * Adds the entry at the end, replacing any entry with the same key.
     */
    public final synchronized void put(Object key, Object value) {
        // Removing first moves a re-inserted key to the end; for example, keys A,B,C followed by
        // put(B) give A,C,B.
        remove(key);
        keyList.addElement(key);
        valueList.addElement(value);
        // After the append, the new key sits at size-1.
        indexByKey.put(key, new Integer(keyList.size() - 1));
        valueByKey.put(key, value);
        keysCache = null;
        valuesCache = null;
    }

    public final synchronized void remove(Object key) {
        Integer index = (Integer) indexByKey.get(key);
        if (index != null) {
            keyList.removeElementAt(index.intValue());
            valueList.removeElementAt(index.intValue());
            valueByKey.remove(key);
            indexByKey.remove(key);
            // shift the stored positions of the following keys
            for (int i = index.intValue(); i < keyList.size(); i++) {
                // For example, removing index 1 from A,B,C stores C at position 1.
                indexByKey.put(keyList.elementAt(i), new Integer(i));
            }
        }
        // Both caches are dropped even when the key was absent.
        keysCache = null;
        valuesCache = null;
    }

    public final Object getKey(int index) {
        return keyList.elementAt(index);
    }

    public final Object getValue(int index) {
        return valueList.elementAt(index);
    }

    public final int size() {
        return keyList.size();
    }

    public final Object get(Object key) {
        return valueByKey.get(key);
    }

    public final Object[] getKeys() {
        if (keysCache == null) {
            // The array is built lazily, and the same instance is returned to every caller until
            // the next change.
            keysCache = keyList.toArray();
        }
        return keysCache;
    }

    public final Object[] getValues() {
        if (valuesCache == null) {
            valuesCache = valueList.toArray();
        }
        return valuesCache;
    }

    public final boolean containsValue(Object value) {
        // Hashtable.contains searches values, one by one.
        return valueByKey.contains(value);
    }

    public final boolean containsKey(Object key) {
        return valueByKey.containsKey(key);
    }
}
