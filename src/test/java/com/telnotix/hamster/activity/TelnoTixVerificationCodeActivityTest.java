/*
 * Tests the SMS code screen against a local server that issues a code per mobile into smsCodes,
 * with an EventBus subscriber that collects posted actions. Each test opens the screen through
 * open(), which asks the server to send a code first, then sets the code text; setting the text
 * alone starts the check, because no test presses a button. What the screen does next depends on
 * the mobile's record at the server: sign in and finish, a review dialog, an offer of the form, or
 * a signup that opens the form.
 */
package com.telnotix.hamster.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.TextView;

import com.ecmoban.android.novochina.CollectEvents;
import com.ecmoban.android.novochina.R;
import com.ecmoban.android.novochina.Waits;
import com.telnotix.component.image.SignupManager;
import com.telnotix.component.view.ConfirmDialog;
import com.telnotix.consts.AppConfig;

import de.greenrobot.event.EventBus;

import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class TelnoTixVerificationCodeActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Collects the actions posted on the default EventBus while a test runs.
     */
    private final CollectEvents events = new CollectEvents();
    private StandInServer server;

    @Before
    public void setUp() {
        server = StandInServer.start();
        AppConfig.serverUrl = server.shopUrl();
        // Registered before any screen is built, so a sign-in event is never missed.
        EventBus.getDefault().register(events);
    }

    @After
    public void tearDown() {
        // The default bus outlives the test, so the collector must come off it or later tests
        // would feed it.
        EventBus.getDefault().unregister(events);
        server.stop();
    }

    /** The screen as the sign-in screen opens it, after the code was sent to the mobile. */
    private TelnoTixVerificationCodeActivity open(String mobile, String registered) {
        // The code is sent first, so smsCodes already holds it when a test reads it.
        server.sendCode(mobile);
        Intent intent = new Intent(app, TelnoTixVerificationCodeActivity.class)
                .putExtra("mobile", mobile).putExtra("code", "").putExtra("type", "mobile")
                .putExtra("registered", registered).putExtra("is_invited", "0");
        return Robolectric.buildActivity(TelnoTixVerificationCodeActivity.class, intent).setup().get();
    }

    private static ConfirmDialog waitForDialog() {
        Waits.until(() -> ShadowDialog.getLatestDialog() instanceof ConfirmDialog
                && ShadowDialog.getLatestDialog().isShowing());
        return (ConfirmDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void checkedMemberSignsInWithTheCode() throws Exception {
        final TelnoTixVerificationCodeActivity screen = open("13800000001", "1");
        assertEquals("验证码已发送至13800000001", screen.verification_phone.getText().toString());

        // Typing the right code is all it takes; the screen checks it without a button press.
        screen.verificationcodeview.setText(server.smsCodes.get("13800000001"));
        Waits.until(screen::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // A sign-in posts exactly one action.
        assertEquals("[admin_login]", events.actions.toString());
        // A sign-in stores uid, token and the shop information as JSON in the "userInfo"
        // preferences.
        SharedPreferences user = app.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        assertEquals("1001", user.getString("uid", ""));
        assertFalse(user.getString("token", "").isEmpty());
        assertEquals("上海市浦东新区世纪大道100号",
                new JSONObject(user.getString("shop_info", "")).getString("shop_address"));
    }

    @Test
    public void wrongCodeShowsTheServersError() {
        TelnoTixVerificationCodeActivity screen = open("13800000001", "1");

        // Picks whichever of two codes differs from the one sent, so the code is always wrong.
        screen.verificationcodeview.setText("000000".equals(server.smsCodes.get("13800000001")) ? "111111" : "000000");
        Waits.until(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));

        assertFalse(screen.isFinishing());
        // A failed check posts no action.
        assertTrue(events.actions.isEmpty());
    }

    @Test
    public void newMobileIsCheckedSignedUpAndSentToTheForm() {
        // registered "0" sends a checked code down the signup path.
        TelnoTixVerificationCodeActivity screen = open("13900000009", "0");

        screen.verificationcodeview.setText(server.smsCodes.get("13900000009"));
        // The form is started after an asynchronous signup, so this waits for it.
        Waits.until(() -> shadowOf(screen).peekNextStartedActivityForResult() != null);

        Intent form = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(TelnoTixFillintheInformationActivity.class.getName(), form.getComponent().getClassName());
        assertEquals("13900000009", form.getStringExtra("mobile"));
        // The form's OK result closes this screen with OK as well.
        shadowOf(screen).receiveResult(form, Activity.RESULT_OK, new Intent());
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
    }

    @Test
    public void memberUnderReviewIsToldToWait() {
        TelnoTixVerificationCodeActivity screen = open("13800000002", "1");

        screen.verificationcodeview.setText(server.smsCodes.get("13800000002"));
        ConfirmDialog dialog = waitForDialog();

        assertEquals("会员信息审核中，请稍等！\n审核会员客服电话：13000000000", dialog.messageView.getText().toString());
        dialog.findViewById(R.id.confirm_ok).performClick();
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
    }

    @Test
    public void aReviewAnswerWithoutDataLeavesTheScreenAsItIs() throws Exception {
        TelnoTixVerificationCodeActivity screen = open("13800000002", "1");
        // Reads the private validateApi through reflection so the test can hand it a response body
        // directly.
        java.lang.reflect.Field field = TelnoTixVerificationCodeActivity.class.getDeclaredField("validateApi");
        field.setAccessible(true);
        SignupManager validate = (SignupManager) field.get(screen);

        // A successful status with no data part.
        validate.onResponse("user/signup/information/validate", "{\"status\":{\"succeed\":1,\"error_code\":0,\"error_desc\":\"\"}}");

        // With no data the stored status stays empty and the screen does nothing.
        assertEquals("", validate.validateStatus);
        assertFalse(screen.isFinishing());
    }

    @Test
    public void unfilledAndRefusedMembersAreOfferedTheForm() {
        // Both mobiles get the dialog with the fill-in button, which opens the form for that
        // mobile and leaves this screen open.
        for (String mobile : new String[]{"13800000003", "13800000004"}) {
            TelnoTixVerificationCodeActivity screen = open(mobile, "1");
            screen.verificationcodeview.setText(server.smsCodes.get(mobile));
            ConfirmDialog dialog = waitForDialog();

            assertEquals("填写资料", dialog.positiveButton.getText().toString());
            dialog.positiveButton.performClick();
            Intent form = shadowOf(screen).getNextStartedActivityForResult().intent;
            assertEquals(TelnoTixFillintheInformationActivity.class.getName(), form.getComponent().getClassName());
            assertEquals(mobile, form.getStringExtra("mobile"));
            assertFalse(screen.isFinishing());
        }
        TelnoTixVerificationCodeActivity screen = open("13800000004", "1");
        screen.verificationcodeview.setText(server.smsCodes.get("13800000004"));
        // For a new screen, the negative button on the same dialog closes the screen.
        waitForDialog().negativeButton.performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void resendSendsANewCodeAndRestartsTheCountdown() {
        TelnoTixVerificationCodeActivity screen = open("13800000001", "1");
        TextView resend = screen.tv_Resend_code;
        // Moves the main looper's clock 61 seconds ahead, past the countdown, so the resend label
        // becomes clickable.
        ShadowLooper.idleMainLooper(61, TimeUnit.SECONDS);
        assertEquals("重新获取", resend.getText().toString());
        assertTrue(resend.isClickable());
        String first = server.smsCodes.get("13800000001");
        // Emptied so that a code found afterwards proves a new one was sent.
        server.smsCodes.clear();

        resend.performClick();
        // The countdown restarts, and the label stops being clickable until it ends.
        Waits.until(() -> !resend.isClickable());

        assertTrue(resend.getText().toString().endsWith("秒后可重新获取"));
        assertNotEquals(null, server.smsCodes.get("13800000001"));
        assertFalse(screen.isFinishing());
        assertTrue(first.matches("\\d{6}"));
    }

    @Test
    public void closeReturnsOk() {
        TelnoTixVerificationCodeActivity screen = open("13800000001", "1");

        // Closing through the top bar still reports OK to the caller.
        screen.login_code_topview.findViewById(R.id.top_view_back).performClick();

        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
    }
}
