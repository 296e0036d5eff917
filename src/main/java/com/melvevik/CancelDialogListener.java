/*
 * Dialog button handler with an empty body, so a click only dismisses the dialog.
 */
package com.melvevik;

import android.content.DialogInterface;

final class CancelDialogListener implements DialogInterface.OnClickListener {

	public final void onClick(DialogInterface dialog, int whichbutton) {
	}

}
