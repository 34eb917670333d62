package unnamed;

/** Settings a script hands the game: the word set, numbered settings and the current text. */
public final class Config
{
	public static OrderedMap wordSet = new OrderedMap();
	public static boolean active;
	public static String currentText;
	public static int setting0;
	public static int setting1;
	public static int setting2;
	public static int setting3;
	public static int setting4;
	public static int setting5;
	public static int setting7;
	public static int setting9;
	public static int setting12;
	public static int setting15;
	public static int setting16;
	public static int setting22;
}
