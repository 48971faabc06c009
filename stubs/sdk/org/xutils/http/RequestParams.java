/*
 * Small working replacement for xUtils 3 (org.xutils), which is not served here: what to
 * download and where to save it.
 */
package org.xutils.http;

public class RequestParams {

    final String uri;
    String saveFilePath;

    public RequestParams(String uri) {
        this.uri = uri;
    }

    public void setSaveFilePath(String saveFilePath) {
        this.saveFilePath = saveFilePath;
    }
}
