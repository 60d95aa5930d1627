/*
 * First-run guide. Each string in the guide_pages array becomes a centered text page in a
 * ViewPager. The start button opens MajorSelect and finishes the guide, so pressing back from
 * there does not return to it.
 */
package com.obdera.chinaacc.exam.bank.app.ui;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.obdera.chinaacc.exam.bank.R;
import com.obdera.chinaacc.exam.bank.app.adapter.ViewListPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 首次运行的引导页：几页介绍，按钮进入选择考试
 */
public class GuideActivity extends AppBaseActivity {

    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_guide);
    }

    @Override
    protected void initView() {
        List<View> pages = new ArrayList<>();
        // The page count follows the string array, so adding an entry there adds a page without
        // code changes.
        for (String text : getResources().getStringArray(R.array.guide_pages)) {
            TextView page = new TextView(this);
            page.setGravity(Gravity.CENTER);
            // The size 22 is in sp, the default unit of setTextSize(float).
            page.setTextSize(22);
            page.setText(text);
            pages.add(page);
        }
        ((ViewPager) findViewById(R.id.guide_pager)).setAdapter(new ViewListPagerAdapter(pages));
        findViewById(R.id.btn_guide_start).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_guide_start) {
            startActivity(new Intent(this, MajorSelect.class));
            finish();
        }
    }
}
