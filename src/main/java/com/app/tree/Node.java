/*
 * Base for tree nodes that read from a TreeReader, write to a TreeWriter and print themselves;
 * toString prints through appendTo at indent 0.
 */
package com.app.tree;

import java.io.Serializable;

public abstract class Node
	implements Serializable, Cloneable
{

	public abstract void readFrom(TreeReader reader);

	public abstract void writeTo(TreeWriter writer);

	public abstract void appendTo(StringBuilder builder, int indent);

	public String toString()
	{
		StringBuilder stringbuilder = new StringBuilder();
		appendTo(stringbuilder, 0);
		return stringbuilder.toString();
	}

	public Node(){}

	public static void reset()
	{}
}
