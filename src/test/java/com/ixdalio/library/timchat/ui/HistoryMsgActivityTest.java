package com.ixdalio.library.timchat.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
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
import com.ixdalio.library.util.DisplayUtils;
import com.ixdalio.library.widgets.SlidingButtonView;
import com.tencent.TIMCallBack;
import com.tencent.TIMConversationType;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMTextElem;
import com.tencent.TIMValueCallBack;

import java.util.Arrays;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class HistoryMsgActivityTest {

    private Consultation consultation;

    @After
    public void tearDown() {
        consultation.stop();
    }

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

    @Test
    public void listsTheConversationsLatestFirstAndOpensOrDeletesThem() throws Exception {
        consultation = new Consultation("sid-p1001", "1", "me-list", "l12001");
        HistoryMsgActivity.start(consultation.page);
        HistoryMsgActivity history = Robolectric.buildActivity(HistoryMsgActivity.class,
                shadowOf(consultation.page).getNextStartedActivity()).setup().get();
        ListView list = (ListView) history.findViewById(ResourceIds.id.conversation_list);
        assertEquals(View.VISIBLE, history.findViewById(ResourceIds.id.conversation_empty).getVisibility());
        assertEquals("消息", ((TextView) history.findViewById(ResourceIds.id.title_text)).getText().toString());

        for (int i = 0; i < 120; i++) {
            consultation.peerSends("{\"type\":1,\"info\":\"复诊提醒" + i + "\"}");
        }
        Thread.sleep(1100); // the next conversation's message comes a second later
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
        send(other, "me-list", "{\"type\":5,\"info\":\"{}\"}");
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, history.findViewById(ResourceIds.id.conversation_empty).getVisibility());
        assertEquals(2, list.getCount());
        assertEquals(Arrays.asList("l22001", "电子处方", "1"), Waits.texts(list.getChildAt(0)).subList(0, 3));
        assertEquals(Arrays.asList("l12001", "复诊提醒119", "99+"), Waits.texts(list.getChildAt(1)).subList(0, 3));

        list.getChildAt(1).findViewById(ResourceIds.id.smContentView).performClick();
        Intent chat = shadowOf(history).getNextStartedActivity();
        assertEquals("l12001", new JSONObject(chat.getStringExtra("paramsData")).getString("identify"));

        // Swiped far enough, the row stays open; touching another row closes it.
        SlidingButtonView row = (SlidingButtonView) list.getChildAt(0);
        ConversationAdapter adapter = (ConversationAdapter) list.getAdapter();
        row.scrollTo(DisplayUtils.dpToPx(history, 60), 0);
        row.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        assertTrue(adapter.hasOpenMenu());
        ((SlidingButtonView) list.getChildAt(1)).onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        assertFalse(adapter.hasOpenMenu());

        row.scrollTo(DisplayUtils.dpToPx(history, 60), 0);
        row.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        row.findViewById(ResourceIds.id.btDelete).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(1, list.getCount());
        assertEquals("l12001", TIMManager.getInstance().getConversationList().get(0).getPeer());
        assertEquals(1, TIMManager.getInstance().getConversationList().size());
    }

    @Test
    public void systemMessagesAndPagedFragmentsShowWhenCalled() throws Exception {
        consultation = new Consultation("sid-p1001", "1", "me-system", "s12001");
        SystemMessageAdapter system = new SystemMessageAdapter(consultation.page,
                Arrays.asList(new SystemMessage("12-12 09:00", "您的处方已审核通过")));
        View row = system.getView(0, null, null);
        assertEquals(Arrays.asList("12-12 09:00", "您的处方已审核通过"), Waits.texts(row));

        Fragment first = new Fragment();
        Fragment second = new Fragment();
        FragmentPagerAdapter pager = new FragmentPagerAdapter(consultation.page.getSupportFragmentManager(),
                Arrays.asList(first, second));
        assertEquals(2, pager.getCount());
        assertTrue(pager.getItem(1) == second);
    }
}
