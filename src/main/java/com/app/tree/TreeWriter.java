package com.app.tree;

import java.io.ByteArrayOutputStream;
import java.util.Collection;
import java.util.Map;

/**
 * Writes a struct's fields in the tagged binary form TreeReader reads. Each field is its tag byte,
 * its type byte and its value; strings, byte arrays and nested structs carry their length in bytes,
 * lists and maps their number of entries. List and map entries are a type byte and a value.
 */
public class TreeWriter
{
	/**
	 * TreeReader depends on these numbers: BOOLEAN must stay 0 and BYTE to LONG must stay 1 to 4.
	 * Each is written as a single byte.
	 */
	static final int BOOLEAN = 0, BYTE = 1, SHORT = 2, INT = 3, LONG = 4, STRING = 5, BYTES = 6,
			STRUCT = 7, LIST = 8, MAP = 9;

	private final ByteArrayOutputStream out = new ByteArrayOutputStream();

	public TreeWriter(){}

	public void write(boolean value, int tag)
	{
		header(tag, BOOLEAN);
		out.write(value ? 1 : 0);
	}

	public void write(byte value, int tag)
	{
		header(tag, BYTE);
		out.write(value);
	}

	public void write(short value, int tag)
	{
		header(tag, SHORT);
		number(value, 2);
	}

	public void write(int value, int tag)
	{
		header(tag, INT);
		number(value, 4);
	}

	public void write(long value, int tag)
	{
		header(tag, LONG);
		number(value, 8);
	}

	/** Strings, byte arrays, structs, lists, maps and boxed numbers; null cannot be written. */
	public void write(Object value, int tag)
	{
		// A tag is one byte. out.write keeps only the low 8 bits, so tags must be 0 to 255.
		out.write(tag);
		writeValue(value);
	}

	public byte[] toByteArray()
	{
		return out.toByteArray();
	}

	private void header(int tag, int type)
	{
		out.write(tag);
		out.write(type);
	}

	private void number(long value, int size)
	{
		// Big-endian, as ByteBuffer reads by default: 258 in 4 bytes is 00 00 01 02.
		for (int shift = (size - 1) * 8; shift >= 0; shift -= 8)
			out.write((int) (value >>> shift));
	}

	private void bytes(int type, byte[] data)
	{
		out.write(type);
		number(data.length, 4);
		out.write(data, 0, data.length);
	}

	private void writeValue(Object value)
	{
		if (value instanceof Boolean) {
			out.write(BOOLEAN);
			out.write((Boolean) value ? 1 : 0);
		} else if (value instanceof Byte) {
			out.write(BYTE);
			out.write((Byte) value);
		} else if (value instanceof Short) {
			out.write(SHORT);
			number((Short) value, 2);
		} else if (value instanceof Integer) {
			out.write(INT);
			number((Integer) value, 4);
		} else if (value instanceof Long) {
			out.write(LONG);
			number((Long) value, 8);
		} else if (value instanceof String) {
			bytes(STRING, ((String) value).getBytes(java.nio.charset.StandardCharsets.UTF_8));
		} else if (value instanceof byte[]) {
			bytes(BYTES, (byte[]) value);
		} else if (value instanceof Node) {
			// The struct is written to its own writer first so its length is known before its
			// bytes.
			TreeWriter body = new TreeWriter();
			((Node) value).writeTo(body);
			bytes(STRUCT, body.toByteArray());
		} else if (value instanceof Collection) {
			out.write(LIST);
			number(((Collection) value).size(), 4);
			for (Object item : (Collection) value)
				writeValue(item);
		} else if (value instanceof Map) {
			out.write(MAP);
			number(((Map) value).size(), 4);
			// Entries go out in the map's iteration order, so equal HashMaps can encode to
			// different bytes.
			for (Object o : ((Map) value).entrySet()) {
				Map.Entry entry = (Map.Entry) o;
				writeValue(entry.getKey());
				writeValue(entry.getValue());
			}
		} else {
			// null matches no branch, so it lands here too.
			throw new IllegalArgumentException("cannot write " + value);
		}
	}
}
