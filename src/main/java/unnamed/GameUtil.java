package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.rms.RecordStore;

/**
 * The loaded scripts by handle, in load order, and the saving of the world's state.
 */
public final class GameUtil
{
	private static Vector scripts = new Vector();
	private static int lastHandle;

	/**
	 * The bytes of script name: "name.xs" in the folder the xiyou.scripts property names, else
	 * "/name.xs" in the jar; null when there is none.
	 */
	public static byte[] readScript(String name)
	{
		try
		{
			String dir = System.getProperty("xiyou.scripts");
			InputStream in = dir != null ? new FileInputStream(dir + "/" + name + ".xs") : ResourceManager.open("/" + name + ".xs");
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[1024];

			for (int n; (n = in.read(buf)) > 0;)
			{
				out.write(buf, 0, n);
			}

			in.close();
			return out.toByteArray();
		}
		catch (Exception e)
		{
			return null;
		}
	}

	public static boolean exists(String name)
	{
		return readScript(name) != null;
	}

	/** Loads and starts script name, or gives the one already loaded; null when there is none. */
	public static ScriptInstance load(String name, byte kind)
	{
		ScriptInstance s = findScript(name);
		byte[] code;

		if (s != null || (code = readScript(name)) == null)
		{
			return s;
		}

		try
		{
			s = new ScriptInstance(name, code, null, kind);
		}
		catch (java.io.IOException e)
		{
			return null;
		}

		s.handle = new Integer(++lastHandle);
		scripts.addElement(s);
		return s;
	}

	public static ScriptInstance findScript(String name)
	{
		for (int i = 0; i < scripts.size(); i++)
		{
			ScriptInstance s = (ScriptInstance)scripts.elementAt(i);

			if (s.name.equals(name))
			{
				return s;
			}
		}

		return null;
	}

	/** A copy of the loaded scripts, safe to walk while scripts load and close. */
	public static ScriptInstance[] scripts()
	{
		ScriptInstance[] all = new ScriptInstance[scripts.size()];
		scripts.copyInto(all);
		return all;
	}

	public static String[] listScripts()
	{
		ScriptInstance[] all = scripts();
		String[] names = new String[all.length];

		for (int i = 0; i < all.length; i++)
		{
			names[i] = all[i].name;
		}

		return names;
	}

	public static void releaseScript(Integer handle)
	{
		for (int i = 0; i < scripts.size(); i++)
		{
			if (((ScriptInstance)scripts.elementAt(i)).handle.equals(handle))
			{
				scripts.removeElementAt(i);
				return;
			}
		}
	}

	/** Closes the scripts of a kind, all but the one called keep. */
	public static void reset(String keep, int kind)
	{
		ScriptInstance[] all = scripts();

		for (int i = 0; i < all.length; i++)
		{
			if (all[i].kind == kind && !all[i].name.equals(keep))
			{
				all[i].close();
			}
		}
	}

	public static void notifyAll(int code, Integer value)
	{
		ScriptInstance[] all = scripts();

		for (int i = 0; i < all.length; i++)
		{
			all[i].invoke("GameNotify", new Object[] {new Integer(code), value});
		}
	}

	/**
	 * Writes the world's variables to the record store "state" as one record: a count, then each
	 * name and value. replace starts the store afresh; otherwise the record is added.
	 */
	public static boolean saveState(boolean replace)
	{
		try
		{
			if (replace)
			{
				try
				{
					RecordStore.deleteRecordStore("state");
				}
				catch (Exception e)
				{
				}
			}

			Hashtable vars = AppHost.midlet.getWorld().variables;
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(bytes);
			out.writeInt(vars.size());

			for (Enumeration e = vars.keys(); e.hasMoreElements();)
			{
				String key = (String)e.nextElement();
				out.writeUTF(key);
				out.writeUTF((String)vars.get(key));
			}

			byte[] data = bytes.toByteArray();
			RecordStore rs = RecordStore.openRecordStore("state", true);
			rs.addRecord(data, 0, data.length);
			rs.closeRecordStore();
			return true;
		}
		catch (Exception e)
		{
			GameState.lastError = "saveState: " + e;
			return false;
		}
	}
}
