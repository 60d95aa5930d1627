package com.obdera.chinaacc.exam.bank.app.fragment;

/**
 * Plain stand-in: the exam fragments' shared state belongs to the practice engine, which is not in
 * this code. Only clear(), which the subject page calls on entry and exit, is kept.
 */
public final class ExamFragmentHelper {

    private ExamFragmentHelper() {
    }

    public static void clear() {
    }
}
