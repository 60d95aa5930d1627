/*
 * Shared loading settings: a 30-second timeout, one retry and the loading text.
 */
package com.obdera.config;

public interface LoadingConfig {
    int timeoutSeconds = 30;
    int retryCount = 1;

    String LOADING_TEXT = "正在加载...";
}
