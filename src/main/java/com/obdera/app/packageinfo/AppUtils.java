/*
 * Gathers package and process helpers for the running app: checking whether a package is
 * installed, pulling the modulus out of the app's signing certificate, testing whether the app's
 * tasks are in front, relaunching the app, and killing its own process. bringToFront joins two of
 * them, calling isAppInForeground first and launchApp only when that returns false, always with
 * the app's own package name.
 */
package com.obdera.app.packageinfo;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.text.TextUtils;

import com.obdera.app.common.log.LogUtil;

import java.io.ByteArrayInputStream;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;

/**
 * 判断App是否前后台
 */
public class AppUtils {
    private final static String tag = TagHelper.forClass(AppUtils.class);

    /**
     * 检查应用是否存在
     */

    public static boolean isPackageInstalled(Context context, String packageName) {
        final PackageManager packageManager = context.getPackageManager();// 获取packagemanager
        // Every installed package is fetched and its name collected, so the answer comes from a
        // linear scan; a null or unknown packageName yields false.
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);// 获取所有已安装程序的包信息
        List<String> pName = new ArrayList<String>();// 用于存储所有已安装程序的包名
        // 从pinfo中将包名字逐一取出，压入pName list中
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                pName.add(pinfo.get(i).packageName);
            }
        }
        return pName.contains(packageName);// 判断pName中是否有目标程序的包名，有TRUE，没有FALSE
    }

    /**
     * 获取签名证书公钥的modulus
     */
    public static String getSignatureKey(Context context) {
        // Every failure path returns the empty string, so callers must treat "" as no key: a null
        // context, a package with no signatures, or key text lacking the markers below all end
        // here.
        String key = "";
        if (context == null)
            return key;
        try {
            final String packageName = context.getPackageName();
            final PackageManager packageManager = context.getPackageManager();
            final PackageInfo packageInfo = packageManager.getPackageInfo(
                    packageName, PackageManager.GET_SIGNATURES);
            Signature signatures = packageInfo.signatures[0];
            CertificateFactory cf = CertificateFactory.getInstance("X.509");
            X509Certificate cert = (X509Certificate) cf
                    .generateCertificate(new ByteArrayInputStream(signatures
                            .toByteArray()));
            // 获得证书的modulus
            key = cert.getPublicKey().toString().replace("\n", ",").replace(" ", "");
            // Worked example: if the flattened text were "...modulus=ab12,publicexponent=10001",
            // st points at "modulus", st + 8 skips its seven letters plus the one separator after
            // them, and end stops at the comma before "public", giving "ab12"; a missing marker
            // gives -1 and substring throws into the catch.
            int st = key.indexOf("modulus");
            int end = key.indexOf(",public");
            key = key.substring(st + 8, end);
            LogUtil.info("sign:", key);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.error("sign:", e.toString());
            key = "";
        }
        return key;
    }

    /**
     * 退出客户端
     */
    public static void exitApp() {
        // Kills the calling process by its own pid, ending every thread of the app at once, so
        // nothing after this line is guaranteed to run.
        int pid = android.os.Process.myPid();
        android.os.Process.killProcess(pid);
        LogUtil.info(tag, "已关闭APP");

    }


    /**
     * 判断是否应用是否在前台运行
     */
    public static boolean isAppInForeground(final Context context) {
        final String packageName = context.getPackageName();
        final ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Looks at up to 100 running tasks and answers true as soon as one has both its top and
        // base activity in this package; a null context throws here.
        final List<ActivityManager.RunningTaskInfo> tasksInfo = activityManager.getRunningTasks(100);
        for (ActivityManager.RunningTaskInfo taskInfo : tasksInfo) {
            if (taskInfo.topActivity.getPackageName().equals(packageName)
                    && taskInfo.baseActivity.getPackageName().equals(packageName)) {
                return true;
            }
        }
        return false;
    }

    public static void bringToFront(Context context) {
        if (context != null) {
            // A found task means the app is treated as already in front, so it is not launched
            // again.
            if (!isAppInForeground(context)) {
                final String packageName = context.getPackageName();
                launchApp(context, packageName);
            }
        }
    }

    public static void launchApp(Context context, String packageName) {
        if (context != null && !TextUtils.isEmpty(packageName)) {
            final PackageManager pManager = context.getPackageManager();
            // Null when the package has no launcher activity, in which case nothing is started.
            final Intent intent = pManager.getLaunchIntentForPackage(packageName);
            if (intent != null) {
                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                // 设置Intent标志,打开运行前的Activity
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                // NEW_TASK is required here because the start goes through the application
                // context, which is not an Activity.
                context.getApplicationContext().startActivity(intent);
            }
        }
    }
}
