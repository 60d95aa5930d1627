/*
 * Fills the learning-report screen from AppSettings. It shows the current user's total learning
 * time, the current subject's study time, and the user's accuracy in that subject.
 */
package com.obdera.chinaacc.exam.bank.box.ui;

import android.widget.TextView;

import com.obdera.chinaacc.exam.bank.R;
import com.obdera.chinaacc.exam.bank.app.config.AppSettings;
import com.obdera.chinaacc.exam.bank.app.entity.PageExtra;

/**
 * 学习报告：本用户和当前科目已记录的学习数据
 */
public class LearnReportActivity extends MyBaseActivity {

    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_learn_report);
    }

    @Override
    protected void initView() {
        ((TextView) findViewById(R.id.public_title)).setText("学习报告");
        setupBaseViews();
        AppSettings settings = AppSettings.getInstance();
        String uid = PageExtra.getUid();
        // Study time is keyed by subject only, while learning time and accuracy also use the uid.
        // Both times are divided by 60 before formatting; study time is a whole number, so 125
        // shows as 2.
        String subjectId = settings.getSubjectId();
        ((TextView) findViewById(R.id.tv_learn_time)).setText(
                getString(R.string.report_learn_time, settings.getLearnTime(uid) / 60));
        ((TextView) findViewById(R.id.tv_study_time)).setText(
                getString(R.string.report_study_time, settings.getStudyTime(subjectId) / 60));
        ((TextView) findViewById(R.id.tv_percent)).setText(
                getString(R.string.report_percent, settings.getPercent(uid, subjectId)));
    }
}
