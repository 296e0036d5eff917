package MobWin;

import com.app.tree.Node;
import com.app.tree.TreeAppender;
import com.app.tree.TreeReader;
import com.app.tree.TreeWriter;

/**
 * The launch request: who and which app, and the setting versions the client holds.
 */
public final class ReqAppLaunch extends Node
{
	public String sid = "";
	public UserInfo userInfo = null;
	public AppInfo appInfo = null;
	/**
	 * Has no setter, so assign it directly before writing. A null struct cannot be written.
	 */
	public SettingVersions settingVersions = null;

	public ReqAppLaunch(){}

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

	public void readFrom(TreeReader reader)
	{
		sid = reader.readString(0, false);
		userInfo = (UserInfo) reader.readStruct(new UserInfo(), 1, true);
		appInfo = (AppInfo) reader.readStruct(new AppInfo(), 2, true);
		settingVersions = (SettingVersions) reader.readStruct(new SettingVersions(), 3, true);
	}

	/**
	 * readFrom requires tags 1 to 3, so all three structs must be set. Only a null sid is left
	 * off.
	 */
	public void writeTo(TreeWriter writer)
	{
		if (sid != null)
			writer.write(sid, 0);
		writer.write(userInfo, 1);
		writer.write(appInfo, 2);
		writer.write(settingVersions, 3);
	}

	public void appendTo(StringBuilder builder, int indent)
	{
		TreeAppender appender = new TreeAppender(builder, indent);
		appender.append(sid, "sid");
		appender.append(userInfo, "user_info");
		appender.append(appInfo, "app_info");
		appender.append(settingVersions, "setting_versions");
	}
}
