/*
 * Base class for the exam-bank screens. setupWindow sets keyboard behavior, and setupBaseViews
 * routes the title bar's left button to onClick. onClick finishes the screen after the parent
 * class has handled the click.
 */
package com.obdera.chinaacc.exam.bank.box.ui;

import android.view.View;
import android.view.WindowManager;

import com.obdera.chinaacc.exam.bank.R;
import com.obdera.chinaacc.exam.bank.app.ui.AppBaseActivity;

/**
 * 题库界面基类：设好布局后调用 setupWindow 和 setupBaseViews
 */
public class MyBaseActivity extends AppBaseActivity {

    /** 软键盘不顶起标题栏，进入界面时也不弹出 */
    protected void setupWindow() {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

    /** 标题栏左侧按钮交给 onClick 处理 */
    protected void setupBaseViews() {
        View back = findViewById(R.id.public_title_left);
        // Layouts without this button are allowed; the lookup then returns null and nothing is
        // wired.
        if (back != null) {
            back.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.public_title_left) {
            finish();
        }
    }
}
