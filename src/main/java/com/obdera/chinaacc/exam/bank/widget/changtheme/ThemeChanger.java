/*
 * Reapplies a theme to views already on screen: reads colorBackground and textColorPrimary from
 * the given theme, sets the background on the root view only, and walks the view tree depth-first
 * setting the text colour on every TextView, including subclasses such as Button and EditText.
 */
package com.obdera.chinaacc.exam.bank.widget.changtheme;

import android.content.res.Resources;
import android.content.res.TypedArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 把主题的背景色和文字颜色重新应用到已显示的界面上
 */
public final class ThemeChanger {

    private ThemeChanger() {
    }

    public static void applyTheme(View root, Resources.Theme theme) {
        TypedArray a = theme.obtainStyledAttributes(new int[]{android.R.attr.colorBackground,
                android.R.attr.textColorPrimary});
        // A theme lacking either attribute yields 0, a fully transparent colour; recycle must come
        // after both reads because the TypedArray is returned to a pool.
        int background = a.getColor(0, 0);
        int textColor = a.getColor(1, 0);
        a.recycle();
        root.setBackgroundColor(background);
        applyTextColor(root, textColor);
    }

    private static void applyTextColor(View view, int color) {
        // A TextView is not a ViewGroup, so recursion stops at each TextView.
        if (view instanceof TextView) {
            ((TextView) view).setTextColor(color);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                applyTextColor(group.getChildAt(i), color);
            }
        }
    }
}
