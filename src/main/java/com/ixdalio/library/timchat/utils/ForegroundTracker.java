/*
 * Tracks whether any of the app's activities is on screen, using only the pause and resume
 * callbacks. A resume marks the app as foreground at once. A pause only schedules a check 500 ms
 * later, which turns foreground off if no activity has resumed in the meantime. The delay is
 * needed because, during a screen change, the old activity pauses before the new one resumes.
 */
package com.ixdalio.library.timchat.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

/**
 * 根据Activity生命周期判断应用是否处于前台
 * */
public class ForegroundTracker
      implements Application.ActivityLifecycleCallbacks {

  /**
   * Example: activity A pauses at 0 ms and schedules the check for 500 ms; B resumes at 100 ms and
   * cancels it, so foreground stays true throughout.
   */
  private final int DELAY_MS = 500;

  private static ForegroundTracker INSTANCE = new ForegroundTracker();

  private boolean foreground = false, paused = true;

  /**
   * Created with no looper argument, so it runs backgroundCheck on the looper of the thread that
   * builds INSTANCE.
   */
  private Handler handler = new Handler();

  private Runnable backgroundCheck;

  private static String TAG = ForegroundTracker.class.getSimpleName();

  private ForegroundTracker() {}

  public static ForegroundTracker getInstance() {
    return INSTANCE;
  }

  @Override
  public void
  onActivityCreated(Activity activity, Bundle savedInstanceState) {}

  @Override
  public void onActivityDestroyed(Activity activity) {}

  @Override
  public void onActivityPaused(Activity activity) {

    // 在页面跳转是上一个页面onPause再才调用下一个页面onResume
    paused = true;
    // At most one check is pending: any earlier one is dropped before the new one is posted.
    if (backgroundCheck != null) {
      handler.removeCallbacks(backgroundCheck);
    }

    // 延迟500Ms后运行进行判断，在此期间得证backgroundCheck没有被改写
    handler.postDelayed(
        backgroundCheck = new Runnable() {
          @Override
          public void run() {
            // paused is checked again because a resume sets it to false.
            if (foreground && paused) {
              foreground = false;
              Log.i(TAG, "went background");
            }
            else {
              Log.i(TAG, "still foreground");
            }
          }
        },
        DELAY_MS);
  }

  @Override
  public void onActivityResumed(Activity activity) {

    // 页面在下一个页面resume之前没有简单的方法判断他paused还是stop
    paused = false;
    foreground = true;

    // 去掉foreground为false的回调
    if (backgroundCheck != null) {
      handler.removeCallbacks(backgroundCheck);
    }
  }

  @Override
  public void onActivitySaveInstanceState(Activity activity, Bundle
                                              outState) {}

  @Override
  public void onActivityStarted(Activity activity) {}

  @Override
  public void onActivityStopped(Activity activity) {}

  /**
   * Stays false until the first activity resumes, because only onActivityResumed sets it to true.
   */
  public boolean isForeground() {
    return foreground;
  }
}
