package app.config;

import MobWin.AppInfo;
import MobWin.UserInfo;
import MobWin.UserLocation;

import com.app.tree.Node;
import com.app.tree.TreeAppender;
import com.app.tree.TreeReader;
import com.app.tree.TreeUtil;
import com.app.tree.TreeWriter;

/**
 * 广告激活请求
 */
public final class SpotActivateRequest
        extends Node {

    /**
     * checkSid starts as "" rather than null because writeTo writes tag 6 unconditionally.
     * userInfo and appInfo still need setting before writing.
     */
    public SpotActivateRequest() {
        sid = "";
        userInfo = null;
        appInfo = null;
        location = null;
        spotId = 0;
        activate = 0;
        checkSid = "";
    }

    public final String getSid() {
        return sid;
    }

    public final void setSpotId(int i) {
        spotId = i;
    }

    public final void setAppInfo(AppInfo appinfo) {
        appInfo = appinfo;
    }

    public final void setUserInfo(UserInfo userinfo) {
        userInfo = userinfo;
    }

    public final void setLocation(UserLocation location1) {
    	location = location1;
    }

    /**
     * Tag layout is 0 sid, 1 user, 2 app, 3 location, 4 spotId, 5 activate, 6 checkSid. Only sid
     * and location are passed false.
     */
    @Override
    public final void readFrom(TreeReader treereader) {
        sid = treereader.readString(0, false);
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
        // The current field value is handed to readInt alongside the tag, the same way the read
        // calls for tags 4 and 5 pass theirs.
        spotId = treereader.readInt(spotId, 4, true);
        activate = treereader.readInt(activate, 5, true);
        checkSid = treereader.readString(6, true);
    }

    /**
     * Only sid and location are null-checked. userInfo and appInfo must be set, because the
     * constructor leaves them null.
     */
    @Override
    public final void writeTo(TreeWriter treewriter) {
        if(sid != null)
            treewriter.write(sid, 0);
        treewriter.write(userInfo, 1);
        treewriter.write(appInfo, 2);
        if(location != null)
            treewriter.write(location, 3);
        treewriter.write(spotId, 4);
        treewriter.write(activate, 5);
        treewriter.write(checkSid, 6);
    }

    public final void setCheckSid(String s) {
        checkSid = s;
    }
    
    @Override
    public final void appendTo(StringBuilder stringbuilder, int indent) {
        TreeAppender treeappender;
        treeappender = new TreeAppender(stringbuilder, indent);
        treeappender.append(sid, "sid");
        treeappender.append(userInfo, "user_info");
        treeappender.append(appInfo, "app_info");
        treeappender.append(location, "loc");
        treeappender.append(spotId, "spot_id");
        treeappender.append(activate, "activate");
        treeappender.append(checkSid, "check_sid");
        return;
    }

    public final int getSpotId() {
        return spotId;
    }

    public final void setActivate(int i) {
        activate = i;
    }

    public final String getCheckSid() {
        return checkSid;
    }

    /**
     * Returns null if super.clone throws while assertions are off.
     */
    @Override
    public final Object clone() {
        Object obj = null;
        try {
        	obj = super.clone();
        } catch (CloneNotSupportedException e) {
            assert false;
        }
        return obj;
    }

    /**
     * Compares all seven fields, including the primitive ints, through TreeUtil.equal.
     */
    @Override
    public final boolean equals(Object obj) {
        SpotActivateRequest spotactivaterequest = (SpotActivateRequest)obj;
        return TreeUtil.equal(sid, spotactivaterequest.sid) && 
               TreeUtil.equal(userInfo, spotactivaterequest.userInfo) && 
               TreeUtil.equal(appInfo, spotactivaterequest.appInfo) && 
               TreeUtil.equal(location, spotactivaterequest.location) && 
               TreeUtil.equal(spotId, spotactivaterequest.spotId) && 
               TreeUtil.equal(activate, spotactivaterequest.activate) && 
               TreeUtil.equal(checkSid, spotactivaterequest.checkSid);
    }

    public String sid;
    public UserInfo userInfo;
    public AppInfo appInfo;
    public UserLocation location;
    public int spotId;
    public int activate;
    public String checkSid;
    
    /**
     * Shared lazily built prototypes used only as type templates in readFrom.
     */
    static UserInfo defaultUserInfo;
	static AppInfo defaultAppInfo;
	static UserLocation defaultUserLocation;
}
