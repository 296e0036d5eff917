package app.config;

/**
 * Node struct for resource settings. Only tag 0 is required on read; the field defaults (10, 10,
 * 100) survive when tags 4, 6 and 7 are absent.
 */
@SuppressWarnings({"unchecked", "rawtypes", "unused", "boxing", "serial"})
final public class ResourceConfig extends com.app.tree.Node {
	public boolean	isModified		= false;
	public long	   	latestVersion	= 0;
	static java.util.Map resourceMapCache = null;
	public java.util.Map		resourceMap	= null;
	static java.util.Map netTypeRegetRateCache = null;
	public java.util.Map		netTypeRegetRate	= null;
	public long	    defaultExpiredMs	= 10;
	public int		level			= 0;
	public int		maxLocalSpots		= 10;
	public int		resClearRate		= 100;

	@Override
	public final Object clone() {
		Object result = null;
		try {
			result = super.clone();
		} catch(java.lang.CloneNotSupportedException e) {
			assert false;
		}
		return result;
	}

	@Override
	public final void visitLeaf(com.app.tree.TreeReader nodeFactory) {
		isModified = nodeFactory.read(0, true);
		latestVersion = nodeFactory.read(latestVersion, 1, false);
		if(resourceMapCache == null) {
			resourceMapCache = new java.util.HashMap();
			// Sample entry so tag 2 decodes as a map from String to String.
			resourceMapCache.put("", "");
		}
		resourceMap = (java.util.Map)nodeFactory.read((Object) resourceMapCache, 2, false);
		if(netTypeRegetRateCache == null) {
			netTypeRegetRateCache = new java.util.HashMap();
			// The 0L value makes tag 3 decode as a map from String to Long; an int sample would
			// change the decoded value type.
			netTypeRegetRateCache.put("", 0L);
		}
		netTypeRegetRate = (java.util.Map)nodeFactory.read((Object) netTypeRegetRateCache, 3, false);
		// Each read passes the current value as its default, so a missing tag leaves the field's
		// initial value in place, for example defaultExpiredMs stays 10.
		defaultExpiredMs = nodeFactory.read(defaultExpiredMs, 4, false);
		level = nodeFactory.read(level, 5, false);
		maxLocalSpots = nodeFactory.read(maxLocalSpots, 6, false);
		resClearRate = nodeFactory.read(resClearRate, 7, false);
	}

	@Override
	public final void visitBranch(com.app.tree.TreeWriter nodeFactory) {
		nodeFactory.write(isModified, 0);
		nodeFactory.write(latestVersion, 1);
		// Null maps are omitted; the scalar tags 4 to 7 are always written.
		if(resourceMap != null) {
			nodeFactory.write(resourceMap, 2);
		}
		if(netTypeRegetRate != null) {
			nodeFactory.write(netTypeRegetRate, 3);
		}
		nodeFactory.write(defaultExpiredMs, 4);
		nodeFactory.write(level, 5);
		nodeFactory.write(maxLocalSpots, 6);
		nodeFactory.write(resClearRate, 7);
	}

	@Override
	public final void appendTo(StringBuilder stringBuilder_, int indent_) {
		final com.app.tree.TreeAppender tool_ = new com.app.tree.TreeAppender(stringBuilder_, indent_);
		tool_.display(isModified, "isModified");
		tool_.display(latestVersion, "latestVersion");
		// Display labels use snake_case names that differ from the field names, so output text
		// does not match the Java names.
		tool_.display(resourceMap, "resource_map");
		tool_.display(netTypeRegetRate, "nettype_reget_rate");
		tool_.display(defaultExpiredMs, "default_expired_ms");
		tool_.display(level, "level");
		tool_.display(maxLocalSpots, "max_local_spots");
		tool_.display(resClearRate, "res_clear_rate");
	}

	@Override
	public final boolean equals(Object obj) {
		ResourceConfig a = (ResourceConfig) obj;
		boolean r = true;
		r = r && com.app.tree.TreeUtil.equal(isModified, a.isModified);
		r = r && com.app.tree.TreeUtil.equal(latestVersion, a.latestVersion);
		r = r && com.app.tree.TreeUtil.equal(resourceMap, a.resourceMap);
		r = r && com.app.tree.TreeUtil.equal(netTypeRegetRate, a.netTypeRegetRate);
		r = r && com.app.tree.TreeUtil.equal(defaultExpiredMs, a.defaultExpiredMs);
		r = r && com.app.tree.TreeUtil.equal(level, a.level);
		r = r && com.app.tree.TreeUtil.equal(maxLocalSpots, a.maxLocalSpots);
		r = r && com.app.tree.TreeUtil.equal(resClearRate, a.resClearRate);
		return r;
	}
}
