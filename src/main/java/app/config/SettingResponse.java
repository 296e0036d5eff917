package app.config;

import com.app.tree.Node;
import com.app.tree.TreeAppender;
import com.app.tree.TreeReader;
import com.app.tree.TreeUtil;
import com.app.tree.TreeWriter;

/**
 * 配置获取响应
 */
public final class SettingResponse
        extends Node {

    public SettingResponse() {
        code = 0;
        sid = "";
        sysSettings = null;
        appSettings = null;
    }

    /**
     * Unlike the other responses, code here is a byte read with readByte, so values outside
     * -128..127 cannot be held.
     */
    @Override
    public final void readFrom(TreeReader treereader) {
        code = treereader.readByte(code, 0, true);
        sid = treereader.readString(1, false);
        
        if(defaultSysSettings == null){
        	defaultSysSettings = new ResourceConfig();
        }
        sysSettings = (ResourceConfig)treereader.readStruct(defaultSysSettings, 2, false);
        
        if(defaultAppSettings == null){
        	defaultAppSettings = new AppConfig();
        }
        appSettings = (AppConfig)treereader.readStruct(defaultAppSettings, 3, false);
    }

    @Override
    public final void writeTo(TreeWriter treewriter) {
        treewriter.write(code, 0);
        if(sid != null)
            treewriter.write(sid, 1);
        if(sysSettings != null)
            treewriter.write(sysSettings, 2);
        if(appSettings != null)
            treewriter.write(appSettings, 3);
    }

    /**
     * The labels "sysSettings" and "appSettings" are camelCase, unlike the snake_case labels used
     * in the sibling classes.
     */
    @Override
    public final void appendTo(StringBuilder stringbuilder, int indent) {
        TreeAppender treeappender;
        treeappender = new TreeAppender(stringbuilder, indent);
        treeappender.append(code, "code");
        treeappender.append(sid, "sid");
        treeappender.append(sysSettings, "sysSettings");
        treeappender.append(appSettings, "appSettings");
        return;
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
        SettingResponse response = (SettingResponse)obj;
        return TreeUtil.equal(code, response.code) && 
               TreeUtil.equal(sid, response.sid) && 
               TreeUtil.equal(sysSettings, response.sysSettings) && 
               TreeUtil.equal(appSettings, response.appSettings);
    }

    public byte code;
    public String sid;
    public ResourceConfig sysSettings;
    public AppConfig appSettings;
    
    static ResourceConfig defaultSysSettings;
    static AppConfig defaultAppSettings;
}
