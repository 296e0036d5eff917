/*
 * Serializes resource settings to and from a tagged tree through com.app.tree. readFrom pulls tags
 * 0 to 7 into the fields, writeTo emits the same tags, appendTo renders them as text, and equals
 * compares each field in turn. The two map fields are skipped on write when null, while every
 * scalar is written each time. The static caches are shared by all instances and filled only on
 * the first read.
 */
package app.config;

/**
 * Node struct for resource settings. Only tag 0 is required on read; the field defaults (10, 10,
 * 100) survive when tags 4, 6 and 7 are absent.
 */
@SuppressWarnings({"unchecked", "rawtypes", "unused", "boxing", "serial"})
final public class ResourceConfig extends com.app.tree.Node {
	public boolean	isModified		= false;
	public long	   	latestVersion	= 0;
	// Built once per class on the first readFrom and passed to the reader in place of the field's
	// current value; its single entry pairs a String key with a String value.
	static java.util.Map resourceMapCache = null;
	public java.util.Map		resourceMap	= null;
	// Follows the same pattern as resourceMapCache, but its single entry pairs a String key with a
	// Long value, as the 0L literal makes it.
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
	public final void readFrom(com.app.tree.TreeReader reader) {
		isModified = reader.readBoolean(0, true);
		latestVersion = reader.read(latestVersion, 1, false);
		// The null check limits cache creation to the first read; later reads on any instance
		// reuse the same map object.
		if(resourceMapCache == null) {
			resourceMapCache = new java.util.HashMap();
			resourceMapCache.put("", "");
		}
		resourceMap = (java.util.Map)reader.read(resourceMapCache, 2, false);
		if(netTypeRegetRateCache == null) {
			netTypeRegetRateCache = new java.util.HashMap();
			netTypeRegetRateCache.put("", 0L);
		}
		netTypeRegetRate = (java.util.Map)reader.read(netTypeRegetRateCache, 3, false);
		defaultExpiredMs = reader.read(defaultExpiredMs, 4, false);
		level = reader.read(level, 5, false);
		maxLocalSpots = reader.read(maxLocalSpots, 6, false);
		resClearRate = reader.read(resClearRate, 7, false);
	}

	@Override
	public final void writeTo(com.app.tree.TreeWriter writer) {
		writer.write(isModified, 0);
		writer.write(latestVersion, 1);
		if(resourceMap != null) {
			writer.write(resourceMap, 2);
		}
		if(netTypeRegetRate != null) {
			writer.write(netTypeRegetRate, 3);
		}
		writer.write(defaultExpiredMs, 4);
		writer.write(level, 5);
		writer.write(maxLocalSpots, 6);
		writer.write(resClearRate, 7);
	}

	@Override
	public final void appendTo(StringBuilder builder, int indent) {
		final com.app.tree.TreeAppender appender = new com.app.tree.TreeAppender(builder, indent);
		appender.append(isModified, "isModified");
		appender.append(latestVersion, "latestVersion");
		// These text labels use snake_case names that differ from the Java field names, so
		// appendTo output does not match the identifiers.
		appender.append(resourceMap, "resource_map");
		appender.append(netTypeRegetRate, "nettype_reget_rate");
		appender.append(defaultExpiredMs, "default_expired_ms");
		appender.append(level, "level");
		appender.append(maxLocalSpots, "max_local_spots");
		appender.append(resClearRate, "res_clear_rate");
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
