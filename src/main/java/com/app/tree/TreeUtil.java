package com.app.tree;

/**
 * Field comparison for the structs' equals.
 */
public class TreeUtil
{
	/**
	 * Two nulls are equal. A null and a non-null are not.
	 */
	public static boolean equal(Object a, Object b)
	{
		return a == null ? b == null : a.equals(b);
	}
}
