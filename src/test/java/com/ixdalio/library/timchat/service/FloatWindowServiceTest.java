/*
 * Drives the floating video-call service and the full-screen video chat screen under Robolectric
 * against a Consultation fixture, whose peer creates or joins rooms through a second
 * ILiveRoomManager instance looked up by the peer's id. Each test builds its own Consultation, and
 * tearDown uses that field to make both sides quit their rooms and stop the fixture. The start
 * helper takes the Intent that FloatWindowService.start queued and hands it to a
 * ServiceController. window returns the newest view in the shadow window manager. received polls
 * the fixture's last message for a JSON type prefix, so Waits.until can block until invites and
 * hang-ups arrive.
 */
package com.ixdalio.library.timchat.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.ecmoban.android.novochina.Waits;
import com.ixdalio.library.ResourceIds;
import com.ixdalio.library.jsmodel.DefaultHandler;
import com.ixdalio.library.timchat.Consultation;
import com.ixdalio.library.timchat.ui.VideoChatActivity;
import com.ixdalio.library.util.DisplayUtils;
import com.tencent.ilivesdk.ILiveCallBack;
import com.tencent.ilivesdk.core.ILiveRoomManager;
import com.tencent.ilivesdk.core.ILiveRoomOption;

import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadow.api.Shadow;

/**
 * The video call: the floating call window as the chat (caller) and the home screen (callee)
 * start it, with the peer in the same in-process video rooms.
 */
@RunWith(RobolectricTestRunner.class)
public class FloatWindowServiceTest {

    /**
     * Robolectric's application: its shadow records started and stopped services, and its window
     * manager shadow lists the views that were added.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Each test assigns this first; tearDown reads its peerId and stops it.
     */
    private Consultation consultation;

    @Before
    public void ringtone() {
        // Every MediaPlayer data source reports a 3000 ms duration with no preparation delay, so
        // any player started during a test can prepare under Robolectric.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
    }

    /** Both sides leave their rooms, which the video service keeps across tests. */
    @After
    public void tearDown() {
        // This side leaves through the default instance and the peer through its own. Idling the
        // main looper afterwards runs whatever the quits posted there before the fixture is
        // stopped.
        ILiveRoomManager.getInstance().quitRoom(ignore());
        ILiveRoomManager.getInstanceById(consultation.peerId).quitRoom(ignore());
        ShadowLooper.idleMainLooper();
        consultation.stop();
    }

    /**
     * Goes through the service's own static start so the extras are built the way production
     * builds them. It then takes the queued Intent from the shadow application, creates the
     * service with it and delivers one start command with flags 0 and start id 1.
     */
    private ServiceController<FloatWindowService> start(String peer, int intentType, int roomId) {
        FloatWindowService.start(consultation.page, peer, intentType, roomId, "王医生", "");
        Intent started = shadowOf(app).getNextStartedService();
        return Robolectric.buildService(FloatWindowService.class, started).create().startCommand(0, 1);
    }

    private View window() {
        // The shadow window manager keeps added views in order, so the last one is the window
        // attached most recently. Returns null when no window is attached.
        List<View> views = ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE))).getViews();
        return views.isEmpty() ? null : views.get(views.size() - 1);
    }

    private WindowManager.LayoutParams size() {
        // Reads the floating window's current position and size. It throws a NullPointerException
        // when no window is attached.
        return (WindowManager.LayoutParams) window().getLayoutParams();
    }

    private static ILiveRoomOption peerOption() {
        // Options for the peer's side of the room: a fixed private map key, with the camera
        // started automatically.
        return new ILiveRoomOption<>().privateMapKey("peer-key").autoCamera(true);
    }

    /**
     * A callback that drops both outcomes, for room calls whose result the tests check through
     * views or service state instead.
     */
    private static ILiveCallBack ignore() {
        return new ILiveCallBack() {
            @Override
            public void onSuccess(Object data) {
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
            }
        };
    }

    private Callable<Boolean> received(final int type) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Matches when the fixture has received something and the last text starts with
                // the given type. For example, type 9 needs text beginning {"type":9. Checking
                // isEmpty first avoids asking for a last message that does not exist.
                return !consultation.received.isEmpty() && consultation.lastReceivedText().startsWith("{\"type\":" + type);
            }
        };
    }

    @Test
    public void theCallerCreatesTheRoomInvitesAndHangsUp() throws Exception {
        consultation = new Consultation("sid-p1001", "1", "me-caller", "v12001");
        // Caller side: intent type 0 with room id 0, so the service makes the room itself and
        // sends the invite.
        ServiceController<FloatWindowService> controller = start("v12001", 0, 0);
        final FloatWindowService service = controller.get();
        assertEquals("正在等待对方接受邀请...", ((TextView) window().findViewById(ResourceIds.id.tv_type)).getText().toString());
        assertEquals(View.GONE, window().findViewById(ResourceIds.id.iv_answer).getVisibility());
        // Type 8 is what the caller sends once it is in its room; its info carries the room id and
        // the caller's display name.
        Waits.until(received(8));
        assertTrue(service.isEnterRoom);
        JSONObject invite = new JSONObject(consultation.lastReceivedText()).getJSONObject("info");
        assertEquals("我", invite.getString("userName"));
        int roomId = invite.getInt("roomId");

        // The peer joins the room id taken from the invite. After the main looper runs the join,
        // the window switches to the in-call layout and its height is the screen height minus the
        // status bar minus one pixel.
        ILiveRoomManager.getInstanceById("v12001").joinRoom(roomId, peerOption(), ignore());
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, window().findViewById(ResourceIds.id.liner_userInfo).getVisibility());
        assertEquals(View.VISIBLE, window().findViewById(ResourceIds.id.iv_cameraSwitch).getVisibility());
        assertEquals(DisplayUtils.getScreenHeight(app) - DisplayUtils.getStatusBarHeight(app) - 1, size().height);

        // Switching the camera makes camera 1 the active camera on this side's room manager.
        window().findViewById(ResourceIds.id.iv_cameraSwitch).performClick();
        assertEquals(1, ILiveRoomManager.getInstance().getActiveCameraId());

        // The screen button shrinks the window to 92 dp wide and shows the small overlay that
        // takes drags and clicks.
        window().findViewById(ResourceIds.id.iv_screenBtn).performClick();
        assertEquals(DisplayUtils.dpToPx(app, 92), size().width);
        View small = window().findViewById(ResourceIds.id.rel_allClick);
        assertEquals(View.VISIBLE, small.getVisibility());
        // A drag from (10, 10) to (300, 400) moves the window by the finger's travel: x = 300 − 10
        // = 290 and y = 400 − 10 = 390.
        small.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        small.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 300, 400, 0));
        assertEquals(290, size().x);
        assertEquals(390, size().y);
        // A click that ends a drag does not count as a tap, so the window stays 92 dp wide.
        small.performClick();
        assertEquals(DisplayUtils.dpToPx(app, 92), size().width);
        // A fresh press with no movement lets the next click count as a tap, which restores full
        // width.
        small.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_DOWN, 10, 10, 0));
        small.performClick();
        assertEquals(WindowManager.LayoutParams.MATCH_PARENT, size().width);

        // Kept so the test can check later that this view is gone once the service is destroyed.
        View floating = window();
        // Hanging up sends type 9 with the room id as info and asks the service to stop. The
        // ServiceController does not act on that stop request, so destroy is driven by hand.
        window().findViewById(ResourceIds.id.iv_hangup).performClick();
        Waits.until(received(9));
        assertEquals(roomId, new JSONObject(consultation.lastReceivedText()).getInt("info"));
        assertNotNull(shadowOf(app).getNextStoppedService());
        controller.destroy();
        ShadowLooper.idleMainLooper();
        assertFalse(floating == window());
        // Once the service is destroyed, the active camera id is -1, so no camera is left active.
        assertEquals(-1, ILiveRoomManager.getInstance().getActiveCameraId());
    }

    @Test
    public void theCalleeRingsUntilItAnswersAndJoinsTheRoom() throws Exception {
        consultation = new Consultation("sid-p1001", "1", "me-callee", "v22001");
        // The peer creates room 7001 first, so the service started on the callee side with intent
        // type 1 has a room to join.
        ILiveRoomManager.getInstanceById("v22001").createRoom(7001, peerOption(), ignore());
        ShadowLooper.idleMainLooper();
        final FloatWindowService service = start("v22001", 1, 7001).get();
        assertEquals("邀请你视频通话", ((TextView) window().findViewById(ResourceIds.id.tv_type)).getText().toString());
        // The name shown is the one the start helper passes to FloatWindowService.start.
        assertEquals("王医生", ((TextView) window().findViewById(ResourceIds.id.tv_userName)).getText().toString());
        // Waits until the service has obtained a private map key. The room stays unentered until
        // the answer button is pressed.
        Waits.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !service.privateMapKey.isEmpty();
            }
        });
        assertFalse(service.isEnterRoom);

        window().findViewById(ResourceIds.id.iv_answer).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(service.isEnterRoom);
        assertEquals(View.GONE, window().findViewById(ResourceIds.id.iv_answer).getVisibility());
        assertEquals(View.VISIBLE, window().findViewById(ResourceIds.id.iv_screenBtn).getVisibility());
        // The peer was already in room 7001 when this side answered, so the video root view holds
        // two child views.
        assertEquals(2, ((com.tencent.ilivesdk.view.AVRootView) window().findViewById(ResourceIds.id.av_root_view)).getChildCount());

        // Another start command lets go of the first one's wake lock; the service is not
        // restarted without its intent.
        PowerManager.WakeLock first = ShadowPowerManager.getLatestWakeLock();
        assertEquals(Service.START_NOT_STICKY, service.onStartCommand(new Intent(app, FloatWindowService.class)
                .putExtra("identify", "v22001").putExtra("intentType", 1).putExtra("roomId", 7001), 0, 2));
        assertFalse(first.isHeld());
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
    }

    @Test
    public void aRoomThatIsGoneOrAnUnknownSessionEndsTheCall() throws Exception {
        consultation = new Consultation("sid-p1001", "1", "me-nocall", "v32001");
        // The peer never creates room 7999, so answering fails. The toast carries the SDK's error
        // code and the service stops itself.
        final FloatWindowService service = start("v32001", 1, 7999).get();
        Waits.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !service.privateMapKey.isEmpty();
            }
        });
        window().findViewById(ResourceIds.id.iv_answer).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("视频开启失败：10015", ShadowToast.getTextOfLatestToast());
        assertNotNull(shadowOf(app).getNextStoppedService());

        // The session id stored under DefaultHandler's local storage key no longer matches the
        // fixture's. The caller flow started next is therefore refused as an unknown session: it
        // shows the toast awaited below and stops the service.
        app.getSharedPreferences(DefaultHandler.PREFS_NAME, Context.MODE_PRIVATE).edit()
                .putString(DefaultHandler.LOCAL_STORAGE_KEY_PREFIX + "SESSION_ID", "sid-expired").commit();
        start("v32001", 0, 0);
        Waits.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "登录已过期，请重新登录".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertNotNull(shadowOf(app).getNextStoppedService());
    }

    @Test
    public void theVideoChatScreenCallsAndHangsUp() throws Exception {
        consultation = new Consultation("sid-p1001", "1", "me-screen", "v42001");
        // The full-screen activity runs the same caller flow as the service. Intent type 0 makes
        // it create the room and send the type 8 invite.
        final VideoChatActivity screen = Robolectric.buildActivity(VideoChatActivity.class,
                new Intent(app, VideoChatActivity.class).putExtra("identify", "v42001").putExtra("intentType", 0)).setup().get();
        Waits.until(received(8));
        assertTrue(screen.isEnterRoom);
        int roomId = new JSONObject(consultation.lastReceivedText()).getJSONObject("info").getInt("roomId");
        ILiveRoomManager.getInstanceById("v42001").joinRoom(roomId, peerOption(), ignore());
        ShadowLooper.idleMainLooper();
        assertEquals("视频通话中", ((TextView) screen.findViewById(ResourceIds.id.tv_type)).getText().toString());

        // Hanging up sends type 9, then finishes the activity with RESULT_OK.
        screen.findViewById(ResourceIds.id.iv_hangup).performClick();
        Waits.until(received(9));
        assertTrue(screen.isFinishing());
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(screen).getResultCode());
    }
}
