/*
 * OK button of the name dialog. It stores the typed text; if the text is blank after trimming, it
 * sends message 0 to rebuild the dialog and shows a toast, otherwise it sets state to 2.
 */
package com.melvevik;

import android.content.DialogInterface;
import android.widget.Toast;

// 点击“确定”按钮继续游戏
final class NameOkListener implements DialogInterface.OnClickListener {

	public final void onClick(DialogInterface dialog, int whichbutton) {
		DialogState.playerName = DialogState.nameInput.getText().toString();
		if (DialogState.playerName.trim().length() == 0) {
			MainMIDlet.instance.sendDialogMessage(0, "", "");
			Toast.makeText(DialogState.activity, "姓名最少一个字符", Toast.LENGTH_LONG)
					.show();
		} else {
			DialogState.state = 2;
		}
	}
}
