package com.obdera.chinaacc.exam.bank.box.task.download;

/**
 * Plain stand-in: the exam box's package downloads are not in this code, so nothing is ever
 * downloading. Only stopAll, which the exit of the subject page calls, is kept.
 */
public class DownloadManager {

    private static final DownloadManager instance = new DownloadManager();

    public static DownloadManager getInstance() {
        return instance;
    }

    public void stopAll() {
    }
}
