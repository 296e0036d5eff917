package MobWin;

import com.app.tree.Node;
import com.app.tree.TreeAppender;
import com.app.tree.TreeReader;
import com.app.tree.TreeWriter;

/**
 * The app's ad mode from the server: a = use the SDK's default mode, b = the app mode (0 is test
 * mode). The defaults are SpotPreferences' defaults.
 */
public final class AppModeSetting extends Node
{
	public boolean a = true;
	public int b = 1;

	public AppModeSetting(){}

	public void readFrom(TreeReader reader)
	{
		a = reader.readBoolean(0, true);
		b = reader.readInt(b, 1, true);
	}

	public void writeTo(TreeWriter writer)
	{
		writer.write(a, 0);
		writer.write(b, 1);
	}

	public void appendTo(StringBuilder builder, int indent)
	{
		TreeAppender appender = new TreeAppender(builder, indent);
		appender.append(a, "isUseSDKDefault");
		appender.append(b, "appMode");
	}
}
