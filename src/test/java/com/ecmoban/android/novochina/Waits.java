package com.ecmoban.android.novochina;

import static org.junit.Assert.fail;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import standin.StandInServer;

/**
 * Helpers for tests that wait on the stand-in server: the main looper is run until a condition
 * holds.
 */
public final class Waits {

    public static void until(Callable<Boolean> condition) {
        // Ten seconds of real time. The looper is idled and the condition checked roughly every 5
        // ms.
        long end = System.currentTimeMillis() + 10000;
        try {
            while (System.currentTimeMillis() < end) {
                // The condition is checked after the queued main-thread work has run, so posted
                // callbacks count toward it.
                ShadowLooper.idleMainLooper();
                if (condition.call()) {
                    return;
                }
                Thread.sleep(5);
            }
        } catch (Exception e) {
            // An exception from the condition or the sleep fails the test at once instead of
            // waiting out the time.
            throw new AssertionError(e);
        }
        fail("condition not met in time");
    }

    /** Signs a user in as a sign-in would: a session of the stand-in server kept in "userInfo". */
    public static void signIn(StandInServer server, String userId, String shopInfo) {
        // Same file and keys that SessionManager reads, so the app sees this user as signed in. No
        // area_id is written, so the session's area is empty.
        RuntimeEnvironment.getApplication().getSharedPreferences("userInfo", Context.MODE_PRIVATE).edit()
                .putString("token", server.issueToken(userId)).putString("uid", userId)
                .putString("shop_info", shopInfo).commit();
    }

    /** The texts of the shown TextViews under a view, in layout order. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // An invisible or gone view hides its whole subtree, so its children are not visited.
        if (view.getVisibility() != View.VISIBLE) {
            return texts;
        }
        // Empty TextViews are skipped. Buttons and EditTexts are TextViews, so they count too.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }
}
