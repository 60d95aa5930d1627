/*
 * Fetches one page of the user's questions and reports it as a Message. send() puts the uid and
 * the condition fields into query parameters, signs the URL over the uid, and queues a GsonRequest
 * that parses the reply into Answer. A code of "1" yields what 0, with the page kind in arg1 and
 * both lists, never null, in a Bundle. Any other reply yields what 1, and a network error yields
 * what -2.
 */
package com.obdera.chinaacc.exam.bank.faq.request;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obdera.chinaacc.exam.bank.app.entity.PageExtra;
import com.obdera.chinaacc.exam.bank.app.request.GsonRequest;
import com.obdera.chinaacc.exam.bank.app.utils.ServerConfig;
import com.obdera.chinaacc.exam.bank.faq.entity.QuestionEntity;
import com.obdera.chinaacc.exam.bank.faq.listener.ResponseListener;
import com.obdera.frame.activity.BaseApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 请求用户的提问列表（第 beginNum 到 endNum 条）。结果以 Message 交给监听：
 * what 0 成功，arg1 为 2（第一页）或 1（后面的页），数据中 "myque" 是已回复的提问，
 * "noanswer" 是未回复的；what 1 为服务器应答有误，what -2 为网络失败
 */
public class QuestionRequest {

    public static final String PATH = "/mobile/faq/getQuestionList.shtm";
    public static final int PAGE_NEXT = 1;
    public static final int PAGE_FIRST = 2;

    /**
     * This is the shape of the JSON reply. Gson fills fields by name, so they must match the
     * reply's keys.
     */
    static class Answer {
        String code;
        ArrayList<QuestionEntity> myque;
        ArrayList<QuestionEntity> noanswer;
    }

    private final ResponseListener listener;
    private final QuestionEntity condition;

    public QuestionRequest(Context context, ResponseListener listener, QuestionEntity condition) {
        this.listener = listener;
        this.condition = condition;
    }

    public void send() {
        // String.valueOf turns an unset condition into the text "null", which is then sent and
        // compared as it stands. The same holds for the uid and the other fields below.
        final String beginNum = String.valueOf(condition.getBeginNum());
        String uid = String.valueOf(PageExtra.getUid());
        Map<String, String> params = new HashMap<>();
        params.put("uid", uid);
        params.put("beginNum", beginNum);
        params.put("endNum", String.valueOf(condition.getEndNum()));
        params.put("filter", String.valueOf(condition.getFilter()));
        params.put("lastUpdateTime", String.valueOf(condition.getLastUpdateTime()));
        BaseApplication.getInstance().addToRequestQueue(new GsonRequest<>(
                ServerConfig.signedUrl(PATH, params, uid), Answer.class,
                new Response.Listener<Answer>() {
                    @Override
                    public void onResponse(Answer answer) {
                        Message msg = Message.obtain();
                        if (answer == null || !"1".equals(answer.code)) {
                            msg.what = 1;
                        } else {
                            msg.what = 0;
                            // Only a begin number of exactly "1" counts as the first page; "0" or
                            // "11" gives PAGE_NEXT.
                            msg.arg1 = "1".equals(beginNum) ? PAGE_FIRST : PAGE_NEXT;
                            Bundle data = new Bundle();
                            // Missing lists become empty lists, so receivers can read both keys
                            // without null checks. The ArrayLists are stored as Serializable
                            // values.
                            data.putSerializable("myque", answer.myque != null ? answer.myque
                                    : new ArrayList<QuestionEntity>());
                            data.putSerializable("noanswer", answer.noanswer != null ? answer.noanswer
                                    : new ArrayList<QuestionEntity>());
                            msg.setData(data);
                        }
                        listener.onResponse(msg);
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Message msg = Message.obtain();
                        // A network failure carries no data and no arg1.
                        msg.what = -2;
                        listener.onResponse(msg);
                    }
                }));
    }
}
