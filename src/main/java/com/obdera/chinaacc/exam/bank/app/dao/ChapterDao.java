/*
 * Singleton data access for the chapter table: it reads a subject's chapters into ChapterItem
 * objects in sequence order, and replaces a subject's stored chapters with a new list inside one
 * transaction. It uses the database opened by DatabaseHelper.
 */
package com.obdera.chinaacc.exam.bank.app.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.obdera.b.c.database.DatabaseHelper;
import com.obdera.b.c.database.DatabaseUtil;
import com.obdera.chinaacc.exam.bank.app.entity.ChapterItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 科目下的章节
 */
public class ChapterDao extends DatabaseUtil {

    private static final ChapterDao instance = new ChapterDao();

    public static ChapterDao getInstance() {
        return instance;
    }

    @Override
    public void openDatabase() {
        // Reuses the shared database object from DatabaseHelper instead of opening a separate one.
        database = DatabaseHelper.getInstance().getDatabase();
    }

    /** 科目的章节，按顺序；没有时为空列表 */
    public List<ChapterItem> getChapters(String subjectId) {
        List<ChapterItem> chapters = new ArrayList<>();
        // Sequence is cast to integer so that numeric text sorts by value: "2" comes before "10",
        // whereas text order would put "10" first.
        Cursor cursor = rawQuery("select chapterID, chapterName, courseID, pointCount, sequence"
                + " from chapter where subjectID = ? order by cast(sequence as integer)",
                new String[]{subjectId});
        // The column indexes below follow the order of the select list.
        while (cursor.moveToNext()) {
            ChapterItem chapter = new ChapterItem();
            chapter.setChapterId(cursor.getString(0));
            chapter.setChapterName(cursor.getString(1));
            chapter.setCourseID(cursor.getString(2));
            chapter.setPointCount(cursor.getString(3));
            chapter.setSequence(cursor.getString(4));
            // The subject id is taken from the argument rather than the row, since it is the value
            // the query filtered on.
            chapter.setSubjectId(subjectId);
            chapters.add(chapter);
        }
        cursor.close();
        return chapters;
    }

    /** 用服务器的章节替换该科目保存的章节 */
    public void saveChapters(String subjectId, List<ChapterItem> chapters) {
        // setTransactionSuccessful is reached only after every insert has run, so an exception
        // skips it before endTransaction; an empty list simply clears the subject's chapters.
        beginTransaction();
        try {
            delete("chapter", "subjectID = ?", new String[]{subjectId});
            for (ChapterItem chapter : chapters) {
                ContentValues values = new ContentValues();
                values.put("chapterID", chapter.getChapterId());
                values.put("subjectID", subjectId);
                values.put("chapterName", chapter.getChapterName());
                values.put("courseID", chapter.getCourseID());
                values.put("pointCount", chapter.getPointCount());
                values.put("sequence", chapter.getSequence());
                insert("chapter", null, values);
            }
            setTransactionSuccessful();
        } finally {
            endTransaction();
        }
    }
}
