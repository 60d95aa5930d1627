/*
 * Shows the exam-box screen with its title set and the title bar's back button wired through
 * setupBaseViews.
 */
package com.obdera.chinaacc.exam.bank.box.ui;

import android.widget.TextView;

import com.obdera.chinaacc.exam.bank.R;

/**
 * 题库箱：标题栏和返回
 */
public class ExamBoxActivity extends MyBaseActivity {

    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_exam_box);
    }

    @Override
    protected void initView() {
        ((TextView) findViewById(R.id.public_title)).setText("题库箱");
        setupBaseViews();
    }
}
