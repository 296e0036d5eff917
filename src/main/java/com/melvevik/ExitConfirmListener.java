/*
 * Dialog button handler that sends message 1 to MainHandler, which opens the offers wall.
 */
package com.melvevik;

import android.content.DialogInterface;

final class ExitConfirmListener implements DialogInterface.OnClickListener {

	public final void onClick(DialogInterface dialog, int whichbutton) {
		MainMIDlet.instance.sendDialogMessage(1, "", "");
	}
}
