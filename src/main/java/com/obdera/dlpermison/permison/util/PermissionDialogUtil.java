/*
 * Builds three non-cancelable AlertDialogs and shows each before returning it. The privacy and
 * tourist dialogs share showAgreeDialog, which sends the two buttons to a PrivacyDialogListener
 * and makes links in the message tappable; their link text comes from withLinks, which parses HTML
 * and replaces each URL span with a ClickableSpan that hands the URL to a LinkClickListener. The
 * permission dialog sends its confirm button to PermissionHelper.requestFromSystem and its cancel
 * button to the callback's onDenied.
 */
package com.obdera.dlpermison.permison.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

import com.obdera.dlpermison.permison.callback.LinkClickListener;
import com.obdera.dlpermison.permison.callback.PermissionCallback;
import com.obdera.dlpermison.permison.helper.PermissionHelper;

/**
 * 隐私政策、游客模式和权限说明对话框
 */
public final class PermissionDialogUtil {

    private PermissionDialogUtil() {
    }

    /**
     * onAgree is the positive button and onDisagree the negative one in both agree dialogs;
     * neither dialog can be cancelled, so one of these ends it.
     */
    public interface PrivacyDialogListener {
        void onAgree();

        void onDisagree();
    }

    /**
     * 隐私政策对话框：正文之后是带链接的说明，链接交给 linkListener 打开
     */
    public static AlertDialog showPrivacyDialog(Activity activity, String title, String content,
                                                String linkMessage, PrivacyDialogListener listener,
                                                LinkClickListener linkListener) {
        // content stays plain text and only linkMessage is parsed as HTML. Example: content "A"
        // and linkMessage "see <a href='u'>policy</a>" give "A", a newline, then "see policy",
        // where tapping "policy" reports "u".
        SpannableStringBuilder text = new SpannableStringBuilder(content);
        // A null or empty linkMessage adds neither the newline nor any link text.
        if (!TextUtils.isEmpty(linkMessage)) {
            text.append("\n").append(withLinks(linkMessage, linkListener));
        }
        return showAgreeDialog(activity, title, text, "同意", "不同意", listener);
    }

    /**
     * 游客模式对话框：不同意隐私政策后的再次确认
     */
    public static AlertDialog showTouristDialog(Activity activity, String message,
                                                PrivacyDialogListener listener,
                                                LinkClickListener linkListener) {
        // The whole message goes through withLinks, so it is read as HTML, not plain text.
        return showAgreeDialog(activity, "", withLinks(message, linkListener), "同意并继续",
                "退出应用", listener);
    }

    /**
     * 权限说明对话框：确定后向系统申请权限，取消视为拒绝
     */
    public static AlertDialog showPermissionDialog(final FragmentActivity activity,
                                                   final PermissionCallback callback, String title,
                                                   String message, final int requestCode,
                                                   final String[] permissions) {
        // setCancelable(false) blocks the back key and outside taps, so the flow continues only
        // through one of the two buttons.
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        // requestFromSystem checks the permissions again before asking;
                        // requestCode is simply passed along.
                        PermissionHelper.requestFromSystem(activity, callback, requestCode,
                                permissions);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        callback.onDenied();
                    }
                })
                .create();
        dialog.show();
        return dialog;
    }

    private static AlertDialog showAgreeDialog(Activity activity, String title, CharSequence text,
                                               String agree, String disagree,
                                               final PrivacyDialogListener listener) {
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(text)
                .setCancelable(false)
                .setPositiveButton(agree, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        listener.onAgree();
                    }
                })
                .setNegativeButton(disagree, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        listener.onDisagree();
                    }
                })
                .create();
        dialog.show();
        // Looked up after show, when the dialog's content views exist; the null check covers a
        // layout without android.R.id.message. Without LinkMovementMethod the ClickableSpans would
        // not receive taps.
        TextView messageView = (TextView) dialog.findViewById(android.R.id.message);
        if (messageView != null) {
            messageView.setMovementMethod(LinkMovementMethod.getInstance());
        }
        return dialog;
    }

    /**
     * 把 html 中的链接换成交给 listener 的点击区域
     */
    private static CharSequence withLinks(String html, final LinkClickListener listener) {
        // Html.fromHtml turns anchor tags into URLSpans; each is replaced by a ClickableSpan over
        // the same range, so a tap reaches the listener instead of opening the URL. getSpans
        // returns an array, so removing spans inside the loop doesn't disturb the iteration.
        Spanned spanned = Html.fromHtml(html);
        SpannableStringBuilder builder = new SpannableStringBuilder(spanned);
        for (final URLSpan span : builder.getSpans(0, builder.length(), URLSpan.class)) {
            int start = builder.getSpanStart(span);
            int end = builder.getSpanEnd(span);
            builder.removeSpan(span);
            builder.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    // Each span is captured separately, so every clickable area reports its own
                    // URL; listener must be non-null by the time a link is tapped.
                    listener.onLinkClick(span.getURL());
                }
            }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return builder;
    }
}
