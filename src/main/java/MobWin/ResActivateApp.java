package MobWin;

import com.app.tree.Node;
import com.app.tree.TreeAppender;
import com.app.tree.TreeReader;
import com.app.tree.TreeWriter;

/**
 * The server's answer to the activation request: code 0 is success.
 */
public final class ResActivateApp extends Node
{
	public int code = 0;

	public ResActivateApp(){}

	/**
	 * The code is required, so a response without tag 0 throws instead of reading as success.
	 */
	public void readFrom(TreeReader reader)
	{
		code = reader.readInt(code, 0, true);
	}

	public void writeTo(TreeWriter writer)
	{
		writer.write(code, 0);
	}

	public void appendTo(StringBuilder builder, int indent)
	{
		new TreeAppender(builder, indent).append(code, "code");
	}
}
