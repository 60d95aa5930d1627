/*
 * Failure callback; UpdateManager passes its error text here.
 */
package com.obdera.frame.listener;

/**
 * 操作失败
 */
public interface FailListener {

    void onFail(String message);
}
