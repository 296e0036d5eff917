package MobWin;

import com.app.tree.Node;
import com.app.tree.TreeAppender;
import com.app.tree.TreeReader;
import com.app.tree.TreeWriter;

/**
 * The app's ad mode from the server: whether to use the SDK's default mode, and the app mode (0 is
 * test mode). The defaults are SpotPreferences' defaults.
 */
public final class AppModeSetting extends Node
{
	public boolean isUseSDKDefault = true;
	public int appMode = 1;

	public AppModeSetting(){}

	/**
	 * Both tags are required, so a packet without either throws IllegalStateException rather than
	 * keeping these defaults.
	 */
	public void readFrom(TreeReader reader)
	{
		isUseSDKDefault = reader.readBoolean(0, true);
		appMode = reader.readInt(appMode, 1, true);
	}

	public void writeTo(TreeWriter writer)
	{
		writer.write(isUseSDKDefault, 0);
		writer.write(appMode, 1);
	}

	public void appendTo(StringBuilder builder, int indent)
	{
		TreeAppender appender = new TreeAppender(builder, indent);
		appender.append(isUseSDKDefault, "isUseSDKDefault");
		appender.append(appMode, "appMode");
	}
}
