/*
 * Robolectric tests drive the conversation history screen and two adapters through a Consultation
 * session that each test creates and tearDown stops. The first test fills two conversations with
 * messages and checks that they are listed latest first with their unread counts. It then feeds
 * hand-built touch events into rows to open and close their swipe menus, deletes one conversation
 * and taps the other to start the chat. The second test builds a SystemMessageAdapter row and a
 * FragmentPagerAdapter directly, with no history activity, and checks what they return.
 */
package com.ixdalio.library.timchat.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ecmoban.android.novochina.Waits;
import com.ixdalio.library.ResourceIds;
import com.ixdalio.library.timchat.Consultation;
import com.ixdalio.library.timchat.adapters.ConversationAdapter;
import com.ixdalio.library.timchat.adapters.FragmentPagerAdapter;
import com.ixdalio.library.timchat.adapters.SystemMessageAdapter;
import com.ixdalio.library.timchat.model.SystemMessage;
import com.ixdalio.library.widgets.SlidingButtonView;
import com.tencent.TIMCallBack;
import com.tencent.TIMConversationType;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMTextElem;
import com.tencent.TIMValueCallBack;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class HistoryMsgActivityTest {

    /**
     * Assigned at the start of each test and stopped in tearDown after it.
     */
    private Consultation consultation;

    @After
    public void tearDown() {
        consultation.stop();
    }

    /**
     * Sends a single text element over a C2C conversation from the given manager to the peer id,
     * ignoring both callbacks, then idles the main looper so that work posted there by the send
     * has run before the caller asserts.
     */
    private static void send(TIMManager from, String to, String text) {
        TIMTextElem elem = new TIMTextElem();
        elem.setText(text);
        TIMMessage message = new TIMMessage();
        message.addElement(elem);
        from.getConversation(TIMConversationType.C2C, to).sendMessage(message, new TIMValueCallBack<TIMMessage>() {
            @Override
            public void onError(int code, String desc) {
            }

            @Override
            public void onSuccess(TIMMessage sent) {
            }
        });
        ShadowLooper.idleMainLooper();
    }

    /**
     * Dispatches one MotionEvent straight to the row at the given x and a fixed y of 20, with
     * downTime and eventTime both 0 and no meta state.
     */
    private static void touch(View row, int action, float x) {
        row.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, 20, 0));
    }

    /** A finger put down on the row's content, drawn 150 px to the left and lifted. */
    private static void swipe(View row) {
        // The moves go 180, 160, 140, 120, 100, 80 and 60, seven events in 20 px steps, before the
        // lift at 50, so the row sees a gradual drag rather than a jump.
        touch(row, MotionEvent.ACTION_DOWN, 200);
        for (int x = 180; x >= 50; x -= 20) {
            touch(row, MotionEvent.ACTION_MOVE, x);
        }
        touch(row, MotionEvent.ACTION_UP, 50);
    }

    /** A second passes and the screen is drawn, so that the rows' scrolling ends. */
    private static void frame(Activity activity) {
        // The decor view is drawn into a bitmap of its own size because views that advance their
        // scroll while being drawn only reach their final offset once a draw pass runs.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        View decor = activity.getWindow().getDecorView();
        decor.draw(new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    @Test
    public void listsTheConversationsLatestFirstAndOpensOrDeletesThem() throws Exception {
        // me-list is this session's own id, since send targets it below, and l12001 is the peer
        // whose conversation later appears in the list.
        consultation = new Consultation("sid-p1001", "1", "me-list", "l12001");
        // start launches from the page activity; the intent it records there is the one the
        // history screen is then built with, so the test checks what start puts in that intent.
        HistoryMsgActivity.start(consultation.page);
        HistoryMsgActivity history = Robolectric.buildActivity(HistoryMsgActivity.class,
                shadowOf(consultation.page).getNextStartedActivity()).setup().get();
        ListView list = (ListView) history.findViewById(ResourceIds.id.conversation_list);
        // With no messages yet, the empty view is shown and the title reads 消息.
        assertEquals(View.VISIBLE, history.findViewById(ResourceIds.id.conversation_empty).getVisibility());
        assertEquals("消息", ((TextView) history.findViewById(ResourceIds.id.title_text)).getText().toString());

        // 120 type 1 messages with numbered info texts; the row later shows only the last,
        // 复诊提醒119, and its unread badge reads 99+ because 120 is above 99.
        for (int i = 0; i < 120; i++) {
            consultation.peerSends("{\"type\":1,\"info\":\"复诊提醒" + i + "\"}");
        }
        Thread.sleep(1100); // the next conversation's message comes a second later
        // A second manager logged in as l22001 sends to me-list, so a second conversation appears,
        // newer than the first.
        TIMManager other = TIMManager.getInstanceById("l22001");
        other.login("l22001", "sig", new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
            }

            @Override
            public void onSuccess() {
            }
        });
        ShadowLooper.idleMainLooper();
        // A type 5 message whose info is an empty JSON object; its row shows 电子处方 rather than the
        // raw text.
        send(other, "me-list", "{\"type\":5,\"info\":\"{}\"}");
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, history.findViewById(ResourceIds.id.conversation_empty).getVisibility());
        assertEquals(2, list.getCount());
        // Row 0 is the newer l22001 conversation with one unread message, row 1 is l12001;
        // subList(0, 3) compares only the first three texts of each row.
        assertEquals(Arrays.asList("l22001", "电子处方", "1"), Waits.texts(list.getChildAt(0)).subList(0, 3));
        assertEquals(Arrays.asList("l12001", "复诊提醒119", "99+"), Waits.texts(list.getChildAt(1)).subList(0, 3));

        // Swiping a row opens its menu; touching and swiping another row closes the first.
        SlidingButtonView first = (SlidingButtonView) list.getChildAt(1);
        // The names follow the order of swiping, not the list position: first is row 1, l12001,
        // and second is row 0, l22001.
        SlidingButtonView second = (SlidingButtonView) list.getChildAt(0);
        swipe(first);
        frame(history);
        // A positive scrollX means the row slid left to show its buttons.
        assertTrue(first.getScrollX() > 0);
        swipe(second);
        frame(history);
        assertEquals(0, first.getScrollX());
        // After the second swipe the adapter still reports an open menu, which is second's.
        assertTrue(((ConversationAdapter) list.getAdapter()).hasOpenMenu());

        // Deleting l22001 removes it from the list and from the manager's conversation list,
        // leaving l12001 as the only conversation.
        second.findViewById(ResourceIds.id.btDelete).performClick();
        frame(history);
        assertEquals(1, list.getCount());
        assertEquals("l12001", TIMManager.getInstance().getConversationList().get(0).getPeer());
        // A down and an up at the same x of 300 with no move between read as a tap, so the row
        // opens the chat rather than its menu.
        touch(list.getChildAt(0), MotionEvent.ACTION_DOWN, 300);
        touch(list.getChildAt(0), MotionEvent.ACTION_UP, 300);
        ShadowLooper.idleMainLooper();
        Intent chat = shadowOf(history).getNextStartedActivity();
        // The chat intent carries paramsData as a JSON string whose identify field is the peer id.
        assertEquals("l12001", new JSONObject(chat.getStringExtra("paramsData")).getString("identify"));
        // Opening the chat leaves the conversation in place, so the count stays at one.
        assertEquals(1, TIMManager.getInstance().getConversationList().size());
    }

    @Test
    public void systemMessagesAndPagedFragmentsShowWhenCalled() throws Exception {
        consultation = new Consultation("sid-p1001", "1", "me-system", "s12001");
        // The adapter gets the page activity as its context and one message; getView with a null
        // convertView and a null parent builds a fresh row holding the time and then the text.
        SystemMessageAdapter system = new SystemMessageAdapter(consultation.page,
                Arrays.asList(new SystemMessage("12-12 09:00", "您的处方已审核通过")));
        View row = system.getView(0, null, null);
        assertEquals(Arrays.asList("12-12 09:00", "您的处方已审核通过"), Waits.texts(row));

        Fragment first = new Fragment();
        Fragment second = new Fragment();
        // The pager adapter wraps the page's support fragment manager; getItem hands back the very
        // instance given at that position, which the identity check proves.
        FragmentPagerAdapter pager = new FragmentPagerAdapter(consultation.page.getSupportFragmentManager(),
                Arrays.asList(first, second));
        assertEquals(2, pager.getCount());
        assertTrue(pager.getItem(1) == second);
    }
}
