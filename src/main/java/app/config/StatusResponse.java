package app.config;

import com.app.tree.Node;
import com.app.tree.TreeAppender;
import com.app.tree.TreeReader;
import com.app.tree.TreeUtil;
import com.app.tree.TreeWriter;

/**
 * 操作状态
 */
public final class StatusResponse
        extends Node {

    /**
     * The smallest response shape: an int code at tag 0 and an optional sid at tag 1.
     */
    public StatusResponse() {
        code = 0;
        sid = "";
    }

    public final int getCode() {
        return code;
    }

    /**
     * Tag 0 is passed true and tag 1 false, which matches the null guard on sid in writeTo.
     */
    @Override
    public final void readFrom(TreeReader treereader) {
        code = treereader.readInt(code, 0, true);
        sid = treereader.readString(1, false);
    }

    @Override
    public final void writeTo(TreeWriter treewriter) {
        treewriter.write(code, 0);
        if(sid != null)
            treewriter.write(sid, 1);
    }

    @Override
    public final void appendTo(StringBuilder stringbuilder, int indent) {
        TreeAppender treeappender;
        treeappender = new TreeAppender(stringbuilder, indent);
        treeappender.append(code, "code");
        treeappender.append(sid, "sid");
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
        if (!(obj instanceof StatusResponse))
            return false;
        StatusResponse statusresponse = (StatusResponse)obj;
        return TreeUtil.equal(code, statusresponse.code) && TreeUtil.equal(sid, statusresponse.sid);
    }

    public int code;
    public String sid;
}
