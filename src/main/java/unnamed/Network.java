package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Vector;

import javax.microedition.io.HttpConnection;

/**
 * Sends a script's packet by HTTP POST on a thread of its own and hands the answer to the script
 * in the game loop, through handleMessage, as the packet its event 2 reads.
 */
public final class Network implements Runnable
{
	/** The packet the script reads while it handles event 2. */
	public static PacketBuffer current;

	private static Vector answers = new Vector();

	private ScriptInstance script;
	private PacketBuffer packet;
	private String url;
	private boolean proxy;

	private Network(ScriptInstance script, PacketBuffer packet, String url, boolean proxy)
	{
		this.script = script;
		this.packet = packet;
		this.url = url;
		this.proxy = proxy;
	}

	/** Kinds: 0 boolean, 1 byte, 2 short, 3 int, 4 string, 5 int array, 6 string array (handles). */
	public static int write(PacketBuffer p, int kind, int v)
	{
		try
		{
			switch (kind)
			{
				case 0: p.writeBoolean(v == 1); break;
				case 1: p.writeByte((byte)v); break;
				case 2: p.writeShort((short)v); break;
				case 3: p.writeInt(v); break;
				case 4: p.writeString((String)ResourceManager.resolve(v)); break;
				case 5: p.writeIntArray((int[])ResourceManager.resolve(v)); break;
				case 6: p.writeStringArray((String[])ResourceManager.resolve(v)); break;
			}
			return 0;
		}
		catch (Exception e)
		{
			return -1;
		}
	}

	/**
	 * Reads the next value of a kind from the current packet, or for kind 7 its type; strings and
	 * arrays as handles.
	 */
	public static int read(int kind)
	{
		switch (kind)
		{
			case 0: return current.readBoolean() ? 1 : 0;
			case 1: return current.readByte();
			case 2: return current.readShort();
			case 3: return current.readInt();
			case 4: return ResourceManager.toHandle(current.readString());
			case 5: return ResourceManager.toHandle(current.readIntArray());
			case 6: return ResourceManager.toHandle(current.readStringArray());
			case 7: return current.type;
		}
		return 0;
	}

	public static void send(ScriptInstance script, PacketBuffer packet, String url, boolean proxy)
	{
		packet.finish();
		new Thread(new Network(script, packet, url, proxy)).start();
	}

	public void run()
	{
		try
		{
			HttpConnection c = PacketBuffer.openConnection(this.url, this.proxy);
			c.setRequestMethod(HttpConnection.POST);
			OutputStream out = c.openOutputStream();
			out.write(this.packet.data);
			out.close();
			InputStream in = c.openInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buf = new byte[512];

			for (int n; (n = in.read(buf)) > 0;)
			{
				body.write(buf, 0, n);
			}

			in.close();
			c.close();
			answers.addElement(new Object[] {this.script, new PacketBuffer(body.toByteArray())});
		}
		catch (Exception e)
		{
			GameState.lastError = "send " + this.url + ": " + e;
		}
	}

	/** In the game loop: each answer that came back goes to its script, if still loaded. */
	public static void deliver()
	{
		while (!answers.isEmpty())
		{
			Object[] a = (Object[])answers.elementAt(0);
			answers.removeElementAt(0);
			ScriptInstance script = (ScriptInstance)a[0];
			current = (PacketBuffer)a[1];

			// a script closed while its packet was out gets no answer
			if (GameUtil.findScript(script.name) == script)
			{
				script.handleMessage(current);
			}
		}
	}
}
