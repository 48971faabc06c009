/*
 * Runs a one-to-one consultation chat screen on the Tencent IM SDK, and keeps the consultation
 * state in step with a web server. onCreate parses the launch JSON, builds the views and the
 * ChatPresenter, then posts getLastInquisition. bindInquisition takes the reply, rebuilds the
 * message adapter and shows either the waiting bars or the input panel with a countdown. The
 * presenter feeds messages back through addMessage and addMessages into the shared messages list.
 * Incoming text that parses as JSON with a numeric "type" also changes the consultation status.
 * Two java.util.Timer objects drive the wait clock, the detail polling and the countdown.
 */
package com.ixdalio.library.timchat.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixdalio.library.PageUrls;
import com.ixdalio.library.ResourceIds;
import com.ixdalio.library.jsmodel.DefaultHandler;
import com.ixdalio.library.jsmodel.MNBaseActivity;
import com.ixdalio.library.util.PrefsHelper;
import com.ixdalio.library.util.TimeUtils;
import com.ixdalio.library.timchat.adapters.ChatAdapter;
import com.ixdalio.library.timchat.http.HttpCallback;
import com.ixdalio.library.timchat.http.HttpClient;
import com.ixdalio.library.timchat.model.ChatMessage;
import com.ixdalio.library.timchat.model.Conversation;
import com.ixdalio.library.timchat.model.ConversationManager;
import com.ixdalio.library.timchat.model.CustomMessage;
import com.ixdalio.library.timchat.model.FaceMessage;
import com.ixdalio.library.timchat.model.FileMessage;
import com.ixdalio.library.timchat.model.GroupManager;
import com.ixdalio.library.timchat.model.ImageMessage;
import com.ixdalio.library.timchat.model.MessageFactory;
import com.ixdalio.library.timchat.model.TextMessage;
import com.ixdalio.library.timchat.model.VoiceMessage;
import com.ixdalio.library.timchat.presentation.presenter.ChatPresenter;
import com.ixdalio.library.timchat.presentation.viewfeatures.MessageListView;
import com.ixdalio.library.timchat.service.FloatWindowService;
import com.ixdalio.library.timchat.utils.AudioPlayer;
import com.ixdalio.library.timchat.utils.FileUtil;
import com.ixdalio.library.timchat.utils.VoiceRecorder;
import com.ixdalio.library.timchat.utils.WebPageLauncher;
import com.ixdalio.library.timchat.widgets.ChatInput;
import com.ixdalio.library.timchat.widgets.TemplateTitle;
import com.ixdalio.library.timchat.widgets.VoiceSendingView;
import com.tencent.TIMConversationType;
import com.tencent.TIMElem;
import com.tencent.TIMElemType;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageDraft;
import com.tencent.TIMMessageLocator;
import com.tencent.TIMMessageStatus;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the MessageListView that ChatPresenter calls back, and as the click listener for the
 * end, cancel, continue and prescription buttons.
 */
public class ChatActivity extends MNBaseActivity implements View.OnClickListener,MessageListView {

    /**
     * Backs the ChatAdapter and is ordered oldest first. addMessages inserts older history at
     * index 0 and addMessage appends at the end, so context-menu positions index straight into it.
     */
    private List<ChatMessage> messages = new ArrayList<ChatMessage>();
    private ChatAdapter messageAdapter;
    /**
     * One recorder serves every voice message. startSendVoice starts it, and endSendVoice stops it
     * and reads its duration and file path.
     */
    private VoiceRecorder voiceRecorder = new VoiceRecorder();

    /**
     * Assigned in onCreate and set back to null in onDestroy, so it refers to the live screen only
     * between those two calls.
     */
    public static ChatActivity instance;
    /**
     * Created with the activity, so it posts to the main looper. It schedules and cancels
     * titleResetTask.
     */
    private Handler handler = new Handler();
    /**
     * Set by sendPhoto before the camera opens and read back in onActivityResult for request 100.
     * If FileUtil.createFile returns null, it keeps its earlier value.
     */
    private Uri photoUri;

    /**
     * Static, so one value is shared by every instance and outlives the screen. The code compares
     * it with "2" (waiting) and "3" (shows input and countdown), and sets it to "4" when an end or
     * cancel arrives.
     */
    public static String inquisitionStatus = "";
    /**
     * "2" enables the video button on the input panel in bindInquisition.
     */
    private String inquisitionType = "1";
    /**
     * startCountDown divides this by 1000. A value of 0 or less means no time limit.
     */
    private int inquisitionDuration = 0;//问诊时长 毫秒
    /**
     * 1 * 60 * 30 = 1800 seconds. startCountDown overwrites it before any tick, so this start
     * value is never counted down.
     */
    private int countDownSeconds = 1 * 60 * 30; //问诊倒计时

    /**
     * Read from preferences in initPresenter. "1" enables the waiting bars and the cancel prompt,
     * and only PageUrls.codeTwo keeps the prescription button visible.
     */
    private String userType = "1";
    private String doctorName = "";
    private String doctorTitle;

    /**
     * Sent as "id" to the end, cancel and detail requests. It stays empty until bindInquisition
     * runs.
     */
    public String inquisitionId = "";
    private String doctorHeadIcon;

    /**
     * Peer identifier taken from the launch JSON. Every server call strips its first two
     * characters to form the userId.
     */
    public String identify;
    private String chatTitle;
    private TIMConversationType conversationType;
    private ChatPresenter chatPresenter;

    private VoiceSendingView voiceSendingView;
    private ListView messageList;
    private ChatInput inputPanel;

    private LinearLayout underTitleLayout, waitLayout, waitCutLayout, cancelLayout;
    private TemplateTitle titleBar;
    private TextView countDownText, endInquisitionText, prescriptionText,
            waitTimeText,waitNumText, cancelText, continueText, endText;

    private String description = "";//描述

    /**
     * Puts the title back after a typing indicator. It uses chatTitle, or doctorTitle when that is
     * non-empty, and looks the title view up again instead of using the field.
     */
    private Runnable titleResetTask = new Runnable() {
        @Override
        public void run() {
            TemplateTitle titleBar = (TemplateTitle)findViewById(ResourceIds.id.chat_title);
            titleBar.setTitleText(chatTitle);
            if(!TextUtils.isEmpty(doctorTitle)){
                //医生显示昵称
                titleBar.setTitleText(doctorTitle);
            }
        }
    };

    private String createTime = "";
    /**
     * Both timers run their tasks on their own background threads, so every view change inside
     * them goes through runOnUiThread.
     */
    private Timer countDownTimer, waitTimer;
    /**
     * waitSeconds is the elapsed wait shown to the user. pollCounter counts wait ticks so that
     * every eighth tick polls the server; both reset whenever the wait timer restarts.
     */
    private int pollCounter = 0,waitSeconds = 0;

    /**
     * initParams parses the "paramsData" extra as a JSON object. The string passed here must
     * therefore be JSON text with an "identify" field, not a bare identifier.
     */
    public static void start(Context context, String identify) {

        Intent intent = new Intent(context, ChatActivity.class);
        intent.putExtra("paramsData", identify);

        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(ResourceIds.layout.activity_chat);

        // Keeps the soft keyboard closed when the screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        instance = this;
        conversationType = TIMConversationType.C2C;
        initParams();
        initViews();
        initPresenter();

    }
    /**
     * Reads "identify" and "contentStr" from the launch JSON. If parsing throws JSONException,
     * identify stays null and initPresenter closes the screen.
     */
    public  void initParams(){
        String params = getIntent().getStringExtra("paramsData");
        Log.i("---DD-->","params:"+params);
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(params);
            identify = jsonObject.optString("identify");
            description = jsonObject.optString("contentStr");

        } catch (JSONException e) {
            e.printStackTrace();

        }

    }
    /**
     * Finds every view and wires its listeners. It also sets the first title from the conversation
     * list, before any server data has arrived.
     */
    public void initViews() {
        inputPanel = (ChatInput) findViewById(ResourceIds.id.input_panel);
        countDownText = (TextView) findViewById(ResourceIds.id.tv_countDown);
        endInquisitionText = (TextView) findViewById(ResourceIds.id.tv_endInquisition);
        prescriptionText = (TextView) findViewById(ResourceIds.id.tv_prescription);
        messageList = (ListView) findViewById(ResourceIds.id.list);
        voiceSendingView = (VoiceSendingView) findViewById(ResourceIds.id.voice_sending);
        underTitleLayout = (LinearLayout) findViewById(ResourceIds.id.liner_underTitle);
        waitTimeText = (TextView) findViewById(ResourceIds.id.tv_waitTime);
        waitNumText = (TextView) findViewById(ResourceIds.id.tv_waitNum);
        waitCutLayout = (LinearLayout) findViewById(ResourceIds.id.liner_waitCut);
        waitLayout = (LinearLayout) findViewById(ResourceIds.id.liner_wait);
        cancelText = (TextView) findViewById(ResourceIds.id.tv_cancel);
        cancelLayout = (LinearLayout) findViewById(ResourceIds.id.liner_cancel);
        continueText = (TextView) findViewById(ResourceIds.id.tv_continue);
        endText = (TextView) findViewById(ResourceIds.id.tv_end);
        endInquisitionText.setOnClickListener(this);
        cancelText.setOnClickListener(this);
        prescriptionText.setOnClickListener(this);
        continueText.setOnClickListener(this);
        endText.setOnClickListener(this);
        inputPanel.setChatView(this);
        // Enables the long-press menu built in onCreateContextMenu and handled in
        // onContextItemSelected.
        registerForContextMenu(messageList);
        messageList.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {

                // A touch-down on the list collapses the emoji or voice panel. Returning false
                // lets the list still scroll and take the long-press.
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    inputPanel.setInputMode(ChatInput.InputMode.NONE);
                }
                return false;
            }
        });
        messageList.setOnScrollListener(new AbsListView.OnScrollListener() {

            // Kept from onScroll because onScrollStateChanged does not receive the first visible
            // row.
            private int firstVisibleItem;

            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {

                // When scrolling stops at the very top, older history is requested before the
                // oldest shown message. With an empty list, null is passed instead.
                if (scrollState == SCROLL_STATE_IDLE && firstVisibleItem == 0) {
                    chatPresenter.loadMessages(messages.size() > 0 ? messages.get(0).getMessage() : null);
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                this.firstVisibleItem = firstVisibleItem;
            }
        });
        titleBar = (TemplateTitle) findViewById(ResourceIds.id.chat_title);
        // onCreate always sets C2C, so only the first branch runs here.
        switch (conversationType) {
            case C2C:
                if (ConversationManager.getInstance().contains(identify)) {
                    titleBar.setMoreImgAction(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                           
                        }
                    });
                    Conversation conversation = ConversationManager.getInstance().getConversation(identify);
                    // Uses the stored conversation name when there is one, otherwise the raw
                    // identify. The result is also kept in chatPresenter's sibling field chatTitle
                    // so titleResetTask can restore it.
                    titleBar.setTitleText(chatTitle = conversation == null ? identify : conversation.getName());
                } else {
                    titleBar.setMoreImgAction(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                           
                        }
                    });
                    titleBar.setTitleText(chatTitle = identify);
                }
                // On first creation doctorTitle has not been assigned yet, so this changes nothing
                // until a later bindInquisition sets the doctor name.
                if(!TextUtils.isEmpty(doctorTitle)){
                    //医生显示昵称
                    titleBar.setTitleText(doctorTitle);
                }
                break;
            case Group:
                titleBar.setMoreImg(ResourceIds.drawable.btn_group);
                titleBar.setMoreImgAction(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                    }
                });
                titleBar.setTitleText(GroupManager.getInstance().getGroupName(identify));
                break;
        }
    }

    /**
     * Builds the presenter before checking identify, then asks the server for the latest
     * consultation of this peer.
     */
    public void initPresenter() {
        userType = PrefsHelper.getString(this, DefaultHandler.PREFS_NAME, DefaultHandler.LOCAL_STORAGE_KEY_PREFIX +"userType","");
        chatPresenter = new ChatPresenter(this, identify, conversationType);
        // Without the peer's identifier there is no consultation to load, so the screen closes.
        if (identify == null || identify.length() < 2) {
            finish();
            return;
        }
        // The first two characters are dropped, e.g. identify "ab12345" sends userId "12345".
        loadLastInquisition(identify.substring(2,identify.length()));
    }
    /**
     * Runs on the UI thread, posted from loadLastInquisition. A new adapter replaces any previous
     * one on each call, and the list is cleared before chatPresenter.start so a reload does not
     * duplicate rows. optString returns "" for a missing key, which keeps the string fields
     * non-null.
     */
    public void bindInquisition(JSONObject jsonObject){
        inquisitionId = jsonObject.optString("id");
        inquisitionStatus = jsonObject.optString("status");
        doctorName = jsonObject.optString("doctorName");
        // doctorTitle and doctorName come from the same "doctorName" key, so both title branches
        // below show the same text.
        doctorTitle = jsonObject.optString("doctorName");
        doctorHeadIcon = jsonObject.optString("doctorHeadIcon");
        // optInt gives 0 for a missing key. startCountDown then shows the unlimited label instead
        // of running a timer.
        inquisitionDuration = jsonObject.optInt("inquisitionDuration");
        inquisitionType = jsonObject.optString("inquisitionType");
        createTime = jsonObject.optString("createTime");
        description = jsonObject.optString("description");

        messages.clear();
        chatPresenter.start();

        messageAdapter = new ChatAdapter(this,ResourceIds.layout.item_message,messages,doctorHeadIcon);
        messageList.setAdapter(messageAdapter);
        // With TRANSCRIPT_MODE_NORMAL, the list follows new rows only while the user is already at
        // the bottom.
        messageList.setTranscriptMode(ListView.TRANSCRIPT_MODE_NORMAL);
        if(inquisitionStatus!=null){
            if("1".equals(userType)){

                // A waiting patient (status "2" with userType "1") sees the queue bars. The detail
                // request's reply starts the wait timer through onWaitStatusUpdate.
                if(inquisitionStatus.equals("2")){
                    waitLayout.setVisibility(View.VISIBLE);
                    waitCutLayout.setVisibility(View.VISIBLE);
                    loadInquisitionDetail(inquisitionId);
                }
            }
            // Status "3" shows the input panel and starts the countdown, for any userType.
            if(inquisitionStatus.equals("3")){
                showInquisitionUi();
            }
        }

        if(!userType.equals(PageUrls.codeTwo)){
            //不显示开处方按钮
            prescriptionText.setVisibility(View.GONE);
        }
        //延迟刷新消息列表
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Messages from the presenter can arrive after bind, so one extra refresh one
                // second later picks them up.
                if(messageAdapter!=null){
                    messageAdapter.notifyDataSetChanged();
                }
            }
        },1000);

        // Only inquisitionType "2" turns the video button on; any other non-null value turns it
        // off.
        if(inquisitionType!=null){
            if("2".equals(inquisitionType)){
                //视频问诊
                inputPanel.setVideoClick(true);
            }else{
                inputPanel.setVideoClick(false);
            }

        }
        // userType "1" uses doctorTitle and any other userType uses doctorName; both hold the same
        // value.
        if(userType.equals("1")){
            if(!TextUtils.isEmpty(doctorTitle)){
                //医生显示昵称
                titleBar.setTitleText(doctorTitle);
            }
        }else{
            if(!TextUtils.isEmpty(doctorName)){
                titleBar.setTitleText(doctorName);
            }
        }

    }

    /**
     * Called from the detail request callback, which may not be on the main thread, so all work is
     * posted to the UI thread. The server's waitTime in milliseconds resets the local clock each
     * time.
     */
    public void onWaitStatusUpdate(final JSONObject jsonObject){

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                long waitTime = jsonObject.optLong("waitTime");//时长 毫秒
                inquisitionStatus = jsonObject.optString("status");
                String queueIndex = jsonObject.optString("queueIndex");

                waitNumText.setText(queueIndex);
                // Restarting the timer resets pollCounter. The next detail poll therefore comes
                // eight ticks after each reply, and polling continues for as long as the wait
                // timer lives.
                startWaitTimer(waitTime);
            }
        });


    }
    /**
     * Empties the list and reloads from the newest message. The delayed refresh shows rows that
     * arrive asynchronously.
     */
    public void clearMessages(){
        messages.clear();
        chatPresenter.loadMessages(null);
        //延迟刷新消息列表
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if(messageAdapter!=null){
                    messageAdapter.notifyDataSetChanged();
                }
            }
        },1000);
    }
    @Override
    public void onResume() {
        super.onResume();
        Log.i("--chat--->","onResume");
    }

    /**
     * Saves the unsent input as a draft, or clears the draft when the input is empty. It then
     * marks the conversation read and stops any voice playback.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (inputPanel.getText().length() > 0) {
            TextMessage textMessage = new TextMessage(inputPanel.getText());
            chatPresenter.saveDraft(textMessage.getMessage());
        } else {
            chatPresenter.saveDraft(null);
        }
        chatPresenter.readMessages();
        AudioPlayer.getInstance().stop();
    }

    /**
     * Cancels both timers so their background ticks stop posting work to views of a destroyed
     * screen.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        instance = null;
        chatPresenter.stop();


        if(countDownTimer != null){
            countDownTimer.cancel();
            countDownTimer = null;
        }
        if(waitTimer != null){
            waitTimer.cancel();
            waitTimer = null;
        }
    }

    /**
     * Handles one live message. A null argument only refreshes the list. A typing signal changes
     * the title for three seconds. Other custom messages are dropped without being added. Text and
     * face messages are also checked for a control code before being appended.
     */
    @Override
    public void addMessage(TIMMessage message) {
        Log.i("--CC-->","11111111:message:" + message);

        if (message == null) {

            messageAdapter.notifyDataSetChanged();
        } else {

            ChatMessage mChatMessage = MessageFactory.getMessage(message);
            // MessageFactory returns null for messages it cannot map, and those are skipped
            // without a refresh.
            if (mChatMessage == null) {

                return;
            } else{
                Log.i("--CC-->","2222222");
            }
            if (mChatMessage instanceof CustomMessage) {
                CustomMessage.Type type = ((CustomMessage) mChatMessage).getType();
                switch (type) {
                    case TYPING:
                        // 正在输入
                        TemplateTitle titleBar = (TemplateTitle)findViewById(ResourceIds.id.chat_title);
                        // Each new typing signal cancels the pending reset and posts a fresh one,
                        // so the title returns three seconds after the last signal.
                        titleBar.setTitleText(getString(ResourceIds.string.chat_typing));
                        handler.removeCallbacks(titleResetTask);
                        handler.postDelayed(titleResetTask, 3000);
                        break;
                }
            } else {

                // Assumes at least one element. The first element decides whether the message is
                // scanned for a control code.
                TIMElemType elemType = message.getElement(0).getType();

                if(elemType == TIMElemType.Text || elemType == TIMElemType.Face) {
                    // All elements are flattened into one string, so JSON split across several
                    // text elements still parses as one object.
                    List<TIMElem> elemList = new ArrayList<>();
                    if(message.getElementCount() != 0){
                        for(int i=0; i < message.getElementCount(); ++i){
                            elemList.add(message.getElement(i));
                        }
                    }

                    String text = TextMessage.toSpannable(elemList, ChatActivity.this).toString();
                    // Escaped quotes are restored before parsing, e.g. {&quot;type&quot;:1001}
                    // becomes {"type":1001}.
                    text = text.replace("&quot;", "\"");
                    //根据消息中的类型更新问诊状态
                    try {
                        JSONObject jsonObject = new JSONObject(text);
                        // Ordinary chat text is not JSON, or has no "type", and lands in the catch
                        // below. That message is still appended like any other.
                        int type = jsonObject.getInt("type");
                        Log.i("--DDD-->","t:"+elemType);
                        // 1001 means the queue turn has come, and only userType "1" reacts by
                        // dropping the wait UI and reloading.
                        if(type == 1001){
                            if(userType.equals("1")){
                                onQueueReady();
                            }
                        }else if(type == 1002){
                            // 1002 marks the status "4", and for userType "1" shows the cancel
                            // prompt with continue and end choices.
                            inquisitionStatus = "4";
                            if(userType.equals("1")){
                                cancelLayout.setVisibility(View.VISIBLE);
                            }
                        }
                        else if(type == 1003 || type == 7){
                            // 1003 or 7 marks the status "4" and hides the input, the bars and the
                            // countdown.
                            inquisitionStatus = "4";
                            hideInquisitionViews();

                        }
                    } catch (JSONException ex) {
                        ex.printStackTrace();
                    }

                }
                // Each appended message is linked to the one before it, or to null when the list
                // is empty.
                if (messages.size() == 0) {

                    mChatMessage.setPreviousMessage(null);
                } else {

                    mChatMessage.setPreviousMessage(messages.get(messages.size() - 1).getMessage());
                }
                messages.add(mChatMessage);
                messageAdapter.notifyDataSetChanged();
                // Jumps to the newest row after every append.
                messageList.setSelection(messageAdapter.getCount() - 1);
            }
        }
    }

    /**
     * Handles a history batch ordered newest first. Each kept message is inserted at the front, so
     * for a batch [m3, m2, m1] the list starts m1, m2, m3. Deleted messages, unmapped messages and
     * typing or invalid custom messages are skipped.
     */
    @Override
    public void addMessages(List<TIMMessage> message) {

        int addCounts = 0;
        for (int i = 0; i < message.size(); ++i) {

            ChatMessage mChatMessage = MessageFactory.getMessage(message.get(i));
            if (mChatMessage == null || message.get(i).status() == TIMMessageStatus.HasDeleted) {

                continue;
            }
            if (mChatMessage instanceof CustomMessage) {

                CustomMessage.Type type = ((CustomMessage) mChatMessage).getType();
                if (type == CustomMessage.Type.TYPING || type == CustomMessage.Type.INVALID) {

                    continue;
                }
            }
            addCounts++;
            if (i != message.size() - 1) {

                // The next batch entry is the older neighbour. The batch's oldest entry gets null,
                // even when older messages exist.
                mChatMessage.setPreviousMessage(message.get(i + 1));
                messages.add(0, mChatMessage);
            } else {

                mChatMessage.setPreviousMessage(null);
                messages.add(0, mChatMessage);
            }
        }
        messageAdapter.notifyDataSetChanged();
        // addCounts rows were prepended, so selecting that index keeps the former top row in view.
        // For example, after 20 are added, row 20 is the old first message.
        messageList.setSelection(addCounts);
    }

    /**
     * Only empties the list and does not notify the adapter.
     */
    @Override
    public void clearAllMessages() {
        messages.clear();
    }

    @Override
    public void removeMessage(TIMMessageLocator locator) {

    }

    /**
     * Logged as a send failure. The failed message is matched by unique id, and only code 80001
     * gets a visible description on that row; other codes are only logged.
     */
    @Override
    public void updateMessageStatus(int code, String desc, TIMMessage message) {
        Log.i("onSendMessageFail","code:"+code+"-desc："+desc);
        long uniqueId = message.getMsgUniqueId();
        for (ChatMessage msg : messages) {

            if (msg.getMessage().getMsgUniqueId() == uniqueId) {
                if(code == 80001){
                    //包含脏字
                    msg.setDesc(getString(ResourceIds.string.chat_content_bad));
                    messageAdapter.notifyDataSetChanged();
                }
            }
        }

    }


    @Override
    public void sendImage() {
        // Opens a content picker for any image. The result returns under request 200.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        startActivityForResult(intent, 200);    // 激活系统图库，选择一张图片
    }

    @Override
    public void startVideoCall() {

        // Passes doctorTitle and doctorHeadIcon, which stay null until bindInquisition has run.
        FloatWindowService.start(this, identify, 0, 0,doctorTitle,doctorHeadIcon);
    }

    @Override
    public void sendPhoto() {
        // 激活相机
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera opens only if some app handles ACTION_IMAGE_CAPTURE. The photo is written to
        // the Uri in EXTRA_OUTPUT and handled under request 100.
        if (intent.resolveActivity(getPackageManager()) != null) {

            File file = FileUtil.createFile(FileUtil.FileType.IMG);
            if (file != null)
                photoUri = Uri.fromFile(file);

            intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
            startActivityForResult(intent, 100);

        }
    }

    @Override
    public void sendText() {

        // Blank input shows a toast and sends nothing. Otherwise the input is cleared after the
        // message is handed to the presenter.
        if(TextUtils.isEmpty(inputPanel.getText())){
            showToast("请输入内容");
            return;
        }
        ChatMessage textMessage = new TextMessage(inputPanel.getText());
        chatPresenter.sendMessage(textMessage.getMessage());
        inputPanel.setText("");
    }

    @Override
    public void startSendVoice() {

        // The overlay is shown and reset to normal before recording starts, so a cancel state from
        // an earlier recording does not carry over.
        voiceSendingView.setVisibility(View.VISIBLE);
        voiceSendingView.showRecording();
        voiceSendingView.setNormal();

        voiceRecorder.startRecording();
    }

    @Override
    public void endSendVoice() {
        // Recording is stopped before the cancel check, so the recorder is stopped even when the
        // user slid to cancel.
        voiceSendingView.release();
        voiceSendingView.setVisibility(View.GONE);
        voiceRecorder.stopRecording();
        if(voiceSendingView.isCancel()) return;
        // Recordings shorter than 1 in the recorder's duration unit only show the too-short toast.
        if (this.voiceRecorder.getDuration() < 1) {
            Toast.makeText(ChatActivity.this, getResources().getString(ResourceIds.string.chat_audio_too_short), Toast.LENGTH_SHORT).show();
        }else {
            ChatMessage mChatMessage = new VoiceMessage(this.voiceRecorder.getDuration(), this.voiceRecorder.getFilePath());
            chatPresenter.sendMessage(mChatMessage.getMessage());
        }
    }

    @Override
    public void cancelSendVoice() {
        //设置取消
        voiceSendingView.setCancel();
    }

    @Override
    public void resumeSendVoice() {
        // Clears the cancel mark when the finger moves back, so release sends again.
        voiceSendingView.setNormal();
    }

    @Override
    public void sendFace(String index) {

        // The emoji index string goes into a FaceMessage and out through the normal send path.
        ChatMessage faceMessage = new FaceMessage(index);
        chatPresenter.sendMessage(faceMessage.getMessage());
    }

    @Override
    public void sendTyping() {

        // Typing signals go only to one-to-one chats, as online messages.
        if (conversationType == TIMConversationType.C2C) {

            ChatMessage customMessage = new CustomMessage(CustomMessage.Type.TYPING);
            chatPresenter.sendOnlineMessage(customMessage.getMessage());
        }
    }

    @Override
    public void showDraft(TIMMessageDraft draft) {
        // Appends to whatever text the input already holds instead of replacing it.
        inputPanel.getText().append(TextMessage.toSpannable(draft.getElems(), this));
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v,
                                    ContextMenu.ContextMenuInfo menuInfo) {
        // Menu item ids are 1 for delete, 2 for resend (failed sends only) and 3 for save (image
        // or file only). onContextItemSelected switches on these ids.
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
        ChatMessage contextMessage = messages.get(info.position);
        menu.add(0, 1, 0, getString(ResourceIds.string.chat_del));
        if (contextMessage.isSendFail())
            menu.add(0, 2, 0, getString(ResourceIds.string.chat_resend));
        if (contextMessage instanceof ImageMessage || contextMessage instanceof FileMessage)
            menu.add(0, 3, 0, getString(ResourceIds.string.chat_save));
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        AdapterView.AdapterContextMenuInfo menuInfo = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        // menuInfo.position indexes messages directly because the list has no header rows.
        ChatMessage contextMessage = messages.get(menuInfo.position);
        switch (item.getItemId()) {

            case 1:
                // Removes the message from the conversation store and then from the list, and
                // refreshes.
                contextMessage.remove();
                messages.remove(menuInfo.position);
                messageAdapter.notifyDataSetChanged();
                break;
            case 2:
                // The failed row is taken out before resending.
                messages.remove(contextMessage);
                chatPresenter.sendMessage(contextMessage.getMessage());
                break;
            case 3:
                contextMessage.save();
                break;
            case 4:
                // Id 4 is handled here but never added in onCreateContextMenu.
                chatPresenter.revokeMessage(contextMessage.getMessage());
                break;
        }
        return super.onContextItemSelected(item);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Camera (100) and gallery (200) results both go through sendImageFile to the preview
        // screen. That screen's result (400) carries the final path and the "isOri" flag. 300
        // sends a plain file, and the video-call result reloads the history.
        if (requestCode == 100) {
            if (resultCode == RESULT_OK) {
                // photoUri is a file Uri, so getPath gives the file system path the camera wrote.
                if (photoUri != null)
                    sendImageFile(photoUri.getPath());
            }
        } else if (requestCode == 200) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    sendImageFile(FileUtil.getFilePath(this, data.getData()));
                }
            }
        } else if (requestCode == 300) {
            if (resultCode == RESULT_OK) {
                sendFile(FileUtil.getFilePath(this, data.getData()));
            }
        } else if (requestCode == 400) {
            if (resultCode == RESULT_OK) {
                boolean isOri = data.getBooleanExtra("isOri", false);
                String path = data.getStringExtra("path");
                File file = new File(path);
                // The image must exist and be non-empty. More than 10 * 1024 * 1024 = 10485760
                // bytes is refused with a toast.
                if (file.exists() && file.length() > 0) {
                    if (file.length() > 10 * 1024 * 1024) {
                        Toast.makeText(this, getString(ResourceIds.string.chat_file_too_large), Toast.LENGTH_SHORT).show();
                    } else {
                        ChatMessage mChatMessage = new ImageMessage(path, isOri);
                        chatPresenter.sendMessage(mChatMessage.getMessage());
                    }
                } else {
                    Toast.makeText(this, getString(ResourceIds.string.chat_file_not_exist), Toast.LENGTH_SHORT).show();
                }
            }
        }else if (requestCode == VideoChatActivity.REQUEST_CODE) {
            // After a video call the list is rebuilt from the newest message, with a refresh two
            // seconds later.
            messages.clear();
            chatPresenter.loadMessages(null);
            //延迟刷新消息列表
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if(messageAdapter!=null){
                        messageAdapter.notifyDataSetChanged();
                    }
                }
            },2000);
        }
    }

    /**
     * Does nothing for a null path. Otherwise it routes the image through ImagePreviewActivity,
     * whose result comes back as request 400.
     */
    private void sendImageFile(String file) {
        if (file == null)
            return;
        Intent intent = new Intent(this, ImagePreviewActivity.class);
        intent.putExtra("path", file);
        startActivityForResult(intent, 400);
    }

    private void sendFile(String file) {
        if (file == null)
            return;

        // Same 10485760-byte limit as images. Unlike the image path, a zero-length file that
        // exists is still sent.
        File f = new File(file);
        if (f.exists()) {
            if (f.length() > 10 * 1024 * 1024) {
                Toast.makeText(this, getString(ResourceIds.string.chat_file_too_large), Toast.LENGTH_SHORT).show();
            } else {
                ChatMessage mChatMessage = new FileMessage(file);
                chatPresenter.sendMessage(mChatMessage.getMessage());
            }
        } else {
            Toast.makeText(this, getString(ResourceIds.string.chat_file_not_exist), Toast.LENGTH_SHORT).show();
        }
    }
    public void showToast(String message){
        Toast.makeText(this,message,Toast.LENGTH_SHORT).show();
    }

    /**
     * Converts milliseconds to whole seconds, e.g. 95500 gives 95, and replaces any running wait
     * timer. The first tick comes after one second, then one tick per second.
     */
    public void startWaitTimer(long waitTime) {
        waitSeconds = (int) (waitTime/1000);
        pollCounter = 0;
        if(waitTimer!=null){
            waitTimer.cancel();
            waitTimer = null;
        }
        waitTimer = new Timer();
        waitTimer.schedule(new TimerTask() {
            @Override
            public void run() {

                waitSeconds++;
                pollCounter++;
                // Every eighth tick, about every eight seconds, refreshes the queue position and
                // waiting time from the server.
                if (pollCounter % 8 == 0) {
                    //获取问诊详情，刷新等待人数和等待时长
                    loadInquisitionDetail(inquisitionId);
                }

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // waitSeconds is changed on the timer thread and read here on the UI
                        // thread.
                        String timeStr = TimeUtils.formatTime(waitSeconds);
                        waitTimeText.setText(timeStr);

                    }
                });

            }
        }, 1000, 1000);
    }
    public void startCountDown(){
        // A reload starts the count afresh, so the previous timer stops first.
        if(countDownTimer != null){
            countDownTimer.cancel();
            countDownTimer = null;
        }
        // e.g. 1800000 ms gives 1800 seconds. The timer then runs 1801 ticks before the count goes
        // below zero.
        countDownSeconds = inquisitionDuration/1000;
        if(countDownSeconds<=0){
            countDownText.setText("咨询中 不限时间");
            return;
        }
        countDownTimer = new Timer();
        countDownTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                countDownSeconds--;
                // Once past zero the status becomes "4" and the latest consultation is reloaded on
                // the UI thread. The timer cancels itself from inside its own task.
                if(countDownSeconds<0){
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            inquisitionStatus = "4";
                            loadLastInquisition(identify.substring(2,identify.length()));

                        }
                    });
                    countDownTimer.cancel();
                }else{
                    //刷新时间
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Shows the remaining seconds through TimeUtils.formatTime after the
                            // label text.
                            String timeStr = TimeUtils.formatTime(countDownSeconds);
                            countDownText.setText("咨询中 "+timeStr);

                        }
                    });

                }
            }
        }, 1000, 1000);
    }
    @Override
    public void onClick(View view) {
        // Both end buttons, in the title bar and in the cancel prompt, call the same end request.
        int eId = view.getId();
        if (eId == ResourceIds.id.tv_end || eId == ResourceIds.id.tv_endInquisition) {
            //结束
            endInquisition(inquisitionId);

        } else if (eId == ResourceIds.id.tv_prescription) {
            //开处方
            WebPageLauncher.openPrescriptionIssue(inquisitionId);
        } else if (eId == ResourceIds.id.tv_cancel) {
            //取消
            cancelInquisition(inquisitionId);

        } else if (eId == ResourceIds.id.tv_continue) {
            //继续
            cancelLayout.setVisibility(View.GONE);

        }
    }
    /**
     * Posts to the UI thread, so it can be called from any thread. It stops the countdown but
     * leaves the wait timer running.
     */
    public void hideInquisitionViews(){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                underTitleLayout.setVisibility(View.GONE);
                inputPanel.setVisibility(View.GONE);
                cancelLayout.setVisibility(View.GONE);
                waitCutLayout.setVisibility(View.GONE);
                waitLayout.setVisibility(View.GONE);
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                    countDownTimer = null;
                }
            }
        });

    }
    /**
     * Used both when a 1001 message arrives and after a cancel succeeds. It stops the wait clock,
     * hides the queue bars and reloads the consultation.
     */
    public void onQueueReady(){

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (waitTimer != null) {
                    waitTimer.cancel();
                    waitTimer = null;
                }
                waitLayout.setVisibility(View.GONE);
                waitCutLayout.setVisibility(View.GONE);
                //刷新页面
                loadLastInquisition(identify.substring(2,identify.length()));
            }
        });
    }
    /**
     * Must run on the UI thread; bindInquisition calls it for status "3". The countdown restarts
     * from inquisitionDuration each time.
     */
    public void showInquisitionUi(){
        underTitleLayout.setVisibility(View.VISIBLE);
        inputPanel.setVisibility(View.VISIBLE);

        startCountDown();
    }

    /**
     * The form field "Data" carries JSON shaped {"Data":{"id":...},"Sid":session}. The session id
     * comes from preferences and is "" when absent.
     */
    public void endInquisition(String id) {
        showProgressDialog("正在加载数据。。。");

        Map<String, String> params = new HashMap<>();
        String SID = PrefsHelper.getString(this, DefaultHandler.PREFS_NAME, DefaultHandler.LOCAL_STORAGE_KEY_PREFIX + "SESSION_ID","");

        JSONObject root = new JSONObject();
        JSONObject Data = new JSONObject();
        try {
            Data.put("id", id);
            root.put("Data", Data);
            root.put("Sid", SID);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        params.put("Data", root.toString());

        HttpClient.getSharedInstance().postRequest (HttpClient.serverUrl + "inquisition/endInquisitionPa.action", params, new HttpCallback() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                //刷新页面
                loadLastInquisition(identify.substring(2,identify.length()));
                // The reload shows its own progress dialog before this dismiss runs.
                dismissProgressDialog();
            }

            @Override
            public void onError(String message) {
                dismissProgressDialog();
                showToastOnUi(message);

            }
        });
    }


    /**
     * Fetches the peer's latest consultation. Success binds it on the UI thread. Failure shows the
     * message and hides the input and bars, so no chat is possible without a loaded consultation.
     */
    public void loadLastInquisition(String userId) {
        showProgressDialog("正在加载数据。。。");
        Map<String, String> params = new HashMap<>();
        String SID = PrefsHelper.getString(this, DefaultHandler.PREFS_NAME, DefaultHandler.LOCAL_STORAGE_KEY_PREFIX + "SESSION_ID","");

        JSONObject root = new JSONObject();
        JSONObject Data = new JSONObject();
        try {
            Data.put("userId",userId);
            root.put("Data", Data);
            root.put("Sid", SID);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.i("--DDD->","data:"+Data.toString());
        params.put("Data", root.toString());

        HttpClient.getSharedInstance().postRequest (HttpClient.serverUrl + "inquisition/getLastInquisition.action", params, new HttpCallback() {
            @Override
            public void onSuccess(final JSONObject jsonObject) {
                //刷新页面
                dismissProgressDialog();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        bindInquisition(jsonObject);
                    }
                });


            }

            @Override
            public void onError(String message) {
                dismissProgressDialog();
                showToastOnUi(message);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideInquisitionViews();
                    }
                });
            }
        });
    }

    /**
     * Uses no progress dialog because the wait timer calls it from its background thread every
     * eight ticks. Success resyncs the wait clock through onWaitStatusUpdate.
     */
    public void loadInquisitionDetail(String inquisitionId) {

        Map<String, String> params = new HashMap<>();
        String SID = PrefsHelper.getString(this, DefaultHandler.PREFS_NAME, DefaultHandler.LOCAL_STORAGE_KEY_PREFIX + "SESSION_ID","");

        JSONObject root = new JSONObject();
        JSONObject Data = new JSONObject();
        try {
            Data.put("id", inquisitionId);
            root.put("Data", Data);
            root.put("Sid", SID);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        params.put("Data", root.toString());

        HttpClient.getSharedInstance().postRequest (HttpClient.serverUrl + "inquisition/findInquisitionDetailView.action", params, new HttpCallback() {
            @Override
            public void onSuccess(JSONObject jsonObject) {

                onWaitStatusUpdate(jsonObject);
                Log.i("--AAXX-->","DATA:"+ jsonObject.toString());

            }

            @Override
            public void onError(String message) {
                showToastOnUi(message);
            }
        });
    }
    /**
     * Posts the cancel request with the same Data/Sid envelope. Success goes through onQueueReady,
     * which stops the wait timer and reloads the consultation.
     */
    public void cancelInquisition(String id) {
        showProgressDialog("正在加载数据。。。");

        Map<String, String> params = new HashMap<>();
        String SID = PrefsHelper.getString(this, DefaultHandler.PREFS_NAME, DefaultHandler.LOCAL_STORAGE_KEY_PREFIX + "SESSION_ID","");

        JSONObject root = new JSONObject();
        JSONObject Data = new JSONObject();
        try {
            Data.put("id", id);
            root.put("Data", Data);
            root.put("Sid", SID);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        params.put("Data", root.toString());

        HttpClient.getSharedInstance().postRequest (HttpClient.serverUrl + "inquisition/cancelInquisition.action", params, new HttpCallback() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                dismissProgressDialog();
                //取消成功后刷新页面
                onQueueReady();
                Log.i("--AAXX-->","DATA:"+ jsonObject.toString());
            }

            @Override
            public void onError(String message) {
                dismissProgressDialog();
                showToastOnUi(message);
            }
        });
    }

}
