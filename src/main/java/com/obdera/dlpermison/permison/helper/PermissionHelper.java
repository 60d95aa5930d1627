/*
 * Runtime permission flow. request calls onGranted at once when every permission is already held,
 * otherwise shows the explanation dialog from PermissionDialogUtil, whose confirm button calls
 * requestFromSystem. That method checks again, then attaches a view-less RequestFragment holding
 * the callback and asks the system through it. The fragment's onRequestPermissionsResult removes
 * the fragment and reports granted only when every result is PERMISSION_GRANTED.
 */
package com.obdera.dlpermison.permison.helper;

import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;

import com.obdera.dlpermison.permison.callback.PermissionCallback;
import com.obdera.dlpermison.permison.util.PermissionDialogUtil;

/**
 * 运行时权限申请：已全部授予时直接回调 onGranted，否则先说明用途再向系统申请
 */
public final class PermissionHelper {

    private static final String FRAGMENT_TAG = "permission_request";
    /**
     * Passed through the dialog to requestFromSystem; the fragment reads only grantResults, not
     * the code.
     */
    private static final int REQUEST_CODE = 2;

    private PermissionHelper() {
    }

    public static void request(FragmentActivity activity, PermissionCallback callback,
                               String title, String message, String... permissions) {
        if (isGranted(activity, permissions)) {
            callback.onGranted();
        } else {
            PermissionDialogUtil.showPermissionDialog(activity, callback, title, message,
                    REQUEST_CODE, permissions);
        }
    }

    /**
     * An empty permissions array passes the loop and counts as granted.
     */
    public static boolean isGranted(FragmentActivity activity, String... permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission)
                    != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * 向系统申请权限，结果由一个无界面的 Fragment 接收后回调
     */
    public static void requestFromSystem(FragmentActivity activity, PermissionCallback callback,
                                         int requestCode, String... permissions) {
        // Checked again so a direct call, or one made after the dialog, skips the system prompt
        // when nothing is missing.
        if (isGranted(activity, permissions)) {
            callback.onGranted();
            return;
        }
        RequestFragment fragment = new RequestFragment();
        fragment.callback = callback;
        // commitNowAllowingStateLoss attaches the fragment synchronously, so requestPermissions on
        // the next line runs on an added fragment; with a plain commit the fragment would not be
        // attached yet. Each call adds a new fragment under the same tag.
        activity.getSupportFragmentManager().beginTransaction().add(fragment, FRAGMENT_TAG)
                .commitNowAllowingStateLoss();
        fragment.requestPermissions(permissions, requestCode);
    }

    public static class RequestFragment extends Fragment {
        /**
         * Set before the fragment is added; as a plain field it is not restored if the system
         * recreates the fragment, which is why the result handler checks it for null.
         */
        PermissionCallback callback;

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                               int[] grantResults) {
            // An empty result array counts as denied; otherwise a single non-granted entry turns
            // granted false.
            boolean granted = grantResults.length > 0;
            for (int result : grantResults) {
                granted &= result == PackageManager.PERMISSION_GRANTED;
            }
            // The fragment removes itself before reporting, so each fragment serves one request;
            // getFragmentManager is null once it is detached.
            if (getFragmentManager() != null) {
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            }
            if (callback != null) {
                if (granted) {
                    callback.onGranted();
                } else {
                    callback.onDenied();
                }
            }
        }
    }
}
