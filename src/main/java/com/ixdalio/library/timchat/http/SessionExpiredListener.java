/*
 * Notified by HttpClient when a response carries code 101, before that request's own error
 * callback.
 */
package com.ixdalio.library.timchat.http;

public interface SessionExpiredListener {
    void onSessionExpired();
}
