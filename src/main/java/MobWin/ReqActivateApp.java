package MobWin;

import com.app.tree.Node;
import com.app.tree.TreeAppender;
import com.app.tree.TreeReader;
import com.app.tree.TreeWriter;

/**
 * The activation request: who and which app.
 */
public final class ReqActivateApp extends Node
{
	public String sid = "";
	public UserInfo userInfo = null;
	public AppInfo appInfo = null;

	public ReqActivateApp(){}

	public String getSid()
	{
		return sid;
	}

	public void setUserInfo(UserInfo value)
	{
		userInfo = value;
	}

	public void setAppInfo(AppInfo value)
	{
		appInfo = value;
	}

	/**
	 * An absent sid reads back as null.
	 */
	public void readFrom(TreeReader reader)
	{
		sid = reader.readString(0, false);
		userInfo = (UserInfo) reader.readStruct(new UserInfo(), 1, true);
		appInfo = (AppInfo) reader.readStruct(new AppInfo(), 2, true);
	}

	/**
	 * userInfo and appInfo must be set before writing, because a null struct cannot be written and
	 * throws IllegalArgumentException. A null sid is just left off.
	 */
	public void writeTo(TreeWriter writer)
	{
		if (sid != null)
			writer.write(sid, 0);
		writer.write(userInfo, 1);
		writer.write(appInfo, 2);
	}

	public void appendTo(StringBuilder builder, int indent)
	{
		TreeAppender appender = new TreeAppender(builder, indent);
		appender.append(sid, "sid");
		appender.append(userInfo, "user_info");
		appender.append(appInfo, "app_info");
	}
}
