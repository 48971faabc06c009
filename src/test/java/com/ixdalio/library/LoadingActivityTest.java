/*
 * Robolectric tests of the library's loading screen. startLoading goes through
 * LoadingActivity.startLoading from a plain host activity and builds the loading screen from the
 * intent that was started, so every test sees the extras that entry point sets. The tests cover
 * which web page opens on the first run and later and what it receives, closing without the chat
 * context, asking for missing runtime permissions, opening a single page after a grant, and
 * waiting on the overlay permission.
 */
package com.ixdalio.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.widget.TextView;

import com.ixdalio.library.jsmodel.MNWebViewActivity;
import com.tencent.TIMLogLevel;
import com.tencent.TIMManager;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoadingActivityTest {

    /**
     * The six runtime permissions the screen checks; tests grant all or some of them to steer it.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA,
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.RECORD_AUDIO};

    @Before
    public void setUp() {
        // Overlays are allowed by default, so only the test that turns them off meets the overlay
        // dialog.
        ShadowSettings.setCanDrawOverlays(true);
    }

    /** Starts the loading screen the way startLoading does, from a host screen. */
    private ActivityController<LoadingActivity> startLoading(String token, String openId) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        LoadingActivity.startLoading(host, token, openId);
        // This intent carries the token and open id extras the loading screen is then built with.
        Intent intent = shadowOf(host).getNextStartedActivity();
        return Robolectric.buildActivity(LoadingActivity.class, intent).setup();
    }

    @Test
    public void opensTheNoticePageOnTheFirstRunAndTheLoadingPageAfterwards() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        // A log level stored under loglvl in the data file, which the screen applies to TIMManager
        // as checked below.
        RuntimeEnvironment.getApplication().getSharedPreferences("data", Context.MODE_PRIVATE).edit()
                .putInt("loglvl", TIMLogLevel.ERROR.ordinal()).commit();

        // With everything granted, setup alone opens the page: the notice page with the nav bar
        // hidden, token and open id passed in the JSON params, and the screen finishing.
        LoadingActivity first = startLoading("tok", "open-1").get();
        Intent page = shadowOf(first).getNextStartedActivity();
        assertEquals(MNWebViewActivity.class.getName(), page.getComponent().getClassName());
        JSONObject data = new JSONObject(page.getStringExtra("data"));
        assertEquals(PageUrls.noticePage, data.getString("url"));
        assertEquals("1", data.getString("isHideNavBar"));
        JSONObject params = new JSONObject(page.getStringExtra("params"));
        assertEquals("tok", params.getString("token"));
        assertEquals("open-1", params.getString("openId"));
        assertTrue(first.isFinishing());
        assertEquals(TIMLogLevel.ERROR, TIMManager.getInstance().getLogLevel());

        // The second start in the same test opens the loading page instead, and a null token
        // leaves the token key out of params.
        LoadingActivity second = startLoading(null, "open-1").get();
        page = shadowOf(second).getNextStartedActivity();
        assertEquals(PageUrls.loadingPage, new JSONObject(page.getStringExtra("data")).getString("url"));
        assertFalse(new JSONObject(page.getStringExtra("params")).has("token"));
    }

    @Test
    public void closesWithoutTheChatContext() {
        // Without AppContext the screen toasts and finishes before asking for any permission;
        // finally restores it for later tests.
        AppContext.init(null);
        try {
            LoadingActivity activity = Robolectric.buildActivity(LoadingActivity.class).setup().get();
            ShadowLooper.idleMainLooper();
            assertTrue(activity.isFinishing());
            assertEquals("聊天未初始化", ShadowToast.getTextOfLatestToast());
            assertEquals(null, shadowOf(activity).getLastRequestedPermission());
        } finally {
            AppContext.init(RuntimeEnvironment.getApplication());
        }
    }

    @Test
    public void asksForTheMissingPermissionsAndClosesWhenDenied() {
        // Only CAMERA is granted, so the request lists the other five.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        LoadingActivity activity = startLoading("tok", "open-1").get();
        String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        assertEquals(PERMISSIONS.length - 1, asked.length);
        assertFalse(java.util.Arrays.asList(asked).contains(Manifest.permission.CAMERA));

        // A result whose single entry is denied is enough for the screen to toast need_permission
        // and finish.
        activity.onRequestPermissionsResult(0, asked, new int[]{PackageManager.PERMISSION_DENIED});
        ShadowLooper.idleMainLooper();
        assertEquals(activity.getString(ResourceIds.string.need_permission), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
        shadowOf(activity).getNextStartedActivity(); // the permission request
        // Nothing opens after the denial.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void grantedPermissionsOpenOnePageEvenWhenTheScreenResumesAfterwards() {
        ActivityController<LoadingActivity> controller = startLoading("tok", "open-1");
        LoadingActivity activity = controller.get();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        // Both the grant and the later pause and resume could start the page; the count below
        // shows only one page intent came out.
        activity.onRequestPermissionsResult(0, PERMISSIONS, new int[]{PackageManager.PERMISSION_GRANTED});
        controller.pause().resume();
        // A second of looper time lets any delayed start run before counting.
        ShadowLooper.idleMainLooper(1000, java.util.concurrent.TimeUnit.MILLISECONDS);

        int pages = 0;
        for (Intent started; (started = shadowOf(activity).getNextStartedActivity()) != null; ) {
            pages += started.getComponent() == null ? 0 : 1; // the permission request has none
        }
        assertEquals(1, pages);
    }

    @Test
    public void asksForTheOverlayPermissionBeforeGoingOn() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        ShadowSettings.setCanDrawOverlays(false);
        ActivityController<LoadingActivity> controller = startLoading("tok", "open-1");
        LoadingActivity activity = controller.get();

        // With overlays refused, setup stops at this dialog instead of opening a page.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("您的手机没有授予悬浮窗权限，请开启后再试",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // The negative button opens the overlay settings for this package while the screen stays
        // alive to resume.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, settings.getAction());
        assertEquals("package:" + activity.getPackageName(), settings.getDataString());
        assertFalse(activity.isFinishing());

        // Back from the settings screen with the permission given, the start goes on.
        ShadowSettings.setCanDrawOverlays(true);
        // The resume re-checks overlays and goes on to open the web page.
        controller.pause().resume();
        ShadowLooper.idleMainLooper(1000, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertEquals(MNWebViewActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
