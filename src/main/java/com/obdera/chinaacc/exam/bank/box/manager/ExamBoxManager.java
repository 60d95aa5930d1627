package com.obdera.chinaacc.exam.bank.box.manager;

/**
 * Plain stand-in: the exam box (downloaded question packages and their data) is not in this code.
 * Only the release that the exit of the subject page calls is kept; it has nothing to free.
 */
public class ExamBoxManager {

    private static final ExamBoxManager instance = new ExamBoxManager();

    public static ExamBoxManager getInstance() {
        return instance;
    }

    public void release() {
    }
}
