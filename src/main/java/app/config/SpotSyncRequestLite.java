package app.config;

import MobWin.ADClickAccInfo;
import MobWin.ADPlayInfo;
import MobWin.AppInfo;
import MobWin.SettingVersions;
import MobWin.UserInfo;
import MobWin.UserLocation;

import com.app.tree.Node;
import com.app.tree.TreeAppender;
import com.app.tree.TreeReader;
import com.app.tree.TreeUtil;
import com.app.tree.TreeWriter;

import java.util.ArrayList;

/**
 * 广告数据更新请求
 */
public final class SpotSyncRequestLite
extends Node {

    /**
     * Same field set as SpotSyncRequest, but tag 7 holds spotIdList and is optional on both read
     * and write.
     */
    public SpotSyncRequestLite() {
        sid = "";
        userInfo = null;
        appInfo = null;
        location = null;
        settingVersions = null;
        spotPlayList = null;
        spotClickList = null;
        spotIdList = null;
        spotIdVersionList = null;
    }

    public final String getSid() {
        return sid;
    }

    public final void setAppInfo(AppInfo appinfo) {
        appInfo = appinfo;
    }

    public final void setSettingVersions(SettingVersions settingversions) {
        settingVersions = settingversions;
    }

    public final void setUserInfo(UserInfo userinfo) {
        userInfo = userinfo;
    }

    public final void setLocation(UserLocation location1) {
        location = location1;
    }

    /**
     * Tags 0 to 8 must mirror writeTo. Compared with SpotSyncRequest, the only difference is
     * that tag 7 is passed false.
     */
    @Override
    public final void readFrom(TreeReader treereader) {
        sid = treereader.readString(0, false);
        // Created once and reused by every later read, since the prototype is static.
        if(defaultUserInfo == null){
        	defaultUserInfo = new UserInfo();
        }
        userInfo = (UserInfo)treereader.readStruct(defaultUserInfo, 1, true);
        
        if(defaultAppInfo == null){
        	defaultAppInfo = new AppInfo();
        }
        appInfo = (AppInfo)treereader.readStruct(defaultAppInfo, 2, true);
        
        if(defaultUserLocation == null){
        	defaultUserLocation = new UserLocation();
        }
        location = (UserLocation)treereader.readStruct(defaultUserLocation, 3, false);
        
        if(defaultSettingVersions == null){
        	defaultSettingVersions = new MobWin.SettingVersions();
        }
        settingVersions = (SettingVersions)treereader.readStruct(defaultSettingVersions, 4, true);
        
        // The single ADPlayInfo gives readList the element type for tag 5. It is not a real entry.
        if(defaultSpotPlayList == null){
        	defaultSpotPlayList = new ArrayList();
        	defaultSpotPlayList.add(new ADPlayInfo());
        }
        spotPlayList = (ArrayList)treereader.readList(defaultSpotPlayList, 5, false);
        
        if(defaultSpotClickList == null){
        	defaultSpotClickList = new ArrayList();
        	defaultSpotClickList.add(new ADClickAccInfo());
        }
        spotClickList = (ArrayList)treereader.readList(defaultSpotClickList, 6, false);
        
        // The Integer 0 marks tag 7 as a list of ints.
        if(defaultSpotIdList == null){
        	defaultSpotIdList = new ArrayList();
        	defaultSpotIdList.add(0);
        }
        // Passed false here, which matches the null guard on tag 7 in writeTo.
        spotIdList = (ArrayList)treereader.readList(defaultSpotIdList, 7, false);
        
        // The 0L makes tag 8 a list of Long values, not Integer.
        if(defaultSpotIdVersionList == null){
        	defaultSpotIdVersionList = new ArrayList();
        	defaultSpotIdVersionList.add(0L);
        }
        spotIdVersionList = (ArrayList)treereader.readList(defaultSpotIdVersionList, 8, false);
    }

    /**
     * Every list tag is guarded, so a freshly built instance needs only userInfo, appInfo and
     * settingVersions, which are written unguarded at tags 1, 2 and 4.
     */
    @Override
    public final void writeTo(TreeWriter treewriter) {
        if(sid != null)
            treewriter.write(sid, 0);
        treewriter.write(userInfo, 1);
        treewriter.write(appInfo, 2);
        if(location != null)
            treewriter.write(location, 3);
        treewriter.write(settingVersions, 4);
        if(spotPlayList != null)
            treewriter.write(spotPlayList, 5);
        if(spotClickList != null)
            treewriter.write(spotClickList, 6);
        if(spotIdList != null)
            treewriter.write(spotIdList, 7);
        if(spotIdVersionList != null)
            treewriter.write(spotIdVersionList, 8);
    }

    /**
     * The "setting_verions" label is kept as spelled. The labels appear only in the text dump.
     */
    @Override
    public final void appendTo(StringBuilder stringbuilder, int indent) {
        TreeAppender treeappender;
        treeappender = new TreeAppender(stringbuilder, indent);
        treeappender.append(sid, "sid");
        treeappender.append(userInfo, "user_info");
        treeappender.append(appInfo, "app_info");
        treeappender.append(location, "loc");
        treeappender.append(settingVersions, "setting_verions");
        treeappender.append(spotPlayList, "spot_play_list");
        treeappender.append(spotClickList, "spot_click_list");
        treeappender.append(spotIdList, "spot_id_list");
        treeappender.append(spotIdVersionList, "spot_id_version_list");
        return;
    }

    public final void setSpotIdList(ArrayList arraylist) {
        spotIdList = arraylist;
    }

    public final void setSpotIdVersionList(ArrayList arraylist) {
        spotIdVersionList = arraylist;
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
        catch (CloneNotSupportedException e){
        	assert false;
        }
        return obj;
    }

    /**
     * Compares all nine fields in declaration order.
     */
    @Override
    public final boolean equals(Object obj) {
        SpotSyncRequestLite spotsyncrequestlite = (SpotSyncRequestLite)obj;
        return TreeUtil.equal(sid, spotsyncrequestlite.sid) && 
                TreeUtil.equal(userInfo, spotsyncrequestlite.userInfo) && 
                TreeUtil.equal(appInfo, spotsyncrequestlite.appInfo) && 
                TreeUtil.equal(location, spotsyncrequestlite.location) && 
                TreeUtil.equal(settingVersions, spotsyncrequestlite.settingVersions) && 
                TreeUtil.equal(spotPlayList, spotsyncrequestlite.spotPlayList) && 
                TreeUtil.equal(spotClickList, spotsyncrequestlite.spotClickList) && 
                TreeUtil.equal(spotIdList, spotsyncrequestlite.spotIdList) && 
                TreeUtil.equal(spotIdVersionList, spotsyncrequestlite.spotIdVersionList);
    }

    public String sid;
    public UserInfo userInfo;
    public AppInfo appInfo;
    public UserLocation location;
    public SettingVersions settingVersions;
    public ArrayList spotPlayList;
    public ArrayList spotClickList;
    public ArrayList spotIdList;
    public ArrayList spotIdVersionList;

    /**
     * Shared type prototypes, separate from the same-named statics in SpotSyncRequest.
     */
    static UserInfo defaultUserInfo;
	static AppInfo defaultAppInfo;
	static UserLocation defaultUserLocation;
	static SettingVersions defaultSettingVersions;
	static ArrayList defaultSpotPlayList;
	static ArrayList defaultSpotClickList;
	static ArrayList defaultSpotIdList;
	static ArrayList defaultSpotIdVersionList;
    
}
