/*
 * Application subclass that fills in BaseApplication's setup hooks and holds one shared Volley
 * request queue. initDomain sets the app name and loads the properties file that initDirs and
 * initThirdParty read, so it has to run before them. initDirs creates storage folders named in
 * those properties. initLast runs the app init helper, configures the social login keys, device id
 * and version name, sets up images and turns on crash capture.
 */
package com.obdera.chinaacc.exam.bank.app.ui;

import android.content.pm.PackageManager;
import android.os.Environment;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.obdera.app.packageinfo.DeviceIds;
import com.obdera.app.packageinfo.FileStore;
import com.obdera.app.packageinfo.StorageUtils;
import com.obdera.base.core.log.LogUtil;
import com.obdera.chinaacc.exam.bank.app.config.AppConfig;
import com.obdera.chinaacc.exam.bank.app.entity.PageExtra;
import com.obdera.chinaacc.exam.bank.app.utils.AppInitUtil;
import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.config.PropertiesConfig;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.PlatformConfig;

import java.io.File;
import java.util.Properties;

public class ModelApplication extends BaseApplication {

    private RequestQueue requestQueue;

    @Override
    public void onCreate() {
        super.onCreate();
    }

    /**
     * Creates the queue on first call from mContext and returns the same instance afterwards.
     */
    public RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(mContext);
        }
        return requestQueue;
    }

    private void initThirdParty() {
        String wxAppId = PropertiesConfig.getInstance().getProperties().getProperty("wechat_app_id");// 微信应用id
        String wxSecret = PropertiesConfig.getInstance().getProperties().getProperty("wechat_app_secret");// 微信Secret
        String qqid = PropertiesConfig.getInstance().getProperties().getProperty("qq_app_id");// QQid
        String qqKey = PropertiesConfig.getInstance().getProperties().getProperty("qq_app_key");// QQkey
        // 初始化QQ平台
        PlatformConfig.setQQZone(qqid, qqKey);
        PlatformConfig.setWeixin(wxAppId, wxSecret);
        String deviceId = DeviceIds.readDeviceIdFromDevice(mContext);
        // Keeps only the first 8 characters, so a 15-character id is cut to its first 8; a null or
        // shorter id gets the fixed fallback.
        if (deviceId != null && deviceId.length() >= 8) {
            AppConfig.deviceId = deviceId.substring(0, 8);
        } else {
            AppConfig.deviceId = "cdel5";
        }

        /* 获取版本号 from PackageInfo */
        try {
            // If the package lookup fails, the version name is recorded as "-1".
            PageExtra.setVersionName(getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();

            PageExtra.setVersionName("-1");
        }
    }

    @Override
    protected void initDirs() {
        // Folders are created only when external storage is ready; each property value is joined
        // under the external root with the platform separator.
        if (StorageUtils.isStorageReady()) {
            String rootDir = Environment.getExternalStorageDirectory().getAbsolutePath();
            Properties props = PropertiesConfig.getInstance().getProperties();

            createSdDirectory(rootDir, props.getProperty("dbpath"));
            createSdDirectory(rootDir, props.getProperty("imagepath"));
            createSdDirectory(rootDir, props.getProperty("hidepath"));

        } else {
            LogUtil.info("BaseApplication", "没有SD卡!");
        }
    }

    private void createSdDirectory(String rootDir, String subPath) {
        // Logs only when makeDirs returns true.
        if (FileStore.makeDirs(rootDir + File.separator + subPath)) {
            LogUtil.info("BaseApplication", "成功创建SD卡目录" + subPath);
        }
    }

    @Override
    protected void initDomain() {
        appName = "kjexambank1";

        PropertiesConfig.getInstance().loadProperties(mContext, "@chinaacc.com.properties");
    }

    @Override
    protected void initLast() {
        // The app init helper runs before third-party setup, image setup and crash capture.
        AppInitUtil.init(this);
        initThirdParty();
        initImage();
        // 开启umeng的崩溃捕获
        MobclickAgent.setCatchUncaughtExceptions(true);
    }
}
