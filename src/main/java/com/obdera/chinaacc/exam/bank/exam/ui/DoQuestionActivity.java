package com.obdera.chinaacc.exam.bank.exam.ui;

import android.os.Bundle;
import android.widget.TextView;

import com.obdera.chinaacc.exam.bank.R;
import com.obdera.chinaacc.exam.bank.app.config.AppSettings;
import com.obdera.chinaacc.exam.bank.app.entity.PageExtra;
import com.obdera.chinaacc.exam.bank.box.ui.MyBaseActivity;

/**
 * Plain stand-in for the practice screen: the practice engine is not in this code. It opens for
 * the chapter or point it is given, shows which, and records it as the last place of this user
 * and subject, which the subject page's "continue" reads.
 */
public class DoQuestionActivity extends MyBaseActivity {

    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_do_question);
    }

    @Override
    protected void initView() {
        ((TextView) findViewById(R.id.public_title)).setText("做题");
        setupBaseViews();
        Bundle extras = getIntent().getExtras();
        String from = extras.getString("key_from_where_doquestion");
        boolean fromChapter = "from_chatper".equals(from);
        String id = extras.getString(fromChapter ? "chapterId" : "pointId");
        String subjectId = extras.getString("subjectID");
        AppSettings.getInstance().saveLastPlace(PageExtra.getUid(), subjectId, from, id);
        ((TextView) findViewById(R.id.tv_question_place)).setText(getString(
                fromChapter ? R.string.practice_chapter : R.string.practice_point, id));
    }
}
