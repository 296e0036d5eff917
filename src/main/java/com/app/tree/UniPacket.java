package com.app.tree;

import java.util.HashMap;

/**
 * The request/response packet: a request id (tag 0), the servant (1), the function (2) and a map
 * from names to encoded structs (3), all in this codec. Strings on the wire are always
 * UTF-8; the encoding given is only kept.
 */
public final class UniPacket extends Node
{
	public String encoding = "UTF-8";
	public int requestId = 0;
	public String servant = "";
	public String function = "";
	public HashMap<String, byte[]> data = new HashMap<String, byte[]>();

	public UniPacket(){}

	public void setEncoding(String encoding)
	{
		this.encoding = encoding;
	}

	public void setRequestId(int requestId)
	{
		this.requestId = requestId;
	}

	public void setServant(String servant)
	{
		this.servant = servant;
	}

	public void setFunction(String function)
	{
		this.function = function;
	}

	/** Puts a struct under a name. */
	public void put(String name, Node struct)
	{
		// Each struct is encoded on its own. Putting a second struct under the same name replaces
		// the first.
		TreeWriter writer = new TreeWriter();
		struct.writeTo(writer);
		data.put(name, writer.toByteArray());
	}

	/** Fills the prototype with the struct put under the name and returns it; null when the name is absent. */
	public Node get(String name, Node prototype)
	{
		byte[] bytes = data.get(name);
		if (bytes == null)
			return null;
		// Fills the prototype in place and returns the same object. Fields whose tags are absent
		// keep the values they had.
		prototype.readFrom(new TreeReader(bytes));
		return prototype;
	}

	/** Encodes the packet. */
	public byte[] encode()
	{
		TreeWriter writer = new TreeWriter();
		writeTo(writer);
		return writer.toByteArray();
	}

	/** Decodes a packet encoded by encode(). */
	public void decode(byte[] bytes)
	{
		readFrom(new TreeReader(bytes));
	}

	public void readFrom(TreeReader reader)
	{
		// The one-entry sample tells the reader that the map's keys are strings and its values
		// byte arrays.
		HashMap<String, byte[]> sample = new HashMap<String, byte[]>();
		sample.put("", new byte[0]);
		// All four tags are required, so a packet missing one throws IllegalStateException.
		requestId = reader.readInt(requestId, 0, true);
		servant = reader.readString(1, true);
		function = reader.readString(2, true);
		data = (HashMap<String, byte[]>) reader.read(sample, 3, true);
	}

	/**
	 * encoding is not written, so a decoded packet keeps whatever encoding it had.
	 */
	public void writeTo(TreeWriter writer)
	{
		writer.write(requestId, 0);
		writer.write(servant, 1);
		writer.write(function, 2);
		writer.write(data, 3);
	}

	public void appendTo(StringBuilder builder, int indent)
	{
		TreeAppender appender = new TreeAppender(builder, indent);
		appender.append(requestId, "request_id");
		appender.append(servant, "servant");
		appender.append(function, "function");
		appender.append(data, "data");
	}
}
