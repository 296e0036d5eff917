package MobWin;

import com.app.tree.Node;
import com.app.tree.TreeAppender;
import com.app.tree.TreeReader;
import com.app.tree.TreeWriter;

/**
 * The versions (time stamps) of the app and system settings the client holds.
 */
public final class SettingVersions extends Node
{
	public long appTimeStamp = 0;
	public long sysTimeStamp = 0;

	public SettingVersions(){}

	public SettingVersions(long appTimeStamp, long sysTimeStamp)
	{
		this.appTimeStamp = appTimeStamp;
		this.sysTimeStamp = sysTimeStamp;
	}

	public void setAppTimeStamp(long value)
	{
		appTimeStamp = value;
	}

	public void setSysTimeStamp(long value)
	{
		sysTimeStamp = value;
	}

	/**
	 * Both stamps are required. A stamp sent as a narrower integer is still read, widened to long.
	 */
	public void readFrom(TreeReader reader)
	{
		appTimeStamp = reader.read(appTimeStamp, 0, true);
		sysTimeStamp = reader.read(sysTimeStamp, 1, true);
	}

	public void writeTo(TreeWriter writer)
	{
		writer.write(appTimeStamp, 0);
		writer.write(sysTimeStamp, 1);
	}

	public void appendTo(StringBuilder builder, int indent)
	{
		TreeAppender appender = new TreeAppender(builder, indent);
		appender.append(appTimeStamp, "app_time_stamp");
		appender.append(sysTimeStamp, "sys_time_stamp");
	}
}
