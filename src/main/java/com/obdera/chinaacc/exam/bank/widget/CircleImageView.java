/*
 * Draws a bitmap image as a circle filling the view's shorter side, scaled so the bitmap's shorter
 * side matches the diameter and centred on the bitmap. Any other drawable, or a view not yet laid
 * out, is drawn by the normal ImageView path.
 */
package com.obdera.chinaacc.exam.bank.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形头像：位图图片按中心裁成圆形显示，其他图片照常显示
 */
public class CircleImageView extends ImageView {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Matrix matrix = new Matrix();

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable drawable = getDrawable();
        // A zero width or height would give a zero-size circle, so such draws fall back to
        // ImageView.
        if (!(drawable instanceof BitmapDrawable) || getWidth() == 0 || getHeight() == 0) {
            super.onDraw(canvas);
            return;
        }
        Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
        // Example: a 100x120 view and a 200x400 bitmap give size 100 and scale 0.5; the scaled
        // image is 100x200, offsets are 0 and -50, so the middle 100x100 of the image fills the
        // circle, which sits in the top-left 100x100 square.
        float size = Math.min(getWidth(), getHeight());
        float scale = size / Math.min(bitmap.getWidth(), bitmap.getHeight());
        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        matrix.setScale(scale, scale);
        matrix.postTranslate((size - bitmap.getWidth() * scale) / 2, (size - bitmap.getHeight() * scale) / 2);
        shader.setLocalMatrix(matrix);
        paint.setShader(shader);
        canvas.drawCircle(size / 2, size / 2, size / 2, paint);
    }
}
