/*
 * Robolectric tests for the invitation reward screen against a StandInServer. open waits until the
 * points reward reads 100, which marks the reward data as loaded; the tests then check the
 * amounts, the explanation dialog behind each of the three icons, the detail link with and without
 * a signed-in user, and the claim flow that finishes the screen on RESULT_OK.
 */
package com.telnotix.hamster.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.ecmoban.android.novochina.R;
import com.ecmoban.android.novochina.Waits;
import com.telnotix.component.view.ConfirmDialog;
import com.telnotix.consts.AppConfig;
import com.telnotix.util.LoginIntent;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class TelnoTixInvitationRecordActivityTest {

    private StandInServer server;

    @Before
    public void setUp() {
        server = StandInServer.start();
        AppConfig.serverUrl = server.shopUrl();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private TelnoTixInvitationRecordActivity open() {
        final TelnoTixInvitationRecordActivity screen =
                Robolectric.buildActivity(TelnoTixInvitationRecordActivity.class).setup().get();
        // Waiting on the points value means the reply has been handled before any amount is read.
        Waits.until(() -> "100".equals(text(screen, R.id.tv_points_reward)));
        return screen;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheRewardAmountsAndExplainsEach() {
        TelnoTixInvitationRecordActivity screen = open();
        assertEquals("20", text(screen, R.id.tv_redpacket_reward));
        assertEquals("5", text(screen, R.id.tv_cash_reward));

        // The icons and tips run in the same order, so icons[i] must explain tips[i].
        int[] icons = {R.id.iv_points_reward, R.id.iv_redpacket_reward, R.id.iv_cash_reward};
        String[] tips = {"积分", "红包", "现金"};
        for (int i = 0; i < 3; i++) {
            screen.findViewById(icons[i]).performClick();
            ConfirmDialog dialog = (ConfirmDialog) ShadowDialog.getLatestDialog();
            // Each dialog holds the title 奖励说明, a sentence naming that reward kind, and the button
            // 确定.
            assertEquals("[奖励说明, 每成功邀请一位新会员，即可获得" + tips[i] + "奖励。, 确定]",
                    Waits.texts(dialog.getWindow().getDecorView()).toString());
            // confirm_ok dismisses the dialog, so the next pass's latest dialog is a new one.
            dialog.findViewById(R.id.confirm_ok).performClick();
            assertTrue(!dialog.isShowing());
        }
    }

    @Test
    public void detailOpensTheSignedInUsersRewards() {
        // Signed in as user 1001 with empty extra data, the detail link starts the reward activity
        // with a list of two rewards under the rewards extra.
        Waits.signIn(server, "1001", "");
        TelnoTixInvitationRecordActivity screen = open();

        screen.findViewById(R.id.fl_invitation_detail).performClick();

        Intent detail = shadowOf(screen).getNextStartedActivity();
        assertEquals(TelnoTixInvitationRewardActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(2, ((ArrayList<?>) detail.getSerializableExtra("rewards")).size());
    }

    @Test
    public void detailWithoutRewardsShowsTheTip() {
        // With no user signed in there are no reward details, so a toast shows and no activity
        // starts.
        TelnoTixInvitationRecordActivity screen = open();

        screen.findViewById(R.id.fl_invitation_detail).performClick();

        assertEquals("暂无奖励明细", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void claimingTheRewardClosesTheScreen() {
        TelnoTixInvitationRecordActivity screen = open();

        screen.findViewById(R.id.fl_get_reward).performClick();

        // The claim goes through startActivityForResult with a LoginIntent aimed at the win-reward
        // screen; a RESULT_OK fed back makes the screen finish.
        Intent claim = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertTrue(claim instanceof LoginIntent);
        assertEquals(TelnoTixInvitationWinRewardActivity.class.getName(), claim.getComponent().getClassName());
        shadowOf(screen).receiveResult(claim, Activity.RESULT_OK, null);
        assertTrue(screen.isFinishing());
    }
}
