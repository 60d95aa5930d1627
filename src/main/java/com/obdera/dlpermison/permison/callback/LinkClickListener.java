/*
 * Receives the URL of a link tapped in dialog text built by PermissionDialogUtil, instead of the
 * link opening itself.
 */
package com.obdera.dlpermison.permison.callback;

/**
 * 对话框文字中的链接被点击
 */
public interface LinkClickListener {

    void onLinkClick(String url);
}
