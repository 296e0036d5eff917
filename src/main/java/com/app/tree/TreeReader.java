package com.app.tree;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads one struct written by TreeWriter. The fields are found by their tags, in any order. A
 * missing required tag throws IllegalStateException; a missing optional tag gives back the default
 * passed in (null for strings, structs, lists and maps). A prototype tells the type to read: a list
 * holds one sample element, a map one sample entry; integers of any width are read into the type
 * asked for.
 */
public class TreeReader
{
	private final ByteBuffer buf;
	/** tag to the position of the field's type byte */
	private final Map<Integer, Integer> fields = new HashMap<Integer, Integer>();

	public TreeReader(byte[] data)
	{
		this(ByteBuffer.wrap(data));
	}

	/**
	 * Indexes every field once, recording where its type byte sits, so reads can come in any
	 * order. A tag that appears twice keeps its last position.
	 */
	private TreeReader(ByteBuffer body)
	{
		buf = body;
		while (buf.hasRemaining()) {
			// Tags are unsigned 0 to 255. The type byte is passed signed, and any value outside 0
			// to 9 throws.
			int tag = buf.get() & 0xff;
			fields.put(tag, buf.position());
			skip(buf.get());
		}
	}

	public boolean readBoolean(int tag, boolean required)
	{
		// An absent optional boolean is always false, since no default is passed.
		return find(tag, required) ? (Boolean) readValue(Boolean.FALSE, buf.get()) : false;
	}

	public byte readByte(byte value, int tag, boolean required)
	{
		return find(tag, required) ? (Byte) readValue(value, buf.get()) : value;
	}

	public short read(short value, int tag, boolean required)
	{
		return find(tag, required) ? (Short) readValue(value, buf.get()) : value;
	}

	public int read(int value, int tag, boolean required)
	{
		return readInt(value, tag, required);
	}

	public int readInt(int value, int tag, boolean required)
	{
		return find(tag, required) ? (Integer) readValue(value, buf.get()) : value;
	}

	public long read(long value, int tag, boolean required)
	{
		return find(tag, required) ? (Long) readValue(value, buf.get()) : value;
	}

	public String readString(int tag, boolean required)
	{
		return (String) read("", tag, required);
	}

	public Node readStruct(Node prototype, int tag, boolean required)
	{
		return (Node) read(prototype, tag, required);
	}

	public ArrayList readList(ArrayList prototype, int tag, boolean required)
	{
		return (ArrayList) read(prototype, tag, required);
	}

	/** Reads a string, byte array, struct (a new instance of the prototype's class), list or map. */
	public Object read(Object prototype, int tag, boolean required)
	{
		// An absent optional tag gives null whatever the prototype.
		return find(tag, required) ? readValue(prototype, buf.get()) : null;
	}

	private boolean find(int tag, boolean required)
	{
		Integer position = fields.get(tag);
		if (position == null) {
			if (required)
				throw new IllegalStateException("required tag " + tag + " is missing");
			return false;
		}
		buf.position(position);
		return true;
	}

	/**
	 * Each branch needs both the wire type and the prototype's class to match. Any other pair
	 * throws.
	 */
	private Object readValue(Object prototype, int type)
	{
		// This test relies on BOOLEAN being 0 and BYTE to LONG being 1 to 4. Integers are
		// sign-extended, then cast: a BYTE of 0xff reads as -1, and an INT of 300 read into a byte
		// gives 44.
		if (type <= TreeWriter.LONG && type != TreeWriter.BOOLEAN) {
			long n = type == TreeWriter.BYTE ? buf.get() : type == TreeWriter.SHORT ? buf.getShort()
					: type == TreeWriter.INT ? buf.getInt() : buf.getLong();
			if (prototype instanceof Byte)
				return (byte) n;
			if (prototype instanceof Short)
				return (short) n;
			if (prototype instanceof Integer)
				return (int) n;
			if (prototype instanceof Long)
				return n;
		} else if (type == TreeWriter.BOOLEAN && prototype instanceof Boolean) {
			return buf.get() != 0;
		} else if (type == TreeWriter.STRING && prototype instanceof String) {
			return new String(chunk(), java.nio.charset.StandardCharsets.UTF_8);
		} else if (type == TreeWriter.BYTES && prototype instanceof byte[]) {
			return chunk();
		} else if (type == TreeWriter.STRUCT && prototype instanceof Node) {
			Node node;
			try {
				// The struct's class needs a public no-argument constructor.
				node = (Node) prototype.getClass().newInstance();
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
			// A nested struct gets its own reader over just its bytes, so its tags do not clash
			// with the outer struct's.
			node.readFrom(new TreeReader(chunk()));
			return node;
		} else if (type == TreeWriter.LIST && prototype instanceof List) {
			// The prototype list must hold at least one element to give the element type.
			Object sample = ((List) prototype).get(0);
			int size = buf.getInt();
			ArrayList list = new ArrayList(size);
			for (int i = 0; i < size; i++)
				list.add(readValue(sample, buf.get()));
			return list;
		} else if (type == TreeWriter.MAP && prototype instanceof Map) {
			// Likewise, a map prototype needs one entry giving the key and value types.
			Map.Entry sample = (Map.Entry) ((Map) prototype).entrySet().iterator().next();
			int size = buf.getInt();
			HashMap map = new HashMap();
			for (int i = 0; i < size; i++) {
				Object key = readValue(sample.getKey(), buf.get());
				map.put(key, readValue(sample.getValue(), buf.get()));
			}
			return map;
		}
		throw new IllegalStateException("type " + type + " does not fit " + prototype.getClass().getName());
	}

	private byte[] chunk()
	{
		byte[] data = new byte[buf.getInt()];
		buf.get(data);
		return data;
	}

	private void skip(int type)
	{
		switch (type) {
		case TreeWriter.BOOLEAN:
		case TreeWriter.BYTE:
			buf.get();
			break;
		case TreeWriter.SHORT:
			buf.getShort();
			break;
		case TreeWriter.INT:
			buf.getInt();
			break;
		case TreeWriter.LONG:
			buf.getLong();
			break;
		case TreeWriter.STRING:
		case TreeWriter.BYTES:
		case TreeWriter.STRUCT:
			int length = buf.getInt();
			buf.position(buf.position() + length);
			break;
		case TreeWriter.LIST:
		case TreeWriter.MAP:
			// A map entry is a key and a value, each a type byte and a value, so 3 entries mean 6
			// values to skip.
			int count = buf.getInt() * (type == TreeWriter.MAP ? 2 : 1);
			for (int i = 0; i < count; i++)
				skip(buf.get());
			break;
		default:
			throw new IllegalStateException("unknown type " + type);
		}
	}
}
