package MobWin;

import com.app.tree.Node;
import com.app.tree.TreeAppender;
import com.app.tree.TreeReader;
import com.app.tree.TreeWriter;

/**
 * The serving GSM cell: area code, cell id, country and network codes.
 */
public final class Cell extends Node
{
	public int lac = 0;
	public int cellId = 0;
	public short mcc = 0;
	public short mnc = 0;

	public Cell(){}

	public void setLac(int value) { lac = value; }
	public void setCellId(int value) { cellId = value; }
	public void setMcc(short value) { mcc = value; }
	public void setMnc(short value) { mnc = value; }

	/**
	 * The area and cell ids must be present. mcc and mnc keep their current values when absent.
	 */
	public void readFrom(TreeReader reader)
	{
		lac = reader.readInt(lac, 0, true);
		cellId = reader.readInt(cellId, 1, true);
		mcc = reader.read(mcc, 2, false);
		mnc = reader.read(mnc, 3, false);
	}

	/**
	 * All four are always written, zeros included.
	 */
	public void writeTo(TreeWriter writer)
	{
		writer.write(lac, 0);
		writer.write(cellId, 1);
		writer.write(mcc, 2);
		writer.write(mnc, 3);
	}

	public void appendTo(StringBuilder builder, int indent)
	{
		TreeAppender appender = new TreeAppender(builder, indent);
		appender.append(lac, "lac");
		appender.append(cellId, "cell_id");
		appender.append(mcc, "mcc");
		appender.append(mnc, "mnc");
	}
}
