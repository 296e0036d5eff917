package MobWin;

import com.app.tree.Node;
import com.app.tree.TreeAppender;
import com.app.tree.TreeReader;
import com.app.tree.TreeWriter;

/**
 * Where the device is: its GPS position and its cell, each left off the wire when not set.
 */
public final class UserLocation extends Node
{
	public GPS gps = null;
	public Cell cell = null;

	public UserLocation(){}

	public void setGps(GPS value) { gps = value; }
	public void setCell(Cell value) { cell = value; }

	/**
	 * Both are optional, so an absent position or cell reads back as null and writeTo leaves it
	 * off again.
	 */
	public void readFrom(TreeReader reader)
	{
		gps = (GPS) reader.readStruct(new GPS(), 0, false);
		cell = (Cell) reader.readStruct(new Cell(), 1, false);
	}

	public void writeTo(TreeWriter writer)
	{
		if (gps != null)
			writer.write(gps, 0);
		if (cell != null)
			writer.write(cell, 1);
	}

	public void appendTo(StringBuilder builder, int indent)
	{
		TreeAppender appender = new TreeAppender(builder, indent);
		appender.append(gps, "gps");
		appender.append(cell, "cell");
	}
}
