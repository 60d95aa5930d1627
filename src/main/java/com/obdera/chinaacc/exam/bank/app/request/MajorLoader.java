/*
 * Loads the list of majors either from the server or from a JSON file in the app's assets. Both
 * paths hand the text to save, which validates it and stores the majors through MajorManager. The
 * network path reports through whichever listener the constructor set, while loadFromFile returns
 * the list directly. A null list always means the text could not be parsed or did not carry code
 * "1".
 */
package com.obdera.chinaacc.exam.bank.app.request;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.obdera.app.packageinfo.IoUtils;
import com.obdera.chinaacc.exam.bank.app.entity.MajorEntity;
import com.obdera.chinaacc.exam.bank.app.manager.MajorManager;
import com.obdera.chinaacc.exam.bank.app.utils.ServerConfig;
import com.obdera.frame.activity.BaseApplication;

import java.io.InputStream;
import java.util.HashMap;
import java.util.List;

/**
 * 加载考试辅导（专业）和科目：从服务器或随应用打包的文件读取，保存到本地
 */
public class MajorLoader {

    public static final String PATH = "/mobile/qzbank/version2.0/getMajorAndSubject.shtm";

    public interface MajorSubjectListener {
        void onDataLoadFinished();

        /** 失败时 majorEntities 为 null */
        void onMajorsLoaded(List<MajorEntity> majorEntities);
    }

    public interface MajorLoadListener {
        /** 服务器应答有误时 majors 为 null */
        void onLoaded(List<MajorEntity> majors);

        /** 网络失败 */
        void onFailed();
    }

    /** 服务器应答与打包文件的格式 */
    private static class Answer {
        /**
         * The reply counts as usable only when code equals "1".
         */
        String code;
        List<MajorEntity> majors;
    }

    private final Context context;
    /**
     * The constructors set at most one of these two listeners. With the single-argument
     * constructor neither is set, and load only stores the data.
     */
    private MajorSubjectListener subjectListener;
    private MajorLoadListener loadListener;

    public MajorLoader(Context context) {
        this.context = context;
    }

    public MajorLoader(Context context, MajorSubjectListener listener) {
        this(context);
        this.subjectListener = listener;
    }

    public MajorLoader(Context context, MajorLoadListener listener) {
        this(context);
        this.loadListener = listener;
    }

    /** 从服务器加载；queue 为 null 时使用应用的请求队列 */
    public void load(RequestQueue queue) {
        // The URL is built by ServerConfig.signedUrl from PATH and an empty parameter map.
        StringRequest request = new StringRequest(ServerConfig.signedUrl(PATH, new HashMap<String, String>()),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // save runs before either listener is called, so stored data is already
                        // updated when they see the list. A null result is passed on unchanged.
                        List<MajorEntity> majors = save(response);
                        if (subjectListener != null) {
                            // onMajorsLoaded always comes before onDataLoadFinished, on success
                            // and on failure alike.
                            subjectListener.onMajorsLoaded(majors);
                            subjectListener.onDataLoadFinished();
                        }
                        if (loadListener != null) {
                            // onLoaded receives null when the server answered but the reply was
                            // unusable. onFailed is used only for network errors.
                            loadListener.onLoaded(majors);
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (subjectListener != null) {
                            subjectListener.onMajorsLoaded(null);
                            subjectListener.onDataLoadFinished();
                        }
                        if (loadListener != null) {
                            loadListener.onFailed();
                        }
                    }
                });
        // Caching is off, so every load fetches fresh data.
        request.setShouldCache(false);
        (queue != null ? queue : BaseApplication.getInstance().getRequestQueue()).add(request);
    }

    /** 从 assets 中的打包文件加载 */
    public List<MajorEntity> loadFromFile(String filePath) {
        try {
            // filePath is relative to the assets folder. The whole file is read into memory and
            // decoded as UTF-8 before parsing.
            InputStream in = context.getAssets().open(filePath);
            return save(new String(IoUtils.readStreamToBytes(in), "UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
            // A missing asset or a read error returns null, the same result as an unusable reply.
            return null;
        }
    }

    /** 解析并保存，应答有误时返回 null */
    private List<MajorEntity> save(String json) {
        try {
            Answer answer = new Gson().fromJson(json, Answer.class);
            // Example: {"code":"1","majors":[]} passes and stores an empty list. A code of "0" or
            // a missing majors field returns null before MajorManager is touched.
            if (answer == null || !"1".equals(answer.code) || answer.majors == null) {
                return null;
            }
            // Storing happens only after validation, so a rejected reply never reaches
            // MajorManager.
            MajorManager.getInstance().saveMajors(answer.majors);
            return answer.majors;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
