/*
 * load registers the script's constant strings as handles and stores each function's locals count
 * and bytecode. start, fireEvent and callByName all lead into call. call runs one function on a
 * fresh stack and goes back into call for script calls or into dispatchCommand for commands.
 * Commands turn handles into objects with resolve and return new objects through toHandle. The
 * static objects table and count are shared by every runtime, and shutdown frees this script's
 * string handles.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Script runtime: reads a script file, runs its functions on a small stack machine and runs the
 * base commands (codes below 0x5000). Handles index one object table shared by every runtime, so
 * an object passed between scripts keeps its handle; handle 0 is null. Function 0 starts the script
 * and function n (1 to 5) answers event n.
 */
public abstract class ResourceManager
{
	/**
	 * Slot 0 is never filled, so handle 0 resolves to null.
	 */
	public static Object[] objects = new Object[64];
	public static int count = 1;

	private static Hashtable resources = new Hashtable();

	public Object instance;
	public String scriptName;

	private String[] names = new String[0];
	private int[] localCounts;
	private byte[][] code;

	public ResourceManager(Object ctx)
	{
		this.instance = ctx;
	}

	/**
	 * u2 string count, each a UTF string; u2 function count, each a UTF name, u1 locals, u2 code
	 * length and the code.
	 */
	public void load(byte[] data)
	{
		try
		{
			DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
			// Each constant string gets a handle now, so opcode 0x02 can push it by its index in
			// the file.
			int[] strings = new int[in.readUnsignedShort()];
			String[] texts = new String[strings.length];

			for (int i = 0; i < strings.length; i++)
			{
				strings[i] = toHandle(texts[i] = in.readUTF());
			}

			int n = in.readUnsignedShort();
			this.names = new String[n];
			this.localCounts = new int[n];
			this.code = new byte[n][];

			for (int i = 0; i < n; i++)
			{
				this.names[i] = in.readUTF();
				this.localCounts[i] = in.readUnsignedByte();
				this.code[i] = new byte[in.readUnsignedShort()];
				in.readFully(this.code[i]);
			}

			// Only the string tables wait until every function is read; names, locals and code are
			// already replaced by then.
			this.stringHandles = strings;
			this.strings = texts;
		}
		catch (IOException e)
		{
			throw new RuntimeException("bad script " + this.scriptName + ": " + e);
		}
	}

	private int[] stringHandles = new int[0];
	private String[] strings;

	/** Puts the script's string constants back in their slots, after 20645 empties the table. */
	public void restoreStrings()
	{
		for (int i = 0; i < this.stringHandles.length; i++)
		{
			objects[this.stringHandles[i]] = this.strings[i];
		}
	}

	public void start()
	{
		this.call(0, null);
	}

	public void fireEvent(int n)
	{
		// An event number past the last function is ignored, so a script need not define every
		// handler.
		if (n < this.names.length)
		{
			this.call(n, null);
		}
	}

	public int callByName(String name, int[] args)
	{
		for (int i = 0; i < this.names.length; i++)
		{
			if (this.names[i].equals(name))
			{
				return this.call(i, args);
			}
		}

		return -1;
	}

	/**
	 * Runs function f with args as its first locals and returns what it returns; -1 for a function
	 * the script doesn't have.
	 */
	public synchronized int call(int f, int[] args)
	{
		if (f < 0 || f >= this.names.length)
		{
			return -1;
		}

		byte[] c = this.code[f];
		int argc = args == null ? 0 : args.length;
		// There are at least as many locals as arguments; locals not given an argument start at 0.
		int[] locals = new int[Math.max(argc, this.localCounts[f])];
		int[] stack = new int[64];
		int sp = 0;
		int pc = 0;

		if (argc > 0)
		{
			System.arraycopy(args, 0, locals, 0, argc);
		}

		while (pc < c.length)
		{
			int op = c[pc++];

			switch (op)
			{
				// Pushes a 4-byte big-endian signed int; for example FF FF FF FE gives -2.
				case 0x01:
					stack[sp++] = (c[pc] << 24) | ((c[pc + 1] & 0xFF) << 16) | ((c[pc + 2] & 0xFF) << 8) | (c[pc + 3] & 0xFF);
					pc += 4;
					break;
				case 0x02:
					stack[sp++] = this.stringHandles[u2(c, pc)];
					pc += 2;
					break;
				case 0x03:
					stack[sp++] = locals[c[pc++] & 0xFF];
					break;
				case 0x04:
					locals[c[pc++] & 0xFF] = stack[--sp];
					break;
				// Binary ops pop the right operand and overwrite the left, so pushing 5 then 3 and
				// subtracting leaves 2.
				case 0x05:
					sp--;
					stack[sp - 1] += stack[sp];
					break;
				case 0x06:
					sp--;
					stack[sp - 1] -= stack[sp];
					break;
				case 0x07:
					sp--;
					stack[sp - 1] = stack[sp - 1] == stack[sp] ? 1 : 0;
					break;
				// A signed less-than that leaves 1 or 0, as 0x07 does for equality.
				case 0x08:
					sp--;
					stack[sp - 1] = stack[sp - 1] < stack[sp] ? 1 : 0;
					break;
				case 0x09:
					pc = u2(c, pc);
					break;
				// Pops the condition and jumps when it is 0; otherwise it steps over the two
				// target bytes.
				case 0x0A:
					pc = stack[--sp] == 0 ? u2(c, pc) : pc + 2;
					break;
				// Both read a u2 target and a u1 argument count. The arguments leave the stack in
				// push order, so the first pushed becomes a[0]. The result of the script call or
				// the command is pushed.
				case 0x0B:
				case 0x0C:
				{
					int target = u2(c, pc);
					int[] a = new int[c[pc + 2] & 0xFF];
					pc += 3;
					sp -= a.length;
					System.arraycopy(stack, sp, a, 0, a.length);
					stack[sp++] = op == 0x0B ? this.call(target, a) : this.dispatchCommand((short)target, a);
					break;
				}
				// Returns the top of the stack; running off the end of the code returns 0.
				case 0x0D:
					return stack[--sp];
				case 0x0E:
					sp--;
					break;
				default:
					throw new RuntimeException("bad opcode " + op + " in " + this.names[f]);
			}
		}

		return 0;
	}

	/**
	 * Unsigned big-endian 16 bits; for example 01 02 gives 258.
	 */
	private static int u2(byte[] c, int pc)
	{
		return ((c[pc] & 0xFF) << 8) | (c[pc + 1] & 0xFF);
	}

	public static Object resolve(int handle)
	{
		return handle > 0 && handle < count ? objects[handle] : null;
	}

	public Object getObject(int handle)
	{
		return resolve(handle);
	}

	/**
	 * Each call takes a free slot, so a handle freed by one caller never takes another's object.
	 */
	public static synchronized int toHandle(Object o)
	{
		if (o == null)
		{
			return 0;
		}

		// Reuses the first slot emptied by freeHandle; the same object passed twice gets two
		// handles.
		for (int i = 1; i < count; i++)
		{
			if (objects[i] == null)
			{
				objects[i] = o;
				return i;
			}
		}

		// When count reaches the length, for example 64, the table doubles to 128 and the object
		// goes in slot 64.
		if (count == objects.length)
		{
			Object[] grown = new Object[count * 2];
			System.arraycopy(objects, 0, grown, 0, count);
			objects = grown;
		}

		objects[count] = o;
		return count++;
	}

	public void freeHandle(int handle)
	{
		if (handle > 0 && handle < count)
		{
			objects[handle] = null;
		}
	}

	public abstract int getKind();

	public void shutdown()
	{
		for (int i = 0; i < this.stringHandles.length; i++)
		{
			this.freeHandle(this.stringHandles[i]);
		}

		// With no names left, call returns -1 and fireEvent does nothing.
		this.names = new String[0];
	}

	/**
	 * A named frame image, read once from "/name.ctn" in the jar.
	 */
	public static Object getResource(String name)
	{
		Object res = resources.get(name);

		// A name that fails to load is not stored, so each request reads the file again; only the
		// frame image is kept.
		if (res == null && (res = Owner.load("/" + name + ".ctn")) != null)
		{
			res = ((Owner)res).resource;
			resources.put(name, res);
		}

		return res;
	}

	/**
	 * The base commands, listed in README.md.
	 */
	public int dispatchCommand(short code, int[] args)
	{
		ScriptInstance self = (ScriptInstance)this.instance;
		// Commands 1 and 2 read args[0] as a plain int, and the rest read it as a handle.
		Object o = code > 2 && args.length > 0 ? resolve(args[0]) : null;

		switch (code)
		{
			case 1:
				return toHandle(Dispatcher.getInstance().graphics);
			case 2:
				// args[0] picks the kind: 0 an int array, 1 an object array, any other value a
				// string array, of length args[1].
				return toHandle(args[0] == 0 ? (Object)new int[args[1]] : args[0] == 1 ? new Object[args[1]] : new String[args[1]]);
			case 3:
				if (o instanceof int[])
				{
					return ((int[])o)[args[1]];
				}
				// Vectors and object arrays give a new handle to the element on each read.
				return toHandle(o instanceof Vector ? ((Vector)o).elementAt(args[1]) : ((Object[])o)[args[1]]);
			case 4:
				// An int array longer than one element may be a node's bindings, so after the
				// write the node's layer collects its lists again.
				if (o instanceof int[])
				{
					((int[])o)[args[1]] = args[2];
					Node node = ((int[])o).length > 1 ? self.findNode(args[0]) : null;
					if (node != null)
					{
						node.invalidate();
					}
				}
				else
				{
					((Object[])o)[args[1]] = resolve(args[2]);
				}
				break;
			case 5:
				return o instanceof Vector ? ((Vector)o).size() : o instanceof int[] ? ((int[])o).length : ((Object[])o).length;
			case 6:
				this.freeHandle(args[0]);
				break;
			case 7:
				return toHandle(GameUtil.load((String)o, (byte)args[1]));
			case 8:
				ScriptInstance.notifyByName((String)o, args[1], new Integer(args[2]));
				break;
			case 9:
				((ScriptInstance)o).close();
				break;
			case 10:
				Dispatcher.getInstance().addLayer(self, new ElementCollector(self, (int[])o, (String)resolve(args[1])));
				break;
			case 11:
			{
				Group parent = (Group)self.findNode(args[0]);
				int[] keys = (int[])resolve(args[1]);
				String name = (String)resolve(args[2]);
				// args[3] picks the node type: 1 a group, 2 an input dialog, any other value a
				// plain node.
				parent.addChild(args[3] == 1 ? new Group(self, keys, name) : args[3] == 2 ? new InputDialog(self, keys, name, true) : new Node(self, keys, name));
				break;
			}
			case 12:
				self.findNode(args[0]).focus();
				break;
			case 13:
				return toHandle(((InputDialog)self.findNode(args[0])).inputText);
			case 14:
				((InputDialog)self.findNode(args[0])).setText((String)resolve(args[1]));
				break;
			case 15:
				self.addEvent(new TimerAction(589824, self.findNode(args[0]), (int[])resolve(args[1])));
				break;
			case 16:
				return toHandle(new PacketBuffer(args[0], args[1] == 1));
			case 17:
				return Network.write((PacketBuffer)o, args[1], args[2]);
			case 18:
				Network.send(self, (PacketBuffer)o, (String)resolve(args[1]), args[2] == 1);
				break;
			case 19:
				return Network.read(args[0]);
			case 20:
				new DrawQueue().addText((String)o, args[1], args[2], args[3], 0, 20, false, args[5] == 1, args[4]);
				break;
			case 21:
			{
				Gauge gauge = new Gauge();
				gauge.value = args[0];
				gauge.maxValue = args[1];
				gauge.fill = args[4];

				// Nine or more arguments make the gauge stacked, with its counts read from args[5]
				// to args[8].
				if (gauge.stacked = args.length > 8)
				{
					gauge.step = args[5];
					gauge.lowerCount = args[6];
					gauge.middleCount = args[7];
					gauge.upperStep = args[8];
				}

				new DrawQueue().addBar(gauge, args[2], args[3], false);
				break;
			}
			case 22:
				new DrawQueue().addElement((FrameImage)o, args[1], args[2], args[3], 20, args[4] == 1);
				break;
			case 23:
				return toHandle(getResource((String)o));
			case 24:
				new DrawQueue().addAnimation((Sprite)o, args[1], args[2], args[3] == 1);
				break;
			case 25:
				return toHandle(new Motion(args[0], args[1]));
		}

		// Commands with no result, and unknown codes, return 0.
		return 0;
	}

	static InputStream open(String path)
	{
		// Class.getResourceAsStream gives null for a missing path, which Owner.load checks.
		return ResourceManager.class.getResourceAsStream(path);
	}
}
