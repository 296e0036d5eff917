package app.config;

/**
 * Node struct for app configuration. Field tags 0 to 4 must stay the same in visitLeaf and
 * visitBranch, because the tag number, not the field order, identifies each value on the wire.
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
	public final void visitLeaf(com.app.tree.TreeReader nodeFactory) {
		// Tag 0 is required; reading it fails when it is absent. Tags 1 to 4 are optional and keep
		// their current value when missing.
		isModified = nodeFactory.read(0, true);
		latestVersion = nodeFactory.read(latestVersion, 1, false);
		appPlayStatus = nodeFactory.read(appPlayStatus, 2, false);
		// The shared static instance is only a type template passed to read(); it is created once
		// and reused across all reads.
		if(appModeSettingCache == null) {
			appModeSettingCache = new MobWin.AppModeSetting();
		}
		appModeSetting = (MobWin.AppModeSetting) nodeFactory.read(appModeSettingCache, 3, false);
		default_prompt = nodeFactory.readString( 4, false);
	}

	@Override
	public final void visitBranch(com.app.tree.TreeWriter nodeFactory) {
		nodeFactory.write(isModified, 0);
		nodeFactory.write(latestVersion, 1);
		nodeFactory.write(appPlayStatus, 2);
		// Null fields are skipped rather than written, so a reader sees them as absent optional
		// tags.
		if(appModeSetting != null) {
			nodeFactory.write(appModeSetting, 3);
		}
		if(default_prompt != null) {
			nodeFactory.write(default_prompt, 4);
		}
	}

	@Override
	public final void appendTo(StringBuilder stringBuilder_, int indent_) {
		final com.app.tree.TreeAppender tool_ = new com.app.tree.TreeAppender(stringBuilder_, indent_);
		tool_.display(isModified, "isModified");
		tool_.display(latestVersion, "latestVersion");
		tool_.display(appPlayStatus, "appPlayStatus");
		tool_.display(appModeSetting, "appModeSetting");
		tool_.display(default_prompt, "default_prompt");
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
