/*
 * A map-like contract of put, get, remove and size by key.
 */
package unnamed;

/** A keyed store. */
public interface Store
{
	void put(Object key, Object value);

	Object get(Object key);

	void remove(Object key);

	int size();
}
