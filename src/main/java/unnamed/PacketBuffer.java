/*
 * Builds outgoing packets and parses incoming ones in a big-endian layout whose first two bytes
 * are the packet type. The writing constructors open a stream, then write the type and, if asked,
 * a new session id. Write methods append to that stream, and finish turns it into data and drops
 * the stream, after which writes fail. The byte-array constructor reads the type and leaves a
 * cursor at 2 that each read advances. Arrays carry a 2-byte count, except byte arrays, which use
 * a 4-byte count. openConnection opens HTTP, optionally through a gateway.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

public final class PacketBuffer {

    /**
     * Stays -1 unless the constructor asked for a session id.
     */
    public int sessionId = -1;

    private ByteArrayOutputStream buffer = null;

    private DataOutputStream output = null;

    public short type;

    public byte[] data;

    private int readPos;

    /**
     * Shared by all packets, so session ids come from one sequence.
     */
    private static final IdGenerator ids = new IdGenerator();

    public boolean compressed;

    public PacketBuffer(int packetType) {
        this(packetType, false);
    }

    public PacketBuffer(int packetType, boolean requiresSessionId) {
        this.type = (short) packetType;
        // IOException from this in-memory stream is swallowed.
        try {
            buffer = new ByteArrayOutputStream();
            output = new DataOutputStream(buffer);
            output.writeShort(packetType);
            if (requiresSessionId) {
                sessionId = ids.next();
                output.writeInt(sessionId);
            }
        } catch (IOException e) {
        }
    }
    

    public PacketBuffer(byte[] data)
    {
         // Keeps the given array itself, not a copy, and starts the cursor just after the type.
         this.data = data;
         type = (short)readUnsigned(this.data, 0, 2);
         readPos = 2;
    }
    
    public final void rewind() {
    	readPos = 2;
    }
    
   /**
    * After the first call, buffer is null, so later calls do nothing. The type is written again
    * into the first two bytes of data.
    */
   public final void finish() {
        if (buffer == null)
            return;
        try {
            output.flush();
            data = buffer.toByteArray();
        } catch (Exception e) {
        } finally {
            try {
                output.close();
            } catch (Exception e2) {
            }
        }
        buffer = null;
        output = null;
        writeUnsigned(type, data, 0, 2);
    }

    public final boolean readBoolean() {
        // Only the byte value 1 reads as true.
        return data[readPos++] == 1 ? true : false;
    }

    public final byte readByte() {
        return data[readPos++];
    }
    
    public final int readUnsignedByte() {
        return data[readPos++] & 0xff;
    }

    public final short readShort() {
        // Advances first, then reads from the old position.
        readPos += 2;
        return (short)readUnsigned(data, readPos - 2, 2);
    }
    public final int readUnsignedShort() {
    	// Masking maps negative shorts into 0 to 65535: bytes FF FE give -2, which becomes 65534.
    	return readShort() & 0xFFFF;
    }

    public final int readInt() {
        readPos += 4;
        return (int)readUnsigned(data, readPos - 4, 4);
    }

    // high bit of the length clear: modified UTF-8; set: UTF-16 big-endian chars
    public final String readString() {
        String str = "";
        DataInputStream dis = null;
        try {
            // Bytes 00 05 move the cursor 7 (length plus bytes), and then the text is decoded from
            // a separate stream over the rest.
            if ((data[readPos] & 0x80) == 0) {
                dis = new DataInputStream(new ByteArrayInputStream(data, readPos, data.length - readPos));
                int strlen = (int) readUnsigned(data, readPos, 2);
                readPos += strlen + 2;
                str = DataUtil.readUtf(dis);
            } else {
                // The masked length counts bytes, so 80 04 means 4 bytes, or 2 chars.
                int strlen = (int) (readUnsigned(data, readPos, 2) & 0x7FFF);
                readPos += 2;
                char[] chArr = new char[strlen / 2];
                for (int i = 0; i < chArr.length; i++, readPos += 2) {
                    int t1 = data[readPos];
                    int t2 = data[readPos + 1];
                    chArr[i] = (char)(((t1 & 0xFF) << 8) | ((t2 & 0xFF)));
                }
                str = new String(chArr);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                // dis is null in the UTF-16 branch, and the resulting exception is ignored.
                dis.close();
            } catch (Exception e) {
            }
        }
        return str;
    }

    public final boolean[] readBooleanArray() {
        int len = (int) readUnsigned(data, readPos, 2);
        readPos += 2;
        boolean[] array = new boolean[len];
        for (int i = 0; i < len; i++) {
            array[i] = readBoolean();
        }
        return array;
    }

    public final byte[] readByteArray() {
        // The 4-byte count matches writeByteArray's writeInt.
        int len = (int) readUnsigned(data, readPos, 4);
        readPos += 4;
        byte[] array = new byte[len];
        for (int i = 0; i < len; i++) {
            array[i] = readByte();
        }
        return array;
    }

    public final short[] readShortArray() {
        int len = (int) readUnsigned(data, readPos,2);
        readPos += 2;
        short[] array = new short[len];
        for (int i = 0; i < len; i++) {
            array[i] = readShort();
        }
        return array;
    }

    public final int[] readIntArray() {
        int len = (int) readUnsigned(data, readPos, 2);
        readPos += 2;
        int[] array = new int[len];
        for (int i = 0; i < len; i++) {
            array[i] = readInt();
        }
        return array;
    }

    public final String[] readStringArray() {
        int len = (int) readUnsigned(data, readPos, 2);
        readPos += 2;
        String[] array = new String[len];
        for (int i = 0; i < len; i++) {
            array[i] = readString();
        }
        return array;
    }

    public final void writeBoolean(boolean val) throws IOException {
        output.writeBoolean(val);
    }

    public final void writeByte(byte val) throws IOException {
        output.writeByte(val);
    }

    public final void writeShort(short val) throws IOException {
        output.writeShort(val);
    }

    public final void writeInt(int val) throws IOException {
        output.writeInt(val);
    }

    /**
     * null is written as an empty string. writeUTF's 2-byte length plus modified UTF-8 is what
     * readString's high-bit-clear branch reads.
     */
    public final void writeString(String val) throws IOException {
        if (val == null)
            val = "";
        output.writeUTF(val);
    }

    public final void writeBooleanArray(boolean[] val) throws IOException {
        output.writeShort(val.length);
        for (int i = 0; i < val.length; i++) {
            output.writeBoolean(val[i]);
        }
    }

    public final void writeByteArray(byte[] val)throws IOException {
        output.writeInt(val.length);
        for (int i = 0; i < val.length; i++) {
            output.writeByte(val[i]);
        }
    }

    public final void writeShortArray(short[] val)throws IOException  {
        output.writeShort(val.length);
        for (int i = 0; i < val.length; i++) {
            output.writeShort(val[i]);
        }
    }

    public final void writeIntArray(int[] val)throws IOException  {
        output.writeShort(val.length);
        for (int i = 0; i < val.length; i++) {
            output.writeInt(val[i]);
        }
    }

    public final void writeStringArray(String[] val)throws IOException  {
        output.writeShort(val.length);
        for (int i = 0; i < val.length; i++) {
            // Elements go straight to writeUTF, without writeString's null substitution.
            output.writeUTF(val[i]);
        }
    }
    
    /**
     * Big-endian: bytes 01 02 give 258. A size of 8 fills the whole long.
     */
    public static final long readUnsigned(byte[] data, int offset, int size) {
        long l = 0L;
        for (int i = 0; i < size; i++)
            l = l << 8 | (data[offset + i] & 0xff);

        return l;
    }
    
    /**
     * Fills from the last byte backward, so 258 with size 2 gives 01 02, and higher bits are
     * dropped.
     */
    public static final void writeUnsigned(int val, byte[] data, int offset, int size) {
    	for(int i = size - 1;i>=0; i--) {
    		data[offset+i] = (byte) (val & 0xFF);
    		val >>= 8;
    	}
    }



	public static final HttpConnection openConnection(String url, boolean useProxy) throws IOException {
		String dstServer = null;
		String target = url;
		String onlineHost = null;
		
		if (useProxy) 
			dstServer = Settings.gateway;
		
		// route through the gateway and pass the real host in X-Online-Host
		if (dstServer != null) {
			int pos = url.indexOf('/', 7);
			// With no slash after the host, the URL is opened as given and no header is set.
			if (pos >= 0) {
				target = url.substring(0, 7) + dstServer + url.substring(pos);
				onlineHost = url.substring(7, pos);
			}
		}		
		HttpConnection connection = (HttpConnection) Connector.open(target);
		if (onlineHost != null) {
			connection.setRequestProperty("X-Online-Host", onlineHost);
		}
		return connection;
	}

}
