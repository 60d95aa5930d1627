/*
 * Fetches the chapters of one subject with a signed GET that GsonRequest parses into Answer. A
 * reply with code "1" and a chapter list is processed in order: each chapter is tagged with the
 * subject id, the list is saved through ChapterDao, and the course id is written to AppSettings.
 * Only then does onSuccess run. Any other reply, a parse error or a network error calls onFailure
 * instead.
 */
package com.obdera.chinaacc.exam.bank.app.task;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obdera.chinaacc.exam.bank.app.config.AppSettings;
import com.obdera.chinaacc.exam.bank.app.dao.ChapterDao;
import com.obdera.chinaacc.exam.bank.app.entity.ChapterItem;
import com.obdera.chinaacc.exam.bank.app.request.GsonRequest;
import com.obdera.chinaacc.exam.bank.app.utils.ServerConfig;
import com.obdera.frame.activity.BaseApplication;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 请求科目的章节，成功时保存到本地
 */
public class ChapterListTask {

    public static final String PATH = "/mobile/qzbank/version2.0/getChapterList.shtm";

    public interface ChapterListCallback {
        void onSuccess(List<ChapterItem> chapters);

        void onFailure();
    }

    /**
     * Shape of the JSON reply. Field names must match the server's keys for Gson to fill them.
     */
    static class Answer {
        String code;
        String courseID;
        List<ChapterItem> chapters;
    }

    private final ChapterListCallback callback;
    private final String userId;
    private final String subjectId;
    private final String uid;

    public ChapterListTask(Context context, ChapterListCallback callback, String userId,
                           String subjectId, String uid) {
        this.callback = callback;
        this.userId = userId;
        this.subjectId = subjectId;
        this.uid = uid;
    }

    /** queue 为 null 时使用应用的请求队列 */
    public void request(RequestQueue queue) {
        Map<String, String> params = new HashMap<>();
        params.put("subjectID", subjectId);
        // String.valueOf turns a null userId or uid into the text "null" instead of a null value.
        params.put("userID", String.valueOf(userId));
        params.put("uid", String.valueOf(uid));
        // subjectId is also passed to signedUrl as an extra argument besides the map. GsonRequest
        // already turns caching off.
        GsonRequest<Answer> request = new GsonRequest<>(
                ServerConfig.signedUrl(PATH, params, subjectId), Answer.class,
                new Response.Listener<Answer>() {
                    @Override
                    public void onResponse(Answer answer) {
                        // A null answer (empty body), a code other than "1", or a missing chapters
                        // field all count as failure, and nothing is saved.
                        if (answer == null || !"1".equals(answer.code) || answer.chapters == null) {
                            callback.onFailure();
                            return;
                        }
                        // Every chapter gets the subject id before saving, so the saved items
                        // carry the subject they belong to.
                        for (ChapterItem chapter : answer.chapters) {
                            chapter.setSubjectId(subjectId);
                        }
                        ChapterDao.getInstance().saveChapters(subjectId, answer.chapters);
                        // courseID is stored as returned. If the reply lacks it, null is passed
                        // on.
                        AppSettings.getInstance().setCourseId(answer.courseID);
                        // The callback receives the same list that was just saved, with subject
                        // ids filled in.
                        callback.onSuccess(answer.chapters);
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Network errors and parse errors both end here, because GsonRequest
                        // reports parse failures as errors.
                        callback.onFailure();
                    }
                });
        (queue != null ? queue : BaseApplication.getInstance().getRequestQueue()).add(request);
    }
}
