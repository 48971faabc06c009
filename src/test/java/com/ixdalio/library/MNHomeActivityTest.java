/*
 * Robolectric tests of the library's home screen and its tabs. open builds the screen with an
 * optional index extra and runs the looper for two seconds; pages lists its MNWebViewFragments by
 * url and whether they are hidden. The first test checks that tab pages are made once each and
 * that the selected label takes the select color; the second uses a Consultation to send peer
 * messages and checks the unread dot and the call flow that invites start. tearDown stops any
 * consultation a test made.
 */
package com.ixdalio.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.ixdalio.library.jsmodel.MNWebViewFragment;
import com.ixdalio.library.timchat.Consultation;
import com.ixdalio.library.timchat.service.FloatWindowService;
import com.ixdalio.library.timchat.ui.ChatActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MNHomeActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set only by the chat test; tearDown stops it when present.
     */
    private Consultation consultation;

    @After
    public void tearDown() {
        if (consultation != null) {
            consultation.stop();
        }
    }

    private static MNHomeActivity open(int index) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MNHomeActivity.class);
        // A negative index leaves the extra out, so the screen picks its default tab, which the
        // first test shows is the consult page.
        if (index >= 0) {
            intent.putExtra("index", index);
        }
        MNHomeActivity home = Robolectric.buildActivity(MNHomeActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        return home;
    }

    /** The tab pages made so far and, for each, its page and whether it shows. */
    private static List<String> pages(MNHomeActivity home) {
        List<String> pages = new ArrayList<>();
        for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof MNWebViewFragment) {
                // Entries read "url shown" or "url hidden", in fragment manager order, which is
                // the order the tabs were first opened.
                pages.add(((MNWebViewFragment) fragment).url + (fragment.isHidden() ? " hidden" : " shown"));
            }
        }
        return pages;
    }

    private static int color(MNHomeActivity home, int id) {
        return ((TextView) home.findViewById(id)).getCurrentTextColor();
    }

    @Test
    public void opensTheRequestedTabAndMakesEachPageOnce() {
        // Index 2 opens the mine tab and makes no other page yet.
        MNHomeActivity home = open(2);
        assertEquals("[" + PageUrls.myPage + " shown]", pages(home).toString());
        int selected = home.getResources().getColor(ResourceIds.color.table_text_color_select);
        assertEquals(selected, color(home, ResourceIds.id.tv_mine));

        home.findViewById(ResourceIds.id.rel_patient).performClick();
        ShadowLooper.idleMainLooper();
        home.findViewById(ResourceIds.id.rel_consult).performClick();
        ShadowLooper.idleMainLooper();
        // The third fragment is the consult page made by this click, kept to check that it is
        // reused.
        Fragment consult = home.getSupportFragmentManager().getFragments().get(2);
        home.findViewById(ResourceIds.id.rel_mine).performClick();
        // Returning to consult after mine hides the other pages and shows the same fragment
        // instead of adding a fourth.
        home.findViewById(ResourceIds.id.rel_consult).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("[" + PageUrls.myPage + " hidden, " + PageUrls.myPrescriptionPage + " hidden, "
                + PageUrls.fastAskFillingPage + " shown]", pages(home).toString());
        assertSame(consult, home.getSupportFragmentManager().getFragments().get(2));
        assertEquals(selected, color(home, ResourceIds.id.tv_consult));
        assertFalse(selected == color(home, ResourceIds.id.tv_mine));
        assertEquals("问诊", ((TextView) ((MNWebViewFragment) consult).titleMiddleContainer.getChildAt(0)).getText().toString());

        // Without an index the screen opens on the consult page alone.
        assertEquals("[" + PageUrls.fastAskFillingPage + " shown]", pages(open(-1)).toString());
    }

    @Test
    public void showsTheUnreadDotAndOpensCallsFromInvites() throws Exception {
        consultation = new Consultation("sid-p1001", "1", "me-home", "h12001");
        MNHomeActivity home = open(0);
        View dot = home.findViewById(ResourceIds.id.tv_point);
        // A type 1 message from the peer shows the dot; opening the consult tab hides it again.
        consultation.peerSends("{\"type\":1,\"info\":\"在吗\"}");
        assertEquals(View.VISIBLE, dot.getVisibility());
        home.findViewById(ResourceIds.id.rel_consult).performClick();
        assertEquals(View.GONE, dot.getVisibility());

        // An invite without its room is dropped.
        consultation.peerSends("{\"type\":8,\"info\":{\"userName\":\"王医生\"}}");
        // Neither the float window service nor any screen is started.
        assertNull(shadowOf(app).getNextStartedService());
        assertNull(shadowOf(home).getNextStartedActivity());

        // With a roomId the invite opens the chat, whose paramsData carries the peer's identify,
        // and starts the float window service with intentType 1, the room and the caller's name.
        consultation.peerSends("{\"type\":8,\"info\":{\"roomId\":4321,\"userName\":\"王医生\",\"userIcon\":\"\"}}");
        Intent chat = shadowOf(home).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("h12001", new JSONObject(chat.getStringExtra("paramsData")).getString("identify"));
        Intent call = shadowOf(app).getNextStartedService();
        assertEquals(FloatWindowService.class.getName(), call.getComponent().getClassName());
        assertEquals(1, call.getIntExtra("intentType", 0));
        assertEquals(4321, call.getIntExtra("roomId", 0));
        assertEquals("王医生", call.getStringExtra("userName"));

        // Type 9 for the same room stops the service, and the dot shows again after these messages
        // even with the consult tab selected.
        consultation.peerSends("{\"type\":9,\"info\":4321}");
        assertEquals(FloatWindowService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertTrue(dot.getVisibility() == View.VISIBLE);
    }
}
