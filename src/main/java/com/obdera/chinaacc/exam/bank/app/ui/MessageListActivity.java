/*
 * Shows a paged list of questions, first from the local QuestionStore and then from server pages
 * fetched with QuestionRequest. loadData shows the stored rows, then asks the server for rows 1 to
 * PAGE_SIZE. responseListener receives each reply, switches load-more on or off, and hands the
 * rows to the store's save together with loadHandler and a message code. A first page also goes
 * straight into the adapter, while a load-more page is shown after loadHandler re-reads the store
 * and advances pageIndex. Pull-to-refresh repeats the first-page request and pull-up asks for the
 * next window starting at pageIndex.
 */
package com.obdera.chinaacc.exam.bank.app.ui;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.obdera.chinaacc.exam.bank.R;
import com.obdera.chinaacc.exam.bank.faq.adapter.QuestionAdapter;
import com.obdera.chinaacc.exam.bank.faq.entity.QuestionEntity;
import com.obdera.chinaacc.exam.bank.faq.listener.ResponseListener;
import com.obdera.chinaacc.exam.bank.faq.request.QuestionRequest;
import com.obdera.chinaacc.exam.bank.faq.store.QuestionStore;
import com.obdera.chinaacc.exam.bank.faq.view.XListView;
import com.obdera.frame.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class MessageListActivity extends AppBaseActivity implements XListView.OnPullListener {

	private XListView questionListView;
	private QuestionAdapter questionAdapter;
	private ArrayList<QuestionEntity> questionList;
	private QuestionStore questionStore;
	private QuestionRequest questionRequest;
	private ImageView backButton;
	private TextView titleView;
	/**
	 * MSG_INIT_LOAD and MSG_LOAD_MORE are both request types for requestQuestions and the codes
	 * passed with loadHandler to the store's save.
	 */
	private static final int MSG_INIT_LOAD = 10;
	private static final int MSG_LOAD_MORE = 11;
	private static final int MSG_RESERVED = 12;
	private String lastQuestionId;
	/**
	 * Starts at 10: PAGE_SIZE is a compile-time constant, so its later declaration still gives 10
	 * here, and the first local read asks for 10 rows.
	 */
	private int pageIndex = PAGE_SIZE;
	private static final int PAGE_SIZE = 10;

	@Override
	protected void setLayout() {
		super.setLayout();
		setContentView(R.layout.activity_setting_message);
	}

	@Override
	protected void initData() {
		super.initData();
		questionStore = new QuestionStore(mContext);
	}

	@Override
	protected void initView() {
		super.initView();
		titleView = (TextView) findViewById(R.id.public_title);
		backButton = (ImageView) findViewById(R.id.public_title_left);
		initTitleBar();
		questionListView = (XListView) findViewById(R.id.xv_faq_list);
		questionListView.setPullRefreshEnable(true);
	}

	@Override
	protected void initListener() {
		super.initListener();
		backButton.setOnClickListener(this);
		questionListView.setPullListener(this, R.id.xv_faq_list);
	}

	@Override
	protected void loadData() {
		super.loadData();
		showLocalQuestions();
		requestQuestions(MSG_INIT_LOAD, null, null);
	}

	private ResponseListener responseListener = new ResponseListener() {

		@Override
		public void onResponse(Message msg) {
            // what 0 is a successful reply, and arg1 then tells a first page from a following
            // page; -2 and 1 both show the network failure toast.
            switch (msg.what) {
            case 0:
                Bundle data = msg.getData();
                switch (msg.arg1) {
                case QuestionRequest.PAGE_NEXT:
                    List myQueList_reply = (List) data.getSerializable("myque");
                    List noAnswerList_reply = (List) data.getSerializable("noanswer");
                    // A short page turns off load-more and records the last question id;
                    // onLoadMore only requests while that id is empty, so it also blocks further
                    // loads.
                    if (myQueList_reply.size() < PAGE_SIZE) {
                        questionListView.setPullLoadEnable(false);
                        if (!myQueList_reply.isEmpty()) {
                            lastQuestionId = ((QuestionEntity) myQueList_reply.get(myQueList_reply.size() - 1)).getQuestionId();
                        }
                    } else {
                    	questionListView.setPullLoadEnable(true);
                    }
                    // Unanswered questions are appended after the user's page, so both are saved
                    // to the store in one call.
                    myQueList_reply.addAll(noAnswerList_reply);
                    questionStore.saveQuestions(myQueList_reply, loadHandler, MSG_LOAD_MORE);
                    break;

                case QuestionRequest.PAGE_FIRST:
                    List myQueList = (List) data.getSerializable("myque");
                    // With no stored questions the adapter is built here and the list shown.
                    if (questionAdapter == null) {
                        questionAdapter = new QuestionAdapter(mContext, myQueList);
                        questionListView.setAdapter(questionAdapter);
                        questionListView.setVisibility(View.VISIBLE);
                    }
                    // Runs even right after the adapter was built from the same list, so a refresh
                    // with stored rows replaces them with the server page.
                    questionAdapter.updateData(myQueList);
                    if (myQueList.size() < PAGE_SIZE) {
                        questionListView.setPullLoadEnable(false);
                        if (!myQueList.isEmpty()) {
                            lastQuestionId = ((QuestionEntity) myQueList.get(myQueList.size() - 1)).getQuestionId();
                        }
                    } else {
                    	questionListView.setPullLoadEnable(true);
                    }
                    // loadHandler acts only on MSG_LOAD_MORE, so the first page is shown from the
                    // reply above rather than re-read from the store.
                    questionStore.saveQuestions(myQueList, loadHandler, MSG_INIT_LOAD);
                    break;

                case 3:
                    List noAnswerList = (List) data.getSerializable("noanswer");
                    break;
                }
                break;
            case -2:
            case 1:
                Toast.makeText(mContext, "网络异常 提交失败 请稍后重试 ", Toast.LENGTH_SHORT).show();
                break;
            }
        }
    };

	@SuppressLint("HandlerLeak")
	private Handler loadHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_LOAD_MORE:
				// Asks the store for pageIndex + PAGE_SIZE rows; for example with pageIndex 10 it
				// asks for 20, and if 17 are stored the list shows 17 and pageIndex becomes 17.
				ArrayList<QuestionEntity> queList = questionStore
						.getQuestions(String.valueOf(pageIndex + PAGE_SIZE));
				questionAdapter.updateData(queList);
				// Becomes the number of rows now shown, so the next request starts where the list ends.
				pageIndex = queList.size();
				break;
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * 对应条件请求数据
	 * 
	 * @param type
	 *            请求类型（刷新、加载）
	 * @param beginNum
	 *            ：传空为初始化
	 * @param endNum
	 *            ：传空为初始化
	 */
	private void requestQuestions(int type, String beginNum, String endNum) {
		// The first-page branch ignores beginNum and endNum and always sends "1" and "10"; the
		// load-more branch sends the caller's range plus the store's last update time.
		QuestionEntity entity = new QuestionEntity();
		switch (type) {
		case MSG_INIT_LOAD: // 刷新
			entity.setBeginNum("1");
			entity.setEndNum(String.valueOf(PAGE_SIZE));
			entity.setFilter("");
			questionRequest = new QuestionRequest(mContext, responseListener, entity);
			questionRequest.send();
			break;
		case MSG_LOAD_MORE: // 加载
			entity.setBeginNum(beginNum);
			entity.setEndNum(endNum);
			entity.setFilter("");
			entity.setLastUpdateTime(questionStore.getLastUpdateTime());
			questionRequest = new QuestionRequest(mContext, responseListener, entity);
			questionRequest.send();
			break;
		}
	}

	/**
	 * 将数据绑定到界面
	 */
	private void showLocalQuestions() {
		// pageIndex is passed as a row count, 10 on first open.
		questionList = questionStore.getQuestions(String.valueOf(pageIndex));
		if (questionList != null && !questionList.isEmpty()) {
			if (questionAdapter == null) {
				questionAdapter = new QuestionAdapter(mContext, questionList);
				questionListView.setAdapter(questionAdapter);
			}
		} else {
			// With no stored rows the list is hidden until the server's first page arrives.
			questionListView.setPullLoadEnable(false);
			questionListView.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.public_title_left:
			finish();
			break;
		}
	}

	private void initTitleBar() {
		titleView.setText("消息");
		titleView.setVisibility(View.VISIBLE);
		Drawable leftDrawable = getResources().getDrawable(
				R.drawable.setting_titlebar_left_button);
		backButton.setImageDrawable(leftDrawable);
		backButton.setVisibility(View.VISIBLE);
	}

	@Override
	public void onRefresh() {
		// The refresh indicator is stopped before the request is sent, so it does not wait for the
		// reply.
		questionListView.stopRefresh();
		requestQuestions(MSG_INIT_LOAD, null, null);
	}

	@Override
	public void onLoadMore() {
		if (StringUtil.isEmpty(lastQuestionId)) {
			// With pageIndex 10 this requests begin "10" and end "20".
			requestQuestions(MSG_LOAD_MORE, String.valueOf(pageIndex),
					String.valueOf(pageIndex + PAGE_SIZE));
		}
	}
}
