/*
 * Drives a list parent view through hand-built touch events to check when it takes over a drag and
 * which top-state values it reports to its movement listener. It also checks the locale helpers
 * against saved preferences under a Chinese resource qualifier. Both tests use one Robolectric
 * activity per test instance. The first test must add, measure and lay out the views and call init
 * before it sends any event.
 */
package com.telnotix.hamster.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.ecmoban.android.novochina.R;
import com.telnotix.hamster.activity.goodsdetail.view.TelnoTixListParentView;
import com.telnotix.util.LocaleUtil;
import com.telnotix.util.PreferenceUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class ParentViewAndLocaleTest {

    /**
     * Built and taken through create, start and resume once per test, because JUnit makes a fresh
     * instance of the class for every test method; it gives the views a real context and window.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * Builds a single-pointer event whose down time and event time are the same instant, with a
     * fixed x of 10, the given y and meta state 0.
     */
    private static MotionEvent event(int action, float y) {
        long now = SystemClock.uptimeMillis();
        return MotionEvent.obtain(now, now, action, 10, y, 0);
    }

    @Test
    public void parentViewTakesDragsAtTheListTopAndReportsTheTopState() {
        TelnoTixListParentView parent = new TelnoTixListParentView(activity);
        ListView list = new ListView(activity);
        // The list carries the specification-list id and one row from its adapter, so the parent
        // holds a populated list at its top.
        list.setId(R.id.specification_list);
        list.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, new String[]{"规格"}));
        parent.addView(list);
        activity.setContentView(parent);
        // Measure specs of 0 mean unspecified mode with size 0, so the test sets the real 300 by
        // 300 bounds by hand on both views before init runs.
        parent.measure(0, 0);
        parent.layout(0, 0, 300, 300);
        list.layout(0, 0, 300, 300);
        // init is called last, after the children are added and laid out.
        parent.init();
        final List<Boolean> states = new ArrayList<>();
        // Each reported top state is appended, so the list's string form records both the values
        // and the order in which they were reported.
        parent.setMoveMentListener(states::add);

        // Down at y=200, then a move of 5 pixels up is not intercepted; the next move, 50 pixels
        // above the down point, is.
        assertFalse(parent.onInterceptTouchEvent(event(MotionEvent.ACTION_DOWN, 200)));
        assertFalse(parent.onInterceptTouchEvent(event(MotionEvent.ACTION_MOVE, 195)));
        assertTrue(parent.onInterceptTouchEvent(event(MotionEvent.ACTION_MOVE, 150)));
        // Later moves go straight to onTouchEvent, as a dispatcher would send them after
        // interception, and the up ends the gesture; the whole upward drag yields one report,
        // true.
        parent.onTouchEvent(event(MotionEvent.ACTION_MOVE, 140));
        parent.onTouchEvent(event(MotionEvent.ACTION_MOVE, 130));
        parent.onInterceptTouchEvent(event(MotionEvent.ACTION_UP, 130));
        assertEquals("[true]", states.toString());

        // A new gesture starts at y=100 and moves 60 pixels down; it is intercepted, and its
        // continuation reports false.
        parent.onInterceptTouchEvent(event(MotionEvent.ACTION_DOWN, 100));
        assertTrue(parent.onInterceptTouchEvent(event(MotionEvent.ACTION_MOVE, 160)));
        parent.onTouchEvent(event(MotionEvent.ACTION_MOVE, 170));
        assertEquals("[true, false]", states.toString());

        // With the upward-intercept flag forced on, an upward move from 170 to 150, with no new
        // down event, reports true again.
        parent.setUpShouldIntercept(true);
        parent.onTouchEvent(event(MotionEvent.ACTION_MOVE, 150));
        assertEquals("[true, false, true]", states.toString());
    }

    @Test
    @Config(qualifiers = "zh-rCN")
    public void localeIsSavedCheckedAndApplied() {
        // The zh-rCN qualifier sets the activity's configuration, so the Chinese check starts
        // true, and saving the system locale writes zh and CN under the setting preference file.
        Context context = activity;
        assertTrue(LocaleUtil.isChineseLocale(context));
        LocaleUtil.saveSystemLocale(context);
        assertEquals("zh", PreferenceUtil.getPreference(context, "setting", "local_language"));
        assertEquals("CN", PreferenceUtil.getPreference(context, "setting", "local_language_country"));

        // A saved language of en makes applyLocale return a context whose first configured locale
        // is English, and that context no longer counts as Chinese.
        PreferenceUtil.savePreference(context, "setting", "language", "en");
        assertEquals(Locale.ENGLISH, LocaleUtil.applyLocale(context).getResources().getConfiguration().getLocales().get(0));
        assertFalse(LocaleUtil.isChineseLocale(LocaleUtil.applyLocale(context)));
        // An empty language value gives Locale.CHINA here, which matches the zh and CN saved
        // above.
        PreferenceUtil.savePreference(context, "setting", "language", "");
        assertEquals(Locale.CHINA, LocaleUtil.applyLocale(context).getResources().getConfiguration().getLocales().get(0));
    }
}
