/*
 * Runs one video call through a VideoChatController that calls back into this screen as its
 * RoomCallback. The steps go in a fixed order: onCreate picks the room number and requests a
 * private map key, onPrivateMapKey creates or joins the room, and onEnterRoom sends the caller's
 * invite to the peer as JSON. A room error or disconnect shows a toast and closes the screen.
 * Every way of leaving quits the room in onDestroy.
 */
package com.ixdalio.library.timchat.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ixdalio.library.ResourceIds;
import com.ixdalio.library.jsmodel.MNBaseActivity;
import com.ixdalio.library.jsmodel.plugins.IMChatHandler;
import com.ixdalio.library.timchat.call.VideoChatController;
import com.ixdalio.library.timchat.listener.RoomCallback;
import com.ixdalio.library.util.PrefsHelper;
import com.tencent.ilivesdk.view.AVRootView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A video call in a screen of its own, with the peer "identify": as the caller (intentType 0) it
 * creates a room and invites the peer, as the callee (1) it joins the room "roomId". Hanging up
 * tells the peer and closes the screen with RESULT_OK.
 */
public class VideoChatActivity extends MNBaseActivity implements RoomCallback, View.OnClickListener {

    /**
     * The request code for starting this screen for a result. It is public, static and not final.
     */
    public static int REQUEST_CODE = 2001;

    /**
     * Becomes true once the room is entered and is not reset anywhere here.
     */
    public boolean isEnterRoom = false;
    private VideoChatController controller;
    private TextView statusText;
    private String identify;
    private int intentType;
    /**
     * For the caller this is the generated number; for the callee it is the "roomId" extra, or 0
     * when that extra is absent.
     */
    private int roomId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceIds.layout.activity_video_chat);
        statusText = (TextView) findViewById(ResourceIds.id.tv_type);
        findViewById(ResourceIds.id.iv_hangup).setOnClickListener(this);
        findViewById(ResourceIds.id.iv_cameraSwitch).setOnClickListener(this);
        identify = getIntent().getStringExtra("identify");
        intentType = getIntent().getIntExtra("intentType", 0);
        controller = new VideoChatController(this, this);
        controller.init((AVRootView) findViewById(ResourceIds.id.av_root_view), identify);
        roomId = intentType == 0 ? controller.generateRoomId() : getIntent().getIntExtra("roomId", 0);
        statusText.setText(intentType == 0 ? "正在等待对方接受邀请..." : "正在加入视频通话...");
        // Nothing enters the room until this request answers through onPrivateMapKey.
        controller.requestPrivateMapKey(roomId, 30);
    }

    public void showLoading(String message) {
        showProgressDialog(message);
    }

    public void hideLoading() {
        dismissProgressDialog();
    }

    /** Enters the room once the key has come. */
    public void onPrivateMapKey(final String privateMapKey) {
        // The room call is posted to the UI thread, whatever thread delivered the key.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (intentType == 0) {
                    controller.createRoom(roomId, privateMapKey);
                } else {
                    controller.joinRoom(roomId, privateMapKey);
                }
            }
        });
    }

    /** Tells what went wrong and closes the call. */
    public void showError(final String message) {
        // The toast and finish both run on the UI thread, whichever thread reported the error.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showToastOnUi(message);
                finish();
            }
        });
    }

    /**
     * Sends {"type": type, "info": info} to the peer. A JSON error is only printed, and then
     * nothing is sent.
     */
    private void send(int type, Object info) {
        try {
            controller.sendMessage(new JSONObject().put("type", type).put("info", info), identify);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onEnterRoom() {
        isEnterRoom = true;
        if (intentType == 0) {
            try {
                // Only the caller sends an invite, as type 8 with the room number and the saved
                // name and icon; each of those is blank when nothing is stored. The callee already
                // has the room from its extra.
                send(8, new JSONObject().put("roomId", roomId)
                        .put("userName", PrefsHelper.getString(this, IMChatHandler.fileName, "selfName", ""))
                        .put("userIcon", PrefsHelper.getString(this, IMChatHandler.fileName, "selfIcon", "")));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onEnterRoomFailed(String module, int errCode, String errMsg) {
        // For example, errCode 1003 shows the failure text followed by 1003.
        showError("视频开启失败：" + errCode);
    }

    @Override
    public void onQuitRoom() {
    }

    @Override
    public void onQuitRoomFailed(String module, int errCode, String errMsg) {
    }

    @Override
    public void onRoomDisconnected(int errCode, String errMsg) {
        showError(errMsg);
    }

    @Override
    public void onPeerCameraOn() {
        statusText.setText("视频通话中");
    }

    @Override
    public void onPeerCameraOff() {
        statusText.setText("对方已关闭摄像头");
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ResourceIds.id.iv_hangup) {
            // Type 9 with the bare room number tells the peer the call ended before the screen
            // closes. The camera switch is the only other view with this listener, which is why it
            // falls to the else.
            send(9, roomId);
            setResult(RESULT_OK);
            finish();
        } else {
            controller.switchCamera();
        }
    }

    @Override
    protected void onDestroy() {
        // Quitting here covers hanging up, errors and the back button alike.
        controller.quitRoom();
        super.onDestroy();
    }
}
