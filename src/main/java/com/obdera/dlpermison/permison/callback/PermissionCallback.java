/*
 * Outcome of a request made through PermissionHelper: onGranted when every permission is held,
 * onDenied otherwise, including cancelling the explanation dialog.
 */
package com.obdera.dlpermison.permison.callback;

/**
 * 权限申请结果
 */
public interface PermissionCallback {

    void onGranted();

    void onDenied();
}
