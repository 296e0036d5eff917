package app.config;

import com.app.tree.Node;
import com.app.tree.TreeAppender;
import com.app.tree.TreeReader;
import com.app.tree.TreeUtil;
import com.app.tree.TreeWriter;

import java.util.ArrayList;

/**
 * 广告更新响应
 */
public final class SpotSettingResponse
        extends Node {

	/**
	 * recommendSpotId starts at -1. Tag 5 is passed false on read, which lets a message without it
	 * keep the -1.
	 */
	public SpotSettingResponse() {
		code = 0;
		sid = "";
		sysSetting = null;
		appSetting = null;
		invalidateSpots = null;
		recommendSpotId = -1;
		newSpot = null;
	}

	public final String getSid() {
		return sid;
	}

	public final ResourceConfig getSysSetting() {
		return sysSetting;
	}

	public final AppConfig getAppSetting() {
		return appSetting;
	}

	/**
	 * Tag 1 is passed true here, while StatusResponse and SpotListResponse pass false for their
	 * sid.
	 */
	@Override
	public final void readFrom(TreeReader treereader) {
		code = treereader.readInt(code, 0, true);
		sid = treereader.readString(1, true);
		if (defaultSysSetting == null) {
			defaultSysSetting = new ResourceConfig();
		}

		sysSetting = ((ResourceConfig) treereader.readStruct(defaultSysSetting, 2,
				false));
		if (defaultAppSetting == null) {
			defaultAppSetting = new AppConfig();
		}

		appSetting = ((AppConfig) treereader.readStruct(defaultAppSetting, 3,
				false));
		// The Integer 0 marks tag 4 as a list of ints. The list itself is passed true.
		if (defaultSpotIds == null) {
			defaultSpotIds = new ArrayList();
			defaultSpotIds.add(0);
		}

		invalidateSpots = ((ArrayList) treereader.readList(defaultSpotIds, 4, true));

		recommendSpotId = treereader.readInt(recommendSpotId, 5, false);

		if (defaultNewSpot == null) {
			defaultNewSpot = new SpotConfig();
		}
		newSpot = ((SpotConfig) treereader.readStruct(defaultNewSpot, 6, false));
	}

	/**
	 * invalidateSpots at tag 4 is written unguarded, and the constructor leaves it null.
	 */
	@Override
	public final void writeTo(TreeWriter treewriter) {
		treewriter.write(code, 0);
		treewriter.write(sid, 1);
		if (sysSetting != null)
			treewriter.write(sysSetting, 2);
		if (appSetting != null)
			treewriter.write(appSetting, 3);
		treewriter.write(invalidateSpots, 4);
		treewriter.write(recommendSpotId, 5);
		if (newSpot != null)
			treewriter.write(newSpot, 6);
	}

	@Override
	public final void appendTo(StringBuilder stringbuilder, int indent) {
		TreeAppender treeappender = new TreeAppender(stringbuilder, indent);
		treeappender.append(code, "code");
		treeappender.append(sid, "sid");
		treeappender.append(sysSetting, "sys_setting");
		treeappender.append(appSetting, "app_setting");
		treeappender.append(invalidateSpots, "invalidate_spots");
		treeappender.append(recommendSpotId, "recommend_spot_id");
		treeappender.append(newSpot, "new_spot");
	}

	/**
	 * Returns null if super.clone throws while assertions are off.
	 */
	@Override
	public final Object clone() {
		Object obj = null;
		try {
			obj = super.clone();
		}

		catch (CloneNotSupportedException e) {
			assert (false);
		}
		return obj;
	}

	@Override
	public final boolean equals(Object obj) {
		SpotSettingResponse spotsettingresponse = (SpotSettingResponse) obj;
		return (TreeUtil.equal(code, spotsettingresponse.code))
				&& (TreeUtil.equal(sid, spotsettingresponse.sid))
				&& (TreeUtil.equal(sysSetting, spotsettingresponse.sysSetting))
				&& (TreeUtil.equal(appSetting, spotsettingresponse.appSetting))
				&& (TreeUtil.equal(invalidateSpots, spotsettingresponse.invalidateSpots))
				&& (TreeUtil.equal(recommendSpotId, spotsettingresponse.recommendSpotId))
				&& (TreeUtil.equal(newSpot, spotsettingresponse.newSpot));
	}

	public int code;
	public String sid;
	public ResourceConfig sysSetting;
	public AppConfig appSetting;
	public ArrayList invalidateSpots;
	public int recommendSpotId;
	public SpotConfig newSpot;

	static ResourceConfig defaultSysSetting;
	static AppConfig defaultAppSetting;
	static ArrayList defaultSpotIds;
	static SpotConfig defaultNewSpot;

}
