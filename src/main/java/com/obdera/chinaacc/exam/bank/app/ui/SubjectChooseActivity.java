/*
 * Shows the subjects of the stored major as pager tabs and keeps the selected subject id in
 * AppSettings as the user switches pages. initData reads the major id and, when the cached date
 * differs from today, asks for storage permission and runs an update check; initView then builds
 * the pager from that major's subjects. The menu button opens the exam box screen. Back asks
 * whether to exit; confirming while logged in stops downloads, the exam box and the analysis
 * service and adds this session's learn time to the stored total before exiting.
 */
package com.obdera.chinaacc.exam.bank.app.ui;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.obdera.chinaacc.exam.bank.R;
import com.obdera.chinaacc.exam.bank.app.adapter.SubjectPagerAdapter;
import com.obdera.chinaacc.exam.bank.app.config.AppSettings;
import com.obdera.chinaacc.exam.bank.app.manager.MajorManager;
import com.obdera.chinaacc.exam.bank.app.entity.PageExtra;
import com.obdera.chinaacc.exam.bank.app.entity.Subject;
import com.obdera.chinaacc.exam.bank.app.fragment.ExamFragmentHelper;
import com.obdera.chinaacc.exam.bank.app.utils.CacheUtils;
import com.obdera.chinaacc.exam.bank.box.manager.ExamBoxManager;
import com.obdera.chinaacc.exam.bank.box.task.download.DownloadManager;
import com.obdera.chinaacc.exam.bank.box.ui.ExamBoxActivity;
import com.obdera.chinaacc.exam.bank.box.ui.MyBaseActivity;
import com.obdera.chinaacc.exam.bank.exam.fragment.ExamBaseDialogFragment;
import com.obdera.chinaacc.exam.bank.widget.indicator.TabPageIndicator;
import com.obdera.dlpermison.permison.callback.PermissionCallback;
import com.obdera.dlpermison.permison.helper.PermissionHelper;
import com.obdera.base.core.log.LogUtil;
import com.obdera.frame.analysis.AppService;
import com.obdera.frame.listener.FailListener;
import com.obdera.frame.listener.SuccessListener;
import com.obdera.frame.update.UpdateManager;
import com.obdera.frame.util.ActivityUtil;
import com.obdera.frame.util.NetUtil;
import com.obdera.frame.util.StringUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 科目选择界面
 *
 */
public class SubjectChooseActivity extends MyBaseActivity implements
        ViewPager.OnPageChangeListener {
    private String TAG = "SubjectChooseActivity";
    private TabPageIndicator indicator;
    private UpdateManager downloadDialog;
    private ImageView rightButton;
    private ImageView leftButton;
    private TextView titleView;
    private List<Subject> subjects = new ArrayList<>();
    private SubjectPagerAdapter pagerAdapter;
    private ViewPager viewPager;
    private List<Fragment> fragments;
    /**
     * Day precision only, so checkDateChanged reacts to a change of calendar day, not of time.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Read in initData and used by initView to load subjects, so initView depends on initData
     * having run.
     */
    private String lastMajorId;

    @Override
    protected void initData() {
        ExamFragmentHelper.clear();
        fragments = new ArrayList<>();
        lastMajorId = AppSettings.getInstance().getMajorId();
        checkDateChanged();
    }

    /**
     * A null cached date, as before anything was cached, never triggers a check; any other value
     * unequal to today's string does. The cached date is not updated here.
     */
    private void checkDateChanged() {
        String cachedDate = CacheUtils.getCachedDate();
        boolean dateChanged = false;
        if (cachedDate != null && !cachedDate.equals(today())) {
            dateChanged = true;
        }
        if (dateChanged) {
            checkUpdateIfConnected();
        }
    }

    /**
     * Formats the current time in the device's default time zone with dateFormat.
     */
    private String today() {
        Calendar calendar = Calendar.getInstance();
        Date date = calendar.getTime();
        return dateFormat.format(date);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_subject_choose);
        setupWindow();
        LogUtil.debug(TAG, "lastMajorID = " + lastMajorId);
        // Replaces the initial empty list, so the adapter below and onPageSelected index into this
        // returned list.
        subjects = MajorManager.getInstance().getSubjects(lastMajorId);
        setupBaseViews();

        rightButton = (ImageView) findViewById(R.id.public_title_right);
        rightButton.setImageResource(R.drawable.menu);
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setOnClickListener(this);
        leftButton = (ImageView) findViewById(R.id.public_title_left);
        leftButton.setVisibility(View.GONE);
        titleView = (TextView) findViewById(R.id.public_title);
        if (!StringUtil.isEmpty(AppSettings.getInstance().getMajorName())) {
            titleView.setText(AppSettings.getInstance().getMajorName());
        } else {
            titleView.setText("初级会计资格考试辅导");
        }
        titleView.setVisibility(View.VISIBLE);
        indicator = (TabPageIndicator) findViewById(R.id.subjcet_indicator);
        viewPager = (ViewPager) findViewById(R.id.subject_pager);
        pagerAdapter = new SubjectPagerAdapter(getSupportFragmentManager(),
                subjects, getApplicationContext());
        viewPager.setAdapter(pagerAdapter);
        // Keeps three pages on each side of the current one alive instead of recreating their
        // fragments.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setCurrentItem(0);

        // With subjects, the first one becomes the current subject and the indicator is bound to
        // the pager; a null or empty list hides the indicator and leaves the stored subject id
        // unchanged.
        if (subjects != null && subjects.size() != 0) {
            AppSettings.getInstance().setSubjectId(subjects.get(0).getSubjectId());
            AppSettings.getInstance().setProgressState(1);
            indicator.setViewPager(viewPager);
        } else {
            indicator.setVisibility(View.GONE);
        }

        indicator.setOnPageChangeListener(this);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }


    @Override
    public void onPageSelected(int position) {

        // position maps to the same list the adapter was built from, so tab order and subject
        // order match.
        AppSettings.getInstance().setSubjectId(subjects.get(position).getSubjectId());
        LogUtil.debug(TAG,
                "读取当前sp中保存的subjectID = "
                        + AppSettings.getInstance().getSubjectId());

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ExamFragmentHelper.clear();
    }

    @Override
    public void onBackPressed() {

        // Clears the shared list, which the pager adapter was built from, and tells the adapter,
        // before the activity finishes.
        subjects.clear();
        pagerAdapter.notifyDataSetChanged();
        finish();
        overridePendingTransition(R.anim.trans_to_left,
                R.anim.trans_to_right);

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()) {
            case R.id.public_title_right:
                LogUtil.debug(TAG,
                        "读取当前sp中保存的subjectID = "
                                + AppSettings.getInstance().getSubjectId());
                startActivity(new Intent(this, ExamBoxActivity.class));
                overridePendingTransition(R.anim.in_from_right,
                        R.anim.out_to_left);

                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The base class's onKeyUp result for this event decides: an unhandled back key opens the
        // exit dialog and is consumed, and other keys go to the base onKeyDown.
        boolean resultHandled = super.onKeyUp(keyCode, event);
        if (keyCode == KeyEvent.KEYCODE_BACK && !resultHandled) {
            showExitDialog();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void showExitDialog() {
        String title = "提示";
        int titleColor = 0;
        String msg = "是否关闭应用程序？";
        int msgColor = 0;
        String positiveBtnText = "确定";
        int positiveBtnColor = 0;
        String negativeBtnText = "取消";
        int negativeBtnColor = 0;
        ExamBaseDialogFragment fragment = new ExamBaseDialogFragment();
        fragment.setTitle(title, titleColor);
        fragment.setMessage(msg, msgColor);
        fragment.setPositiveButton(positiveBtnText, positiveBtnColor);
        fragment.setNegativeButton(negativeBtnText, negativeBtnColor);
        ExamBaseDialogFragment.DialogCallback callback = new ExamBaseDialogFragment.DialogCallback() {

            @Override
            public void onCancel() {
            }

            @Override
            public void onConfirm() {
                // Without a logged-in user, the cleanup and learn-time update are skipped and the
                // app exits directly.
                if (PageExtra.isLogin()) {
                    DownloadManager.getInstance().stopAll();
                    ExamBoxManager.getInstance().release();
                    try {
                        // Wrapped so a failure to stop the service still lets the learn time be
                        // saved and the app exit.
                        getApplicationContext().stopService(
                                new Intent(getApplicationContext(),
                                        AppService.class));
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }

                    AppSettings settings = AppSettings.getInstance();
                    long startLearnTime = settings
                            .getStartLearnTime(PageExtra.getUid());
                    // The elapsed milliseconds are turned into seconds and added to the stored
                    // total. For example, a start 90,000 ms ago with a total of 600 stores 690.
                    // The start time is read for PageExtra.getUid() but the total is read and
                    // written for settings.getUid(), so the two must refer to the same
                    // user.
                    long learnTime = (System.currentTimeMillis() - startLearnTime) / 1000;
                    long totalLearnTime = settings.getLearnTime(settings
                            .getUid());
                    learnTime = learnTime + totalLearnTime;
                    settings.setLearnTime(settings.getUid(), learnTime);
                }
                ActivityUtil.exitApp(activity);

            }

            @Override
            public void onDismiss() {
            }

        };

        fragment.setCallback(callback);
        fragment.show(getSupportFragmentManager(), "startExamDialog");
    }


    /**
     * Without a connection no permission prompt or update check happens on this start.
     */
    private void checkUpdateIfConnected() {
        if(NetUtil.isConnected(activity)){
        requestUpdate();
        }
    }

    private void requestUpdate() {
        String[] permission = {"android.permission.WRITE_EXTERNAL_STORAGE"};
        String permissionTitle = getString(R.string.permission_storage_request_title, getString(R.string.app_name));
        String permissionInfo = getString(R.string.permission_storage_update_request_msg);
        // Only a granted permission runs the update check, whose success and failure listeners do
        // nothing; a denial just shows a toast.
        PermissionHelper.request(this, new PermissionCallback() {
            @Override
            public void onGranted() {
                UpdateManager updateManager = new UpdateManager(SubjectChooseActivity.this, false);
                updateManager.setSuccessListener(new SuccessListener() {

                    @Override
                    public void onSuccess(String... args) {

                    }
                });
                updateManager.setFailListener(new FailListener() {

                    @Override
                    public void onFail(String message) {

                    }
                });
                updateManager.checkUpdate();
            }

            @Override
            public void onDenied() {
                Toast.makeText(SubjectChooseActivity.this, getString(R.string.update_app_error_tips), Toast.LENGTH_LONG).show();
            }
        }, permissionTitle, permissionInfo, permission);
    }

}
