/*
 * Stores answered questions in the local question table. saveQuestions writes a batch inside one
 * transaction using insert or replace, then records the save time under KEY_LAST_UPDATE and sends
 * the given message to the handler. getQuestions reads rows back newest first by createTime, and
 * getLastUpdateTime returns the recorded time. openDatabase takes the database from the shared
 * DatabaseHelper instance instead of opening one of its own.
 */
package com.obdera.chinaacc.exam.bank.faq.store;

import android.content.Context;
import android.database.Cursor;
import android.os.Handler;

import com.obdera.b.c.database.DatabaseHelper;
import com.obdera.b.c.database.DatabaseUtil;
import com.obdera.chinaacc.exam.bank.app.config.AppSettings;
import com.obdera.chinaacc.exam.bank.app.utils.DateUtils;
import com.obdera.chinaacc.exam.bank.faq.entity.QuestionEntity;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 本地保存的提问
 */
public class QuestionStore extends DatabaseUtil {

    /**
     * Settings key under which saveQuestions stores the formatted time of the last save;
     * getLastUpdateTime reads it back, with "" meaning no save yet.
     */
    private static final String KEY_LAST_UPDATE = "question_last_update";

    public QuestionStore(Context context) {
    }

    @Override
    public void openDatabase() {
        database = DatabaseHelper.getInstance().getDatabase();
    }

    /** 最新的 count 条提问 */
    public ArrayList<QuestionEntity> getQuestions(String count) {
        ArrayList<QuestionEntity> questions = new ArrayList<>();
        // Columns are read by position 0 to 3, so the select order must match the QuestionEntity
        // constructor arguments; count is bound as the limit, so "10" yields the ten latest rows.
        Cursor cursor = rawQuery("select questionID, content, answer, createTime from question"
                + " order by createTime desc limit ?", new String[]{count});
        while (cursor.moveToNext()) {
            questions.add(new QuestionEntity(cursor.getString(0), cursor.getString(1),
                    cursor.getString(2), cursor.getString(3)));
        }
        cursor.close();
        return questions;
    }

    /** 保存（同一id替换），记下更新时间，完成后向 handler 发送 what */
    public void saveQuestions(List<QuestionEntity> questions, Handler handler, int what) {
        // setTransactionSuccessful is reached only after every insert completes; the finally block
        // ends the transaction even when an insert throws, and the exception then propagates, so
        // neither the update time nor the handler message happens.
        beginTransaction();
        try {
            for (QuestionEntity q : questions) {
                executeWithArgs("insert or replace into question (questionID, content, answer,"
                        + " createTime) values (?, ?, ?, ?)", new Object[]{q.getQuestionId(),
                        q.getContent(), q.getAnswer(), q.getCreateTime()});
            }
            setTransactionSuccessful();
        } finally {
            endTransaction();
        }
        // Recorded only after the transaction has ended, and also for an empty list, which still
        // counts as a save.
        AppSettings.getInstance().putString(KEY_LAST_UPDATE, DateUtils.formatTime(new Date()));
        handler.sendEmptyMessage(what);
    }

    /** 上次保存的时间，没有时为 "" */
    public String getLastUpdateTime() {
        return AppSettings.getInstance().getString(KEY_LAST_UPDATE, "");
    }
}
