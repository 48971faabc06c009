/*
 * Drives a one-to-one video call shown in a floating window. init binds the render view and opens
 * a C2C conversation with the peer. requestPrivateMapKey fetches a room key over HTTP and hands it
 * to the FloatWindowService, which then enters a room through createRoom or joinRoom. The same
 * object is registered as the room's exception, disconnect and member-status listener, so enter
 * and quit results, dropped connections and the peer's camera events all come back through the
 * RoomCallback. init must run first, because sending and layout use the conversation and root view
 * it stores.
 */
package com.ixdalio.library.timchat.call;

import android.os.Handler;
import android.util.Log;

import com.ixdalio.library.util.PrefsHelper;
import com.ixdalio.library.jsmodel.DefaultHandler;
import com.ixdalio.library.jsmodel.plugins.IMChatHandler;
import com.ixdalio.library.timchat.http.HttpCallback;
import com.ixdalio.library.timchat.http.HttpClient;
import com.ixdalio.library.timchat.listener.RoomCallback;
import com.ixdalio.library.timchat.model.ChatMessage;
import com.ixdalio.library.timchat.model.TextMessage;
import com.ixdalio.library.timchat.service.FloatWindowService;
import com.ixdalio.library.timchat.ui.ChatActivity;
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

public class FloatVideoController implements ILiveMemStatusLisenter, ILiveRoomOption.onExceptionListener,
        ILiveRoomOption.onRoomDisconnectListener {

    /**
     * Render surface registered with the room manager in init; layoutSmallView treats index 0 as
     * the large view and index 1 as the small one.
     */
    private AVRootView rootView;
    /**
     * Identifier of the other party; it selects the C2C conversation and is matched against the
     * identifiers in camera events.
     */
    private String peerId;
    /**
     * Null until init runs, and sendMessage dereferences it.
     */
    private TIMConversation conversation;
    private RoomCallback callback;
    /**
     * Owner whose isEnterRoom flag gates quitRoom and which receives the private map key or the
     * error that stops the call.
     */
    private FloatWindowService service;
    private HashMap<String, MemberInfo> members = new HashMap<>();

    public FloatVideoController(RoomCallback callback, FloatWindowService service) {
        this.callback = callback;
        this.service = service;
    }

    public void init(AVRootView rootView, String peerId) {
        this.rootView = rootView;
        this.peerId = peerId;

        //获取会话管理类
        conversation = TIMManager.getInstance().getConversation(TIMConversationType.C2C, peerId);
        ILiveRoomManager.getInstance().initAvRootView(rootView);
    }

    /**
     * Returns only the SDK's immediate result code; whether entry succeeded arrives later as
     * onEnterRoom or onEnterRoomFailed. The options turn IM support off, use the user control
     * role, open camera and mic automatically, and register this object for exceptions,
     * disconnects and member status.
     */
    public int createRoom(int roomId, String privateMapKey) {
        Log.i("--ddd-->", "createRoom--roomId:" + roomId);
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

                Log.i("--ddd-->", "22222222222");
                Log.i("--ddd-->", "onEnterRoom");
                callback.onEnterRoom();
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {

                Log.i("--ddd-->", "3333333333333");
                Log.i("--ddd-->", "module:" + module);
                Log.i("--ddd-->", "errCode:" + errCode);
                Log.i("--ddd-->", "errMsg:" + errMsg);

                callback.onEnterRoomFailed(module, errCode, errMsg);
            }
        });
    }

    /**
     * Same options as createRoom, but it joins an existing roomId.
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

        // Only the immediate code is returned; the entry result comes asynchronously through the
        // same RoomCallback methods as createRoom.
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
     * Returns 0 without calling the SDK when the service reports no room was entered; otherwise
     * returns the SDK's code and reports the outcome through onQuitRoom or onQuitRoomFailed.
     */
    public int quitRoom() {

        if (service.isEnterRoom) {
            return ILiveRoomManager.getInstance().quitRoom(new ILiveCallBack() {
                @Override
                public void onSuccess(Object data) {

                    callback.onQuitRoom();
                    Log.i("-DDD-->", "onSuccess:" + data.toString());
                }

                @Override
                public void onError(String module, int errCode, String errMsg) {
                    callback.onQuitRoomFailed(module, errCode, errMsg);
                    Log.i("-DDD-->", "errCode:" + errCode + "---" + "errMsg:" + errMsg);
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

        // On -1 nothing is switched; id 0 switches to 1 and any other id switches back to 0.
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

        // The whole JSON object is sent as the text body of one message on the conversation set up
        // in init.
        final ChatMessage chatMessage = new TextMessage(jsonObject.toString());
        conversation.sendMessage(chatMessage.getMessage(), (new TIMValueCallBack() {

            public void onMessageSent(TIMMessage timMessage) {

                // Guarded because no chat screen may exist; when one does, its message list is
                // cleared after each successful send.
                if (ChatActivity.instance != null) {
                    ChatActivity.instance.clearMessages();
                }

                Log.i("---DD->", "ssssssss" +":" + timMessage.getCustomStr());
            }

            @Override
            public void onSuccess(Object o) {
                // The SDK hands back the sent message as Object; it is cast and routed to
                // onMessageSent.
                onMessageSent((TIMMessage) o);
            }

            @Override
            public void onError(int code, String desc) {

                // Failures are only logged, and the caller gets no signal.
                Log.i("---DD->", "code:desc" + code + desc);
            }
        }));
    }

    /**
     * Takes the current time in seconds and drops its first three digits, e.g. 1234567890 becomes
     * 4567890, so a ten-digit time yields at most seven digits and always fits an int. A time
     * string of three digits or fewer yields 0.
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
     * The positioning below runs at once, while the swap check runs 800 ms later on a Handler
     * bound to the calling thread's Looper, so the call must come from a thread that has one.
     */
    public void layoutSmallView() {
        //延迟检查大窗口，不是对方画面时交换大小窗口

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                // Swaps only when the large view has an identifier and it is not the peer's; a
                // null identifier leaves the layout unchanged.
                if (rootView.getViewByIndex(0).getIdentifier() != null && !rootView.getViewByIndex(0).getIdentifier().equals(peerId)) {
                    rootView.swapVideoView(0, 1);
                }

            }
        }, 800);

        // The small view at index 1 becomes draggable, and its left edge is then set to root width
        // minus its own width, e.g. 1080 - 360 = 720, flush with the right edge.
        rootView.getViewByIndex(1).setDragable(true);
        //调整小窗口坐标，使之靠右
        rootView.getViewByIndex(1).setPosLeft(rootView.getWidth() - rootView.getViewByIndex(1).getWidth());
        rootView.getViewByIndex(1).autoLayout();
    }


    /**
     * Fetches the key needed before createRoom or joinRoom. Session id and user id come from two
     * preference files and are empty when missing. The post carries one form field, Data, holding
     * {Data:{userId, roomId, expire}, Sid}. On success the key goes to the service; on an HTTP
     * failure the service shows the error text and stops.
     */
    public void requestPrivateMapKey(int roomId, int privateKeyExpireTime) {
        Map<String, String> map = new HashMap<>();
        String sessionID = PrefsHelper.getString(service, DefaultHandler.PREFS_NAME, DefaultHandler.LOCAL_STORAGE_KEY_PREFIX + "SESSION_ID","");
        String userId = PrefsHelper.getString(service, IMChatHandler.fileName, "userId","");

        JSONObject jsonObject = new JSONObject();
        JSONObject jsonObjectData = new JSONObject();
        try {
            jsonObjectData.put("userId", userId);
            jsonObjectData.put("roomId", roomId);
            jsonObjectData.put("expire", privateKeyExpireTime);
            jsonObject.put("Data", jsonObjectData);
            jsonObject.put("Sid", sessionID);
        } catch (JSONException e) {
            // A JSON error is only printed; the request is still sent with whatever fields were
            // set.
            e.printStackTrace();
        }

        map.put("Data", jsonObject.toString());
        String url = HttpClient.serverUrl + "chat/im/getPrivateMapKey.do";

        HttpClient.getInstance().postRequest(url, map, new HttpCallback() {
            @Override
            public void onSuccess(JSONObject response) {

                try {
                    String privateKey = response.getString("privateMapKey");
                    // A reply without privateMapKey ends the call as a failed start.
                    service.onPrivateMapKey(privateKey);
                } catch (JSONException e) {
                    e.printStackTrace();
                    service.showErrorAndStop("视频开启失败");

                }

            }

            @Override
            public void onError(String errorMsg) {
                // The error text from the HTTP layer is passed through unchanged to the service,
                // which stops the call.
                service.showErrorAndStop(errorMsg);

            }
        });
    }
}
