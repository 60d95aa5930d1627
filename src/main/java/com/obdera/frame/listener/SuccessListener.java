/*
 * Success callback with any number of string results; UpdateManager passes the version name.
 */
package com.obdera.frame.listener;

/**
 * 操作成功
 */
public interface SuccessListener {

    void onSuccess(String... args);
}
