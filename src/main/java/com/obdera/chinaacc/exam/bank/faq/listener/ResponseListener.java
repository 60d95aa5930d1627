/*
 * Callback that receives a request's result packed into an android.os.Message.
 */
package com.obdera.chinaacc.exam.bank.faq.listener;

import android.os.Message;

/**
 * 请求结果以 Message 交回
 */
public interface ResponseListener {

    void onResponse(Message msg);
}
