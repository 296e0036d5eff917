package MobWin;

import com.app.tree.Node;
import com.app.tree.TreeAppender;
import com.app.tree.TreeReader;
import com.app.tree.TreeWriter;

/**
 * The app record DeviceInfoProvider fills: type ("0"), app id, package name, signature, app
 * version, reserved (""), SDK version, app key; live is 1 for live ads and 0 in test mode. Null
 * strings are left off the wire.
 */
public final class AppInfo extends Node
{
	public String type = "";
	public String appId = "";
	public String packageName = "";
	public String signature = "";
	public String appVersion = "";
	public String reserved = "";
	public String sdkVersion = "";
	public String appKey = "";
	public int live = 0;

	public AppInfo(){}

	public void setType(String value) { type = value; }
	public void setAppId(String value) { appId = value; }
	public void setPackageName(String value) { packageName = value; }
	public void setSignature(String value) { signature = value; }
	public void setAppVersion(String value) { appVersion = value; }
	public void setReserved(String value) { reserved = value; }
	public void setSdkVersion(String value) { sdkVersion = value; }
	public void setAppKey(String value) { appKey = value; }
	public void setLive(int value) { live = value; }

	/**
	 * An absent string tag reads back as null, not "", and writeTo then leaves it out again. live
	 * keeps its current value when tag 8 is absent.
	 */
	public void readFrom(TreeReader reader)
	{
		type = reader.readString(0, false);
		appId = reader.readString(1, false);
		packageName = reader.readString(2, false);
		signature = reader.readString(3, false);
		appVersion = reader.readString(4, false);
		reserved = reader.readString(5, false);
		sdkVersion = reader.readString(6, false);
		appKey = reader.readString(7, false);
		live = reader.readInt(live, 8, false);
	}

	/**
	 * The array's order is the tag order: index 0 is type, 7 is app key. Inserting a field
	 * anywhere but the end renumbers every later tag.
	 */
	public void writeTo(TreeWriter writer)
	{
		String[] texts = {type, appId, packageName, signature, appVersion, reserved, sdkVersion, appKey};
		for (int tag = 0; tag < texts.length; tag++)
			if (texts[tag] != null)
				writer.write(texts[tag], tag);
		// live has no null state, so tag 8 is always written.
		writer.write(live, 8);
	}

	public void appendTo(StringBuilder builder, int indent)
	{
		TreeAppender appender = new TreeAppender(builder, indent);
		appender.append(type, "type");
		appender.append(appId, "app_id");
		appender.append(packageName, "package_name");
		appender.append(signature, "signature");
		appender.append(appVersion, "app_version");
		appender.append(reserved, "reserved");
		appender.append(sdkVersion, "sdk_version");
		appender.append(appKey, "app_key");
		appender.append(live, "live");
	}
}
