/*
 * Stores the server's honor-range reply as raw JSON in AppSettings. On each lookup it parses that
 * JSON again and returns the first range that contains the given accuracy.
 */
package com.obdera.chinaacc.exam.bank.box.manager;

import com.google.gson.Gson;
import com.obdera.chinaacc.exam.bank.app.config.AppSettings;
import com.obdera.chinaacc.exam.bank.app.entity.HonofInfo;
import com.obdera.chinaacc.exam.bank.app.entity.HonorInfoEntity;
import com.obdera.chinaacc.exam.bank.box.entity.HornorBean;

/**
 * 荣誉区间：由 HonorTask 从服务器取得并保存
 */
public class HonorManager {

    /** 保存荣誉应答的设置项 */
    public static final String KEY_HONOR_INFO = "honor_info";

    private static final HonorManager instance = new HonorManager();

    public static HonorManager getInstance() {
        return instance;
    }

    public void save(String json) {
        AppSettings.getInstance().putString(KEY_HONOR_INFO, json);
    }

    /**
     * 正确率所在区间 [sectionBegin, sectionEnd] 的荣誉；没有保存的区间或不在任何区间时为 null
     */
    public HornorBean getHonor(float percent) {
        String json = AppSettings.getInstance().getString(KEY_HONOR_INFO, "");
        // An empty stored string, which is also the default when nothing was saved, skips parsing
        // and yields null.
        HonofInfo info = json.length() == 0 ? null : new Gson().fromJson(json, HonofInfo.class);
        if (info == null || info.getExamofHonorList() == null) {
            return null;
        }
        for (HonorInfoEntity entity : info.getExamofHonorList()) {
            // Both bounds are inclusive and ranges are checked in list order. With ranges 0–60 and
            // 60–100, a value of 60 matches the first range.
            if (percent >= entity.getSectionBegin() && percent <= entity.getSectionEnd()) {
                return new HornorBean(entity.getImageText());
            }
        }
        return null;
    }
}
