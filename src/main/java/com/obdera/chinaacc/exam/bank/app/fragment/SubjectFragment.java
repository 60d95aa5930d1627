/*
 * Shows one subject's chapters as an expandable list. Its header shows a score percent, honor
 * text, exam countdown, weekly question count and the last practised point. Chapters come from
 * ChapterListTask when the network is up and from ChapterDao when it is not. Expanding a chapter
 * fills the shared pointList from PointListTask, PointDao or offline storage, and refreshAdapter
 * pushes chapterList and pointList into a single ChapterAdapter. Successful chapter and point
 * fetches mark IntervalChecker keys, and the point key decides whether the next expansion fetches
 * again or reads PointDao. Tapping a point or the continue button opens DoQuestionActivity through
 * startDoQuestion.
 */
package com.obdera.chinaacc.exam.bank.app.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.chinaacc.exam.bank.R;
import com.obdera.chinaacc.exam.bank.app.adapter.ChapterAdapter;
import com.obdera.chinaacc.exam.bank.app.config.AppSettings;
import com.obdera.chinaacc.exam.bank.app.dao.ChapterDao;
import com.obdera.chinaacc.exam.bank.app.dao.PointDao;
import com.obdera.chinaacc.exam.bank.app.task.ChapterListTask;
import com.obdera.chinaacc.exam.bank.app.task.CountDownTask;
import com.obdera.chinaacc.exam.bank.app.task.PointListTask;
import com.obdera.chinaacc.exam.bank.app.entity.ChapterItem;
import com.obdera.chinaacc.exam.bank.app.entity.CountDownAndQuesStatBean;
import com.obdera.chinaacc.exam.bank.app.entity.PageExtra;
import com.obdera.chinaacc.exam.bank.app.entity.PointItem;
import com.obdera.chinaacc.exam.bank.app.ui.LoginActivity;
import com.obdera.chinaacc.exam.bank.app.utils.LoadingDialog;
import com.obdera.chinaacc.exam.bank.app.utils.RetryDialog;
import com.obdera.chinaacc.exam.bank.app.utils.ToastUtils;
import com.obdera.chinaacc.exam.bank.box.manager.HonorManager;
import com.obdera.chinaacc.exam.bank.box.entity.HornorBean;
import com.obdera.chinaacc.exam.bank.box.ui.BaseFragment;
import com.obdera.chinaacc.exam.bank.box.ui.LearnReportActivity;
import com.obdera.chinaacc.exam.bank.exam.helper.ExamNavigator;
import com.obdera.chinaacc.exam.bank.exam.ui.DoQuestionActivity;
import com.obdera.chinaacc.exam.bank.widget.CustomView;
import com.obdera.chinaacc.exam.bank.widget.FreshableExpandListView;
import com.obdera.base.core.log.LogUtil;
import com.obdera.frame.core.IntervalChecker;
import com.obdera.frame.util.NetUtil;
import com.obdera.frame.util.StringUtil;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * 章节题目选择模块
 */
@SuppressLint("ParcelCreator")
public class SubjectFragment extends BaseFragment implements View.OnClickListener,
		FreshableExpandListView.OnFreshListener {
	private static final String TAG = "SubjectFragment";
	/** 科目编号 */
	private String subjectId;
	/**
	 * Header views looked up in initViews: the countdown and weekly count are set by
	 * loadCountDownStat, the honor text from HonorManager, and the last name in onResume.
	 */
	private TextView distanceTimeView, weekExamCountView, honorInfoView,
			lastNameView;
	/** 根据某科下面的章且展开后的显示列表 */
	private ChapterAdapter adapter;
	/** 可刷新的Expandable listview */
	private FreshableExpandListView chapterListView;
	/** 列表头View */
	private View headerView;
	/**
	 * Clickable header area that opens LearnReportActivity when logged in and the login page
	 * otherwise.
	 */
	private LinearLayout marksLayout;
	/** 显示分数 */
	private CustomView reportView;
	/**
	 * Percent string read from AppSettings per uid and subject; it goes to reportView and is
	 * parsed as a float to choose the honor, so it must hold a number.
	 */
	private String percentText;
	/**
	 * Uid from AppSettings, re-read in loadData; it is sent to ChapterListTask and CountDownTask
	 * alongside PageExtra.getUid().
	 */
	private String userId;
	/**
	 * Resumes practice from the lastFrom and lastId stored per uid and subject.
	 */
	private TextView keepDoButton;
	/**
	 * Shown by onResume only when both a last name and a last source are stored.
	 */
	private RelativeLayout lastDoLayout;
	/** 章节列表 */
	private List<ChapterItem> chapterList;
	/** 考点列表 */
	private List<PointItem> pointList;
	/** 加载对话框 */
	protected LoadingDialog loadingDialog;
	/**
	 * Set by createView; initViews uses it to inflate the header, so it needs createView to have
	 * run first.
	 */
	private LayoutInflater inflater;
	/**
	 * 0：初始化时加载 其他：可见时加载
	 */
	private int mode;

	public SubjectFragment() {
		super();
	}

	/**
	 * Keeps subjectId and mode in the arguments too, so a fragment that the framework recreates
	 * through the no-argument constructor gets them back in onActivityCreated.
	 */
	@SuppressLint("ValidFragment")
	public SubjectFragment(Context context, String subjectId, int mode) {
		super();
		this.subjectId = subjectId;
		this.mode = mode;
		// These keys must match the ones read back in onActivityCreated.
		Bundle args = new Bundle();
		args.putString("subjectID", subjectId);
		args.putInt("mode", mode);
		setArguments(args);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// Read before calling super, so the fields are already set when the base class does its
		// own setup there.
		this.subjectId = getArguments().getString("subjectID");
		this.mode = getArguments().getInt("mode");
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void initViews() {
		// The header is inflated separately with no parent and is attached to the list in
		// initListeners.
		this.chapterListView = (FreshableExpandListView) findView(R.id.subject_chapter_list);
		this.headerView = this.inflater.inflate(R.layout.fragment_subject_select_headview, null, false);
		this.marksLayout = (LinearLayout) this.headerView.findViewById(R.id.rl_marks);
		this.distanceTimeView = (TextView) this.headerView.findViewById(R.id.tv_txt_distanceTime);
		this.weekExamCountView = (TextView) this.headerView.findViewById(R.id.tv_txt_weekExamCount);
		this.honorInfoView = (TextView) this.headerView.findViewById(R.id.tv_txt_honorInfo);
		this.lastDoLayout = (RelativeLayout) this.headerView.findViewById(R.id.last_do_layout);
		this.keepDoButton = (TextView) this.headerView.findViewById(R.id.keep_do);
		this.lastNameView = (TextView) this.headerView.findViewById(R.id.last_name_tv);
		this.reportView = (CustomView) this.headerView.findViewById(R.id.iv_reportNumber);
	}

	/**
	 * A "from_chatper" source sends the id as chapterId, with pointId fixed to "-2"; any other
	 * source sends the id as pointId only. For example, ("from_point", "17") gives pointId "17"
	 * and no chapterId. subjectID is always added.
	 */
	private void startDoQuestion(String fromWhere, String id) {
		Intent intent = new Intent(this.context, DoQuestionActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("model_doquestion", "do_question_mode");
		bundle.putString("key_from_where_doquestion", fromWhere);
		if (fromWhere.equals("from_chatper")) {
			bundle.putString("chapterId", id);
			bundle.putString("pointId", "-2");
		} else {
			bundle.putString("pointId", id);
		}
		bundle.putString("subjectID", this.subjectId);
		intent.putExtras(bundle);
		ExamNavigator.start(intent, getActivity());
	}

	@Override
	public void initListeners() {
		this.keepDoButton.setOnClickListener(this);
		this.marksLayout.setOnClickListener(this);
		// Adding the header here makes the header views scroll together with the chapter groups.
		this.chapterListView.setVisibility(View.VISIBLE);
		this.chapterListView.addHeaderView(this.headerView);
		this.chapterListView.setOnFreshListener(this);
		this.chapterListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

			@Override
			public boolean onGroupClick(ExpandableListView parent, View v,
					int groupPosition, long id) {
				if (parent.isGroupExpanded(groupPosition)) {
					parent.collapseGroup(groupPosition);
				} else {
					parent.expandGroup(groupPosition);
					// Every other group is collapsed, so at most one chapter is open after an
					// expand. That is why pointList only needs to hold one chapter's points.
					for (int i = 0; i < SubjectFragment.this.adapter
							.getGroupCount(); i++) {
						if (groupPosition != i) {
							SubjectFragment.this.chapterListView
									.collapseGroup(i);
						}
					}

					// The clicked chapter's subjectId replaces the field, with
					// PageExtra.getSubjectId() as the fallback when it is empty. The chapterId
					// saved in AppSettings is later used by the retry dialog and the
					// IntervalChecker key.
					String chapterId = SubjectFragment.this.chapterList.get(
							groupPosition).getChapterId();
					SubjectFragment.this.subjectId = SubjectFragment.this.chapterList
							.get(groupPosition).getSubjectId();
					AppSettings.getInstance().setChapterId(chapterId);
					LogUtil.log(TAG, "sp读取subjectID = " + subjectId);
					if (StringUtil.isEmpty(SubjectFragment.this.subjectId)) {
						SubjectFragment.this.subjectId = PageExtra.getSubjectId();
					}
					if (PageExtra.isLogin()) {
						// 已登录
						if (NetUtil.isConnected(SubjectFragment.this.context)) {
							// 有网络
							SubjectFragment.this.pointList.clear();
							// pointList was just cleared, so this refresh removes the previous
							// chapter's children before the new points arrive.
							SubjectFragment.this.refreshAdapter();

							// The key joins the request path with the chapter id and uid, so each
							// chapter and user pair is tracked separately. pointListener marks it
							// done after a non-empty fetch.
							if (IntervalChecker
									.isDue(
											1,
											"/mobile/qzbank/version2.0/getPointList.shtm"
													+ AppSettings.getInstance().getChapterId()
													+ PageExtra.getUid())) {
								// 1.更新过则联网加载
								SubjectFragment.this
										.loadPoints(
												SubjectFragment.this.subjectId,
												chapterId, PageExtra.getUid());
							} else {
								// 2.没有更新则取本地数据
								SubjectFragment.this.pointList = PointDao.getInstance()
										.getPoints(chapterId);
								// An empty local cache opens the retry dialog in point mode, so a
								// retry calls loadPoints for the saved chapterId.
								if (SubjectFragment.this.pointList.size() != 0) {
									// 本地有数据则展示本地数据
									SubjectFragment.this.refreshAdapter();
								} else {
									// 本地无数据重试或者显示章节题目
									SubjectFragment.this.showRetryDialog(true);
								}
							}
						} else {
							// 离线状态
							if (PointDao.getInstance().hasOfflinePoints(
									SubjectFragment.this.subjectId)) {
								// Offline availability is checked for the whole subject, but the
								// points are read for this chapter only. Without offline data, the
								// cached online points are used.
								SubjectFragment.this.pointList = PointDao.getInstance()
										.getOfflinePoints(chapterId);
							} else {
								SubjectFragment.this.pointList = PointDao.getInstance()
										.getPoints(chapterId);
							}
							// The toast warns, but the adapter is still refreshed, so the open
							// group shows no children.
							if (SubjectFragment.this.pointList.size() == 0) {
								ToastUtils
										.showToast(SubjectFragment.this.context,
												R.drawable.tips_warning,
												R.string.please_online_fault);
							}
							SubjectFragment.this.refreshAdapter();
						}
					} else {
						// 未登录
						Intent intent = new Intent(SubjectFragment.this.context,
								LoginActivity.class);
						// Logged-out users are sent to login and the group stays expanded.
						intent.putExtra("from_login_page",
								"ChooseCourseActivity");
						SubjectFragment.this.startActivity(intent);
					}
				}
				// Returning true marks the click as handled, so ExpandableListView does not toggle
				// the group a second time after this handler has done it.
				return true;
			}
		});

		this.chapterListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

			// childPosition indexes pointList directly because it holds only the open chapter's
			// points. The saved name is what onResume later shows as the last position.
			@Override
			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, int childPosition, long id) {
				// 保存记录 上次做题截至
				AppSettings.getInstance().saveLastName(PageExtra.getUid(), SubjectFragment.this.subjectId,
						SubjectFragment.this.pointList.get(childPosition).getPointName());
				// 开始做题
				SubjectFragment.this.startDoQuestion("from_point",
						SubjectFragment.this.pointList.get(childPosition).getPointID());
				// Returning false reports the click to ExpandableListView as unhandled.
				return false;
			}
		});
	}

	// 刷新章节和考点列表
	public void refreshAdapter() {
		// Creates the lists on first use. The first call builds the adapter with the current
		// subjectId and binds it; later calls only pass the new lists through setData, so a later
		// subjectId never reaches the adapter.
		if (chapterList == null) {
			this.chapterList = new ArrayList<>();
		}
		if (pointList == null) {
			this.pointList = new ArrayList<>();
		}
		if (adapter == null) {
			this.adapter = new ChapterAdapter(getActivity(), this.chapterList,
					this.pointList, this.subjectId);
			this.chapterListView.setAdapter(adapter);
		} else {
			this.adapter.setData(this.chapterList, this.pointList);
		}
	}

	@Override
	public void initData() {
		// Fresh empty lists each time data is initialised, so refreshAdapter starts from no
		// chapters.
		this.chapterList = new ArrayList<>();
		this.pointList = new ArrayList<>();
		this.userId = AppSettings.getInstance().getUid();
		// Mode 0 loads as soon as data is initialised; any other mode waits for setUserVisibleHint()
		// to report the fragment visible, avoiding requests for hidden tabs.
		if (mode == 0) {
			loadData();
		}
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// In a nonzero mode, loadData runs on every change to visible, so returning to the tab
		// reloads the chapters.
		if (getUserVisibleHint()) {
			if (mode != 0) {
				loadData();
			}
		} else {
			hideLoadingView();
		}
	}

	public void loadData() {
		// Online, the loading view is hidden by chapterListener; offline, it is hidden right after
		// the local read.
		showLoadingView();
		// 是否有网
		if (NetUtil.isConnected(this.context)) {
			this.userId = AppSettings.getInstance().getUid();
			new ChapterListTask(this.context, this.chapterListener, this.userId,
					this.subjectId, PageExtra.getUid()).request(null);
		} else {
			loadLocalChapters(this.subjectId);
			hideLoadingView();
		}
	}

	@Override
	public void release() {

	}

	@Override
	public View createView(LayoutInflater inflater) {
		this.inflater = inflater;
		return inflater.inflate(R.layout.fragment_subject_select, null);
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.rl_marks:
			// 跳转学习报告或登录页
			if (PageExtra.isLogin()) {
				// 已登录
				intent = new Intent(this.getActivity(), LearnReportActivity.class);
			} else {
				// 未登录
				intent = new Intent(this.getActivity(), LoginActivity.class);
				intent.putExtra("from_login_page", "ChooseCourseActivity");
			}
			startActivity(intent);
			getActivity().overridePendingTransition(R.anim.push_from_bottom,
					R.anim.push_out_top);
			break;
		case R.id.keep_do:
			// Both values are stored per uid and subject; if either is empty, the button does
			// nothing.
			String lastFrom = AppSettings.getInstance().getLastFrom(PageExtra.getUid(), this.subjectId);
			String lastId = AppSettings.getInstance()
					.getLastId(PageExtra.getUid(), this.subjectId);
			if (StringUtil.isNotEmpty(lastFrom) && StringUtil.isNotEmpty(lastId)) {
				this.startDoQuestion(lastFrom, lastId);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onRefresh() {
		// 下拉刷新
		// 是否有网
		if (NetUtil.isConnected(this.context)) {
			// A local copy that shadows the userId field; the field itself is not updated on pull
			// refresh.
			final String userId = AppSettings.getInstance().getUid();

			// fromPullRefresh true skips the blocking loading dialog, since the pull-to-refresh header
			// already shows progress.
			loadChapters(userId, subjectId, PageExtra.getUid(), true);
			// Re-reads the percent and honor the same way onResume does, so pull refresh also
			// updates the header score.
			percentText = AppSettings.getInstance().getPercent(PageExtra.getUid(), subjectId);

			this.reportView.setPercent(percentText);
			HornorBean honor = HonorManager.getInstance().getHonor(Float.parseFloat(percentText));
			if (honor != null) {
				this.honorInfoView.setText(honor.honorInfo);
			}
		} else {
			// Ends the pull header with a failure state, then falls back to locally stored
			// chapters.
			chapterListView.onRefreshComplete(false);
			loadLocalChapters(subjectId);
		}

	}

	/**
	 * Fetches the exam countdown and weekly question count. On failure it reads a JSON copy stored
	 * under "countDownAndQuesStat" plus subjectId and parses it with Gson. For example, countdown
	 * "30" and count 12 display "30天" and "12道". Both chapterListener paths call this, so the
	 * stats reload after every chapter request.
	 */
	private void loadCountDownStat() {
		new CountDownTask(getContext(), this.userId, subjectId,
				new CountDownTask.CountDownCallback() {

					@Override
					public void onSuccess(CountDownAndQuesStatBean bean) {
						String time = bean.getCountDown();
						int weekQues = bean.getWeekQuesCount();
						// An empty countdown leaves the previous text in place, while the weekly
						// count is always written.
						if (!StringUtil.isEmpty(time)) {
                            distanceTimeView.setText(time + "天");
						}
						weekExamCountView.setText(weekQues + "道");
						LogUtil.log(TAG, "NET--距离考试时间 = " + time + "NET--本周做题数目 = "
								+ weekQues);
					}

					@Override
					public void onFailure() {
						// Without a stored copy the failure leaves both header values unchanged.
						String content = AppSettings.getInstance().getString(
								"countDownAndQuesStat" + subjectId, "");
						if (!StringUtil.isEmpty(content)) {
							CountDownAndQuesStatBean bean = new Gson()
									.fromJson(content,
											CountDownAndQuesStatBean.class);
							if (!StringUtil.isEmpty(bean.getCountDown())) {
                                distanceTimeView.setText(bean.getCountDown() + "天");
							}
							weekExamCountView.setText(bean.getWeekQuesCount() + "道");
							LogUtil.log(TAG,
									"SP--距离考试时间 = " + bean.getCountDown() + "SP--本周做题数目 = "
											+ bean.getWeekQuesCount());
						}
					}
				}).start();
	}

	/**
	 * Re-reads the percent, honor and last-practice row each time the fragment resumes, so values
	 * changed while another screen was in front appear on return.
	 */
	@Override
	public void onResume() {
		super.onResume();
		LogUtil.log(TAG, "fragment" + subjectId + "执行了-->onResume");

		this.percentText = AppSettings.getInstance().getPercent(PageExtra.getUid(), subjectId);
		this.reportView.setPercent(percentText);
		HornorBean honor = HonorManager.getInstance().getHonor(Float.parseFloat(percentText));
		if (honor != null) {
			this.honorInfoView.setText(honor.honorInfo);
		}

		// Only the name and source are checked here; if lastId is empty, the row is visible but
		// keep_do does nothing.
		if (StringUtil.isNotEmpty(AppSettings.getInstance().getLastName(PageExtra.getUid(), subjectId))
				&& StringUtil.isNotEmpty(AppSettings.getInstance().getLastFrom(PageExtra.getUid(), subjectId))) {
			// 显示上次做题位置
			this.lastDoLayout.setVisibility(View.VISIBLE);
			this.lastNameView.setText("上次："
					+ AppSettings.getInstance().getLastName(PageExtra.getUid(), subjectId));
		} else {
			this.lastDoLayout.setVisibility(View.GONE);
		}
	}

	private void loadLocalChapters(String subId) {
		// Reads chapters stored locally for the given subject, without any network call.
		this.chapterList = ChapterDao.getInstance().getChapters(subId);
		if (this.chapterList != null && !this.chapterList.isEmpty()) {
			refreshAdapter();
		} else if (this.chapterList.isEmpty()) {
			// 本地无数据,显示重试对话框
			if (this.adapter != null) {
				// Pushes empty lists into an existing adapter so stale chapters and points
				// disappear before the retry dialog opens in chapter mode.
				this.pointList.clear();
				this.adapter.setData(this.chapterList, this.pointList);
			}
			showRetryDialog(false);
			ToastUtils.showToast(this.context, R.drawable.tips_warning,
					R.string.please_online_fault);
			LogUtil.log("initData", "chapterList 本地数据为空");
		}
	}

	/**
	 * 获取某一章节下的所有考点
	 */
	private void loadPoints(String subId, String chapterId, String uid) {
		// Offline, it only toasts and returns, without a loading dialog or retry dialog.
		if (!NetUtil.isConnected(this.context)) {
			// 网络不可用时的操作
			ToastUtils.showToast(this.context, R.drawable.tips_warning,
					R.string.please_online_fault);
			return;
		}
		PointListTask pTask = new PointListTask(this.context, this.pointListener,
				subId, chapterId, uid);
		// The dialog is dismissed by either pointListener callback.
		showLoading("加载中...");
		pTask.request(null);
	}

	private void loadChapters(String userId, String subId, String uid,
			boolean fromPullRefresh) {
		if (!NetUtil.isConnected(this.context)) {
			// 网络不可用时的操作
			ToastUtils.showToast(this.context, R.drawable.tips_warning,
					R.string.please_online_fault);
			return;
		}
		ChapterListTask task = new ChapterListTask(this.context,
				this.chapterListener, userId, subId, uid);
		// Only non-pull loads show the blocking dialog; chapterListener hides it either way.
		if (!fromPullRefresh) {
			showLoading("加载中...");
		}
		task.request(null);
	}

	/**
	 * A non-empty result replaces pointList and marks the key built from the chapterId saved in
	 * AppSettings. That key matches the isDue check only while that id is still the one requested.
	 * An empty result only toasts and leaves the list as it was.
	 */
	PointListTask.PointListCallback pointListener = new PointListTask.PointListCallback() {
		@Override
		public void onSuccess(List<PointItem> points) {
			SubjectFragment.this.hideLoading();
			if (!points.isEmpty()) {
					SubjectFragment.this.pointList = points;
					SubjectFragment.this.refreshAdapter();
					IntervalChecker.markDone("/mobile/qzbank/version2.0/getPointList.shtm"
							+ AppSettings.getInstance().getChapterId() + PageExtra.getUid());
			} else {
				ToastUtils
						.showToast(SubjectFragment.this.context,
								R.drawable.tips_warning,
								R.string.please_online_fault);
			}
		}

		@Override
		public void onFailure() {
			SubjectFragment.this.hideLoading();
			ToastUtils.showToast(SubjectFragment.this.context,
					R.drawable.tips_warning, R.string.please_online_fault);
		}
	};

	/**
	 * Both callbacks hide the loading view and dialog, end the pull header and request the
	 * countdown stats. A non-empty result clears the points, collapses the groups and marks the
	 * chapter key built from courseId and uid. An empty result only shows the no-data toast.
	 */
	ChapterListTask.ChapterListCallback chapterListener = new ChapterListTask.ChapterListCallback() {
		@Override
		public void onSuccess(List<ChapterItem> chapters) {
			hideLoadingView();
			loadCountDownStat();
			// Called with true on every success, including loads that did not start from a pull.
			SubjectFragment.this.chapterListView.onRefreshComplete(true);
			SubjectFragment.this.hideLoading();
			if (chapterList != null) {
				if (chapters.isEmpty()) {
					// 没有章节时提示暂无数据
					ToastUtils
							.showToast(SubjectFragment.this.context,
									R.drawable.tips_warning,
									R.string.chapter_null_data);
					SubjectFragment.this.chapterList = chapters;
					refreshAdapter();
				} else {
					// collapseAllGroups runs before refreshAdapter, so it loops over the old group
					// count and closes whatever was open under the previous data.
					SubjectFragment.this.chapterList = chapters;
					// 清空考点列表
					SubjectFragment.this.pointList.clear();
					// 如果是展开状态则收起列表 初始展开则没有影响
					collapseAllGroups();
					// 刷新列表
					refreshAdapter();
					// This key uses the course id and uid, unlike the point key, which uses the
					// chapter id.
					IntervalChecker
							.markDone("/mobile/qzbank/version2.0/getChapterList.shtm"
									+ AppSettings.getInstance().getCourseId()
									+ PageExtra.getUid());
				}
			} else {
				// The null case creates a list first and then follows the same empty and non-empty
				// steps as above.
				chapterList = new ArrayList<ChapterItem>();
				if (chapters.isEmpty()) {
					// 没有章节时提示暂无数据
					ToastUtils
							.showToast(SubjectFragment.this.context,
									R.drawable.tips_warning,
									R.string.chapter_null_data);
					SubjectFragment.this.chapterList = chapters;
					refreshAdapter();
				} else {
					SubjectFragment.this.chapterList = chapters;
					// 清空考点列表
					SubjectFragment.this.pointList.clear();
					// 如果是展开状态则收起列表 初始展开则没有影响
					collapseAllGroups();
					// 刷新列表
					refreshAdapter();
					IntervalChecker
							.markDone("/mobile/qzbank/version2.0/getChapterList.shtm"
									+ AppSettings.getInstance().getCourseId()
									+ PageExtra.getUid());
				}
			}
		}

		@Override
		public void onFailure() {
			// 章节加载失败提示联网重试
			if (SubjectFragment.this.getActivity() != null) {
				// Reached only while the fragment is attached to an activity; a late failure
				// callback after detach makes no UI changes.
				hideLoadingView();
				loadCountDownStat();
				SubjectFragment.this.chapterListView.onRefreshComplete(false);
				SubjectFragment.this.hideLoading();
				// Toast 一次加载失败
				ToastUtils.showToast(SubjectFragment.this.context,
						R.drawable.tips_warning,
						R.string.please_online_fault);
			}
		}
	};

	/**
	 * 收起展开的章节列表
	 */
	private void collapseAllGroups() {
		// Does nothing before the adapter exists.
		if (this.adapter != null) {
			for (int i = 0; i < this.adapter.getGroupCount(); i++) {
				this.chapterListView.collapseGroup(i);
			}
		}
	}

	/**
	 * 重试对话框
	 * 
	 * @param loadPoint
	 *            重试考点列表或者章节列表
	 */
	private void showRetryDialog(final boolean loadPoint) {
		// loadPoint chooses what a retry reloads: true refetches the saved chapter's points, and
		// false refetches the subject's chapters with the blocking dialog.
		new RetryDialog(this.context, new RetryDialog.RetryCallback() {

			@Override
			public void onResult(int retryType) {
				// RETRY retries the network request for whichever list failed; any other result
				// collapses the groups and shows the no-points message instead.
				if (retryType == RetryDialog.RETRY) {
					if (loadPoint) {
						// Uses the chapterId saved at the last group click, not one captured when
						// the dialog opened.
						loadPoints(subjectId, AppSettings.getInstance().getChapterId(),
								PageExtra.getUid());
					} else {
						loadChapters(AppSettings.getInstance().getUid(), subjectId,
								PageExtra.getUid(), false);
					}
				} else {
					// 收起列表
					collapseAllGroups();
					// Shows the no-points message and refreshes with whatever lists are current.
					ToastUtils.showToast(SubjectFragment.this.context,
							R.drawable.tips_warning, R.string.point_null_data);
					refreshAdapter();
				}
			}

			@Override
			public void onError(int retryType, String what) {
				// Skips the toast when the context is gone.
				if (SubjectFragment.this.context != null) {
					ToastUtils.showToast(SubjectFragment.this.context,
							R.drawable.tips_warning,
							R.string.please_online_fault);
				}
			}
		}).showDialog();
	}

	/**
	 * The dialog is built once, with the first hint, and reused afterwards, so later hints are
	 * ignored. It is shown only if not already showing.
	 */
	public void showLoading(String hint) {
		if (this.loadingDialog == null)
			this.loadingDialog = new LoadingDialog(getContext(), hint,
					android.R.style.Theme_Translucent_NoTitleBar);
		if (!this.loadingDialog.isShowing())
			this.loadingDialog.show();
	}

	/**
	 * Does nothing if the dialog was never created or is not showing.
	 */
	public void hideLoading() {
		if (this.loadingDialog != null && this.loadingDialog.isShowing())
			this.loadingDialog.dismiss();
	}
}
