/*
 * Exercises ChatActivity under Robolectric. Each test builds a Consultation fixture whose server
 * logs consult requests and holds inquisition records, records what the activity sends in
 * received, and pushes peer messages through peerSends. The test then opens the chat through
 * openChat. Assertions read views by resource id, the fixture's request log and records,
 * TIMManager conversations, shadow toasts and started activities; Waits.until polls where an
 * outcome arrives asynchronously. Results from the gallery, preview, camera and file picker are
 * fed back with receiveResult. Long-press menus are driven by calling onCreateContextMenu and
 * onContextItemSelected directly with built menu info.
 */
package com.ixdalio.library.timchat.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ecmoban.android.novochina.Waits;
import com.ixdalio.library.DeviceMediaStore;
import com.ixdalio.library.PageUrls;
import com.ixdalio.library.ResourceIds;
import com.ixdalio.library.timchat.Consultation;
import com.tencent.TIMConversationType;
import com.tencent.TIMFaceElem;
import com.tencent.TIMFileElem;
import com.tencent.TIMImageElem;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageDraft;
import com.tencent.TIMSoundElem;
import com.tencent.TIMTextElem;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ChatActivityTest {

    /**
     * Set at the start of each test and stopped in tearDown.
     */
    private Consultation consultation;

    @After
    public void tearDown() {
        consultation.stop();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static int visibility(Activity activity, int id) {
        return activity.findViewById(id).getVisibility();
    }

    /**
     * Condition for Waits.until that turns true once the view's text equals the expected string
     * exactly.
     */
    private static Callable<Boolean> shows(final Activity activity, final int id, final String text) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text(activity, id).equals(text);
            }
        };
    }

    /**
     * Counts how often the fixture's server logged consult/ followed by the path, looping over an
     * array copy of the log. For example, a result of 2 for inquisition/getLastInquisition.action
     * means the chat fetched the last inquisition twice.
     */
    private static int requests(Consultation consultation, String path) {
        int count = 0;
        for (String request : consultation.server.requests.toArray(new String[0])) {
            if (request.equals("consult/" + path)) {
                count++;
            }
        }
        return count;
    }

    /**
     * setText also reaches the input's text watchers, so typing this way can send the typing
     * notice.
     */
    private static void type(ChatActivity chat, String text) {
        ((EditText) chat.findViewById(ResourceIds.id.input)).setText(text);
    }

    /** Creates the file, or cuts or stretches it, to the given length. */
    private static void sized(File file, long length) throws java.io.IOException {
        try (RandomAccessFile content = new RandomAccessFile(file, "rw")) {
            content.setLength(length);
        }
    }

    private static ListView list(ChatActivity chat) {
        return (ListView) chat.findViewById(ResourceIds.id.list);
    }

    @Test
    public void showsTheConsultationInProgressAndReloadsWhenItsTimeRunsOut() throws Exception {
        consultation = new Consultation("sid-p1001", "1", "me-progress", "d12001");
        // Shortening the first inquisition's duration to 1000 lets the countdown reach zero during
        // the test. When it expires, the chat fetches the last inquisition again, which brings the
        // request count to 2.
        consultation.server.inquisitions().getJSONObject(0).put("inquisitionDuration", 1000);
        final ChatActivity chat = consultation.openChat().get();
        assertEquals("501", chat.inquisitionId);
        // An inquisition in progress shows the under-title bar and the input, without the
        // prescription button or the queue bar.
        assertEquals(View.VISIBLE, visibility(chat, ResourceIds.id.liner_underTitle));
        assertEquals(View.VISIBLE, visibility(chat, ResourceIds.id.input_panel));
        assertEquals(View.GONE, visibility(chat, ResourceIds.id.tv_prescription));
        assertEquals(View.GONE, visibility(chat, ResourceIds.id.liner_wait));
        assertEquals("王医生", text(chat, ResourceIds.id.title_text));
        Waits.until(shows(chat, ResourceIds.id.tv_countDown, "咨询中 00:00"));
        Waits.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return requests(consultation, "inquisition/getLastInquisition.action") == 2;
            }
        });
    }

    @Test
    public void closesWithoutThePeersIdentifier() throws Exception {
        consultation = new Consultation("sid-p1001", "1", "me-noone", "d12001");
        // Neither an empty JSON object nor non-JSON text gives the peer's id, and each makes the
        // activity finish during setup. The controller is torn down before the next round.
        for (String params : new String[]{"{}", "not json"}) {
            ActivityController<ChatActivity> chat = Robolectric.buildActivity(ChatActivity.class,
                    new Intent().putExtra("paramsData", params)).setup();
            assertTrue(chat.get().isFinishing());
            chat.pause().stop().destroy();
        }
    }

    @Test
    public void showsThePlaceInTheQueueAndCancelsOnce() throws Exception {
        // Peer d22002 yields queued inquisition 503, so the wait bar replaces the under-title bar.
        consultation = new Consultation("sid-p1001", "1", "me-queue", "d22002");
        final ChatActivity chat = consultation.openChat().get();
        assertEquals("503", chat.inquisitionId);
        assertEquals(View.VISIBLE, visibility(chat, ResourceIds.id.liner_wait));
        assertEquals(View.GONE, visibility(chat, ResourceIds.id.liner_underTitle));
        Waits.until(shows(chat, ResourceIds.id.tv_waitNum, "2"));
        Waits.until(shows(chat, ResourceIds.id.tv_waitTime, "00:31"));

        // Cancelling sets the fixture's third inquisition to status 5 and reloads the last
        // inquisition, after which the wait bar is hidden.
        chat.findViewById(ResourceIds.id.tv_cancel).performClick();
        Waits.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return visibility(chat, ResourceIds.id.liner_wait) == View.GONE
                        && requests(consultation, "inquisition/getLastInquisition.action") == 2;
            }
        });
        assertEquals("5", consultation.server.inquisitions().getJSONObject(2).getString("status"));

        // Cancelled already: the server refuses and its message is shown.
        chat.cancelInquisition("503");
        Waits.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "问诊已开始，不能取消".equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    @Test
    public void theDoctorIssuesAPrescriptionAndEndsTheConsultation() throws Exception {
        consultation = new Consultation("sid-d2001", "2", "me-doctor", "p11001");
        final ChatActivity chat = consultation.openChat().get();
        // With the second session and role pair, the prescription button is shown.
        assertEquals(View.VISIBLE, visibility(chat, ResourceIds.id.tv_prescription));
        chat.findViewById(ResourceIds.id.tv_prescription).performClick();
        // The prescription button starts a page activity whose extras name the prescription page
        // and carry the inquisition id as params.
        Intent prescription = shadowOf(chat).getNextStartedActivity();
        assertEquals(PageUrls.makePrescriptionPage, prescription.getStringExtra("pageId"));
        assertEquals("501", prescription.getStringExtra("params"));

        // Ending the inquisition sets both the static status field and the fixture's record to 4.
        chat.findViewById(ResourceIds.id.tv_endInquisition).performClick();
        Waits.until(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return "4".equals(ChatActivity.inquisitionStatus)
                        && "4".equals(consultation.server.inquisitions().getJSONObject(0).getString("status"));
            }
        });
    }

    @Test
    public void sendsTextAndEmoticonsAndTellsThePeerOfTyping() throws Exception {
        consultation = new Consultation("sid-p1001", "1", "me-send", "d32001");
        ChatActivity chat = consultation.openChat().get();
        // With an empty input, sending only shows a toast asking for content.
        chat.findViewById(ResourceIds.id.btn_send).performClick();
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());

        // Setting the text sends the typing notice to the peer, which the fixture records as the
        // text Custom.
        type(chat, "医生您好");
        ShadowLooper.idleMainLooper();
        assertEquals("Custom", consultation.lastReceivedText());
        // Sending delivers the text, clears the input and adds one row to the list.
        chat.findViewById(ResourceIds.id.btn_send).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("医生您好", consultation.lastReceivedText());
        assertEquals("", text(chat, ResourceIds.id.input));
        assertEquals(1, list(chat).getAdapter().getCount());

        chat.findViewById(ResourceIds.id.btn_emoticon).performClick();
        // Picks the third cell on the first page of the emoticon panel; the face it sends carries
        // index 2.
        View firstFace = ((android.view.ViewGroup) ((android.view.ViewGroup) chat.findViewById(ResourceIds.id.emoticon_panel))
                .getChildAt(0)).getChildAt(2);
        firstFace.performClick();
        ShadowLooper.idleMainLooper();
        TIMMessage face = consultation.received.get(consultation.received.size() - 1);
        assertEquals(2, ((TIMFaceElem) face.getElement(0)).getIndex());
        assertEquals(2, list(chat).getAdapter().getCount());
    }

    @Test
    public void showsLiveMessagesAndTheTypingNoticeAndMarksThemRead() throws Exception {
        consultation = new Consultation("sid-p1001", "1", "me-live", "d42001");
        ActivityController<ChatActivity> controller = consultation.openChat();
        ChatActivity chat = controller.get();
        // A text from the peer appears as one row with its left panel visible. It stays unread
        // until the activity pauses.
        consultation.peerSends("请描述一下症状");
        assertEquals(1, list(chat).getAdapter().getCount());
        View row = list(chat).getAdapter().getView(0, null, list(chat));
        assertEquals(View.VISIBLE, row.findViewById(ResourceIds.id.leftPanel).getVisibility());
        assertTrue(Waits.texts(row).contains("请描述一下症状"));
        assertEquals(1, TIMManager.getInstance().getConversation(TIMConversationType.C2C, "d42001").getUnreadMessageNum());

        // A typing notice changes the title instead of adding a row. The title returns to the
        // peer's name after 3 seconds of main-looper time.
        consultation.peerSends(new com.ixdalio.library.timchat.model.CustomMessage(
                com.ixdalio.library.timchat.model.CustomMessage.Type.TYPING).getMessage(), true);
        assertEquals("对方正在输入...", text(chat, ResourceIds.id.title_text));
        assertEquals(1, list(chat).getAdapter().getCount());
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals("王医生", text(chat, ResourceIds.id.title_text));

        // The doctor ends the consultation: the patient may still go on.
        consultation.peerSends("{\"type\":1002,\"info\":\"\"}");
        assertEquals("4", ChatActivity.inquisitionStatus);
        assertEquals(View.VISIBLE, visibility(chat, ResourceIds.id.liner_cancel));
        chat.findViewById(ResourceIds.id.tv_continue).performClick();
        assertEquals(View.GONE, visibility(chat, ResourceIds.id.liner_cancel));

        // A type 1003 message hides both the input panel and the under-title bar.
        consultation.peerSends("{\"type\":1003,\"info\":\"\"}");
        assertEquals(View.GONE, visibility(chat, ResourceIds.id.input_panel));
        assertEquals(View.GONE, visibility(chat, ResourceIds.id.liner_underTitle));

        // Pausing marks the conversation read, taking the unread count from 1 to 0.
        controller.pause();
        assertEquals(0, TIMManager.getInstance().getConversation(TIMConversationType.C2C, "d42001").getUnreadMessageNum());
    }

    @Test
    public void keepsTheDraftWhenLeaving() throws Exception {
        consultation = new Consultation("sid-p1001", "1", "me-draft", "d52001");
        ActivityController<ChatActivity> chat = consultation.openChat();
        type(chat.get(), "还没写完");
        // Destroying the screen stores the unsent input as the conversation's draft, and opening
        // the chat again puts it back in the input.
        chat.pause().stop().destroy();
        TIMMessageDraft draft = TIMManager.getInstance().getConversation(TIMConversationType.C2C, "d52001").getDraft();
        assertEquals("还没写完", ((TIMTextElem) draft.getElems().get(0)).getText());

        ChatActivity again = consultation.openChat().get();
        assertEquals("还没写完", text(again, ResourceIds.id.input));
    }

    @Test
    public void sendsPicturesThroughThePreviewWithinTheSizeCap() throws Exception {
        consultation = new Consultation("sid-p1001", "1", "me-picture", "d62001");
        ChatActivity chat = consultation.openChat().get();
        // The image button opens the gallery with ACTION_GET_CONTENT. The picked file goes to the
        // preview screen rather than straight out.
        chat.findViewById(ResourceIds.id.btn_image).performClick();
        IntentForResult gallery = shadowOf(chat).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.intent.getAction());
        File picture = new File(chat.getCacheDir(), "picture.jpg");
        sized(picture, 2048);
        shadowOf(chat).receiveResult(gallery.intent, Activity.RESULT_OK,
                new Intent().setData(android.net.Uri.fromFile(picture)));
        IntentForResult preview = shadowOf(chat).getNextStartedActivityForResult();
        assertEquals(picture.getPath(), preview.intent.getStringExtra("path"));
        ImagePreviewActivity previewScreen = Robolectric.buildActivity(ImagePreviewActivity.class, preview.intent).setup().get();
        // Choosing the original before sending sends the image with the picked file's path at
        // level 0.
        previewScreen.findViewById(ResourceIds.id.preview_original).performClick();
        previewScreen.findViewById(ResourceIds.id.preview_send).performClick();
        shadowOf(chat).receiveResult(preview.intent, shadowOf(previewScreen).getResultCode(), shadowOf(previewScreen).getResultIntent());
        ShadowLooper.idleMainLooper();
        TIMImageElem sent = (TIMImageElem) consultation.received.get(consultation.received.size() - 1).getElement(0);
        assertEquals(picture.getPath(), sent.getPath());
        assertEquals(0, sent.getLevel());

        // Registers a camera activity with a default-category ACTION_IMAGE_CAPTURE filter and lets
        // DeviceMediaStore serve the media store authority, so the photo button finds a camera.
        // The photo then goes to the preview with a path under the external cache's img directory.
        ComponentName camera = new ComponentName("com.example.camera", "com.example.camera.Camera");
        IntentFilter capture = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        capture.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(chat.getPackageManager()).addActivityIfNotPresent(camera);
        shadowOf(chat.getPackageManager()).addIntentFilterForActivity(camera, capture);
        Robolectric.setupContentProvider(DeviceMediaStore.class, MediaStore.AUTHORITY);
        chat.findViewById(ResourceIds.id.btn_photo).performClick();
        IntentForResult shot = shadowOf(chat).getNextStartedActivityForResult();
        // RESULT_OK with no data is enough here, because the chat picked the photo's path before
        // launching the camera.
        shadowOf(chat).receiveResult(shot.intent, Activity.RESULT_OK, null);
        String photo = shadowOf(chat).getNextStartedActivityForResult().intent.getStringExtra("path");
        assertTrue(photo, photo.startsWith(new File(chat.getExternalCacheDir(), "img").getPath()));

        int before = consultation.received.size();
        // A file one byte over 10 * 1024 * 1024 = 10485760 bytes is refused with the too-large
        // toast. A missing path gets the not-exist toast, and neither case sends anything.
        sized(picture, 10 * 1024 * 1024 + 1);
        shadowOf(chat).receiveResult(preview.intent, Activity.RESULT_OK, new Intent().putExtra("path", picture.getPath()));
        assertEquals(chat.getString(ResourceIds.string.chat_file_too_large), ShadowToast.getTextOfLatestToast());
        shadowOf(chat).receiveResult(preview.intent, Activity.RESULT_OK, new Intent().putExtra("path", picture.getPath() + ".gone"));
        assertEquals(chat.getString(ResourceIds.string.chat_file_not_exist), ShadowToast.getTextOfLatestToast());
        ShadowLooper.idleMainLooper();
        assertEquals(before, consultation.received.size());
    }

    @Test
    public void sendsAPickedFile() throws Exception {
        consultation = new Consultation("sid-p1001", "1", "me-file", "d02001");
        ChatActivity chat = consultation.openChat().get();
        chat.findViewById(ResourceIds.id.btn_file).performClick();
        IntentForResult picker = shadowOf(chat).getNextStartedActivityForResult();
        assertEquals(300, picker.requestCode);
        assertEquals("*/*", picker.intent.getType());
        File report = new File(chat.getCacheDir(), "report.pdf");
        sized(report, 1024);
        shadowOf(chat).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(report)));
        ShadowLooper.idleMainLooper();
        assertEquals("report.pdf", ((TIMFileElem) consultation.received.get(consultation.received.size() - 1).getElement(0)).getFileName());
    }

    @Test
    public void recordsVoiceMessagesUnlessTooShortOrCancelled() throws Exception {
        consultation = new Consultation("sid-p1001", "1", "me-voice", "d72001");
        ChatActivity chat = consultation.openChat().get();
        chat.findViewById(ResourceIds.id.btn_voice).performClick();
        View talk = chat.findViewById(ResourceIds.id.btn_voice_talk);
        assertEquals(View.VISIBLE, talk.getVisibility());

        // Holding for 3 seconds of main-looper time shows the recording overlay while pressed. On
        // release it hides the overlay and sends a sound whose duration is 3.
        talk.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        assertEquals(View.VISIBLE, visibility(chat, ResourceIds.id.voice_sending));
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        talk.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, visibility(chat, ResourceIds.id.voice_sending));
        assertEquals(3, ((TIMSoundElem) consultation.received.get(consultation.received.size() - 1).getElement(0)).getDuration());

        int before = consultation.received.size();
        // Releasing straight after pressing is refused as too short.
        talk.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        talk.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
        assertEquals(chat.getString(ResourceIds.string.chat_audio_too_short), ShadowToast.getTextOfLatestToast());
        talk.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        // Moving 200 pixels above the button while held switches the overlay to the cancel hint,
        // and releasing there sends nothing.
        talk.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 10, -200, 0));
        assertTrue(text(chat, ResourceIds.id.voice_sending).contains("松开手指，取消发送"));
        talk.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, -200, 0));
        ShadowLooper.idleMainLooper();
        assertEquals(before, consultation.received.size());
    }

    @Test
    public void deletesResendsAndSavesMessagesFromTheMenu() throws Exception {
        consultation = new Consultation("sid-p1001", "1", "me-menu", "d82001");
        ChatActivity chat = consultation.openChat().get();
        // Logging out makes the next send fail: its row shows the send-error mark and its menu
        // offers delete and resend.
        TIMManager.getInstance().logout(ignore());
        ShadowLooper.idleMainLooper();
        type(chat, "断网时的消息");
        chat.findViewById(ResourceIds.id.btn_send).performClick();
        ShadowLooper.idleMainLooper();
        View failed = list(chat).getAdapter().getView(0, null, list(chat));
        assertEquals(View.VISIBLE, failed.findViewById(ResourceIds.id.sendError).getVisibility());
        assertEquals("[删除, 重新发送]", menu(chat, 0).toString());

        // After logging in again, item id 2 resends the failed message; the list still holds a
        // single row.
        TIMManager.getInstance().login("me-menu", "sig", ignore());
        ShadowLooper.idleMainLooper();
        chat.onContextItemSelected(item(chat, 2, 0));
        ShadowLooper.idleMainLooper();
        assertEquals("断网时的消息", consultation.lastReceivedText());
        assertEquals(1, list(chat).getAdapter().getCount());

        File picture = new File(chat.getCacheDir(), "x-ray.jpg");
        sized(picture, 512);
        TIMImageElem image = new TIMImageElem();
        image.setPath(picture.getPath());
        TIMMessage imageMessage = new TIMMessage();
        imageMessage.addElement(image);
        // A received image's menu offers delete and save. Item id 3 copies the file, and the toast
        // gives the copy's path after a 5-character prefix; that file holds the 512 source bytes.
        consultation.peerSends(imageMessage, false);
        assertEquals("[删除, 保存]", menu(chat, 1).toString());
        chat.onContextItemSelected(item(chat, 3, 1));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("已保存到 "));
        assertTrue(new File(ShadowToast.getTextOfLatestToast().substring(5)).length() == 512);

        // Item id 1 deletes row 1, leaving one row on screen and one message in the conversation
        // history.
        chat.onContextItemSelected(item(chat, 1, 1));
        assertEquals(1, list(chat).getAdapter().getCount());
        assertEquals(1, history(chat));
    }

    /**
     * Reads up to 50 messages of the chat's conversation. The count goes through a one-element
     * array because the anonymous callback can only capture final locals, and the main looper is
     * idled before the count is read.
     */
    private static int history(ChatActivity chat) {
        final int[] count = new int[1];
        TIMManager.getInstance().getConversation(TIMConversationType.C2C, chat.identify).getMessage(50, null,
                new com.tencent.TIMValueCallBack<java.util.List<TIMMessage>>() {
                    @Override
                    public void onError(int code, String desc) {
                    }

                    @Override
                    public void onSuccess(java.util.List<TIMMessage> messages) {
                        count[0] = messages.size();
                    }
                });
        ShadowLooper.idleMainLooper();
        return count[0];
    }

    /**
     * No-op login and logout callback; the test checks the outcome through the chat after idling
     * the main looper.
     */
    private static com.tencent.TIMCallBack ignore() {
        return new com.tencent.TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
            }

            @Override
            public void onSuccess() {
            }
        };
    }

    /** The titles of the long-press menu of a row. */
    private static java.util.List<String> menu(ChatActivity chat, int position) {
        // Lets the activity fill a real context menu for the row at the given position, as a long
        // press would, and returns the item titles in order.
        com.android.internal.view.menu.ContextMenuBuilder menu = new com.android.internal.view.menu.ContextMenuBuilder(chat);
        chat.onCreateContextMenu(menu, list(chat), new AdapterView.AdapterContextMenuInfo(list(chat), position, position));
        java.util.List<String> titles = new java.util.ArrayList<>();
        for (int i = 0; i < menu.size(); i++) {
            titles.add(menu.getItem(i).getTitle().toString());
        }
        return titles;
    }

    private static MenuItem item(final ChatActivity chat, int id, final int position) {
        // onContextItemSelected reads the row from the item's menu info, which a bare RoboMenuItem
        // does not carry, so it is supplied here for the given position.
        return new RoboMenuItem(id) {
            @Override
            public ContextMenu.ContextMenuInfo getMenuInfo() {
                return new AdapterView.AdapterContextMenuInfo(list(chat), position, position);
            }
        };
    }

    @Test
    public void loadsOlderHistoryWhenScrolledToTheTop() throws Exception {
        consultation = new Consultation("sid-p1001", "1", "me-history", "d92001");
        // The peer sends 25 messages before the chat opens. The chat loads the newest 20, so the
        // top row is message 6 (25 − 20 + 1).
        for (int i = 1; i <= 25; i++) {
            consultation.peerSends("第" + i + "条");
        }
        ChatActivity chat = consultation.openChat().get();
        ShadowLooper.idleMainLooper();
        ListView list = list(chat);
        assertEquals(20, list.getAdapter().getCount());
        assertTrue(Waits.texts(list.getAdapter().getView(0, null, list)).contains("第6条"));
        // Reporting row 0 as the first visible one and then an idle scroll state makes the chat
        // load the 5 older messages. The list then has 25 rows with message 1 on top.
        shadowOf(list).getOnScrollListener().onScroll(list, 0, 5, 20);
        shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        ShadowLooper.idleMainLooper();
        assertEquals(25, list.getAdapter().getCount());
        assertTrue(Waits.texts(list.getAdapter().getView(0, null, list)).contains("第1条"));
    }
}
