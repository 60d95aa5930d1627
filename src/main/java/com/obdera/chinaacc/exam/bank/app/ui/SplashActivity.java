/*
 * Runs the startup screen: after the base class reports granted permissions, it checks the app
 * version online, refreshes majors and subjects on a seven-unit interval, and then either shows
 * the guide screen after a version change or picks a login route. The route is posted as a message
 * to a Handler, whose cases run an online login, mark an offline login from the saved user, or
 * skip login. Every route ends in the storage permission request, which opens the subject screen
 * or the major picker and finishes this activity. The saved user in loginInfo is shared by the
 * route choice, the login listeners and the offline case.
 */
package com.obdera.chinaacc.exam.bank.app.ui;

import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obdera.chinaacc.exam.bank.R;
import com.obdera.chinaacc.exam.bank.app.config.AppConfig;
import com.obdera.chinaacc.exam.bank.app.config.AppSettings;
import com.obdera.chinaacc.exam.bank.app.manager.DataChecker;
import com.obdera.chinaacc.exam.bank.app.manager.InitTask;
import com.obdera.chinaacc.exam.bank.app.manager.UserLoader;
import com.obdera.chinaacc.exam.bank.app.request.MajorLoader;
import com.obdera.chinaacc.exam.bank.app.request.TimeReportRequest;
import com.obdera.chinaacc.exam.bank.app.request.UrlRequest;
import com.obdera.chinaacc.exam.bank.app.entity.HonofInfo;
import com.obdera.chinaacc.exam.bank.app.entity.MajorEntity;
import com.obdera.chinaacc.exam.bank.app.entity.LoginInfo;
import com.obdera.chinaacc.exam.bank.app.entity.PageExtra;
import com.obdera.chinaacc.exam.bank.app.utils.DateUtils;
import com.obdera.chinaacc.exam.bank.app.utils.RetryDialog;
import com.obdera.chinaacc.exam.bank.app.utils.ServerConfig;
import com.obdera.chinaacc.exam.bank.app.utils.StorageUtils;
import com.obdera.chinaacc.exam.bank.app.utils.ToastUtils;
import com.obdera.chinaacc.exam.bank.box.task.HonorTask;
import com.obdera.chinaacc.exam.bank.exam.sync.SyncTask;
import com.obdera.chinaacc.exam.bank.jpush.helper.JPushHelper;
import com.obdera.core.ChinaAccApplication;
import com.obdera.dlpermison.permison.callback.PermissionCallback;
import com.obdera.dlpermison.permison.helper.PermissionHelper;
import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.core.IntervalChecker;
import com.obdera.frame.core.LoginRequest;
import com.obdera.frame.crypto.CryptoUtil;
import com.obdera.frame.crypto.HashUtil;
import com.obdera.frame.util.ActivityUtil;
import com.obdera.frame.util.AppInfoUtil;
import com.obdera.frame.util.NetUtil;
import com.obdera.frame.util.StringUtil;
import com.obdera.base.core.log.LogUtil;
import com.obdera.storage.AppPreferences;
import com.obdera.storage.SecUrlRewriter;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 启动页面
 *
 */
public class SplashActivity extends AppBaseSplashActivity implements
        MajorLoader.MajorSubjectListener {
    // handler消息类型定义
    public static final int MSG_LOGIN = 0x6e;
    /**
     * Handler message codes for the three startup routes chosen in chooseLoginRoute:
     * online login, offline login from the saved user, and no saved user.
     */
    public static final int MSG_OFFLINE = 0x6f;
    public static final int MSG_NO_SAVED_USER = 0x70;
    /**
     * Set by loadLoginInfo with the password already decrypted; the login listeners and the
     * offline case read it, and those routes are only posted after a successful load.
     */
    private LoginInfo loginInfo;
    /**
     * Created in initData and used by loadLoginInfo, so it must exist before any login route is
     * chosen.
     */
    private UserLoader userLoader;
    // 登录监听
    Response.Listener<ContentValues> loginSuccessListener = new Response.Listener<ContentValues>() {
        @Override
        public void onResponse(ContentValues contentValues) {
            LogUtil.debug("loginSuccessListener", "onResponse");
            // A null or empty reply counts as a failed login and goes to the final else branch.
            if (contentValues != null && contentValues.size() > 0) {
                String code = (String) contentValues.get("code");
                // The code is compared as a string with the constant first, so a missing "code"
                // entry falls through to the plain failure branch.
                if ("0".equals(code)) {
                    PageExtra.setUid((String) contentValues.get("uid"));
                    PageExtra.setAccount(loginInfo.getAccount());
                    PageExtra.setSid((String) contentValues.get("sid"));
                    PageExtra.setLogin(true);
                    AppSettings.getInstance().setUid(PageExtra.getUid());
                    AppSettings.getInstance().setUserPhotoUrl((String) contentValues.get("uid"),
                            (String) contentValues.get("imgurl"));
                    // 开启推送
                    JPushHelper.setEnabled(ModelApplication.mContext, true);
                    ChinaAccApplication.onLoginSuccess((String) contentValues.get("uid"),
                            loginInfo.getAccount());
                    reportLearnTime("" + contentValues.get("uid"));

                } else if ("-4".equals(code)) {
                    PageExtra.setLogin(false);
                } else if ("-1".equals(code)) {
                    PageExtra.setLogin(false);
                } else if ("-5".equals(code)) {
                    PageExtra.setLogin(false);
                } else if ("-12".equals(code)) {
                    ChinaAccApplication.onLoginConflict((String) contentValues.get("uid"),
                            loginInfo.getAccount());
                    ToastUtils.showToast(ModelApplication.mContext,
                            R.drawable.tips_error, R.string.login_error_third_device);
                    PageExtra.setLogin(false);
                } else if ("-18".equals(code)) {
                    ToastUtils.showToast(ModelApplication.mContext,
                            R.drawable.tips_error, R.string.login_error_device);
                    PageExtra.setLogin(false);
                } else {
                    PageExtra.setLogin(false);
                }
            } else {
                PageExtra.setLogin(false);// 登录失败
            }
            // Both paths continue to the storage permission step, which starts the next screen;
            // startSync starts the sync on a background thread, on success and on
            // failure codes alike.
            checkStoragePermission();

            startSync();
        }
    };
    // 登录失败监听
    Response.ErrorListener loginErrorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError volleyError) {
            LogUtil.debug("loginErrorListener", "onErrorResponse");
            PageExtra.setLogin(false);// 登录失败

            checkStoragePermission();

        }
    };
    /**
     * Created in initHandler during initData, so it exists before chooseLoginRoute posts to it;
     * the no-argument Handler binds to the looper of the thread that creates it.
     */
    private Handler handler;

    @Override
    protected void setLayout() {
        this.setContentView(R.layout.activity_splash);
    }

    @Override
    protected void initData() {
        super.initData();
        initHandler();
        executeInitTask(new InitTask(activity));
        userLoader = new UserLoader();
    }

    /**
     * Runs at most once per seven-unit interval for this key; markDone is only called on success,
     * so a failed request is tried again on the next start.
     */
    private void requestHonorInfo() {
        if (IntervalChecker.isDue(7, "/mobile/qzbank/version2.0/getHonorInfo.shtm")) {
            HonorTask.HonorListener listener = new HonorTask.HonorListener() {
                @Override
                public void onSuccess(HonofInfo info) {
                    IntervalChecker.markDone("/mobile/qzbank/version2.0/getHonorInfo.shtm");
                }

                @Override
                public void onError() {

                }
            };
            new HonorTask(this, listener).execute(null);
        }

    }

    /**
     * Returns true only when a saved user exists for uid and its password decrypts; if decryption
     * throws, loginInfo stays set with the stored password but the result is false, so no login is
     * attempted.
     */
    private boolean loadLoginInfo(String uid) {
        boolean loaded = false;
        loginInfo = userLoader.load(uid);
        if (loginInfo != null) {
            try {
                String decryPwd = CryptoUtil.decrypt(AppConfig.PASSWORD_KEY, loginInfo.getPassword());
                loginInfo.setPassword(decryPwd);
                loaded = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return loaded;
    }


    /**
     * Posts exactly one of the three handler messages: no last uid or no usable saved user gives
     * MSG_NO_SAVED_USER, otherwise a live connection gives MSG_LOGIN and no connection gives
     * MSG_OFFLINE.
     */
    private void chooseLoginRoute() {
        String uid = PageExtra.getLastUid();
        // 不存在或者取本地用户信息失败
        if (!(StringUtil.isNotEmpty(uid) && loadLoginInfo(uid))) {
            handler.sendEmptyMessage(MSG_NO_SAVED_USER);//没有登录过并且离线登录获取的用户信息为空，会出现此种情况
        } else {
            // 如果此时没有网络，则离线登录
            if (NetUtil.isConnected(activity)) {
                handler.sendEmptyMessage(MSG_LOGIN);
            } else {
                handler.sendEmptyMessage(MSG_OFFLINE);
            }
        }
    }

    /**
     * Shows the retry dialog for the version check; a failure exits the app, and only success
     * continues the startup chain.
     */
    private void checkVersion() {
        RetryDialog.RetryDialogCallback callback = new RetryDialog.RetryDialogCallback() {
            @Override
            public void onSuccess(int versionCode) {
                requestHonorInfo();

                if(!DataChecker.getInstance().isReady()){
                    uploadDeviceInfo();
                }

                // markDone is recorded as soon as the request starts, so a failed load still waits
                // for the next interval; in this branch navigation waits for the listener in
                // requestMajorAndSubject.
                if (IntervalChecker.isDue(7, "/mobile/qzbank/version2.0/getMajorAndSubject.shtm")) {
                    requestMajorAndSubject();
                    IntervalChecker.markDone("/mobile/qzbank/version2.0/getMajorAndSubject.shtm");
                }else{
                    goToNextPage();
                }
            }

            @Override
            public void onFailure(int code, String message) {
                ActivityUtil.exitApp(activity);
            }
        };
        RetryDialog updateDialog = new RetryDialog(activity, callback);
        updateDialog.start();
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void loadData() {

    }

    /**
     * Uses its own listener, not this activity's: only onMajorsLoaded continues to goToNextPage,
     * so if that callback never fires the splash stays on screen.
     */
    private void requestMajorAndSubject() {
        MajorLoader.MajorSubjectListener majorSubjectListener = new MajorLoader.MajorSubjectListener() {

            @Override
            public void onDataLoadFinished() {

            }

            @Override
            public void onMajorsLoaded(List<MajorEntity> majorEntities) {
                goToNextPage();
            }
        };
        // The null argument is passed straight to MajorLoader.load.
        new MajorLoader(ModelApplication.mContext, majorSubjectListener).load(null);
    }

    @Override
    protected void onDestroyHook() {

    }

    /**
     * With a connection the version check comes first; without one it goes directly to
     * goToNextPage and skips the version, honor and major requests.
     */
    @Override
    protected void onPermissionsGranted() {
        AppPreferences.getInstance().putLong("offline_use_time", 43200L);
        if (NetUtil.isConnected(activity)) {
            checkVersion();
        } else {
            goToNextPage();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * This activity's own listener method only logs a non-empty result and never navigates.
     */
    @Override
    public void onMajorsLoaded(List<MajorEntity> majorEntities) {
        if (majorEntities != null && majorEntities.size() > 0) {
            LogUtil.info(logTag, "启动页面--获得major和subject成功");
        }
    }

    /**
     * Compares the installed versionCode with the stored one; if the package lookup throws, 1 is
     * used. For example, stored 5 and installed 6 reloads majors from the data file, stores 6,
     * sets the upgrade flag "1" and opens GuideActivity, skipping login on this start; equal codes
     * go on to chooseLoginRoute.
     */
    private void goToNextPage() {
        PackageInfo pi;
        int currentVersionCode = 1;
        try {
            pi = getPackageManager().getPackageInfo(this.getPackageName(), 0);
            currentVersionCode = pi.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }

        Intent intent = new Intent();
        if (AppSettings.getInstance().getVersionCode() != currentVersionCode) {
            String filePath = StorageUtils.getDataFilePath();
            new MajorLoader(ModelApplication.mContext).loadFromFile(filePath);
            AppSettings.getInstance().setVersionCode(currentVersionCode);
            AppSettings.getInstance().setUpgradeFlag("1");
            intent.setClass(this, GuideActivity.class);
            startActivity(intent);
            activity.overridePendingTransition(R.anim.in_from_right,
                    R.anim.out_to_left);
            this.finish();
            ToastUtils.afterFinish(this);
        } else {
            chooseLoginRoute();
        }

    }



    /**
     * Runs the sync on a new plain thread, so the login callback does not block on it; the 4 is
     * passed unchanged to SyncTask.
     */
    public void startSync() {
        new Thread(new Runnable() {

            @Override
            public void run() {
                SyncTask syncTask = new SyncTask(ModelApplication.mContext, 4);
                syncTask.execute();
            }
        }).start();

    }

    /**
     * Checks the connection again, since it can drop after the route was chosen; offline, it goes
     * straight to the permission step without changing the login flag. Online, the request joins
     * the shared Volley queue and its two listeners continue the flow.
     */
    private void loginRemote() {
        if (NetUtil.isConnected(activity)) {
            String account = loginInfo.getAccount();
            String pwd = loginInfo.getPassword();
            BaseApplication.getInstance().getRequestQueue().add(
                    new LoginRequest(ModelApplication.mContext, account, pwd, loginErrorListener, loginSuccessListener));
        } else {
            checkStoragePermission();
        }
    }

    // 初始化Handler
    private void initHandler() {
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case MSG_LOGIN:
                        loginRemote();
                        break;
                    case MSG_OFFLINE:
                        // Marks the user logged in from the last uid and saved account without
                        // contacting the server.
                        PageExtra.setLogin(true);// 离线登录
                        PageExtra.setUid(PageExtra.getLastUid());
                        PageExtra.setAccount(loginInfo.getAccount());
                        checkStoragePermission();
                        break;
                    case MSG_NO_SAVED_USER:
                        checkStoragePermission();
                        break;
                    default:
                        break;
                }
                super.handleMessage(msg);
            }
        };
    }


    /**
     * Single entry point that every login route ends in.
     */
    private void checkStoragePermission(){
        requestStoragePermission();
    }

    /**
     * Granted and denied both end in enterMain; a denial only adds a long toast, so startup never
     * stops here.
     */
    private void requestStoragePermission() {
        String[] permission = {"android.permission.WRITE_EXTERNAL_STORAGE"};
        String permissionTitle = getString(R.string.permission_storage_request_title, getString(R.string.app_name));
        String permissionInfo = getString(R.string.permission_storage_update_request_msg);
        PermissionHelper.request(this, new PermissionCallback() {
            @Override
            public void onGranted() {
                enterMain();
            }

            @Override
            public void onDenied() {
                Toast.makeText(SplashActivity.this, getString(R.string.permission_storage_error_tips), Toast.LENGTH_LONG).show();
                enterMain();
            }
        }, permissionTitle, permissionInfo, permission);
    }


    /**
     * A stored major name sends the user to subject selection, otherwise to the major picker;
     * finish keeps the splash out of the back stack.
     */
    private void enterMain() {
        if (StringUtil.isNotEmpty(AppSettings.getInstance().getMajorName())) {
            startActivity(new Intent(this, SubjectChooseActivity.class));
        } else {
            Intent intent = new Intent();
            intent.setClass(this, MajorSelect.class);
            startActivity(intent);
        }
        finish();
    }

    @Override
    public void onDataLoadFinished() {

    }

    /**
     * 同步学习时长
     */
    private void reportLearnTime(String uid) {
        long learnTimeLocal = AppSettings.getInstance().getLearnTime(uid);// 本地学习时间
        // Sends the locally stored learn-time total for uid as a decimal string.
        new TimeReportRequest(ModelApplication.mContext, uid, learnTimeLocal + "").execute(null);
    }

    /**
     * Builds a signed GET URL: pkey hashes "1", the version name, the formatted date, the app key
     * and the sign token, and the "1" and date in it are the same values sent as platformSource
     * and time; ltime is sent but not part of the hash.
     */
    private void uploadDeviceInfo() {
        Map<String, String> params = new HashMap<>();
        String path = ServerConfig.getHost() + "/mobile/qzbank/version3.1/getHonorInfoNew.shtm";
        String date = DateUtils.format(new Date());
        String version = AppInfoUtil.getVersionName(this);
        String ltime = PageExtra.getLtime();
        String rawStr = "1" + version + date + ServerConfig.getAppKey() + PageExtra.getSignToken();
        String pkey = HashUtil.hash(rawStr);
        params.put("time", date);
        params.put("pkey", pkey);
        params.put("ltime", ltime);
        params.put("platformSource", "1");
        params.put("version", version);
        String url = SecUrlRewriter.buildUrlWithParams(path, params);

        new UrlRequest(url).execute();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the back key-down event so it does not reach the base class.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
