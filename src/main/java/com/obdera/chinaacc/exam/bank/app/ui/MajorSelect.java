/*
 * Lets the user pick a major from a list and, on the finish button, stores the choice and opens
 * the subject chooser. At start it reads the saved major position from AppSettings, then fetches
 * the list from the server when connected or reads the locally stored list when not. The fetch
 * callback displays the locally stored list rather than the list it was handed. Each tap writes
 * the new position to AppSettings at once. The finish button compares that stored position with
 * the starting one, while the title and hardware back paths write the starting position back.
 */
package com.obdera.chinaacc.exam.bank.app.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.obdera.chinaacc.exam.bank.R;
import com.obdera.chinaacc.exam.bank.app.adapter.MajorAdapter;
import com.obdera.chinaacc.exam.bank.app.config.AppSettings;
import com.obdera.chinaacc.exam.bank.app.entity.MajorEntity;
import com.obdera.chinaacc.exam.bank.app.request.MajorLoader;
import com.obdera.chinaacc.exam.bank.app.manager.MajorManager;
import com.obdera.chinaacc.exam.bank.app.utils.ToastUtils;
import com.obdera.base.core.log.LogUtil;
import com.obdera.frame.core.IntervalChecker;
import com.obdera.frame.util.NetUtil;
import com.obdera.frame.util.StringUtil;
import com.obdera.frame.widget.ToastHelper;

import java.util.List;

public class MajorSelect extends AppBaseActivity {

    /** 列表控件 */
    private ListView majorListView;
    /** 标题栏 */
    private TextView titleView;
    private TextView rightTextView; // 右上角文字
    private ImageButton backButton;
    /** 学科列表数据 */
    private List<MajorEntity> majorList;
    /** 原始选择的学科位置 */
    private int originalMajorPosition;
    private String originalSubjectId;
    /** 被选中的学科对象 */
    private MajorEntity selectedMajor = new MajorEntity();
    /**
     * Both stay null until an item is tapped; the finish button then keeps the stored major id and
     * writes a fixed default name instead.
     */
    private String selectedMajorId;
    private String selectedMajorName;
    /** 页面入口类型 */
    private String entryType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // showMajorList uses majorListView, so initView must already have assigned it when this
        // runs.
        loadMajorList();
    }

    // 加载学科列表
    public void loadMajorList() {
        // Read before any tap can overwrite the stored position, so the value is the one the
        // screen opened with.
        originalMajorPosition = AppSettings.getInstance().getMajorPosition();
        originalSubjectId = AppSettings.getInstance().getSubjectId();
        if (NetUtil.isConnected(mContext)) {
            loadMajors(true);
        } else {
            majorList = loadLocalMajors();
            // Offline with nothing stored shows a network toast and leaves the list empty.
            if (majorList.size() <= 0) {
                ToastHelper.showToast(mContext, "网络异常请稍后再试！");
            } else {
                showMajorList(majorList);
            }
        }
    }

    private MajorLoader.MajorLoadListener majorLoadListener = new MajorLoader.MajorLoadListener() {
        @Override
        public void onLoaded(List<MajorEntity> majors) {
            dismissProgressDialog();
            // A null result is a failure, but a non-null empty list still records the update time,
            // so a later isDue check would treat the data as fresh.
            if (majors != null) {
                IntervalChecker.markDone("/mobile/qzbank/version2.0/getMajorAndSubject.shtm");
                if (majors.size() > 0) {
                    showMajorList(loadLocalMajors());
                }
            } else {
                ToastUtils.showTip(mContext, R.drawable.tips_warning,
                        R.string.please_online_fault);
            }
        }

        @Override
        public void onFailed() {
            dismissProgressDialog();
            ToastUtils.showTip(mContext, R.drawable.tips_warning,
                    R.string.please_online_fault);
        }
    };

    /**
     * When forceRefresh is false, a fetch happens only if IntervalChecker says the cached data is stale
     * for this path; otherwise the stored list is shown. The only call here passes true.
     */
    private void loadMajors(boolean forceRefresh) {
        if (forceRefresh) {
            MajorLoader majorLoader = new MajorLoader(mContext, majorLoadListener);
            showProgressDialog("加载中...");
            majorLoader.load(null);
        } else {
            if (IntervalChecker.isDue(1, "/mobile/qzbank/version2.0/getMajorAndSubject.shtm")) {
                MajorLoader majorLoader = new MajorLoader(mContext, majorLoadListener);
                showProgressDialog("加载中...");
                majorLoader.load(null);
            } else {
                majorList = loadLocalMajors();
                showMajorList(majorList);
            }
        }
    }

    /**
     * Builds a new adapter on each call and binds the click listener to this same list, so
     * get(position) picks the row the adapter shows; null or empty input only shows a network
     * toast.
     */
    private void showMajorList(final List majors) {
        if (majors != null && majors.size() > 0) {
            final MajorAdapter adapter = new MajorAdapter(this, majors);
            majorListView.setAdapter(adapter);
            majorListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                        int position, long id) {
                    adapter.setSelectedPosition(position);
                    adapter.notifyDataSetChanged();
                    // Saved as the tap happens, so the finish button compares this stored value
                    // with originalMajorPosition; back and the title button write the original position
                    // back.
                    AppSettings.getInstance().setMajorPosition(position);
                    if (selectedMajor == null) {
                        selectedMajor = new MajorEntity();
                    }
                    // The tapped position indexes the list directly, so position 3 selects the
                    // fourth entry.
                    selectedMajor = (MajorEntity) majors.get(position);
                    selectedMajorId = selectedMajor.getMajorId();
                    selectedMajorName = selectedMajor.getMajorName();
                }
            });
        } else {
            ToastHelper.showToast(mContext, "网络异常请稍后再试！");
        }
    }

    // 从本地加载学科列表
    private List<MajorEntity> loadLocalMajors() {
        return MajorManager.getInstance().getMajorList();
    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_major_select);

    }

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    protected void initView() {
        // The back button is shown only when the "type" extra equals "设置"; from other entries the
        // user leaves through finish or the hardware back key.
        entryType = getIntent().getStringExtra("type");
        // 左上角按钮
        backButton = (ImageButton) findViewById(R.id.public_title_left);
        backButton.setVisibility(View.GONE);
        if (StringUtil.isNotEmpty(entryType) && entryType.equals("设置")) {
            backButton.setVisibility(View.VISIBLE);
        }
        // 右上角按钮
        rightTextView = (TextView) findViewById(R.id.public_right_text);
        rightTextView.setText("完成");
        rightTextView.setVisibility(View.VISIBLE);
        // 标题
        titleView = (TextView) findViewById(R.id.public_title);
        titleView.setText("关注的考试");
        majorListView = (ListView) findViewById(R.id.lv_major_select);
    }

    @Override
    protected void initListener() {
        rightTextView.setOnClickListener(this);
        backButton.setOnClickListener(this);
    }

    @SuppressWarnings({ "static-access", "incomplete-switch" })
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.public_right_text: //完成
            LogUtil.debug("MajorSelect", "点击了完成 辅导id=" + selectedMajor.getMajorId());
            // True whenever the progress state is anything but 1; for example state 0 opens the
            // subject chooser even if the major did not change.
            boolean isSubmitProgress = AppSettings.getInstance().getProgressState() != 1;
            boolean majorIsNotChange = (AppSettings.getInstance().getMajorPosition() == originalMajorPosition);

            // Continues when progress must be submitted or the stored position moved; for example
            // opening at 2 and tapping 5 gives 5 ≠ 2, while tapping back to 2 counts as unchanged.
            if (isSubmitProgress || !majorIsNotChange) {
                if (!StringUtil.isEmpty(selectedMajorId)) {
                    LogUtil.debug("MajorSelect", "选择辅导id= " + selectedMajorId);
                    AppSettings.getInstance().setMajorId(selectedMajorId);
                    AppSettings.getInstance().setMajorName(selectedMajorName);

                } else {
                    // Reached when nothing was tapped, so the intent below carries the empty
                    // MajorEntity created with the field.
                    AppSettings.getInstance().setMajorName("初级会计资格考试辅导");
                }
                Intent intent = new Intent(this, SubjectChooseActivity.class);
                intent.putExtra("majorEntity", selectedMajor);
                startActivity(intent);
            }
            // The screen closes on every finish press, whether or not the subject chooser was
            // started.
            finish();

            break;
        case R.id.public_title_left:
            // Undoes positions written by taps, so leaving this way keeps the starting selection.
            AppSettings.getInstance().setMajorPosition(originalMajorPosition);
            finish();
            break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            AppSettings.getInstance().setMajorPosition(originalMajorPosition);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }
}
