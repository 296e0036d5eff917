/*
 * Cancel button of the name dialog; it sets DialogState.state to 3.
 */
package com.melvevik;

import android.content.DialogInterface;

final class NameCancelListener implements DialogInterface.OnClickListener {

	public final void onClick(DialogInterface dialog, int whichbutton) {
		DialogState.state = 3;
	}
}
