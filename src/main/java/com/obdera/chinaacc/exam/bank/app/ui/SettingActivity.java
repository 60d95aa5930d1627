/*
 * Runs the settings screen: it shows the login state, the avatar and the chosen major, flips the
 * auto-login and bright-mode switches, and opens the other account and app screens. onResume
 * refreshes all of this from AppSettings and PageExtra, then loads the avatar from the local
 * bitmap cache or, failing that, over the network. Changing the avatar is a chain: the picker
 * dialog opens the gallery, FaqCropActivity crops the image, and the result is written under the
 * key SettingActivity.class.toString(). AvatarUploader then uploads that file, and a signed
 * UpdateUserInfoRequest records the new URL. The fields imageUrl and userBitmap, and that
 * temporary bitmap key, are shared by every step of the chain.
 */
package com.obdera.chinaacc.exam.bank.app.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.obdera.chinaacc.exam.bank.R;
import com.obdera.chinaacc.exam.bank.app.manager.UserLoader;
import com.obdera.chinaacc.exam.bank.app.entity.PageExtra;
import com.obdera.chinaacc.exam.bank.app.config.AppSettings;
import com.obdera.chinaacc.exam.bank.app.request.AvatarUploader;
import com.obdera.chinaacc.exam.bank.app.request.UpdateUserInfoRequest;
import com.obdera.chinaacc.exam.bank.app.utils.DateUtils;
import com.obdera.chinaacc.exam.bank.app.utils.ImageUtil;
import com.obdera.chinaacc.exam.bank.app.utils.ServerConfig;
import com.obdera.chinaacc.exam.bank.app.utils.SettingHelper;
import com.obdera.chinaacc.exam.bank.app.utils.TakePhotoDialog;
import com.obdera.chinaacc.exam.bank.app.utils.ToastUtils;
import com.obdera.chinaacc.exam.bank.exam.fragment.ExamBaseDialogFragment;
import com.obdera.chinaacc.exam.bank.faq.ui.FaqCropActivity;
import com.obdera.chinaacc.exam.bank.jpush.helper.JPushHelper;
import com.obdera.chinaacc.exam.bank.widget.CircleImageView;
import com.obdera.dlpermison.permison.callback.PermissionCallback;
import com.obdera.dlpermison.permison.helper.PermissionHelper;
import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.crypto.HashUtil;
import com.obdera.frame.listener.FailListener;
import com.obdera.frame.listener.SuccessListener;
import com.obdera.base.core.log.LogUtil;
import com.obdera.frame.update.UpdateManager;
import com.obdera.frame.util.AppInfoUtil;
import com.obdera.frame.util.NetUtil;
import com.obdera.frame.util.StringUtil;
import com.obdera.frame.widget.ToastHelper;
import com.obdera.app.packageinfo.FileStore;

import java.io.File;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 程序设置页面
 */

public class SettingActivity extends AppBaseActivity {

	// 页面上的其他视图(包括用户信息、程序设置等Layout、imageView、textView等)
	private View rootView;
	private TextView titleView;
	private ImageView titleLeftView;
	private RelativeLayout userInfoLayout; // 用户头像与名字所在布局
	private CircleImageView userPhotoView; // 用户头像
	private TextView userNameView; // 用户名
	private TextView updatePhotoTextView; // 用户名旁边的"修改头像" 字样
	/**
	 * The tag holds a Boolean copy of the AppSettings value. refreshUserState sets it and onClick
	 * casts it, so refreshUserState must run before the first click.
	 */
	private ImageView autoLoginSwitch;
	private ImageView brightSwitch;
	private RelativeLayout messageLayout; // 消息中心所在的布局
	private RelativeLayout feedbackLayout; // 意见反馈所在的布局
	private RelativeLayout aboutLayout; // 关于应用所在的布局
	private RelativeLayout exitLoginLayout; // 退出登录所在的布局
	private RelativeLayout updateAppLayout; // 更新应用所在的布局
	private RelativeLayout privacyLayout; // 隐私策略所在布局
	private RelativeLayout userServiceLayout; // 服务条款所在布局
	private TextView exitTextView; // 退出登录和退出账号切换文字的tv
	private TextView messageCountView;
	/**
	 * Reused by several onClick branches. The major-selection branch declares its own local Intent
	 * instead.
	 */
	private Intent intent;
	// 选择专业组件
	private RelativeLayout chooseMajorLayout;
	private TextView chooseMajorTextView;
	// 图片的相关内容
	private String imageUrl; // 头像的url
	private Bitmap userBitmap; // 用户头像的bitmap

	// dialog
	private TakePhotoDialog takePhotoDialog;
	
	private SettingHelper helper;
	private TextView updateTextView;
	private String majorName;
	/**
	 * Caches the fetched image under imageUrl, so the next loadUserPhoto finds it locally and
	 * skips the network.
	 */
	private Response.Listener<Bitmap> avatarLoadListener = new Response.Listener<Bitmap>() {
		@Override
		public void onResponse(Bitmap response) {
			if (response != null) {
				userBitmap = ImageUtil.getInstance().processBitmap(response);
				ImageUtil.getInstance().saveBitmap(imageUrl, userBitmap, activity);
				userPhotoView.setImageBitmap(userBitmap);
			}
		}
	};
	/**
	 * Only logs. The view keeps the image it already had.
	 */
	private Response.ErrorListener avatarLoadErrorListener = new Response.ErrorListener() {

		@Override
		public void onErrorResponse(VolleyError error) {
			if (error != null && error.getMessage() != null) {
				LogUtil.log("examBank", error.getMessage());
			}
		}
	};
	/**
	 * Last step of the avatar change; the response "1" counts as success. The temporary cropped
	 * bitmap must be loaded before it is deleted. It is then saved again under the new URL, and
	 * both outcomes remove the temporary copy.
	 */
	private Response.Listener<String> avatarUploadListener = new Response.Listener<String>() {
		@Override
		public void onResponse(String data) {
			if ("1".equals(data)) {
				userBitmap = ImageUtil.getInstance().loadBitmap(SettingActivity.class.toString(), activity);
				userPhotoView.setImageBitmap(userBitmap);
				AppSettings.getInstance().setUserPhotoUrl(PageExtra.getUid(),imageUrl);
				ImageUtil.getInstance().saveBitmap(imageUrl, userBitmap, activity);
				ImageUtil.getInstance().deleteBitmap(SettingActivity.class.toString(), activity);
				
				UserLoader userLoader = new UserLoader();
				userLoader.updateUserPhoto(PageExtra.getUid(), imageUrl);
			    
				LogUtil.log("examBank", "个人头像修改成功");
				ToastHelper.showToast(activity, "个人头像修改成功");
			} else {
				ToastHelper.showToast(activity, "个人头像修改失败 请重试");
				LogUtil.log("examBank", "个人头像修改失败 请重试");
				ImageUtil.getInstance().deleteBitmap(SettingActivity.class.toString(), activity);
			}
		}
	};
	/**
	 * A failed update request cleans up the temporary bitmap, just as a rejected response does.
	 */
	private Response.ErrorListener avatarUploadErrorListener = new Response.ErrorListener() {

		@Override
		public void onErrorResponse(VolleyError error) {
			if (error != null && error.getMessage() != null) {
				LogUtil.log("BookShelfLeftFragment", error.getMessage());
			}
			ToastHelper.showToast(activity, "个人头像修改失败 请重试");
			LogUtil.log("examBank", "个人头像修改失败 请重试 onerror");
			ImageUtil.getInstance().deleteBitmap(SettingActivity.class.toString(), activity);
		}
	};

	/**
	 * REQUEST_CROP checks this for null before deleting the file.
	 */
	private File cameraFile = null;

	@Override
	protected void initContentView() {
		super.initContentView();
		setContentView(R.layout.activity_setting);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// refreshUserState must set majorName first, because loadUserPhoto writes it to the view.
		// Running on every resume updates the screen after returning from login, major selection
		// or the message list.
		refreshUserState();
		loadUserPhoto();
	}

	private void refreshUserState() {
		// 判断是否显示登陆、退出布局
		if (PageExtra.isLogin()) { // 若用户处于登录状态
			userNameView.setText(PageExtra.getAccount());
			updatePhotoTextView.setText("修改头像");
			exitTextView.setText("退出我的账号");
			exitLoginLayout.setVisibility(View.VISIBLE);
			
			// e.g. 3 unread messages shows a badge with "3", and 0 hides it.
			int count = JPushHelper.getUnreadCount(activity);
			if (count > 0) {
				messageCountView.setText(String.valueOf(count));
				// The badge shows only for a positive unread count.
				messageCountView.setVisibility(View.VISIBLE);
			} else {
				messageCountView.setVisibility(View.GONE);
			}
		} else {
			userNameView.setText("未登录");
			updatePhotoTextView.setText("点此登录");
			// 未登录状态，若用户退出登陆，就把退出登陆隐藏了
			exitLoginLayout.setVisibility(View.GONE);
			messageCountView.setVisibility(View.GONE);
		}
		// Each switch's image and tag are set together so that onClick's toggle starts from the
		// stored value.
		if (AppSettings.getInstance().isAutoLogin()) {
			autoLoginSwitch.setImageResource(R.drawable.switch_on);
			autoLoginSwitch.setTag(true);
		} else {
			autoLoginSwitch.setImageResource(R.drawable.switch_off);
			autoLoginSwitch.setTag(false);
		}
		if (AppSettings.getInstance().isBrightMode()) {
			brightSwitch.setImageResource(R.drawable.switch_on);
			brightSwitch.setTag(true);
		} else {
			brightSwitch.setImageResource(R.drawable.switch_off);
			brightSwitch.setTag(false);
		}
	    
		// Read only by loadUserPhoto, which sets it as the major text.
		majorName =	AppSettings.getInstance().getMajorName();
		
	}
	
	@Override
	protected void initData() {
		super.initData();
		helper = new SettingHelper(activity);
	}

	@Override
	protected void findViews() {
		super.findViews();
		rootView = findViewById(R.id.ll_setting_root);
		titleView = (TextView) findViewById(R.id.public_title);
		titleLeftView = (ImageView) findViewById(R.id.public_title_left);
		// Needs titleView and titleLeftView found first.
		initTitle();
		userInfoLayout = (RelativeLayout) findViewById(R.id.rl_user_info);
		userPhotoView = (CircleImageView) findViewById(R.id.civ_user_photo);
		userNameView = (TextView) findViewById(R.id.tv_user_name);
		updatePhotoTextView = (TextView) findViewById(R.id.tv_update_user_photo);
		autoLoginSwitch = (ImageView) findViewById(R.id.iv_set_auto);
		brightSwitch = (ImageView) findViewById(R.id.iv_set_bright);
		messageLayout = (RelativeLayout) findViewById(R.id.rl_message);
		feedbackLayout = (RelativeLayout) findViewById(R.id.rl_feedback);
		aboutLayout = (RelativeLayout) findViewById(R.id.rl_about);
		exitLoginLayout = (RelativeLayout) findViewById(R.id.rl_exit_login);
		updateAppLayout = (RelativeLayout) findViewById(R.id.rl_update_app);
		privacyLayout=(RelativeLayout) findViewById(R.id.rl_privacy);
		userServiceLayout=(RelativeLayout) findViewById(R.id.rl_user_service);
		
		messageCountView = (TextView) findViewById(R.id.tv_message_count);
		exitTextView = (TextView) findViewById(R.id.tv_exit);
		chooseMajorLayout = (RelativeLayout) findViewById(R.id.choose_major_layout);
		chooseMajorTextView = (TextView) findViewById(R.id.choose_major_tv);
		updateTextView = (TextView) findViewById(R.id.update_text);
		// e.g. version name "2.3" is shown as "V2.3".
		updateTextView.setText("V" + AppInfoUtil.getVersionName(this));
		// Initial text only; loadUserPhoto overwrites it on every resume.
		chooseMajorTextView.setText(AppSettings.getInstance().getMajorName());
	}

	private void initTitle() {
		titleView.setText("设置");
		titleView.setVisibility(View.VISIBLE);
		titleLeftView.setVisibility(View.VISIBLE);
	}

	@Override
	protected void setListeners() {
		super.setListeners();
		// 给选择专业和重新选择专业加上响应事件
		chooseMajorLayout.setOnClickListener(this);
		chooseMajorTextView.setOnClickListener(this);

		// The dialog's take_img and cancel buttons are registered later, in showTakePhotoDialog,
		// because the dialog does not exist yet.
		titleLeftView.setOnClickListener(this);
		userInfoLayout.setOnClickListener(this);
		autoLoginSwitch.setOnClickListener(this);
		brightSwitch.setOnClickListener(this);
		messageLayout.setOnClickListener(this);
		feedbackLayout.setOnClickListener(this);
		aboutLayout.setOnClickListener(this);
		updateAppLayout.setOnClickListener(this);
		exitLoginLayout.setOnClickListener(this);
		privacyLayout.setOnClickListener(this);
		userServiceLayout.setOnClickListener(this);

	}

	@Override
	protected void onInitComplete() {
		super.onInitComplete();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.public_title_left: // 返回按钮
			finish();
			break;
		case R.id.rl_user_info: // 用户头像与名字所在布局
			// A logged-in user changes the avatar. Otherwise the login screen opens, with the
			// extra naming this screen as the source.
			if (PageExtra.isLogin()) {
				showTakePhotoDialog();
			} else {
				intent = new Intent(activity, LoginActivity.class);
				intent.putExtra("from_login_page", "SettingActivity");
				startActivity(intent);
			}
			break;
		case R.id.choose_major_layout:
		// Braces give this branch its own local Intent, which shadows the field.
		case R.id.choose_major_tv: {
			Intent intent = new Intent(this, MajorSelect.class);
			intent.putExtra("type", "设置");
			startActivity(intent);
			break;
		}
		case R.id.iv_set_auto:
			// Example: tag true gives the off image, tag false and setting false; a second click
			// restores all three to on.
			if ((Boolean) autoLoginSwitch.getTag()) {
				autoLoginSwitch.setImageResource(R.drawable.switch_off);
				autoLoginSwitch.setTag(false);
				AppSettings.getInstance().setAutoLogin(false);
			} else {
				autoLoginSwitch.setImageResource(R.drawable.switch_on);
				autoLoginSwitch.setTag(true);
				AppSettings.getInstance().setAutoLogin(true);
			}
			break;
		case R.id.iv_set_bright:
			if ((Boolean) brightSwitch.getTag()) {
				brightSwitch.setImageResource(R.drawable.switch_off);
				brightSwitch.setTag(false);
				AppSettings.getInstance().setBrightMode(false);
			} else {
				brightSwitch.setImageResource(R.drawable.switch_on);
				brightSwitch.setTag(true);
				AppSettings.getInstance().setBrightMode(true);
			}
			break;
		case R.id.rl_message: // 消息中心
			openMessages();
			break;
		case R.id.rl_update_app: // 更新应用
			checkNetworkAndUpdate();
			break;
		case R.id.rl_feedback: // 意见反馈
			intent = new Intent(activity, FeedBackActivity.class);
			startActivity(intent);
			activity.overridePendingTransition(R.anim.activity_right_out,
						R.anim.activity_anim);
			break;
		case R.id.rl_privacy: // 隐私策略
			// Both legal pages open in the in-app web view through the same starter.
			PrivacyPolicyWebViewActivity.start(this, "http://www.provider.example/OtherItem/appPrivacy/agreement_zbtk.shtml");
			break;
		case R.id.rl_user_service: //服务条款
			PrivacyPolicyWebViewActivity.start(this, "http://www.provider.example/OtherItem/appPrivacy/ydkt.shtml");
			break;
		case R.id.rl_about: // 关于应用
			intent = new Intent(activity, AboutActivity.class);
			startActivity(intent);
			break;
		case R.id.rl_exit_login: // 退出登录
			// The layout is hidden when logged out, but the login check still guards the exit
			// dialog.
			if (PageExtra.isLogin()) {
				showExitDialog();
			} else {
				ToastHelper.showToast(activity, "未登录状态，请先登录");
			}
			break;
		// These ids belong to the picker dialog's buttons, which route their clicks here through
		// showTakePhotoDialog.
		case R.id.take_img:
			pickImage();
			break;
		case R.id.cancel:
			dismissTakePhotoDialog();
			break;
		default:
			break;
		}
	}

	/**
	 * 进入消息界面
	 */
	private void openMessages() {
		startActivity(new Intent(activity, MessageListActivity.class));
	}

	/**
	 * 设置用户头像
	 */
	private void loadUserPhoto() {
		// A zero delay still defers the work until after the current message. There are three
		// cases: a cached bitmap is shown; a non-empty URL with no cache is fetched, but only when
		// online; otherwise the placeholder is shown. Example: a URL with no cache while offline
		// leaves the view unchanged.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				imageUrl = AppSettings.getInstance().getUserPhotoUrl(PageExtra.getUid());
				Bitmap bmp = ImageUtil.getInstance().loadBitmap(imageUrl, activity);
				if (bmp != null) {
					userBitmap = bmp;
					userPhotoView.setImageBitmap(userBitmap);
				} else if (bmp == null && StringUtil.isNotEmpty(imageUrl)) {
					if (NetUtil.isConnected(activity)) {
						try {
							// Max width and height 0 ask Volley not to scale the image, and
							// RGB_565 decodes it at two bytes per pixel.
							BaseApplication.getInstance().addToRequestQueue(
									new ImageRequest(imageUrl,
											avatarLoadListener, 0, 0,
											Bitmap.Config.RGB_565,
											avatarLoadErrorListener));
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				} else {
					userPhotoView
							.setImageResource(R.drawable.no_login_user);
				}
			}
		}, 0);
		// Runs at once, before the posted Runnable.
		chooseMajorTextView.setText(majorName);
	}

	/**
	 * 上传个人头像
	 */
	private void uploadUserPhoto() {
		if (NetUtil.isConnected(activity)) {
			// The file the crop activity wrote under this class-name key.
			String path = ImageUtil.getInstance().getBitmapFile(SettingActivity.class.toString(), activity)
					.toString();

			// Two network stages: the file upload returns a URL, then a separate request stores
			// that URL on the user record.
			new AvatarUploader(new AvatarUploader.UploadCallback() {

				@Override
				public void onSuccess(String url) {
					// Must be set before getUpdateUserInfoUrl is built, because that URL and its
					// signature both use imageUrl.
					imageUrl = url;
					BaseApplication.getInstance().getRequestQueue()
							.add(
									new UpdateUserInfoRequest(getUpdateUserInfoUrl(),
											avatarUploadListener, avatarUploadErrorListener));

				}

				@Override
				public void onFailure() {
					ToastHelper.showToast(activity, "上传头像失败");
					ImageUtil.getInstance().deleteBitmap(SettingActivity.class.toString(), activity);
				}
			}).upload(path);

		} else {
			// Offline, the upload is skipped and the temporary bitmap is discarded, so a later
			// attempt needs a new crop.
			ToastHelper.showToast(activity, "当前网络不可用 请检查您的网络连接");
			ImageUtil.getInstance().deleteBitmap(SettingActivity.class.toString(), activity);
		}
	}

	/**
	 * Builds the GET URL for the avatar update. The pkey signature hashes the concatenation uid +
	 * imageUrl + time + sign key; the key is hashed in but not sent as a parameter. Example: uid
	 * "42", URL "u" and time t give pkey = hash("42" + "u" + t + key), sent with time, uid, imgurl
	 * and ltime.
	 */
	public String getUpdateUserInfoUrl() {
		String time = DateUtils.formatTime(new Date());
		Map<String, String> params = new HashMap<String, String>();
		String uid = PageExtra.getUid();

		String key = ServerConfig.getSignKey();

		params.put("pkey", HashUtil.hash(uid + imageUrl + time + key));
		params.put("time", time);
		params.put("uid", uid);
		params.put("imgurl", imageUrl);
		params.put("ltime", PageExtra.getLtime());

		return buildUrl(ServerConfig.getHost()
				+ "/mobile/member/updteUserInfo.shtm", params);
	}

	/**
	 * Appends each map entry as an encoded query parameter. With a HashMap the order of the
	 * parameters is not fixed. A null URL or map returns the URL unchanged.
	 */
	public String buildUrl(String url, Map<String, String> paramsMap) {
		if (url != null && paramsMap != null) {
			Uri.Builder builder = Uri.parse(url).buildUpon();
			for (Map.Entry<String, String> entry : paramsMap.entrySet()) {
				builder.appendQueryParameter(entry.getKey(),
						entry.getValue());
			}
			return builder.toString();
		}
		return url;
	}

	/**
	 * 点击用户头像 选择图片
	 */
	private void showTakePhotoDialog() {
		// A new dialog each time; the field keeps the latest one so dismissTakePhotoDialog can
		// close it.
		takePhotoDialog = new TakePhotoDialog(activity,
				R.style.takePhotoDialog);
		takePhotoDialog.show();
		takePhotoDialog.takeImgButton.setOnClickListener(this);
		takePhotoDialog.cancelButton.setOnClickListener(this);
	}

	/**
	 * Request codes that onActivityResult uses to tell the picker, crop and camera results apart.
	 */
	public static final int REQUEST_PICK_IMAGE = 2;
	public static final int REQUEST_CROP = 3;
	public static final int REQUEST_CAMERA = 1;

	/**
	 * 打开系统图库
	 */
	private void pickImage() {
		// ACTION_PICK on the external image store lets the user choose one image from the gallery.
		Intent intent = new Intent(Intent.ACTION_PICK, null);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				"image/*");
		startActivityForResult(intent, REQUEST_PICK_IMAGE);
		// Dismissed after the picker launches, so the dialog is not left showing on return.
		dismissTakePhotoDialog();
	}

	private void dismissTakePhotoDialog() {
		if (takePhotoDialog != null && takePhotoDialog.isShowing()) {
			takePhotoDialog.dismiss();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		Intent intent = null;
		switch (requestCode) {
		case REQUEST_CAMERA:
			if (cameraFile.exists()) {
				intent = new Intent(activity,
						FaqCropActivity.class);
				intent.putExtra("path", cameraFile.getAbsolutePath());
				intent.putExtra("type", "camera");
				intent.putExtra("from", SettingActivity.class);
				intent.putExtra("fileName", SettingActivity.class.toString());
				startActivityForResult(intent, REQUEST_CROP);
			}
			break;
		case REQUEST_PICK_IMAGE:
			// Without returned data, no crop is started.
			if (data != null) {
				intent = new Intent(activity,
						FaqCropActivity.class);
				intent.setData(data.getData());
				intent.putExtra("type", "local");
				intent.putExtra("from", SettingActivity.class);
				intent.putExtra("fileName", SettingActivity.class.toString());
				startActivityForResult(intent, REQUEST_CROP);
			}
			break;
		case REQUEST_CROP:
			// The camera file is removed once the crop returns, whether or not the upload follows.
			if (cameraFile != null && cameraFile.exists()) {
				FileStore.deleteFile(cameraFile.getAbsolutePath());
			}
			// Non-null crop data is the only trigger for the upload.
			if (data != null) {
				uploadUserPhoto();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Public entry that skips the network check done by checkNetworkAndUpdate.
	 */
	public void updateApp() {
		requestUpdate();
	}
	

	/** 申请存储权限后检查更新应用 */
	private void requestUpdate() {
		// Storage permission is requested before the update check runs.
		String[] permissions = { "android.permission.WRITE_EXTERNAL_STORAGE" };
		String title = getString(R.string.permission_storage_request_title,
				getString(R.string.app_name));
		String msg = getString(R.string.permission_storage_update_request_msg);
		PermissionHelper.request(this, new PermissionCallback() {

			@Override
			public void onGranted() {
				// Success shows an up-to-date tip; the failure listener is empty, so failures stay
				// silent here.
				UpdateManager updateTask = new UpdateManager(activity, false);
				updateTask.setSuccessListener(new SuccessListener() {

					@Override
					public void onSuccess(String... args) {
						ToastHelper.showTip(SettingActivity.this,
								"已是最新版本");
					}
				});
				updateTask.setFailListener(new FailListener() {

					@Override
					public void onFail(String message) {}
				});
				updateTask.checkUpdate();
			}

			@Override
			public void onDenied() {
				// Denial shows a long toast and no update check runs.
				Toast.makeText(
						SettingActivity.this,
						SettingActivity.this
								.getString(R.string.update_app_error_tips),
						Toast.LENGTH_LONG).show();
			}
		}, title, msg, permissions);
	}

	private void checkNetworkAndUpdate() {
		// Offline, a short toast is shown and no permission prompt appears.
		if (!NetUtil.isConnected(activity)) {
			Toast.makeText(activity, "请联网后再试!", Toast.LENGTH_SHORT).show();
			return;
		}
		requestUpdate();
	}

	/**
	 * 点击退出账号弹窗
	 */
	private void showExitDialog() {

		// Only onConfirm acts; cancel and dismiss do nothing.
		ExamBaseDialogFragment dialog = new ExamBaseDialogFragment();
		dialog.setTitle("提示", 0);
		dialog.setMessage("是否确定退出账号？", 0);
		dialog.setPositiveButton("确定", 0);
		dialog.setNegativeButton("取消", 0);
		dialog.setCallback(new ExamBaseDialogFragment.DialogCallback() {

			@Override
			public void onCancel() {
			}

			@Override
			public void onConfirm() {
				logout();
			}



			@Override
			public void onDismiss() {
			}
		});
		dialog.show(SettingActivity.this.getFragmentManagerCompat(), "commitExamDialog");

	}

	/**
	 * 退出账号
	 */
	private void logout() {
		// Logout itself is delegated to ToastUtils.logout.
		ToastUtils.logout(activity);
	}

}
