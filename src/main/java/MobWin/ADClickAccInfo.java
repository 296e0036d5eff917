package MobWin;

import com.app.tree.Node;
import com.app.tree.TreeReader;
import com.app.tree.TreeWriter;

/**
 * An entry of SpotSyncRequest's click list. Nothing in the client fills one, so it has no fields.
 */
public final class ADClickAccInfo extends Node
{
	public ADClickAccInfo(){}

	public void readFrom(TreeReader reader){}

	public void writeTo(TreeWriter writer){}

	public void appendTo(StringBuilder builder, int indent){}
}
