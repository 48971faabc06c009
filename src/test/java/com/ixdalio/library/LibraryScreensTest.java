/*
 * Robolectric tests of library screens and helpers: the H5 pay page, the tab menu, the overlay
 * permission check, and the display and time helpers. Each test builds its subject, drives it
 * through clicks or direct calls, and asserts on what the shadows record, such as loaded URLs,
 * started intents and toasts.
 */
package com.ixdalio.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.os.Process;
import android.provider.Settings;
import android.webkit.WebView;
import android.widget.TextView;

import com.ixdalio.library.jsmodel.widgets.MenuScrollView;
import com.ixdalio.library.permission.PermissionHelper;
import com.ixdalio.library.util.DisplayUtils;
import com.ixdalio.library.util.TimeUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LibraryScreensTest {

    @Test
    public void payPageLoadsWithItsRefererAndHandsTheWeixinAddressToTheSystem() {
        // The page loads the url extra exactly as given and sends a fixed Referer header with it,
        // both checked next.
        WXH5PayActivity activity = Robolectric.buildActivity(WXH5PayActivity.class,
                new Intent().putExtra("url", "https://pay.example/h5?order=9")).setup().get();
        assertEquals("支付", ((TextView) activity.findViewById(ResourceIds.id.txt_title)).getText().toString());
        WebView webView = (WebView) activity.findViewById(ResourceIds.id.web_yourHearten);
        assertEquals("https://pay.example/h5?order=9", shadowOf(webView).getLastLoadedUrl());
        assertEquals("https://merchant.example", shadowOf(webView).getLastAdditionalHttpHeaders().get("Referer"));

        assertFalse(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "https://other.example/"));
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "weixin://wap/pay?prepay=1"));
        Intent pay = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, pay.getAction());
        assertEquals("weixin://wap/pay?prepay=1", pay.getDataString());
        // With activity checking on, an intent that no installed app resolves fails to start, and
        // the page turns that failure into a toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true); // no app takes the address
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "weixin://wap/pay?prepay=2"));
        // Idled so that anything the page posted has run before the toast is read.
        ShadowLooper.idleMainLooper();
        assertEquals("未安装微信", ShadowToast.getTextOfLatestToast());

        // The back row finishes the page.
        activity.findViewById(ResourceIds.id.ll_back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void menuShowsItsTabsAndReportsTheSelection() {
        Context context = RuntimeEnvironment.getApplication();
        MenuScrollView menu = new MenuScrollView(context);
        final List<Integer> selected = new ArrayList<>();
        menu.setOnItemChangeListener(new MenuScrollView.OnItemChangeListener() {
            @Override
            public void onItemSelected(int position) {
                selected.add(position);
            }
        });
        // Three labels give one row of three cells, each cell a container whose first child is the
        // label TextView.
        menu.setContent(Arrays.asList("全部", "待审核", "已完成"));
        android.view.ViewGroup row = (android.view.ViewGroup) menu.getChildAt(0);
        assertEquals(3, row.getChildCount());
        row.getChildAt(1).performClick();
        // After the click on cell 1 and this call with position 5, which has no cell, the listener
        // has recorded only 1.
        menu.setItemSelected(5);
        assertEquals(Arrays.asList(1), selected);
        TextView second = (TextView) ((android.view.ViewGroup) row.getChildAt(1)).getChildAt(0);
        TextView first = (TextView) ((android.view.ViewGroup) row.getChildAt(0)).getChildAt(0);
        assertEquals("待审核", second.getText().toString());
        // The selected cell takes selectedColor and the others unselectedColor.
        assertEquals(menu.selectedColor, second.getCurrentTextColor());
        assertEquals(menu.unselectedColor, first.getCurrentTextColor());
    }

    @Test
    public void overlayPermissionFollowsTheRom() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ShadowSettings.setCanDrawOverlays(false);
        assertFalse(PermissionHelper.hasOverlayPermission(activity));
        ShadowSettings.setCanDrawOverlays(true);
        assertTrue(PermissionHelper.hasOverlayPermission(activity));

        // Flyme keeps its own switch, which the platform check does not see.
        ShadowBuild.setManufacturer("Meizu");
        // Op 24 set to ignored for this app's uid and package makes the check fail, even though
        // the platform overlay setting still allows overlays.
        shadowOf((AppOpsManager) activity.getSystemService(Context.APP_OPS_SERVICE))
                .setMode(24, Process.myUid(), activity.getPackageName(), AppOpsManager.MODE_IGNORED);
        assertFalse(PermissionHelper.hasOverlayPermission(activity));
        // On this manufacturer the dialog's negative button leads to this app's details page in
        // system settings rather than the overlay settings screen.
        PermissionHelper.requestOverlayPermission(activity);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + activity.getPackageName(), settings.getDataString());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void displayAndTimeHelpers() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals(720, DisplayUtils.getScreenWidth(context));
        assertEquals(1280, DisplayUtils.getScreenHeight(context));
        assertEquals(3, DisplayUtils.dpToPx(context, 1.5f));
        // Seconds become mm:ss with minutes not capped at 59: negative input shows 00:00, 125 is 2
        // min 5 s, and 3725 is 62 min 5 s.
        assertEquals("00:00", TimeUtils.formatTime(-5));
        assertEquals("02:05", TimeUtils.formatTime(125));
        assertEquals("62:05", TimeUtils.formatTime(3725));
    }
}
