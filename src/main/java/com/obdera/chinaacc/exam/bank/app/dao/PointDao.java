/*
 * Singleton data access for exam points in two tables with the same columns: point, filled from
 * server data, and offline_point, which this class only reads. Both reads go through one private
 * query helper that maps the seven columns in COLUMNS onto PointItem and sets the chapter id from
 * the argument. savePoints replaces one chapter's rows in the point table inside a transaction.
 */
package com.obdera.chinaacc.exam.bank.app.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.obdera.b.c.database.DatabaseHelper;
import com.obdera.b.c.database.DatabaseUtil;
import com.obdera.chinaacc.exam.bank.app.entity.PointItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 章节下的考点；offline_point 中是下载的离线题库所带的考点
 */
public class PointDao extends DatabaseUtil {

    private static final PointDao instance = new PointDao();
    /**
     * The column order here must match the indexes used in query; adding a column means adding its
     * getString call at the next index.
     */
    private static final String COLUMNS = "pointID, pointName, degree, master, pointLevel,"
            + " pointQuesCount, pointRightcount";

    public static PointDao getInstance() {
        return instance;
    }

    @Override
    public void openDatabase() {
        database = DatabaseHelper.getInstance().getDatabase();
    }

    public List<PointItem> getPoints(String chapterId) {
        // Rowid order returns rows inserted by savePoints in the order of the saved list.
        return query("select " + COLUMNS + " from point where chapterID = ? order by rowid",
                chapterId);
    }

    /** 该科目是否下载了离线题库 */
    public boolean hasOfflinePoints(String subjectId) {
        Cursor cursor = rawQuery("select count(*) from offline_point where subjectID = ?",
                new String[]{subjectId});
        // moveToFirst guards against an empty cursor; count(*) gives one row, so has is true only
        // when at least one row matches.
        boolean has = cursor.moveToFirst() && cursor.getInt(0) > 0;
        cursor.close();
        return has;
    }

    public List<PointItem> getOfflinePoints(String chapterId) {
        return query("select " + COLUMNS + " from offline_point where chapterID = ? order by rowid",
                chapterId);
    }

    /** 用服务器的考点替换该章节保存的考点 */
    public void savePoints(String chapterId, List<PointItem> points) {
        beginTransaction();
        try {
            // As with chapters, setTransactionSuccessful is reached only once every insert has
            // run, and an empty list simply clears the chapter's points.
            delete("point", "chapterID = ?", new String[]{chapterId});
            for (PointItem point : points) {
                ContentValues values = new ContentValues();
                values.put("pointID", point.getPointID());
                values.put("chapterID", chapterId);
                values.put("pointName", point.getPointName());
                values.put("degree", point.getDegree());
                values.put("master", point.getMaster());
                values.put("pointLevel", point.getPointLevel());
                values.put("pointQuesCount", point.getPointQuesCount());
                values.put("pointRightcount", point.getPointRightcount());
                insert("point", null, values);
            }
            setTransactionSuccessful();
        } finally {
            endTransaction();
        }
    }

    private List<PointItem> query(String sql, String chapterId) {
        List<PointItem> points = new ArrayList<>();
        Cursor cursor = rawQuery(sql, new String[]{chapterId});
        while (cursor.moveToNext()) {
            PointItem point = new PointItem();
            point.setPointID(cursor.getString(0));
            point.setPointName(cursor.getString(1));
            point.setDegree(cursor.getString(2));
            point.setMaster(cursor.getString(3));
            point.setPointLevel(cursor.getString(4));
            point.setPointQuesCount(cursor.getString(5));
            point.setPointRightcount(cursor.getString(6));
            // The chapter id comes from the argument because the select list does not include it.
            point.setChapteID(chapterId);
            points.add(point);
        }
        cursor.close();
        return points;
    }
}
