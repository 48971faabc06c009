package com.ixdalio.library.timchat.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.ecmoban.android.novochina.Waits;
import com.ixdalio.library.PageUrls;
import com.ixdalio.library.ResourceIds;
import com.ixdalio.library.photoview.ImagePagerActivity;
import com.ixdalio.library.timchat.Consultation;
import com.ixdalio.library.timchat.ui.ChatActivity;
import com.ixdalio.library.timchat.utils.AudioPlayer;
import com.tencent.TIMElem;
import com.tencent.TIMElemType;
import com.tencent.TIMFaceElem;
import com.tencent.TIMMessage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * The chat's cards: the JSON messages of a consultation as the patient sees them, their taps and
 * their summaries.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageCardsTest {

    private Consultation consultation;
    private ChatActivity chat;

    @Before
    public void setUp() throws Exception {
        consultation = new Consultation("sid-p1001", "1", "me-cards", "c12001");
        chat = consultation.openChat().get();
    }

    @After
    public void tearDown() {
        consultation.stop();
    }

    /**
     * A card is a JSON object with a numeric type and an info value, which may itself be a JSON
     * string.
     */
    private static String card(int type, Object info) throws Exception {
        return new JSONObject().put("type", type).put("info", info).toString();
    }

    /** The peer sends the card; its row as the list shows it. */
    private View receive(String card) {
        consultation.peerSends(card);
        ListView list = (ListView) chat.findViewById(ResourceIds.id.list);
        // getView for the last position with no view to reuse builds the row for the message just
        // received.
        return list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
    }

    private Intent tapAndOpened(View view) {
        view.performClick();
        // Null if the tap started no activity.
        return shadowOf(chat).getNextStartedActivity();
    }

    private static ViewGroup bubble(View row) {
        // Received messages sit in the left container, and each card's tappable content is its
        // first child.
        return (ViewGroup) row.findViewById(ResourceIds.id.leftMessage);
    }

    @Test
    public void cardsShowTheirContentAndOpenTheirPages() throws Exception {
        // Type 1 shows its info text as it is.
        assertTrue(Waits.texts(receive(card(1, "按时吃药"))).contains("按时吃药"));

        View health = receive(card(4, "{\"name\":\"张三\",\"gender\":\"1\",\"age\":\"30\",\"inquisitionId\":\"501\"}"));
        // Gender "1" is shown as "男", and the age is followed by "岁".
        assertTrue(Waits.texts(health).containsAll(Arrays.asList("张三  男  30岁", "编辑基本健康信息")));
        Intent page = tapAndOpened(health.findViewById(ResourceIds.id.rel_editInfo));
        assertEquals(PageUrls.patientHealthInfoPage, page.getStringExtra("pageId"));
        // The edit link passes the card's inquisitionId as the page's params.
        assertEquals("501", page.getStringExtra("params"));

        View prescription = receive(card(5, "{\"name\":\"张三\",\"doctorName\":\"王医生\",\"id\":\"p9\",\"createTime\":\"2026-12-12\"}"));
        assertTrue(Waits.texts(prescription).containsAll(Arrays.asList("医生：王医生", "就诊人：张三", "2026-12-12")));
        page = tapAndOpened(bubble(prescription).getChildAt(0));
        assertEquals(PageUrls.patientPrescriptionInfoPage, page.getStringExtra("pageId"));
        // The prescription id is nested under info in the params, and the page's title parameter
        // is passed in data.
        assertEquals("p9", new JSONObject(page.getStringExtra("params")).getJSONObject("info").getString("prescriptionId"));
        assertEquals("处方详情", new JSONObject(page.getStringExtra("data")).getJSONArray("centerParam").getJSONObject(0).getString("param"));

        page = tapAndOpened(bubble(receive(card(10, "{\"drugId\":\"d7\"}"))).getChildAt(0));
        assertEquals(PageUrls.checkMedicineInfoPage, page.getStringExtra("pageId"));
        assertEquals("{\"drugId\":\"d7\"}", page.getStringExtra("params"));

        // The expected age is the current year minus the birth year 1990.
        int age = Calendar.getInstance().get(Calendar.YEAR) - 1990;
        View patient = receive(card(11, "{\"name\":\"李四\",\"gender\":\"2\",\"birthday\":\"1990-05-01\"}"));
        assertTrue(Waits.texts(patient).contains("李四  女  " + age + "岁"));
        assertEquals(PageUrls.checkPatientInfoPage, tapAndOpened(bubble(patient).getChildAt(0)).getStringExtra("pageId"));

        assertTrue(Waits.texts(receive(card(8, ""))).contains("视频咨询发起"));
        // Types 7 and 1001 give a row with both its left and right panels gone.
        for (int hidden : new int[]{7, 1001}) {
            View row = receive(card(hidden, ""));
            assertEquals(View.GONE, row.findViewById(ResourceIds.id.leftPanel).getVisibility());
            assertEquals(View.GONE, row.findViewById(ResourceIds.id.rightPanel).getVisibility());
        }
    }

    @Test
    public void picturesOpenFullScreenAndVoicePlays() throws Exception {
        String url = consultation.server.baseUrl() + "img/E53935.png";
        View picture = receive(card(2, url));
        ImageView image = (ImageView) bubble(picture).getChildAt(0);
        Intent viewer = tapAndOpened(image);
        assertEquals(ImagePagerActivity.class.getName(), viewer.getComponent().getClassName());
        // The viewer gets the tapped picture's URL as its only entry.
        assertEquals(Arrays.asList(url), Arrays.asList(viewer.getStringArrayExtra("image_urls")));

        String recordUrl = "https://voice.example/a.amr";
        // Registers a 1000 ms clip with no preparation delay, so the shadow media player can play
        // this URL.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(recordUrl), new ShadowMediaPlayer.MediaInfo(1000, 0));
        View voice = receive(card(3, "{\"recordUrl\":\"" + recordUrl + "\",\"recordLength\":\"12\"}"));
        // The seconds from recordLength are followed by a right single quotation mark.
        assertTrue(Waits.texts(voice).contains("12\u2019"));
        bubble(voice).performClick();
        // The voice animation sits on the first child of the bubble's first child, and must be
        // running once the bubble is tapped.
        AnimationDrawable animation = (AnimationDrawable) ((ViewGroup) bubble(voice).getChildAt(0)).getChildAt(0).getBackground();
        assertTrue(animation.isRunning());

        // Reading durations leaves the shared player and its completion callback as they are.
        final int[] completions = {0};
        AudioPlayer player = AudioPlayer.getInstance();
        player.setCompletionCallback(() -> completions[0]++);
        assertEquals(1000, player.loadDuration(recordUrl));
        // A URL the shadow player does not know gives 0.
        assertEquals(0, player.loadDuration("https://voice.example/missing.amr"));
        player.playFile(recordUrl);
        ShadowLooper.idleMainLooper(1000, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertEquals(2, completions[0]); // the cut-off clip, then this one's natural end
    }

    @Test
    public void summariesNameEachKindOfCard() throws Exception {
        // Each card type maps to a fixed summary, and types 1002 and 1003 share one; the info "你好"
        // shows through only for type 1.
        String[][] expected = {{"1", "你好"}, {"2", "[图片]"}, {"3", "语音"}, {"4", "基本健康信息"}, {"5", "电子处方"},
                {"6", "描述问题"}, {"7", "问诊评价"}, {"8", "视频咨询发起"}, {"9", "视频咨询结束"}, {"10", "药品信息"},
                {"11", "患者信息"}, {"1001", "开始问诊"}, {"1002", "结束问诊"}, {"1003", "结束问诊"}};
        for (String[] kind : expected) {
            // The card is wrapped as a plain text message, and MessageFactory must turn it back
            // into the message for its type.
            TIMMessage message = new TextMessage(card(Integer.parseInt(kind[0]), "你好")).getMessage();
            assertEquals(kind[1], MessageFactory.getMessage(message).getSummary());
        }
        // Text that is not a card summarises as itself, and a face summarises as a bracketed name
        // for its index.
        assertEquals("随便说说", new TextMessage("随便说说").getSummary());
        assertEquals("[色]", new FaceMessage("2").getSummary());
    }

    @Test
    public void emoticonsBecomeImageSpansAndBackIntoFaces() {
        TIMMessage message = new TextMessage("好的").getMessage();
        // Appends the element of face index 5 after the text element.
        message.addElement(new FaceMessage("5").getMessage().getElement(0));
        List<TIMElem> elems = new ArrayList<>();
        for (int i = 0; i < message.getElementCount(); i++) {
            elems.add(message.getElement(i));
        }
        SpannableStringBuilder text = TextMessage.toSpannable(elems, RuntimeEnvironment.getApplication());
        // The face becomes the character "5", covered by one ImageSpan.
        assertEquals("好的5", text.toString());
        assertEquals(1, text.getSpans(0, text.length(), ImageSpan.class).length);

        // Building a message from the spannable splits it again into a text element and a face
        // element with index 5.
        TIMMessage again = new TextMessage((Editable) text).getMessage();
        assertEquals(2, again.getElementCount());
        assertEquals(TIMElemType.Text, again.getElement(0).getType());
        assertEquals(5, ((TIMFaceElem) again.getElement(1)).getIndex());
    }
}
