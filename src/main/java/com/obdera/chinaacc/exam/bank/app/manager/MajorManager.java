/*
 * Singleton data access over the major and subject tables: it reads all majors and a major's
 * subjects in sequence order, and saves a list of majors with their subjects in one transaction.
 * The sequence column is written from list positions, so later reads return items in the order
 * they were saved. DataChecker relies on getMajorList to decide whether local data exists.
 */
package com.obdera.chinaacc.exam.bank.app.manager;

import android.database.Cursor;

import com.obdera.b.c.database.DatabaseHelper;
import com.obdera.b.c.database.DatabaseUtil;
import com.obdera.chinaacc.exam.bank.app.entity.MajorEntity;
import com.obdera.chinaacc.exam.bank.app.entity.Subject;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地保存的考试辅导（专业）和科目
 */
public class MajorManager extends DatabaseUtil {

    private static final MajorManager instance = new MajorManager();

    public static MajorManager getInstance() {
        return instance;
    }

    @Override
    public void openDatabase() {
        database = DatabaseHelper.getInstance().getDatabase();
    }

    /** 全部专业，按服务器给出的顺序 */
    public List<MajorEntity> getMajorList() {
        List<MajorEntity> majors = new ArrayList<>();
        // Subjects are not loaded here, so each returned MajorEntity has an empty subject list;
        // getSubjects supplies them.
        Cursor cursor = rawQuery("select majorID, majorName from major order by sequence", null);
        while (cursor.moveToNext()) {
            majors.add(new MajorEntity(cursor.getString(0), cursor.getString(1)));
        }
        cursor.close();
        return majors;
    }

    /** 专业下的科目，按顺序 */
    public List<Subject> getSubjects(String majorId) {
        List<Subject> subjects = new ArrayList<>();
        Cursor cursor = rawQuery("select subjectID, subjectName from subject where majorID = ?"
                + " order by sequence", new String[]{majorId});
        while (cursor.moveToNext()) {
            subjects.add(new Subject(cursor.getString(0), cursor.getString(1)));
        }
        cursor.close();
        return subjects;
    }

    /** 保存专业和科目，同一id的记录被替换 */
    public void saveMajors(List<MajorEntity> majors) {
        beginTransaction();
        try {
            for (int i = 0; i < majors.size(); i++) {
                MajorEntity major = majors.get(i);
                // Sequence is the list index, so saving [A, B] stores A as 0 and B as 1; stored
                // majors missing from the list are left in place.
                executeWithArgs("insert or replace into major (majorID, majorName, sequence)"
                        + " values (?, ?, ?)", new Object[]{major.getMajorId(), major.getMajorName(), i});
                // This major's old subjects are deleted first, so a subject dropped from the new
                // list does not linger.
                delete("subject", "majorID = ?", new String[]{major.getMajorId()});
                List<Subject> subjects = major.getSubjects();
                // A null subject list still leaves the major with no subjects, because the delete
                // above has already run.
                for (int j = 0; subjects != null && j < subjects.size(); j++) {
                    executeWithArgs("insert or replace into subject (subjectID, subjectName, majorID,"
                            + " sequence) values (?, ?, ?, ?)", new Object[]{subjects.get(j).getSubjectId(),
                            subjects.get(j).getSubjectName(), major.getMajorId(), j});
                }
            }
            setTransactionSuccessful();
        } finally {
            endTransaction();
        }
    }
}
