package app.config;

/**
 * Node struct for app configuration. Field tags 0 to 4 must stay the same in readFrom and
 * writeTo, because the tag number, not the field order, identifies each value on the wire.
 */
@SuppressWarnings({"unchecked", "rawtypes", "unused", "boxing", "serial"})
final public class AppConfig extends com.app.tree.Node {
	public boolean	isModified		= false;
	public long	 	latestVersion	= 0;
	public int		appPlayStatus	= 0;
	static MobWin.AppModeSetting appModeSettingCache = null;
	public MobWin.AppModeSetting		appModeSetting	= null;
	public String	default_prompt	= "";

	@Override
	public final Object clone() {
		Object result = null;
		try {
			// Node is cloneable, so this path is taken; the copy is shallow and shares
			// appModeSetting with the original.
			result = super.clone();
		} catch(java.lang.CloneNotSupportedException e) {
			assert false;
		}
		return result;
	}

	@Override
	public final void readFrom(com.app.tree.TreeReader reader) {
		// Tag 0 is required; reading it fails when it is absent. Tags 1 to 4 are optional and keep
		// their current value when missing.
		isModified = reader.readBoolean(0, true);
		latestVersion = reader.read(latestVersion, 1, false);
		appPlayStatus = reader.read(appPlayStatus, 2, false);
		// The shared static instance is only a type template passed to read(); it is created once
		// and reused across all reads.
		if(appModeSettingCache == null) {
			appModeSettingCache = new MobWin.AppModeSetting();
		}
		appModeSetting = (MobWin.AppModeSetting) reader.read(appModeSettingCache, 3, false);
		default_prompt = reader.readString( 4, false);
	}

	@Override
	public final void writeTo(com.app.tree.TreeWriter writer) {
		writer.write(isModified, 0);
		writer.write(latestVersion, 1);
		writer.write(appPlayStatus, 2);
		// Null fields are skipped rather than written, so a reader sees them as absent optional
		// tags.
		if(appModeSetting != null) {
			writer.write(appModeSetting, 3);
		}
		if(default_prompt != null) {
			writer.write(default_prompt, 4);
		}
	}

	@Override
	public final void appendTo(StringBuilder builder, int indent) {
		final com.app.tree.TreeAppender appender = new com.app.tree.TreeAppender(builder, indent);
		appender.append(isModified, "isModified");
		appender.append(latestVersion, "latestVersion");
		appender.append(appPlayStatus, "appPlayStatus");
		appender.append(appModeSetting, "appModeSetting");
		appender.append(default_prompt, "default_prompt");
	}

	@Override
	public final boolean equals(Object obj) {
		// The cast throws on a non-AppConfig argument, and a null argument fails when its fields
		// are read; hashCode is not overridden to match.
		AppConfig a = (AppConfig) obj;
		boolean r = true;
		r = r && com.app.tree.TreeUtil.equal(isModified, a.isModified);
		r = r && com.app.tree.TreeUtil.equal(latestVersion, a.latestVersion);
		r = r && com.app.tree.TreeUtil.equal(appPlayStatus, a.appPlayStatus);
		r = r && com.app.tree.TreeUtil.equal(appModeSetting, a.appModeSetting);
		r = r && com.app.tree.TreeUtil.equal(default_prompt, a.default_prompt);
		return r;
	}
}
