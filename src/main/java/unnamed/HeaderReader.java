/*
 * Reads past a fixed 7-byte header (byte, short, short, byte, byte) and discards the values. It
 * throws EOFException when the data is shorter.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

public final class HeaderReader implements Parser {

	public final void parseHeader(byte[] data) throws IOException {
		DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
		in.readByte(); in.readShort(); in.readShort(); 
		in.readByte(); in.readByte();
	}
}
