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
 * 广告播放上报
 */
public final class SpotPlayReport
        extends Node {

    /**
     * isClicked and isUseLocalSpot start true, so a report built without calling setClicked
     * records a click. Tag 8 has no setter in this class.
     */
    public SpotPlayReport() {
        sid = "";
        userInfo = null;
        appInfo = null;
        location = null;
        spotId = 0;
        playingSeconds = 0;
        isClicked = true;
        checkSid = "";
        isUseLocalSpot = true;
        costMilliseconds = 0;
        sdkTimeStamp = "";
    }

    public final String getCheckSid() {
        return checkSid;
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

    public final void setCheckSid(String s) {
        checkSid = s;
    }

    /**
     * Tag layout is 0 to 10. Tags 4, 5 and 9 pass the current field value into readInt, while the
     * booleans and strings are read by tag alone.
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
        
        spotId = treereader.readInt(spotId, 4, true);
        playingSeconds = treereader.readInt(playingSeconds, 5, true);
        isClicked = treereader.readBoolean(6, true);
        checkSid = treereader.readString(7, true);
        isUseLocalSpot = treereader.readBoolean(8, true);
        costMilliseconds = treereader.readInt(costMilliseconds, 9, true);
        // sdkTimeStamp is passed false, and writeTo guards it with a null check.
        sdkTimeStamp = treereader.readString(10, false);
    }

    /**
     * checkSid at tag 7 is written unguarded, so a null passed to setCheckSid reaches the writer
     * as null.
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
        treewriter.write(playingSeconds, 5);
        treewriter.write(isClicked, 6);
        treewriter.write(checkSid, 7);
        treewriter.write(isUseLocalSpot, 8);
        treewriter.write(costMilliseconds, 9);
        if(sdkTimeStamp != null)
            treewriter.write(sdkTimeStamp, 10);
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
        treeappender.append(playingSeconds, "playing_seconds");
        treeappender.append(isClicked, "is_clicked");
        treeappender.append(checkSid, "check_sid");
        treeappender.append(isUseLocalSpot, "is_use_local_spot");
        // The label "cost_millseconds" is kept as spelled.
        treeappender.append(costMilliseconds, "cost_millseconds");
        treeappender.append(sdkTimeStamp, "sdk_time_stamp");
        return;
    }

    public final void setClicked(boolean flag) {
        isClicked = flag;
    }

    public final void setPlayingSeconds(int i) {
        playingSeconds = i;
    }

    public final void setSdkTimeStamp(String s) {
        sdkTimeStamp = s;
    }

    public final void setCostMilliseconds(int i) {
        costMilliseconds = i;
    }

    /**
     * Returns null if super.clone throws while assertions are off.
     */
    @Override
    public final Object clone() {
        Object obj = null;
        try {
        	obj = super.clone();
        } catch (CloneNotSupportedException e){
            assert false;
        }
        return obj;
    }

    /**
     * Compares all eleven fields in declaration order.
     */
    @Override
    public final boolean equals(Object obj) {
        SpotPlayReport spotplayreport = (SpotPlayReport)obj;
        return TreeUtil.equal(sid, spotplayreport.sid) && 
               TreeUtil.equal(userInfo, spotplayreport.userInfo) && 
               TreeUtil.equal(appInfo, spotplayreport.appInfo) && 
               TreeUtil.equal(location, spotplayreport.location) && 
               TreeUtil.equal(spotId, spotplayreport.spotId) && 
               TreeUtil.equal(playingSeconds, spotplayreport.playingSeconds) && 
               TreeUtil.equal(isClicked, spotplayreport.isClicked) && 
               TreeUtil.equal(checkSid, spotplayreport.checkSid) && 
               TreeUtil.equal(isUseLocalSpot, spotplayreport.isUseLocalSpot) && 
               TreeUtil.equal(costMilliseconds, spotplayreport.costMilliseconds) && 
               TreeUtil.equal(sdkTimeStamp, spotplayreport.sdkTimeStamp);
    }

    public String sid;
    public UserInfo userInfo;
    public AppInfo appInfo;
    public UserLocation location;
    public int spotId;
    public int playingSeconds;
    public boolean isClicked;
    public String checkSid;
    public boolean isUseLocalSpot;
    public int costMilliseconds;
    public String sdkTimeStamp;

    static UserInfo defaultUserInfo;
	static AppInfo defaultAppInfo;
	static UserLocation defaultUserLocation;
	
}
