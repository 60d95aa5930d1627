/*
 * Demo screen whose single button flips the stored theme mode between 1 (night) and 0 (day). It
 * then sets the matching style on the activity and runs the base class's cross-fade on the
 * window's decor view.
 */
package com.obdera.chinaacc.exam.bank.app.ui;

import android.view.View;
import android.widget.Button;

import com.obdera.chinaacc.exam.bank.R;
import com.obdera.chinaacc.exam.bank.app.config.AppSettings;

/**
 * 更换主题demo
 */
public class ChangThemeActivity extends AppBaseActivity {

    private Button themeButton ;

    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_changtheme);
    }
    
    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        themeButton = (Button) findViewById(R.id.btn);
    }

    @Override
    protected void initListener() {
        themeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The mode is saved first so the next AppBaseActivity created starts in the new
                // theme. setTheme must come before changTheme, because the fade applies getTheme()
                // to the views.
                if (AppSettings.getInstance().getThemeMode() == 1) {
                    AppSettings.getInstance().setThemeMode(0);
                    setTheme(R.style.theme_sun);
                } else {
                    AppSettings.getInstance().setThemeMode(1);
                    setTheme(R.style.theme_night);
                }
                //改变主题  
                View decorView = getWindow().getDecorView();
                // The decor view covers the whole window and is a ViewGroup, so the snapshot
                // overlay can be added to it.
                changTheme(decorView);
            }
        });
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void onPrepare() {

    }


}
