/*
 * Handler built with MainMIDlet's field initializers, so its messages run on the UI thread and can
 * show dialogs the game thread cannot. It switches on the message's what value. Code 0 builds the
 * name-entry dialog and fills DialogState; code 1 opens the Youmi offers wall. Code 2 tries to
 * spend 100 points: on success it saves an unlock flag for the current level's group, and
 * otherwise it shows the balance with an option to earn more.
 */
package com.melvevik;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;
import android.widget.EditText;

import com.app.game.Media;
import com.melvevik.ui.PlayScene;
import net.youmi.android.appoffers.YoumiOffersManager;
import net.youmi.android.appoffers.YoumiPointsManager;

final class MainHandler extends Handler {
	final MainMIDlet midlet;

	MainHandler(MainMIDlet mainmidlet) {
		super();
		midlet = mainmidlet;
	}

	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			// 输入姓名
			MainMIDlet mainmidlet = MainMIDlet.instance;
			{
				// state is 0 while the dialog is being built and 1 once it is shown.
				// NameOkListener later sets 2 and NameCancelListener sets 3.
				DialogState.state = 0;// 0为开始
				DialogState.playerName = null;// 信息接收对象
				DialogState.activity = mainmidlet;

				DialogState.nameDialog = new AlertDialog.Builder(mainmidlet);
				DialogState.nameDialog.setIcon(android.R.drawable.ic_dialog_info);
				DialogState.nameDialog.setTitle("请输入名字");
				DialogState.nameDialog
						.setPositiveButton("确定", new NameOkListener());
				DialogState.nameDialog.setNegativeButton("取消",
						new NameCancelListener());
				// 名字输入框
				EditText editText = new EditText(mainmidlet);
				DialogState.nameInput = editText;
				DialogState.nameDialog.setView(editText);
				// Not cancelable, so the back key cannot close it; only the two buttons can.
				DialogState.nameDialog.setCancelable(false);
				DialogState.nameDialog.show();
				DialogState.state = 1;

			}
			break;
		case 1:
			YoumiOffersManager.showOffers(MainMIDlet.instance, 0);

			break;
		case 2:
			if (YoumiPointsManager.spendPoints(MainMIDlet.instance, 100)) {// 扣除100积分
																			// false扣分失败
				int n = YoumiPointsManager.queryPoints(MainMIDlet.instance);
				// Errors from showing the dialog are caught, so the unlock below still runs.
				try {
					new AlertDialog.Builder(MainMIDlet.instance)
							.setTitle("您已经成功消费100积分,当前账户积分余额为:" + n)
							.setMessage("您已经成功消费100积分！")
							// 解锁新的一关
							.setPositiveButton("确定", new ConfirmDialogListener())
							.show();
				} catch (Exception e) {
				}
				// Levels 8–14, 15–21 and 22–28 map to save slots 220, 221 and 222; for example,
				// level 16 sets slot 221. Other levels set no slot, but the record is saved
				// anyway.
				if (8 <= PlayScene.currentLevel && PlayScene.currentLevel <= 14) {
					Media.saveData[220] = 1;
				}
				if (15 <= PlayScene.currentLevel && PlayScene.currentLevel <= 21) {
					Media.saveData[221] = 1;
				}
				if (22 <= PlayScene.currentLevel && PlayScene.currentLevel <= 28) {
					Media.saveData[222] = 1;
				}
				Media.saveRecord();
				break;
			}
			// Reached only when spendPoints returns false. OK on this dialog sends message 1,
			// which opens the offers wall.
			int n = YoumiPointsManager.queryPoints(MainMIDlet.instance);
			try {
				new AlertDialog.Builder(MainMIDlet.instance)
						.setTitle("每100积分可以开启7关，您当前积分余额为：" + n)
						.setMessage("点击“确定”免费获取100积分")
						.setPositiveButton("确定", new ExitConfirmListener())
						.setNegativeButton("取消", new CancelDialogListener())
						.show();
			} catch (Exception e) {
			}

		default:
			break;
		}

	}
}
