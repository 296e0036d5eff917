package MobWin;

import com.app.tree.Node;
import com.app.tree.TreeAppender;
import com.app.tree.TreeReader;
import com.app.tree.TreeWriter;

/**
 * A position in millionths of a degree (altitude in millionths of a metre), with the location
 * service's bytes when it has any.
 */
public final class GPS extends Node
{
	/**
	 * Millionths of a degree: 39.9 degrees is 39900000, and 180 degrees (180000000) still fits an
	 * int.
	 */
	public int latitude = 0;
	public int longitude = 0;
	public int altitude = 0;
	public byte[] lbsData = null;

	public GPS(){}

	/** Clears the position. */
	public void clear()
	{
		latitude = longitude = altitude = 0;
		lbsData = null;
	}

	public void setLatitude(int value) { latitude = value; }
	public void setLongitude(int value) { longitude = value; }
	public void setAltitude(int value) { altitude = value; }
	public void setLbsData(byte[] value) { lbsData = value; }

	public void readFrom(TreeReader reader)
	{
		latitude = reader.readInt(latitude, 0, true);
		longitude = reader.readInt(longitude, 1, true);
		altitude = reader.readInt(altitude, 2, false);
		// The empty array only picks the type. An absent tag gives null.
		lbsData = (byte[]) reader.read(new byte[0], 3, false);
	}

	public void writeTo(TreeWriter writer)
	{
		writer.write(latitude, 0);
		writer.write(longitude, 1);
		writer.write(altitude, 2);
		if (lbsData != null)
			writer.write(lbsData, 3);
	}

	public void appendTo(StringBuilder builder, int indent)
	{
		TreeAppender appender = new TreeAppender(builder, indent);
		appender.append(latitude, "latitude");
		appender.append(longitude, "longitude");
		appender.append(altitude, "altitude");
		appender.append(lbsData, "lbs_data");
	}
}
