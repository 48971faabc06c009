/*
 * Stand-in for the Umeng analytics SDK, which cannot be had here: page statistics are not sent,
 * so its calls do nothing visible.
 */
package com.umeng.analytics;

public class MobclickAgent {

    public static void onPageStart(String page) {
    }

    public static void onPageEnd(String page) {
    }
}
