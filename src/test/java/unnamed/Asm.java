/*
 * Builds a script image in memory. Each fn call closes the previous function and opens a fresh
 * byte buffer. Every instruction appends an opcode byte and then a big-endian operand. Jumps
 * record a fixup that is patched when their function closes. Strings are pooled once each and
 * referred to by index. bytes closes the last function, then writes the string pool followed by
 * each function's name, local count, code length and code.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Writes a script file in the format README.md gives, for tests. Functions are numbered in the
 * order fn names them; jumps take labels within the function.
 */
public final class Asm
{
	private Vector strings = new Vector();
	private Vector names = new Vector();
	private Vector locals = new Vector();
	private Vector codes = new Vector();
	private ByteArrayOutputStream code;
	private Hashtable labels;
	private Vector fixups;

	public Asm fn(String name, int nLocals)
	{
		this.end();
		this.names.addElement(name);
		this.locals.addElement(new Integer(nLocals));
		this.code = new ByteArrayOutputStream();
		this.labels = new Hashtable();
		this.fixups = new Vector();
		return this;
	}

	private Asm op(int op, int value, int size)
	{
		this.code.write(op);

		for (int i = size - 1; i >= 0; i--)
		{
			// Writes the low size bytes of value, high byte first; write keeps only the low 8
			// bits, so push(0x01020304) emits 1 then 1, 2, 3, 4.
			this.code.write(value >> (8 * i));
		}

		return this;
	}

	public Asm push(int v) { return this.op(1, v, 4); }
	public Asm str(String s)
	{
		if (!this.strings.contains(s))
		{
			this.strings.addElement(s);
		}

		// A repeated string reuses its first index, so str("a").str("a") emits index 0 twice.
		return this.op(2, this.strings.indexOf(s), 2);
	}
	public Asm load(int i) { return this.op(3, i, 1); }
	public Asm store(int i) { return this.op(4, i, 1); }
	public Asm add() { return this.op(5, 0, 0); }
	public Asm sub() { return this.op(6, 0, 0); }
	public Asm eq() { return this.op(7, 0, 0); }
	public Asm lt() { return this.op(8, 0, 0); }
	public Asm ret() { return this.op(13, 0, 0); }
	public Asm pop() { return this.op(14, 0, 0); }
	/**
	 * The argument count follows as a bare byte: op with size 0 writes only argc.
	 */
	public Asm call(int f, int argc) { return this.op(11, f, 2).op(argc, 0, 0); }
	public Asm cmd(int code, int argc) { return this.op(12, code, 2).op(argc, 0, 0); }
	public Asm label(String l) { this.labels.put(l, new Integer(this.code.size())); return this; }
	public Asm jmp(String l) { return this.jump(9, l); }
	public Asm jz(String l) { return this.jump(10, l); }

	private Asm jump(int op, String l)
	{
		// Records where the 2-byte target starts, one past the opcode; the placeholder 0 is
		// patched in end once every label is known, so forward jumps work.
		this.fixups.addElement(new Object[] {new Integer(this.code.size() + 1), l});
		return this.op(op, 0, 2);
	}

	private void end()
	{
		if (this.code == null)
		{
			return;
		}

		byte[] c = this.code.toByteArray();

		for (int i = 0; i < this.fixups.size(); i++)
		{
			Object[] f = (Object[])this.fixups.elementAt(i);
			int at = ((Integer)f[0]).intValue();
			// Targets are byte offsets within the function, taken from label at the moment it was
			// called; a name never given to label yields null here and a NullPointerException.
			int to = ((Integer)this.labels.get(f[1])).intValue();
			c[at] = (byte)(to >> 8);
			c[at + 1] = (byte)to;
		}

		this.codes.addElement(c);
		this.code = null;
	}

	public byte[] bytes() throws IOException
	{
		this.end();
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		out.writeShort(this.strings.size());

		for (int i = 0; i < this.strings.size(); i++)
		{
			out.writeUTF((String)this.strings.elementAt(i));
		}

		out.writeShort(this.names.size());

		for (int i = 0; i < this.names.size(); i++)
		{
			byte[] c = (byte[])this.codes.elementAt(i);
			out.writeUTF((String)this.names.elementAt(i));
			// The local count is written as a single byte, while code length and string count use
			// two bytes each.
			out.writeByte(((Integer)this.locals.elementAt(i)).intValue());
			out.writeShort(c.length);
			out.write(c);
		}

		return bytes.toByteArray();
	}
}
