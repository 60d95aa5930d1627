/*
 * Percentage ring: setPercent keeps the text as given for the label, parses it for the arc and
 * redraws. onDraw draws a full light-grey ring, then a green arc from twelve o'clock clockwise,
 * then the label with a "%" sign in the middle.
 */
package com.obdera.chinaacc.exam.bank.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 正确率圆环：灰色底环上按百分比画出进度，中间是百分比文字
 */
public class CustomView extends View {

    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private String percentText = "0";
    private float percent;

    public CustomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ringPaint.setStyle(Paint.Style.STROKE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(Color.rgb(0x33, 0x99, 0x33));
    }

    /** 百分比文字，如 "62.5" */
    public void setPercent(String percent) {
        percentText = percent;
        // The text must parse as a float, or parseFloat throws NumberFormatException. Example:
        // "62.5" gives an arc of 360 * 62.5 / 100 = 225 degrees starting at -90.
        this.percent = Float.parseFloat(percent);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = Math.min(getWidth(), getHeight());
        // Stroke is a tenth of the shorter side and the oval is inset by a full stroke; a stroke
        // is centred on its path, so half a stroke of margin stays outside the ring. Everything is
        // sized from the shorter side, keeping the ring in the top-left square.
        float stroke = size / 10;
        ringPaint.setStrokeWidth(stroke);
        oval.set(stroke, stroke, size - stroke, size - stroke);
        ringPaint.setColor(Color.LTGRAY);
        canvas.drawArc(oval, 0, 360, false, ringPaint);
        ringPaint.setColor(Color.rgb(0x33, 0x99, 0x33));
        canvas.drawArc(oval, -90, 360 * percent / 100, false, ringPaint);
        textPaint.setTextSize(size / 4);
        // The baseline is lowered by size/12 so text of height size/4 sits roughly at the vertical
        // centre.
        canvas.drawText(percentText + "%", size / 2, size / 2 + size / 12, textPaint);
    }
}
