/*
 * Static fields shared by the name dialog: MainHandler fills them, and the two name listeners
 * update state and playerName.
 */
package com.melvevik;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.EditText;

public final class DialogState {
	static Activity activity;// 父类MainMIDlet.this
	public static int state = 0;
	public static String playerName;// 信息接收对象
	static EditText nameInput;
	public static AlertDialog.Builder nameDialog;

}
