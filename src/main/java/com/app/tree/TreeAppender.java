package com.app.tree;

import java.util.Collection;
import java.util.Map;

/**
 * Renders fields as indented "name: value" lines for Node.toString; nested structs, lists and maps
 * go one tab deeper.
 */
public class TreeAppender
{
	private final StringBuilder builder;
	private final int indent;

	public TreeAppender(StringBuilder builder, int indent)
	{
		this.builder = builder;
		this.indent = indent;
	}

	/**
	 * name is null for list items, so they print without a label. A Cell named "cell" at indent 1
	 * gives "\tcell: {", its fields at two tabs, then "\t}".
	 */
	public void append(Object value, String name)
	{
		for (int i = 0; i < indent; i++)
			builder.append('\t');
		if (name != null)
			builder.append(name).append(": ");
		if (value instanceof Node) {
			builder.append("{\n");
			((Node) value).appendTo(builder, indent + 1);
			close('}');
		} else if (value instanceof Collection) {
			builder.append(((Collection) value).size()).append(" [\n");
			for (Object item : (Collection) value)
				new TreeAppender(builder, indent + 1).append(item, null);
			close(']');
		} else if (value instanceof Map) {
			builder.append(((Map) value).size()).append(" {\n");
			for (Object o : ((Map) value).entrySet()) {
				Map.Entry entry = (Map.Entry) o;
				new TreeAppender(builder, indent + 1).append(entry.getValue(), String.valueOf(entry.getKey()));
			}
			close('}');
		} else if (value instanceof byte[]) {
			// Byte arrays print only their length, so a 16-byte field shows as "16 bytes".
			builder.append(((byte[]) value).length).append(" bytes\n");
		} else {
			builder.append(value).append('\n');
		}
	}

	private void close(char bracket)
	{
		for (int i = 0; i < indent; i++)
			builder.append('\t');
		builder.append(bracket).append('\n');
	}
}
