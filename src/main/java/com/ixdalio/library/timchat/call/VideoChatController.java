/*
 * Runs a one-to-one video call inside VideoChatActivity. init binds the render view and opens a
 * C2C conversation with the peer. requestPrivateMapKey fetches the room key over HTTP while the
 * activity shows loading, and the activity then enters a room through createRoom or joinRoom. The
 * controller is registered as the room's exception, disconnect and member-status listener, so
 * enter and quit results, dropped connections and the peer's camera changes reach the activity
 * through RoomCallback. When the peer's camera turns on, the views are swapped at once so the peer
 * takes the large slot.
 */
package com.ixdalio.library.timchat.call;

import android.util.Log;

import com.ixdalio.library.util.PrefsHelper;
import com.ixdalio.library.jsmodel.DefaultHandler;
import com.ixdalio.library.jsmodel.plugins.IMChatHandler;
import com.ixdalio.library.timchat.http.HttpCallback;
import com.ixdalio.library.timchat.http.HttpClient;
import com.ixdalio.library.timchat.listener.RoomCallback;
import com.ixdalio.library.timchat.model.ChatMessage;
import com.ixdalio.library.timchat.model.TextMessage;
import com.ixdalio.library.timchat.ui.VideoChatActivity;
import com.tencent.TIMConversation;
import com.tencent.TIMConversationType;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMValueCallBack;
import com.tencent.ilivesdk.ILiveCallBack;
import com.tencent.ilivesdk.ILiveMemStatusLisenter;
import com.tencent.ilivesdk.core.ILiveRoomManager;
import com.tencent.ilivesdk.core.ILiveRoomOption;
import com.tencent.ilivesdk.view.AVRootView;
import com.tencent.imcore.MemberInfo;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoChatController implements ILiveMemStatusLisenter, ILiveRoomOption.onExceptionListener,
        ILiveRoomOption.onRoomDisconnectListener {

    private AVRootView rootView;
    /**
     * Peer identifier used both to open the C2C conversation and to pick out the peer's camera
     * events.
     */
    private String peerId;
    private TIMConversation conversation;
    private RoomCallback callback;
    /**
     * Owner whose isEnterRoom flag, loading and error display, and onPrivateMapKey this class
     * uses.
     */
    private VideoChatActivity activity;
    private HashMap<String, MemberInfo> members = new HashMap<>();

    public VideoChatController(RoomCallback callback, VideoChatActivity activity) {
        this.callback = callback;
        this.activity = activity;
    }

    /**
     * Must run before createRoom, joinRoom or sendMessage, because those rely on the
     * conversation and on the root view registered here.
     */
    public void init(AVRootView rootView, String peerId) {
        this.rootView = rootView;
        this.peerId = peerId;

        //获取会话管理类
        conversation = TIMManager.getInstance().getConversation(TIMConversationType.C2C, peerId);
        ILiveRoomManager.getInstance().initAvRootView(rootView);
    }

    /**
     * Returns the SDK's immediate code; the real outcome arrives as onEnterRoom or
     * onEnterRoomFailed. The options turn IM support off, use the user control role, open camera
     * and mic automatically, and register this object as exception, disconnect and member-status
     * listener.
     */
    public int createRoom(int roomId, String privateMapKey) {

        ILiveRoomOption memberOption = new ILiveRoomOption<>()
                .privateMapKey(privateMapKey)
                .imsupport(false)
                .exceptionListener(this)//失败的回调
                .roomDisconnectListener(this)//房间连接断开
                .setRoomMemberStatusLisenter(this)//获取成员状态
                .controlRole("user")
                .autoCamera(true)//自动开摄像头
                .autoMic(true);

        return ILiveRoomManager.getInstance().createRoom(roomId, memberOption, new ILiveCallBack() {
            @Override
            public void onSuccess(Object data) {
                callback.onEnterRoom();
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                callback.onEnterRoomFailed(module, errCode, errMsg);
            }
        });
    }

    /**
     * Same options as createRoom, but it joins an existing roomId instead of creating one.
     */
    public int joinRoom(int roomId, String privateMapKey) {
        Log.i("--ddd-->", "joinRoom--roomId:" + roomId);

        ILiveRoomOption memberOption = new ILiveRoomOption<>()
                .privateMapKey(privateMapKey)
                .imsupport(false)
                .exceptionListener(this)//失败的回调
                .roomDisconnectListener(this)//房间连接断开
                .setRoomMemberStatusLisenter(this)//获取成员状态
                .controlRole("user")
                .autoCamera(true)//自动开摄像头
                .autoMic(true);

        // As with createRoom, only the immediate code is returned; errors are logged before being
        // forwarded.
        return ILiveRoomManager.getInstance().joinRoom(roomId, memberOption, new ILiveCallBack() {
            @Override
            public void onSuccess(Object data) {
                Log.i("--ddd-->", "onSuccess");

                callback.onEnterRoom();
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                Log.i("--ddd-->", "module:" + module);
                Log.i("--ddd-->", "errCode:" + errCode);
                Log.i("--ddd-->", "errMsg:" + errMsg);

                callback.onEnterRoomFailed(module, errCode, errMsg);
            }
        });
    }

    /**
     * Skips the SDK and returns 0 when the activity has not entered a room; otherwise the quit
     * result is reported through onQuitRoom or onQuitRoomFailed.
     */
    public int quitRoom() {

        if (activity.isEnterRoom) {
            return ILiveRoomManager.getInstance().quitRoom(new ILiveCallBack() {
                @Override
                public void onSuccess(Object data) {

                    callback.onQuitRoom();
                }

                @Override
                public void onError(String module, int errCode, String errMsg) {
                    callback.onQuitRoomFailed(module, errCode, errMsg);
                }
            });
        } else {
            return 0;
        }

    }

    @Override
    public void onException(int errCode, int subCode, String errStr) {
        System.out.println(errStr);
    }

    @Override
    public void onRoomDisconnect(int errCode, String errStr) {
        System.out.println(errStr);
        callback.onRoomDisconnected(errCode, errStr);
    }

    public void switchCamera() {

        // -1 leaves the camera unchanged; id 0 switches to 1, and any other id switches to 0.
        int camera = ILiveRoomManager.getInstance().getActiveCameraId();
        if (camera == -1)
            return;
        if (camera == 0) {
            ILiveRoomManager.getInstance().switchCamera(1);
        } else {
            ILiveRoomManager.getInstance().switchCamera(0);
        }
    }

    public void sendMessage(JSONObject jsonObject, String strTo) {

        // The JSON text is sent as one text message on the conversation opened in init.
        ChatMessage chatMessage = new TextMessage(jsonObject.toString());
        conversation.sendMessage(chatMessage.getMessage(), (new TIMValueCallBack() {

            public void onMessageSent(TIMMessage timMessage) {
                Log.i("---DD->", "ssssssss");
            }

            @Override
            public void onSuccess(Object o) {

                // The result is cast to TIMMessage and handed to onMessageSent, which only logs.
                onMessageSent((TIMMessage) o);
            }

            // Send failures produce no log and no callback.
            @Override
            public void onError(int code, String desc) {

            }
        }));
    }

    /**
     * Current time in seconds with the first three digits removed, e.g. 1234567890 gives 4567890,
     * so ten-digit times yield at most seven digits and fit an int; a string of three digits or
     * fewer gives 0.
     */
    public int generateRoomId() {
        long time = System.currentTimeMillis() / 1000;

        String strTime = String.valueOf(time);

        if (strTime.length() > 3) {
            strTime = strTime.substring(3, strTime.length());
            return Integer.valueOf(strTime);
        }

        return 0;
    }

    @Override
    public boolean onEndpointsUpdateInfo(int event, String[] endpoints) {

        Log.i("--eventid-->", "eventid:" + event);
        Log.i("--eventid-->", "updateList:" + endpoints.length);
        Log.i("--eventid-->", "updateList:" + endpoints[0]);
        switch (event) {
            case 3: {  //摄像头打开事件
                for (String identifier : endpoints) {
                    if (identifier.equals(peerId)) {
                        callback.onPeerCameraOn();

                        layoutSmallView();
                    }
                }

            }
            break;
            case 4: {  //摄像头关闭事件
                for (String identifier : endpoints) {
                    if (identifier.equals(peerId)) {
                        callback.onPeerCameraOff();
                    }
                }


            }
            break;
        }

        return false;
    }

    /**
     * Swaps right away, so the peer's video that just turned on takes the large slot; when it is
     * there already, it stays. It then makes the small view draggable and pushes it to the right
     * edge.
     */
    private void layoutSmallView() {
        //交换大小窗口
        rootView.getViewByIndex(1).setDragable(true);
        // A null identifier at index 0 compares unequal to peerId, so it also triggers the swap.
        if (!peerId.equals(rootView.getViewByIndex(0).getIdentifier())) rootView.swapVideoView(0, 1);
        //调整小窗口坐标，使之靠右
        rootView.getViewByIndex(1).setPosLeft(rootView.getWidth() - rootView.getViewByIndex(1).getWidth());
        // Runs after the swap and the new left offset are set, e.g. root 1080 wide and small view
        // 360 wide give a left of 720.
        rootView.getViewByIndex(1).autoLayout();
    }


    /**
     * Loading is shown before the preferences are read and hidden on every HTTP outcome. Session
     * id and user id default to empty. The single posted form field, Data, holds {Data:{userId,
     * roomId, expire}, Sid}.
     */
    public void requestPrivateMapKey(int roomId, int privateKeyExpireTime) {
        activity.showLoading("");
        Map<String, String> map = new HashMap<>();
        String sessionID = PrefsHelper.getString(activity, DefaultHandler.PREFS_NAME, DefaultHandler.LOCAL_STORAGE_KEY_PREFIX + "SESSION_ID","");
        String userId = PrefsHelper.getString(activity, IMChatHandler.fileName, "userId","");

        JSONObject jsonObject = new JSONObject();
        JSONObject jsonObjectData = new JSONObject();
        try {
            jsonObjectData.put("userId", userId);
            jsonObjectData.put("roomId", roomId);
            jsonObjectData.put("expire", privateKeyExpireTime);
            jsonObject.put("Data", jsonObjectData);
            jsonObject.put("Sid", sessionID);
        } catch (JSONException e) {
            // A JSON error is only printed; the request is still sent.
            e.printStackTrace();
        }

        map.put("Data", jsonObject.toString());
        String url = HttpClient.serverUrl + "chat/im/getPrivateMapKey.do";

        HttpClient.getInstance().postRequest(url, map, new HttpCallback() {
            @Override
            public void onSuccess(JSONObject response) {

                // Loading is hidden before parsing. If the reply has no privateMapKey, the error
                // is shown and onPrivateMapKey is never called.
                activity.hideLoading();

                try {
                    String privateKey = response.getString("privateMapKey");
                    activity.onPrivateMapKey(privateKey);
                } catch (JSONException e) {
                    e.printStackTrace();
                    activity.showError("视频开启失败");

                }

            }

            @Override
            public void onError(String errorMsg) {
                // The activity only shows the error here; nothing in this controller ends the
                // call.
                activity.hideLoading();
                activity.showError(errorMsg);
            }
        });
    }
}
