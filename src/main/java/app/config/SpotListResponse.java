package app.config;

import com.app.tree.Node;
import com.app.tree.TreeAppender;
import com.app.tree.TreeReader;
import com.app.tree.TreeUtil;
import com.app.tree.TreeWriter;

import java.util.ArrayList;

/**
 * 广告数据获取响应
 */
public final class SpotListResponse
        extends Node {

    public SpotListResponse() {
        code = 0;
        sid = "";
        sysSetting = null;
        appSetting = null;
        spots = null;
    }

    public final ResourceConfig getSysSetting() {
        return sysSetting;
    }

    /**
     * Tags 2 and 3 are passed false and are guarded in writeTo. Tag 4 is passed true and
     * written unguarded.
     */
    @Override
    public final void readFrom(TreeReader treereader) {
        code = treereader.readInt(code, 0, true);
        sid = treereader.readString(1, false);
        
        if(defaultSysSetting == null){
        	defaultSysSetting = new ResourceConfig();
        }
        sysSetting = (ResourceConfig)treereader.readStruct(defaultSysSetting, 2, false);
        
        if(defaultAppSetting == null){
        	defaultAppSetting = new AppConfig();
        }
        appSetting = (AppConfig)treereader.readStruct(defaultAppSetting, 3, false);
        
        // The single SpotConfig gives readList the element type for tag 4. It is not a real entry.
        if(defaultSpots == null){
        	defaultSpots = new ArrayList();
        	defaultSpots.add(new SpotConfig());
        }
        spots = (ArrayList)treereader.readList(defaultSpots, 4, true);
    }

    @Override
    public final void writeTo(TreeWriter treewriter) {
        treewriter.write(code, 0);
        if(sid != null)
            treewriter.write(sid, 1);
        if(sysSetting != null)
            treewriter.write(sysSetting, 2);
        if(appSetting != null)
            treewriter.write(appSetting, 3);
        // spots must be set before writing, because the constructor leaves it null.
        treewriter.write(spots, 4);
    }

    @Override
    public final void appendTo(StringBuilder stringbuilder, int indent) {
        TreeAppender treeappender;
        treeappender = new TreeAppender(stringbuilder, indent);
        treeappender.append(code, "code");
        treeappender.append(sid, "sid");
        treeappender.append(sysSetting, "sys_setting");
        treeappender.append(appSetting, "app_setting");
        treeappender.append(spots, "spots");
        return;
    }

    public final AppConfig getAppSetting() {
        return appSetting;
    }

    public final ArrayList getSpots() {
        return spots;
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

    @Override
    public final boolean equals(Object obj) {
        SpotListResponse spotlistresponse = (SpotListResponse)obj;
        return TreeUtil.equal(code, spotlistresponse.code) && 
               TreeUtil.equal(sid, spotlistresponse.sid) && 
               TreeUtil.equal(sysSetting, spotlistresponse.sysSetting) && 
               TreeUtil.equal(appSetting, spotlistresponse.appSetting) && 
               TreeUtil.equal(spots, spotlistresponse.spots);
    }

    public int code;
    public String sid;
    public ResourceConfig sysSetting;
    public AppConfig appSetting;
    public ArrayList spots;
    
    static ResourceConfig defaultSysSetting;
    static AppConfig defaultAppSetting;
    static ArrayList defaultSpots;
    
}
