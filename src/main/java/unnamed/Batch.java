package unnamed;

/** Sprite templates: pool by file number, sprites by spawn index. */
public final class Batch
{
	public static Sprite[] pool = new Sprite[256];
	public static Sprite[] sprites = new Sprite[256];
	public static int spawnIndex;

	/** Reads "n.ctn" as the template pool[n] and sprites[spawnIndex]. */
	public static void load(int n)
	{
		Owner frames = ResourceCache.load("/" + n + ".ctn");

		if (frames != null)
		{
			Sprite template = new Sprite(n + ".ctn");
			template.frames = frames;
			pool[n] = sprites[spawnIndex] = template;
		}
	}
}
