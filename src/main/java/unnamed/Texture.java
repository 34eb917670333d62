package unnamed;

/** Told when a sprite reaches its end action. */
public interface Texture
{
	void onAction(int actionCode, int uid, Object argument);
}
