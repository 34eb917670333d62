/*
 * Checks PacketBuffer writing and reading every value type, HeaderReader rejecting a short header,
 * and a script's request and answer through a local Python server. The request goes once directly
 * and once through the gateway setting. The script test finds a free port, starts the server,
 * waits until it accepts, then points Settings.gateway at it. The finally block restores the
 * gateway and stops the process.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;

import org.junit.Test;

public class NetworkTest
{
	@Test
	public void packetReadsBackEveryType() throws Exception
	{
		// Type 300 comes back as q.type. The first int read equals p.sessionId, so it precedes the
		// written values.
		PacketBuffer p = new PacketBuffer(300, true);
		p.writeBoolean(true);
		p.writeByte((byte)-5);
		p.writeShort((short)-300);
		p.writeInt(123456789);
		p.writeString("h\u00e9llo");
		p.writeBooleanArray(new boolean[] {false, true});
		p.writeByteArray(new byte[] {1, -1});
		p.writeShortArray(new short[] {7, -7});
		p.writeIntArray(new int[] {1, -70000});
		p.writeStringArray(new String[] {"a", ""});
		p.finish();
		PacketBuffer q = new PacketBuffer(p.data);
		assertEquals(300, q.type);
		assertEquals(p.sessionId, q.readInt());
		assertEquals(true, q.readBoolean());
		assertEquals(-5, q.readByte());
		assertEquals(-300, q.readShort());
		assertEquals(123456789, q.readInt());
		assertEquals("h\u00e9llo", q.readString());
		assertEquals(true, q.readBooleanArray()[1]);
		assertEquals(-1, q.readByteArray()[1]);
		assertEquals(-7, q.readShortArray()[1]);
		assertEquals(-70000, q.readIntArray()[1]);
		assertEquals("", q.readStringArray()[1]);

		// UTF-16: the length's high bit set, then the length in bytes
		q = new PacketBuffer(new byte[] {0, 1, (byte)0x80, 4, 0, 'A', (byte)0x89, 0x7F, 0, 9});
		assertEquals("A\u897F", q.readString());
		assertEquals(0, q.readByte());
	}

	@Test(expected = IOException.class)
	public void shortHeaderThrows() throws Exception
	{
		// Six bytes are too few, so parseHeader throws IOException.
		new HeaderReader().parseHeader(new byte[6]);
	}

	/** A script's packet goes to the stand-in directly and through the gateway; event 2 reads it and its type. */
	@Test
	public void scriptSendsAndReadsAnswer() throws Exception
	{
		// Port 0 makes the system pick a free port. The socket is closed so the server process can
		// bind that port.
		ServerSocket free = new ServerSocket(0);
		int port = free.getLocalPort();
		free.close();
		Process server = new ProcessBuilder("python3", "stubs/server.py", "" + port).start();
		String gateway = Settings.gateway;

		try
		{
			// Tries up to 100 connections, 50 ms apart, about five seconds, until the server is
			// listening.
			for (int i = 0; i < 100; i++)
			{
				try
				{
					new Socket("127.0.0.1", port).close();
					break;
				}
				catch (IOException e)
				{
					Thread.sleep(50);
				}
			}

			Settings.gateway = "127.0.0.1:" + port;
			Asm a = new Asm();
			a.fn("start", 0);
			a.fn("resume", 0);
			// the answer holds the request's type, its value, and is of type + 1
			a.fn("message", 1).push(4).cmd(19, 1).store(0).push(3).cmd(19, 1).push(1).add().push(7).cmd(19, 1)
				.eq().jz("no").load(0).cmd(20788, 1).pop().label("no");
			// send makes a request with cmd 16, gives it the type with cmd 17 and sends it to the
			// URL with cmd 18. message shows field 4 of the answer as status text only when field
			// 7 equals field 3 plus 1.
			a.fn("send", 4).load(2).push(0).cmd(16, 2).store(3).load(3).push(3).load(2).cmd(17, 3).pop()
				.load(3).load(0).load(1).cmd(18, 3).ret();
			ScriptInstance s = Emu.load("net1", a.bytes(), 0);
			// Sent directly with flag 0, the status is empty. Through the gateway with flag 1, it
			// is the target's host and port.
			assertEquals("", send(s, "http://127.0.0.1:" + port + "/g", 0, 100));
			assertEquals("game.example:9000", send(s, "http://game.example:9000/g", 1, 200));
			s.close();
		}
		finally
		{
			// Settings.gateway is static, so it is restored for later tests even after a failed
			// assertion.
			Settings.gateway = gateway;
			server.destroy();
		}
	}

	private static String send(ScriptInstance s, String url, int gateway, int type) throws Exception
	{
		// Cleared first so the loop sees when message sets it. It ticks up to 200 times, 20 ms
		// apart, about four seconds.
		GameState.statusText = null;
		s.invoke("send", new Object[] {url, new Integer(gateway), new Integer(type)});

		for (int i = 0; i < 200 && GameState.statusText == null; i++)
		{
			Thread.sleep(20);
			Emu.tick(1);
		}

		return GameState.statusText;
	}
}
