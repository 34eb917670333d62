/*
 * Reads one length-prefixed, modified UTF-8 string from a data stream.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

public final class DataUtil
{
	public static String readUtf(DataInputStream in) throws IOException
	{
		return in.readUTF();
	}
}
