/*
 * Describes one spot as a tagged tree node that is read and written through com.app.tree. readFrom
 * fills the fields from tags 0 to 6 in order, writeTo emits the same tags, appendTo prints them
 * under their field names, and equals compares field by field. The getters return the fields
 * directly. Callers holding the map from getResource or the list from
 * getClickEffectiveAdditionalList therefore see and change the same object the node serializes.
 */
package app.config;

/**
 * Node struct for one spot. Tags 0 to 3 are required on read, tags 4 to 6 optional; resource (tag
 * 1) is written even when null.
 */
@SuppressWarnings({"unchecked", "rawtypes", "unused", "boxing", "serial"})
final public class SpotConfig extends com.app.tree.Node {
	// Shared by every SpotConfig and created lazily on the first read; its single entry pairs a
	// String key with a String value.
	static java.util.Map resourceCache = null;
	public int					spot_id					= 0;
	public java.util.Map				resource				= null;
	public int					spot_click_effective	= 0;
	public int					play_second				= 0;
	public String				spot_click_link			= "";
	// Follows the same pattern as resourceCache, but for the list at tag 5: it is created on the
	// first read and holds one String element.
	static java.util.ArrayList click_effective_additional_listCache = null;
	public java.util.ArrayList			click_effective_additional_list	= null;
	public long					version_code			= 0;

	public final int getSpotId() {
		return spot_id;
	}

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

	public final java.util.Map getResource() {
		return resource;
	}

	@Override
	public final void readFrom(com.app.tree.TreeReader reader) {
		spot_id = reader.read(spot_id, 0, true);
		if(resourceCache == null) {
			resourceCache = new java.util.HashMap();
			resourceCache.put("", "");
		}
		// Tag 1 is read as required, and resource is replaced by whatever object the reader
		// returns for it.
		resource = (java.util.Map)reader.read(resourceCache, 1, true);
		spot_click_effective = reader.read(spot_click_effective, 2, true);
		play_second = reader.read(play_second, 3, true);
		spot_click_link = reader.readString( 4, false);
		if(click_effective_additional_listCache == null) {
			click_effective_additional_listCache = new java.util.ArrayList();
			click_effective_additional_listCache.add("");
		}
		// The cast requires the reader to hand back an ArrayList for tag 5; any other type throws
		// ClassCastException here.
		click_effective_additional_list = (java.util.ArrayList) reader.read(click_effective_additional_listCache, 5, false);
		version_code = reader.read(version_code, 6, false);
	}

	@Override
	public final void writeTo(com.app.tree.TreeWriter writer) {
		writer.write(spot_id, 0);
		writer.write(resource, 1);
		writer.write(spot_click_effective, 2);
		writer.write(play_second, 3);
		if(spot_click_link != null) {
			writer.write(spot_click_link, 4);
		}
		if(click_effective_additional_list != null) {
			writer.write(click_effective_additional_list, 5);
		}
		// version_code is written unconditionally, so tag 6 is always present in the output even
		// though readFrom treats it as optional.
		writer.write(version_code, 6);
	}

	@Override
	public final void appendTo(StringBuilder builder, int indent) {
		final com.app.tree.TreeAppender appender = new com.app.tree.TreeAppender(builder, indent);
		appender.append(spot_id, "spot_id");
		appender.append(resource, "resource");
		appender.append(spot_click_effective, "spot_click_effective");
		appender.append(play_second, "play_second");
		appender.append(spot_click_link, "spot_click_link");
		appender.append(click_effective_additional_list, "click_effective_additional_list");
		appender.append(version_code, "version_code");
	}

	public final int getSpotClickEffective() {
		return spot_click_effective;
	}

	public final int getPlaySecond() {
		return play_second;
	}

	public final String getSpotClickLink() {
		return spot_click_link;
	}

	@Override
	public final boolean equals(Object obj) {
		SpotConfig a = (SpotConfig) obj;
		boolean r = true;
		r = r && com.app.tree.TreeUtil.equal(spot_id, a.spot_id);
		r = r && com.app.tree.TreeUtil.equal(resource, a.resource);
		r = r && com.app.tree.TreeUtil.equal(spot_click_effective, a.spot_click_effective);
		r = r && com.app.tree.TreeUtil.equal(play_second, a.play_second);
		r = r && com.app.tree.TreeUtil.equal(spot_click_link, a.spot_click_link);
		r = r && com.app.tree.TreeUtil.equal(click_effective_additional_list, a.click_effective_additional_list);
		r = r && com.app.tree.TreeUtil.equal(version_code, a.version_code);
		return r;
	}

	public final java.util.ArrayList getClickEffectiveAdditionalList() {
		return click_effective_additional_list;
	}

	public final long getVersionCode() {
		return version_code;
	}
}
