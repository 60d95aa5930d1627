/*
 * Dialog that inflates the take-photo layout and exposes its two buttons as public fields, so the
 * caller attaches click handlers after construction.
 */
package com.obdera.chinaacc.exam.bank.app.utils;

import android.app.Activity;
import android.app.Dialog;
import android.widget.Button;

import com.obdera.chinaacc.exam.bank.R;

/**
 * 修改头像：从相册选取或取消；按钮的点击由调用者设置
 */
public class TakePhotoDialog extends Dialog {

    public final Button takeImgButton;
    public final Button cancelButton;

    public TakePhotoDialog(Activity activity, int theme) {
        super(activity, theme);
        // The content view must be set before findViewById; otherwise both lookups return null.
        setContentView(R.layout.dialog_take_photo);
        takeImgButton = (Button) findViewById(R.id.take_img);
        cancelButton = (Button) findViewById(R.id.cancel);
    }
}
