/*
 * Shows an about screen with a fixed title, a back button and a version line. The version line is
 * the installed package's versionName formatted into the version_info string. The screen fills the
 * base activity's setLayout, initView and initListener hooks, and the back button closes it.
 */
package com.obdera.chinaacc.exam.bank.app.ui;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.chinaacc.exam.bank.R;

/**
 * 关于
 */
public class AboutActivity extends AppBaseActivity {

	@Override
	protected void setLayout() {
		super.setLayout();
		setContentView(R.layout.activity_setting_about);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void initData() {
		super.initData();
	}

	private ImageView backView;
	private TextView titleView;
	private TextView versionView;

	@Override
	protected void initView() {
		super.initView();
		titleView = (TextView) this.findViewById(R.id.public_title);
		backView = (ImageView) this.findViewById(R.id.public_title_left);
		// showTitle uses titleView and backView, so it must run after both lookups.
		showTitle();
		versionView = (TextView) this.findViewById(R.id.version_info);
		// If the package lookup fails, the exception is only printed and the version text keeps
		// whatever the layout gives it.
		try {
			PackageInfo packageInfo = this.getPackageManager().getPackageInfo(
					this.getPackageName(), 0);
			versionView.setText(String.format(getResources().getString(
					R.string.version_info), packageInfo.versionName));
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	private void showTitle() {
		titleView.setText("关于");
		titleView.setVisibility(View.VISIBLE);
		backView.setVisibility(View.VISIBLE);
	}

	@Override
	protected void initListener() {
		super.initListener();
		// The activity itself is the click listener; onClick finishes on the back view's id and
		// ignores every other id.
		backView.setOnClickListener(this);
	}

	@Override
	protected void loadData() {
		super.loadData();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.public_title_left:
			this.finish();
			break;
		default:
			break;
		}
	}

}
