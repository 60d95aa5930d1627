/*
 * Reacts to a kick broadcast by showing a dialog with the broadcast's message. It does this only
 * when the broadcast names this app's package, PageExtra holds a user id, and an AppBaseActivity
 * is in front, as shown by its static resumed flag. Confirming the dialog passes the context to
 * ToastUtils.handleKick, while cancelling or closing it does nothing.
 */
package com.obdera.chinaacc.exam.bank.app.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.WindowManager;

import com.obdera.chinaacc.exam.bank.app.entity.PageExtra;
import com.obdera.chinaacc.exam.bank.app.ui.AppBaseActivity;
import com.obdera.chinaacc.exam.bank.app.utils.ToastUtils;
import com.obdera.chinaacc.exam.bank.widget.KickDialog;
import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.util.StringUtil;

/**
 * 被踢广播
 */

public class KickReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(final Context context, Intent intent) {
		String packagename = intent.getStringExtra("pakagename");
		// All three conditions must hold. A broadcast from another package, an empty uid or no
		// resumed screen is dropped silently.
		boolean isLogined = BaseApplication.mContext.getPackageName()
				.equals(packagename)
				&& !TextUtils.isEmpty(PageExtra.getUid())
				&& AppBaseActivity.resumed;
		if (isLogined) {
			if ("android.intent.action.BRAOADCAST_ACTION_KICK".equals(intent.getAction())) {
				String msg = intent.getExtras().getString(
						"WatchDog_message");
				// An empty or missing message shows no dialog.
				if (!StringUtil.isEmpty(msg)) {
					KickDialog kickDialog = new KickDialog(context, msg);
					kickDialog.setListener(new KickDialog.KickDialogListener() {
						@Override
						public void onConfirm() {
							ToastUtils.handleKick(context);
						}

						@Override
						public void onCancel() {
						}
						
						@Override
						public void onClose() {
							
						}
					});
					// The dialog is raised from a receiver rather than an activity, so its window
					// gets the system-alert type before show().
					kickDialog.getWindow().setType(
							WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
					kickDialog.show();
				}
			}
		}
	}
}
