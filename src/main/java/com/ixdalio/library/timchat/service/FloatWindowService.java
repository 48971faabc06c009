/*
 * Runs a video call in a floating overlay window that sits on top of other apps. start packs the
 * peer and call data into an Intent, and onStartCommand passes it to handleIntent. handleIntent
 * reads the extras, builds a FloatVideoController and sets up either the caller side (intentType
 * 0, generated room id) or the callee side (ringtone plus answer button), then asks for a room
 * key. Once onPrivateMapKey stores the key, the caller creates the room; the callee joins only
 * when answer is tapped. The RoomCallback methods, together with minimize, restore and dragging,
 * change which controls show and how large the window is. onDestroy releases the ringtone, wake
 * lock, room and overlay.
 */
package com.ixdalio.library.timchat.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.ixdalio.library.util.PrefsHelper;
import com.ixdalio.library.util.DisplayUtils;
import com.ixdalio.library.AppContext;
import com.ixdalio.library.ResourceIds;
import com.ixdalio.library.jsmodel.plugins.IMChatHandler;
import com.ixdalio.library.timchat.call.FloatVideoController;
import com.ixdalio.library.timchat.listener.RoomCallback;
import com.ixdalio.library.widgets.CircleImageView;
import com.ixdalio.library.widgets.floatwindow.FloatWindowManager;
import com.tencent.ilivesdk.ILiveCallBack;
import com.tencent.ilivesdk.core.ILiveRoomManager;
import com.tencent.ilivesdk.view.AVRootView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the click listener for every control, the touch listener for dragging, and the
 * room-event callback, so all call state lives in the fields below.
 */
public class FloatWindowService extends Service implements View.OnClickListener, View.OnTouchListener, RoomCallback {

    private AVRootView avRootView;
    private ImageView hangupButton;//挂断
    private ImageView answerButton;//接听
    private ImageView cameraSwitchButton;//切换摄像头
    private ImageView screenButton;//缩小窗口按钮
    private TextView typeText;
    private LinearLayout userInfoLayout;
    private CircleImageView userIconView;
    private TextView userNameView;
    private RelativeLayout clickArea;
    //播放铃音
    private MediaPlayer mediaPlayer;
    /**
     * Touch point inside clickArea at ACTION_DOWN; it is subtracted from raw screen coordinates so
     * the window keeps the grabbed spot under the finger.
     */
    private float touchDownX, touchDownY;
    private FloatVideoController controller;
    private int intentType = 0;//页面类型，0：呼叫中   1：接听中
    /**
     * Read from the intent for the callee; for the caller it is replaced by
     * controller.generateRoomId before the key request.
     */
    private int roomId = 0;
    private String identify;
    private String userName = "";
    private String userIcon = "";
    /**
     * Stays empty until onPrivateMapKey; while it is empty, taps on the answer button are ignored.
     */
    public String privateMapKey = "";
    /**
     * Set only by onEnterRoom and only logged in onDestroy.
     */
    public boolean isEnterRoom = false;
    private View floatView;
    private boolean isFullscreen = true;// 当前是否是全屏
    /**
     * Set on ACTION_MOVE past 3 px and cleared on ACTION_DOWN; onClick checks it so that releasing
     * a drag does not restore the window.
     */
    private boolean isDragging = false;// 是否正在拖动
    /**
     * Raised by onPeerCameraOn and consumed once by the sub-view listener in initViews.
     */
    private boolean pendingLayout = false;

    /**
     * 唤醒锁，通话期间保持屏幕唤醒
     */
    PowerManager.WakeLock wakeLock;


    /**
     * 启动悬浮窗服务
     */
    public static void start(Context context, String identify, int intentType, int roomId,
                             String userName, String userIcon) {
        // These extra keys must match the ones handleIntent reads; the action is shared with stop
        // so both target the same service.
        Intent intent = new Intent(context, FloatWindowService.class);
        intent.setAction(FloatWindowManager.ACTION);
        intent.putExtra("identify", identify);
        intent.putExtra("intentType", intentType);
        intent.putExtra("roomId", roomId);
        intent.putExtra("userName", userName);
        intent.putExtra("userIcon", userIcon);
        context.startService(intent);
    }


    public static void stop(Context context) {
        // stopService leads to onDestroy, which quits the room and removes the overlay; the
        // service also calls this on itself.
        Intent intent = new Intent(context, FloatWindowService.class);
        intent.setAction(FloatWindowManager.ACTION);
        context.stopService(intent);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        // The overlay is inflated and added once per service instance at position 0,0; later start
        // commands reuse it. initViews must run before handleIntent, because handleIntent uses the
        // views it assigns.
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        floatView = inflater.inflate(ResourceIds.layout.layout_float_view, null);
        initViews();
        // 显示悬浮窗
        FloatWindowManager.getInstance().addView(getApplicationContext(), floatView, 0, 0);
        super.onCreate();
    }

    /**
     * 拖动悬浮窗
     *
     * @param v
     * @param event
     * @return
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int totalX = (int) event.getRawX();//横坐标
        int totalY = (int) event.getRawY();//纵坐标
        float x, y, deltaX, deltaY;
        // getAction() is compared unmasked, so multi-touch actions match no case.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                isDragging = false;
                touchDownX = event.getX();
                touchDownY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                break;
            case MotionEvent.ACTION_MOVE:
                x = event.getX();
                y = event.getY();
                deltaX = touchDownX - x;
                deltaY = touchDownY - y;
                // 拖动超过一定距离才算拖动了，防止点击事件也被拦截
                if (Math.abs(deltaX) > 3 || Math.abs(deltaY) > 3) {
                    isDragging = true;
                    // Example: grabbed at (40, 60) inside the view with the finger at raw (500,
                    // 800), the window moves to (460, 740).
                    int windowX = (int) (totalX - touchDownX);
                    int windowY = (int) (totalY - touchDownY);
                    FloatWindowManager.getInstance().updatePosition(windowX, windowY);
                }
                break;
        }
        // Returning false lets clickArea's click listener still fire after the gesture, which is
        // why onClick consults isDragging.
        return false;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        // Each start command rereads the extras and creates a new controller, so a second start
        // replaces the call setup.
        handleIntent(intent);
        // A call does not outlive its process, so the system is not to restart the service
        // without the intent that started it.
        return START_NOT_STICKY;
    }


    /**
     * 初始化控件
     */
    public void initViews() {
        avRootView = (AVRootView) floatView.findViewById(ResourceIds.id.av_root_view);
        hangupButton = (ImageView) floatView.findViewById(ResourceIds.id.iv_hangup);
        answerButton = (ImageView) floatView.findViewById(ResourceIds.id.iv_answer);
        typeText = (TextView) floatView.findViewById(ResourceIds.id.tv_type);
        cameraSwitchButton = (ImageView) floatView.findViewById(ResourceIds.id.iv_cameraSwitch);
        screenButton = (ImageView) floatView.findViewById(ResourceIds.id.iv_screenBtn);
        userInfoLayout = (LinearLayout) floatView.findViewById(ResourceIds.id.liner_userInfo);
        userIconView = (CircleImageView) floatView.findViewById(ResourceIds.id.iv_userIcon);
        userNameView = (TextView) floatView.findViewById(ResourceIds.id.tv_userName);
        clickArea = (RelativeLayout) floatView.findViewById(ResourceIds.id.rel_allClick);
        avRootView.setOnClickListener(this);
        hangupButton.setOnClickListener(this);
        answerButton.setOnClickListener(this);
        cameraSwitchButton.setOnClickListener(this);
        screenButton.setOnClickListener(this);
        userInfoLayout.setOnClickListener(this);
        clickArea.setOnClickListener(this);
        // Only clickArea gets the touch listener; minimize shows it and restore hides it, so
        // dragging works in the small window.
        clickArea.setOnTouchListener(this);
        avRootView.setAutoOrientation(false);
        //SubView创建后，全屏时把第二个画面移到右侧
        avRootView.setSubCreatedListener(new AVRootView.onSubViewCreatedListener() {
            @Override
            public void onSubViewCreated() {
                if (avRootView.getViewByIndex(1) != null) {
                    // The second view is moved only when the root spans the full screen width and
                    // onPeerCameraOn asked for it. The flag is then cleared so later sub-view
                    // creations don't move it again.
                    if (DisplayUtils.getScreenWidth(FloatWindowService.this) == avRootView.getWidth()
                            && pendingLayout) {
                        // The second view is moved to the right edge. Example: root width 1080 and
                        // sub-view width 300 give a left position of 780.
                        avRootView.getViewByIndex(1).setPosLeft(avRootView.getWidth()
                                - avRootView.getViewByIndex(1).getWidth());
                        avRootView.getViewByIndex(1).autoLayout();
                        pendingLayout = false;
                    }
                }
            }
        });
    }

    /**
     * 处理启动服务的Intent数据
     *
     * @param intent
     */
    public void handleIntent(Intent intent) {
        // Missing extras default to 0, so an intent without intentType is treated as the caller.
        intentType = intent.getIntExtra("intentType", 0);
        identify = intent.getStringExtra("identify");
        userName = intent.getStringExtra("userName");
        userIcon = intent.getStringExtra("userIcon");
        roomId = intent.getIntExtra("roomId", 0);

        // A fresh controller is bound to avRootView and the peer identify on every start command.
        controller = new FloatVideoController(this, this);
        controller.init(avRootView, identify);

        if (intentType == 0) {//拨打端
            // Hang-up is blocked for the first 10 seconds of an outgoing call, unless onEnterRoom
            // or onEnterRoomFailed enables it sooner.
            hangupButton.setClickable(false);
            // The Handler is created on the thread running onStartCommand, which is the main
            // thread, so the runnable touches the button on that thread.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    hangupButton.setClickable(true);
                }
            }, 10 * 1000);
            typeText.setText("正在等待对方接受邀请...");

            hangupButton.setVisibility(View.VISIBLE);
            answerButton.setVisibility(View.GONE);
            // Overwrites the roomId extra, so for the caller that extra has no effect; the
            // generated id is the one sent in the key request and the invite.
            roomId = controller.generateRoomId();
        } else {
            // The callee keeps ringing until stopRingtone runs from onEnterRoom, onPeerCameraOn,
            // onQuitRoom or onDestroy.
            startRingtone();
            typeText.setText("邀请你视频通话");
            hangupButton.setVisibility(View.VISIBLE);
            answerButton.setVisibility(View.VISIBLE);
        }

        //设置用户头像
        if (userIcon != null) {
            Glide.with(FloatWindowService.this).load(userIcon).placeholder(ResourceIds.drawable.head_other).error(ResourceIds.drawable.head_other).into(userIconView);
        }
        if (userName != null) {
            // A null name leaves the text untouched, and an empty name shows the identify instead.
            userNameView.setText(TextUtils.isEmpty(userName) ? identify : userName);
        }

        // Requested after roomId is final, so the caller asks for the key of its generated room.
        controller.requestPrivateMapKey(roomId, 30);

        PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // Each start command acquires a new lock; the one it replaces is released first, so
        // onDestroy's release leaves none held.
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
        // SCREEN_DIM_WAKE_LOCK keeps the screen on, possibly dimmed, until onDestroy or the next
        // start command releases it.
        wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "MyTag");
        if (wakeLock != null) {
            wakeLock.acquire();
        }
    }

    private void startRingtone() {
        // Loops until stopRingtone; the caller also uses it as a ringback tone from onEnterRoom.
        mediaPlayer = MediaPlayer.create(this, ResourceIds.raw.video_mp3);
        mediaPlayer.setLooping(true);
        mediaPlayer.start();
    }


    /**
     * 收到房间密钥，拨打端随后创建房间
     */
    public void onPrivateMapKey(String privateMapKey) {
        // Stored for both sides, because the callee's answer tap passes this key to joinRoom.
        this.privateMapKey = privateMapKey;
        if (intentType == 0) {//拨打端
            // Posting to the view's queue runs createRoom on the UI thread after this method
            // returns.
            avRootView.post(new Runnable() {
                @Override
                public void run() {
                    controller.createRoom(roomId, FloatWindowService.this.privateMapKey);
                }
            });
        }
    }

    /**
     * 提示信息并停止服务
     *
     * @param message 提示信息
     */
    public void showErrorAndStop(String message) {
        // The toast is queued while stop runs at once; it uses the application context, so it can
        // still show as the service is destroyed.
        avRootView.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(AppContext.getContext(), message, Toast.LENGTH_SHORT).show();
            }
        });
        stop(FloatWindowService.this);
    }

    /**
     * 停止铃声
     */
    public void stopRingtone() {
        Log.i("--onDestroy-->", "B");
        // The player is nulled after release, so once it has been stopped and released, later
        // calls do nothing.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            Log.i("--onDestroy-->", "C");
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i("--onDestroy-->", "A");

        stopRingtone();
        // Releases the lock acquired by the latest handleIntent.
        if (wakeLock != null) {
            wakeLock.release();
        }
        Log.i("--onDestroy-->", "1111111111");
        Log.i("--onDestroy-->", "isEnterRoom:" + isEnterRoom);
        // controller is only assigned in handleIntent, so this line assumes at least one start
        // command was received.
        controller.quitRoom();

        // Removes the overlay that onCreate added.
        FloatWindowManager.getInstance().removeView();
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ResourceIds.id.iv_hangup) {//挂断
            // The hang-up message carries type 9 and the room id as info; it is sent to the peer
            // before the service stops itself.
            JSONObject hangupJson = new JSONObject();
            try {
                hangupJson.put("type", 9);
                hangupJson.put("info", roomId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            controller.sendMessage(hangupJson, identify);

            FloatWindowService.stop(this);

        } else if (id == ResourceIds.id.iv_answer) {//接听
            // Answering requires onPrivateMapKey to have run first, otherwise the tap is ignored.
            if (!TextUtils.isEmpty(privateMapKey)) {//已收到房间密钥才能接听
                // Hang-up is enabled here even if the 10-second timer has not fired, and answer is
                // hidden so the join cannot be triggered twice.
                hangupButton.setClickable(true);
                controller.joinRoom(roomId, privateMapKey);
                answerButton.setVisibility(View.GONE);
            }
        } else if (id == ResourceIds.id.iv_cameraSwitch) {
            controller.switchCamera();
        } else if (id == ResourceIds.id.iv_screenBtn) {
            minimize();
        } else if (id == ResourceIds.id.rel_allClick) {
            // In the small window, a plain tap restores full size, but the release of a drag does
            // not.
            if (!isFullscreen) {
                if (!isDragging) {
                    restore();
                }
            }
        } else if (id == ResourceIds.id.av_root_view) {
            Log.i("--view-->", "1111111111");
        }
    }


    /**
     * 小窗口
     */
    public void minimize() {
        isFullscreen = false;
        // Shrinks to 92 × 167 dp and passes the screen width as the third argument. The controls
        // are hidden and clickArea is shown, so the whole small window takes taps and drags.
        FloatWindowManager.getInstance().resize(
                DisplayUtils.dpToPx(this, 92),
                DisplayUtils.dpToPx(this, 167),
                DisplayUtils.getScreenWidth(this));
        screenButton.setVisibility(View.GONE);
        cameraSwitchButton.setVisibility(View.GONE);
        hangupButton.setVisibility(View.GONE);
        clickArea.setVisibility(View.VISIBLE);
    }


    /**
     * 大窗口
     */
    public void restore() {
        isFullscreen = true;
        // Returns the window to full size and reverses every visibility change made by minimize.
        FloatWindowManager.getInstance().setSize(-1, -1);
        screenButton.setVisibility(View.VISIBLE);
        cameraSwitchButton.setVisibility(View.VISIBLE);
        hangupButton.setVisibility(View.VISIBLE);
        clickArea.setVisibility(View.GONE);
    }

    @Override
    public void onEnterRoom() {
        // Hang-up becomes usable as soon as the room is entered, ahead of the 10-second delay set
        // for the caller.
        hangupButton.setClickable(true);
        isEnterRoom = true;
        if (intentType == 1) {//接听端接受成功后
            stopRingtone();
            userInfoLayout.setVisibility(View.GONE);
            cameraSwitchButton.setVisibility(View.VISIBLE);
            screenButton.setVisibility(View.VISIBLE);
        } else {
            startRingtone();
            // These locals shadow the peer's name and icon fields; they hold this user's own
            // values from preferences, defaulting to empty.
            String userName = PrefsHelper.getString(this, IMChatHandler.fileName, "selfName", "");
            String userIcon = PrefsHelper.getString(this, IMChatHandler.fileName, "selfIcon", "");
            JSONObject messageData = new JSONObject();
            try {
                // The caller's invite has type 8, and its info object holds the room id plus the
                // caller's own name and icon so the peer can display them.
                messageData.put("type", 8);
                JSONObject message = new JSONObject();
                message.put("roomId", roomId);
                message.put("userName", userName);
                message.put("userIcon", userIcon);
                messageData.put("info", message);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            controller.sendMessage(messageData, identify);
        }
    }

    @Override
    public void onEnterRoomFailed(String module, int errorCode, String errorMsg) {
        // Enables hang-up, shows the error code and stops the service. It then quits the room
        // directly through ILiveRoomManager with empty callbacks, so that call's result is
        // ignored.
        hangupButton.setClickable(true);
        Toast.makeText(this, "视频开启失败：" + errorCode, Toast.LENGTH_SHORT).show();
        FloatWindowService.stop(this);
        ILiveRoomManager.getInstance().quitRoom(new ILiveCallBack() {
            @Override
            public void onSuccess(Object data) {
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
            }
        });
    }

    @Override
    public void onPeerCameraOn() {
        // Hides the peer info and shows the video controls. The window is resized to full width by
        // screen height minus status bar minus 1 (for example 1920 − 72 − 1 = 1847). pendingLayout
        // is set first so that the sub-view created at full width gets moved to the right.
        stopRingtone();
        userInfoLayout.setVisibility(View.GONE);
        cameraSwitchButton.setVisibility(View.VISIBLE);
        screenButton.setVisibility(View.VISIBLE);
        pendingLayout = true;
        FloatWindowManager.getInstance().resize(DisplayUtils.getScreenWidth(this),
                DisplayUtils.getScreenHeight(this) - DisplayUtils.getStatusBarHeight(this) - 1,
                DisplayUtils.getScreenWidth(this));
    }

    @Override
    public void onQuitRoom() {
        // A quit reported by the room stops the service; onDestroy then calls quitRoom once more
        // through the controller.
        stopRingtone();
        FloatWindowService.stop(this);
    }

    /**
     * Disconnects, failed quits and the peer's camera going off change no state or UI here.
     */
    @Override
    public void onRoomDisconnected(int code, String msg) {

    }

    @Override
    public void onQuitRoomFailed(String module, int errCode, String errMsg) {

    }

    @Override
    public void onPeerCameraOff() {

    }
}
