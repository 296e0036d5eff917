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
public final class SpotSyncRequest
        extends Node {

    /**
     * Starts with an empty sid and every struct and list null, so writeTo skips the optional
     * tags (0, 3, 5, 6, 8) until they are set. Tags 1, 2, 4 and 7 are written without a null
     * check, so they must be set before writing.
     */
    public SpotSyncRequest() {
        sid = "";
        userInfo = null;
        appInfo = null;
        location = null;
        settingVersions = null;
        spotPlayList = null;
        spotClickList = null;
        spotCheckList = null;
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
     * Reads each field by its numeric tag, 0 through 8. The tags must match the ones writeTo
     * writes, or the fields will not line up between sender and receiver.
     */
    @Override
    public final void readFrom(TreeReader treereader) {
        sid = treereader.readString(0, false);
        // The prototype is built only once and kept in a static field, so every instance reuses
        // the same object as the type template for tag 1.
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
        
        // A list prototype holds exactly one element, and that element's class tells readList what
        // type each entry has. With an empty prototype the reader would have no element type.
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
        
        // The Integer 0 marks tag 7 as a list of ints. The static is named for spot ids, but here
        // it fills spotCheckList.
        if(defaultSpotIdList == null){
        	defaultSpotIdList = new ArrayList();
        	defaultSpotIdList.add(0);
        }
        // Unlike tags 5, 6 and 8, tag 7 is passed true, and writeTo writes it with no null
        // check.
        spotCheckList = (ArrayList)treereader.readList(defaultSpotIdList, 7, true);
        
        if(defaultSpotIdVersionList == null){
        	// The 0L makes the entries Long rather than Integer, which sets the width of the
        	// version values.
        	defaultSpotIdVersionList = new ArrayList();
        	defaultSpotIdVersionList.add(0L);
        }
        spotIdVersionList = (ArrayList)treereader.readList(defaultSpotIdVersionList, 8, false);
    }

    /**
     * Writes in ascending tag order. Fields read with a false flag are guarded by null checks
     * here, so a null field leaves its tag out instead of writing a null.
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
        // No null guard: spotCheckList has to be set before writing. The constructor leaves it
        // null.
        treewriter.write(spotCheckList, 7);
        if(spotIdVersionList != null)
            treewriter.write(spotIdVersionList, 8);
    }

    /**
     * The labels are only for the text dump and do not affect the wire form. "setting_verions" is
     * kept exactly as spelled.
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
        treeappender.append(spotCheckList, "spot_check_list");
        treeappender.append(spotIdVersionList, "spot_id_version_list");
        return;
    }

    public final void setSpotCheckList(ArrayList spotchecklist) {
        spotCheckList = spotchecklist;
    }

    public final ArrayList getSpotCheckList() {
        return spotCheckList;
    }

    public final void setSpotIdVersionList(ArrayList spotidversionlist) {
        spotIdVersionList = spotidversionlist;
    }

    /**
     * Delegates to super.clone. The catch is only reached if Node refuses to clone, and then the
     * method returns null unless assertions are on.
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
     * Compares all nine fields with TreeUtil.equal, in declaration order.
     */
    @Override
    public final boolean equals(Object obj) {
        SpotSyncRequest spotsyncrequest = (SpotSyncRequest)obj;
        return TreeUtil.equal(sid, spotsyncrequest.sid) && 
               TreeUtil.equal(userInfo, spotsyncrequest.userInfo) && 
               TreeUtil.equal(appInfo, spotsyncrequest.appInfo) && 
               TreeUtil.equal(location, spotsyncrequest.location) && 
               TreeUtil.equal(settingVersions, spotsyncrequest.settingVersions) && 
               TreeUtil.equal(spotPlayList, spotsyncrequest.spotPlayList) && 
               TreeUtil.equal(spotClickList, spotsyncrequest.spotClickList) && 
               TreeUtil.equal(spotCheckList, spotsyncrequest.spotCheckList) && 
               TreeUtil.equal(spotIdVersionList, spotsyncrequest.spotIdVersionList);
    }

    public String sid;
    public UserInfo userInfo;
    public AppInfo appInfo;
    public UserLocation location;
    public SettingVersions settingVersions;
    public ArrayList spotPlayList;
    public ArrayList spotClickList;
    public ArrayList spotCheckList;
    public ArrayList spotIdVersionList;
    
    
    /**
     * Type prototypes shared by every instance and filled in lazily by readFrom. They are never
     * written out as data.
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
