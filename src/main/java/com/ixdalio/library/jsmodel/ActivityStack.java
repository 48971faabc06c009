/*
 * Screens that extend MNBaseActivity add themselves in onCreate and remove themselves in
 * onDestroy. finishPages and finishAll only ask screens to finish, and the list shrinks as they
 * are destroyed.
 */
package com.ixdalio.library.jsmodel;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The library's open screens, so pages can close others by their page id (extra "pageId").
 */
public class ActivityStack {

    private static final List<Activity> activities = new ArrayList<>();

    static void add(Activity activity) {
        activities.add(activity);
    }

    static void remove(Activity activity) {
        activities.remove(activity);
    }

    public static void finishPages(List<String> pageIds) {
        // Iterates over a copy, so removals through remove while screens finish cannot disturb the
        // loop.
        for (Activity activity : new ArrayList<>(activities)) {
            // Screens opened without a "pageId" extra give null, which matches only if the list
            // contains null.
            if (pageIds.contains(activity.getIntent().getStringExtra("pageId"))) {
                activity.finish();
            }
        }
    }

    public static void finishAll() {
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
    }
}
