/*
 * Crop screen for a question picture. initData decodes the source image from the intent's data URI
 * through the content resolver, or otherwise from the file in the "path" extra, and passes it to
 * ImageUtil.processBitmap. initView, which BaseActivity calls after initData, shows the result, or
 * toasts and finishes when nothing could be decoded. Tapping the right title text saves the bitmap
 * under the "fileName" extra and returns RESULT_OK carrying that name; any other click finishes
 * with the default result.
 */
package com.obdera.chinaacc.exam.bank.faq.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.chinaacc.exam.bank.R;
import com.obdera.chinaacc.exam.bank.app.ui.AppBaseActivity;
import com.obdera.chinaacc.exam.bank.app.utils.ImageUtil;
import com.obdera.frame.widget.ToastHelper;

import java.io.InputStream;

/**
 * 裁剪图片：取传入的图片（data 地址或 "path" 文件）中间的正方形，确定后以 "fileName" 保存到
 * ImageUtil 的缓存并返回 RESULT_OK
 */
public class FaqCropActivity extends AppBaseActivity {

    /**
     * Processed bitmap; stays null when decoding failed, which initView treats as an unreadable
     * image.
     */
    private Bitmap cropped;
    private String fileName;

    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_faq_crop);
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        fileName = intent.getStringExtra("fileName");
        Bitmap source = null;
        // Any exception while opening or decoding is printed and leaves source null, so initView
        // closes the screen with a toast rather than crashing.
        try {
            if (intent.getData() != null) {
                InputStream in = getContentResolver().openInputStream(intent.getData());
                source = BitmapFactory.decodeStream(in);
                in.close();
            } else {
                source = BitmapFactory.decodeFile(intent.getStringExtra("path"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (source != null) {
            cropped = ImageUtil.getInstance().processBitmap(source);
        }
    }

    @Override
    protected void initView() {
        ((TextView) findViewById(R.id.public_title)).setText("裁剪");
        TextView confirm = (TextView) findViewById(R.id.public_right_text);
        confirm.setText("确定");
        confirm.setVisibility(View.VISIBLE);
        confirm.setOnClickListener(this);
        findViewById(R.id.public_title_left).setOnClickListener(this);
        // initData has already run at this point, so cropped is settled here.
        if (cropped != null) {
            ((ImageView) findViewById(R.id.iv_crop)).setImageBitmap(cropped);
        } else {
            ToastHelper.showToast(this, "无法读取图片");
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        // Only the confirm text saves and sets a result; the left title button falls through to
        // finish with no result set.
        if (v.getId() == R.id.public_right_text) {
            ImageUtil.getInstance().saveBitmap(fileName, cropped, this);
            setResult(RESULT_OK, new Intent().putExtra("fileName", fileName));
        }
        finish();
    }
}
