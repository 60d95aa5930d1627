/*
 * Receives named events with their data, and error data, for reporting.
 */
package com.obdera.callback;

public interface EventReporter {

    void reportEvent(String action, String data);

    void reportError(String data);
}
