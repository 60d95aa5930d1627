/*
 * Base activity for app screens. It picks the day or night theme before the frame's onCreate,
 * keeps the screen bright while resumed if bright mode is on, and adds up study time per subject
 * between resume and pause. A static resumed flag tells other code, such as the kick receiver,
 * whether one of these screens is in front. It also offers a fragment loading dialog, a shared
 * progress dialog and a cross-fade for theme switches. On destroy it removes itself from the
 * application's activity manager.
 */
package com.obdera.chinaacc.exam.bank.app.ui;

import android.animation.Animator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.View;
import android.view.ViewGroup;

import com.obdera.chinaacc.exam.bank.R;
import com.obdera.chinaacc.exam.bank.app.config.AppSettings;
import com.obdera.chinaacc.exam.bank.app.entity.PageExtra;
import com.obdera.chinaacc.exam.bank.app.utils.LoadingDialog;
import com.obdera.chinaacc.exam.bank.widget.changtheme.ThemeChanger;
import com.obdera.chinaacc.exam.bank.widget.loadingview.LoadingDiaFrg;
import com.obdera.frame.activity.BaseActivity;
import com.obdera.frame.activity.BaseApplication;

public class AppBaseActivity extends BaseActivity {

	protected LoadingDiaFrg loadingDialog;
	protected LoadingDialog progressDialog;
	private PowerManager.WakeLock wakeLock;
	/**
	 * Static and shared by every subclass: each resume sets it and each pause clears it.
	 */
	public static boolean resumed;
	public static final String WAKE_LOCK_TAG ="examBank";
	/**
	 * Set once onResume acquires the wake lock; onPause releases the lock only when this is set.
	 */
	boolean wakeLockHeld = false;

	@Override
	protected void onCreate(Bundle bundle) {
		// Applied before super.onCreate so the theme is in place before any content view is set.
		// Mode 1 selects night and every other value selects day.
		if (AppSettings.getInstance().getThemeMode() == 1) {
			setTheme(R.style.theme_night); // 黑色主题
		} else {
			setTheme(R.style.theme_sun); // 白色主题
		}
		PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
		// The lock is only created here and is acquired in onResume. ON_AFTER_RELEASE makes
		// release restart the screen timeout instead of dimming at once.
		wakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, WAKE_LOCK_TAG);
		super.onCreate(bundle);
	}

	/**
	 * 显示正在读取的对话框
	 */
	public void showLoadingDialog() {
		if (loadingDialog == null) {
			loadingDialog = new LoadingDiaFrg();
		}
		// One fragment instance is reused, and isAdded stops a second show while it is still
		// attached.
		if (!loadingDialog.isAdded()) {
			loadingDialog.show(getSupportFragmentManager(), "loadingdialog");
		}
	}

	/**
	 * 关闭正在读取的对话框
	 */
	public void dismissLoadingDialog() {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		resumed = true;
		if(null != wakeLock && AppSettings.getInstance().isBrightMode()) {
			// The lock is not reference counted, so repeated resumes still make one hold that a
			// single release frees.
			wakeLock.setReferenceCounted(false);
			wakeLock.acquire();
			wakeLockHeld = true;
		}
		// 记录进入科目的时间
		if (PageExtra.shouldRecordStudyTime()) {
			// Stores the resume time in milliseconds for the current subject; onPause turns it
			// into elapsed seconds.
			AppSettings.getInstance().setStartTime(AppSettings.getInstance().getSubjectId(), System.currentTimeMillis());
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		resumed = false;
		// 记录退出科目的时间；
		if (PageExtra.shouldRecordStudyTime()) {
			AppSettings appSet = AppSettings.getInstance();
			long start = appSet.getStartTime(appSet.getSubjectId());
			// A zero or unset start adds nothing. Example: a pause 10,999 ms after the start gives
			// res = 10, because integer division truncates, and 10 seconds are added to the stored
			// total.
			if (start > 0) {
				long res = (System.currentTimeMillis() - start) / 1000L;
				long total = appSet.getStudyTime(appSet.getSubjectId());
				total += res;
				appSet.setStudyTime(appSet.getSubjectId(), total);
			}
		}
		if(null != wakeLock && wakeLockHeld) {
			wakeLock.release();
		}
	}

	@Override
	protected void setLayout() {

	}

	@Override
	protected void initData() {

	}

	@Override
	protected void initView() {

	}

	@Override
	protected void initListener() {

	}

	@Override
	protected void onPrepare() {

	}

	@Override
	protected void loadData() {

	}

	// 显示动画
	@SuppressLint("NewApi")
	public void changTheme(final View view) {
		// Before Ice Cream Sandwich the fade is skipped and the theme is applied to the views at
		// once.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			ThemeChanger.applyTheme(view, getTheme());
			return;
		}
		// 步骤一
		view.setDrawingCacheEnabled(true);
		view.buildDrawingCache(true);
		Bitmap cache = view.getDrawingCache();
		final Bitmap bitmap = cache == null ? null : Bitmap.createBitmap(cache);
		view.setDrawingCacheEnabled(false);

		// Without a snapshot, or without a container to hold the overlay, the method returns
		// before applyTheme is called.
		if (bitmap == null || !(view instanceof ViewGroup)) {
			return;
		}
		// A full-size overlay showing the old snapshot covers the view while the fade runs.
		final View viewAnim = new View(this.getApplicationContext());
		Drawable drawable = new BitmapDrawable(getResources(), bitmap);
		viewAnim.setBackgroundDrawable(drawable);
		ViewGroup.LayoutParams lParams = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		((ViewGroup) view).addView(viewAnim, lParams);
		// 步骤二（属性动画）
		viewAnim.animate().alpha(0f).setDuration(400)
				.setListener(new Animator.AnimatorListener() {

					@Override
					public void onAnimationStart(Animator animation) {
						// The new theme is applied beneath the overlay as the fade starts, so the
						// old look fades out over 400 ms to reveal it.
						ThemeChanger.applyTheme(view, getTheme());
					}

					@Override
					public void onAnimationRepeat(Animator animation) {

					}

					@Override
					public void onAnimationEnd(Animator animation) {
						((ViewGroup) view).removeView(viewAnim);
						// The bitmap is recycled only after the overlay that draws it has been
						// removed.
						bitmap.recycle();
					}

					@Override
					public void onAnimationCancel(Animator animation) {

					}
				}).start();

	}
	@Override
	protected void onDestroy() {
		// Unregisters from the application's activity manager after the base teardown.
		super.onDestroy();
		((BaseApplication) getApplication()).getActivityManager()
				.removeActivity(this);
	}

	public void showProgressDialog(int resId) {
		// All four showProgressDialog overloads share this one dialog. The first call builds it
		// with its message and cancelable flag, and later calls reuse it and ignore their own
		// arguments.
		if (progressDialog == null) {
			progressDialog = new LoadingDialog(this, resId,
					android.R.style.Theme_Translucent_NoTitleBar);
		}
		// The dialog is not shown while the activity is finishing or when it is already showing.
		if (!isFinishing() && !progressDialog.isShowing()) {
			progressDialog.show();
		}
	}

	public void showProgressDialog(String message) {
		if (progressDialog == null) {
			progressDialog = new LoadingDialog(this, message,
					android.R.style.Theme_Translucent_NoTitleBar);
		}
		if (!isFinishing() && !progressDialog.isShowing()) {
			progressDialog.show();
		}
	}
	public void showProgressDialog(int resId, boolean cancelable) {
		if (this.progressDialog == null) {
			this.progressDialog = new LoadingDialog(this, resId,
					android.R.style.Theme_Translucent_NoTitleBar,cancelable);
		}
		if (!isFinishing() && !this.progressDialog.isShowing()) {
			this.progressDialog.show();
		}
	}

	public void showProgressDialog(String message, boolean cancelable) {
		if (this.progressDialog == null) {
			this.progressDialog = new LoadingDialog(this, message,
					android.R.style.Theme_Translucent_NoTitleBar,cancelable);
		}
		if (!isFinishing() && !this.progressDialog.isShowing()) {
			this.progressDialog.show();
		}
	}
	public void dismissProgressDialog() {
		if (progressDialog != null && progressDialog.isShowing())
			progressDialog.dismiss();
	}
}
