/*
 * Fetches the exam points of one chapter with a signed GET that GsonRequest parses into Answer.
 * When the reply has code "1" and a points list, every point is tagged with the chapter id and
 * saved through PointDao before onSuccess receives the list. A null or unusable reply, a parse
 * error or a network error calls onFailure instead. subjectId is sent only as a request parameter.
 */
package com.obdera.chinaacc.exam.bank.app.task;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obdera.chinaacc.exam.bank.app.dao.PointDao;
import com.obdera.chinaacc.exam.bank.app.entity.PointItem;
import com.obdera.chinaacc.exam.bank.app.request.GsonRequest;
import com.obdera.chinaacc.exam.bank.app.utils.ServerConfig;
import com.obdera.frame.activity.BaseApplication;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 请求章节的考点，成功时保存到本地
 */
public class PointListTask {

    public static final String PATH = "/mobile/qzbank/version2.0/getPointList.shtm";

    public interface PointListCallback {
        void onSuccess(List<PointItem> points);

        void onFailure();
    }

    static class Answer {
        String code;
        List<PointItem> points;
    }

    private final PointListCallback callback;
    private final String subjectId;
    private final String chapterId;
    private final String uid;

    public PointListTask(Context context, PointListCallback callback, String subjectId,
                         String chapterId, String uid) {
        this.callback = callback;
        this.subjectId = subjectId;
        this.chapterId = chapterId;
        this.uid = uid;
    }

    /** queue 为 null 时使用应用的请求队列 */
    public void request(RequestQueue queue) {
        Map<String, String> params = new HashMap<>();
        params.put("subjectID", subjectId);
        params.put("chapterID", chapterId);
        // String.valueOf turns a null uid into "null", while subjectId and chapterId go in
        // unchanged.
        params.put("uid", String.valueOf(uid));
        // chapterId is also passed to signedUrl as an extra argument besides the map.
        GsonRequest<Answer> request = new GsonRequest<>(
                ServerConfig.signedUrl(PATH, params, chapterId), Answer.class,
                new Response.Listener<Answer>() {
                    @Override
                    public void onResponse(Answer answer) {
                        // Example: {"code":"1","points":[]} succeeds with an empty list, which is
                        // still saved. {"code":"0"} fails without saving.
                        if (answer == null || !"1".equals(answer.code) || answer.points == null) {
                            callback.onFailure();
                            return;
                        }
                        // Each point gets the chapter id before saving, so the saved items are
                        // tied to this chapter.
                        for (PointItem point : answer.points) {
                            point.setChapteID(chapterId);
                        }
                        // Saving is called before onSuccess.
                        PointDao.getInstance().savePoints(chapterId, answer.points);
                        callback.onSuccess(answer.points);
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Reached on network errors and on parse errors, since GsonRequest reports
                        // the latter as errors.
                        callback.onFailure();
                    }
                });
        (queue != null ? queue : BaseApplication.getInstance().getRequestQueue()).add(request);
    }
}
