/*
 * Stand-in for the Tencent iLive SDK (com.tencent.ilivesdk.core), a video-call engine that cannot be had here and
 * is not rebuilt: rooms are created and joined in memory and the callbacks are answered (see README).
 * Rooms by id, each with its members; a member whose camera is on shows in the others'
 * root views. getInstance() is the app's; getInstanceById gives another identifier's (such as a
 * test's peer).
 */
package com.tencent.ilivesdk.core;

import android.os.Handler;
import android.os.Looper;

import com.tencent.ilivesdk.ILiveCallBack;
import com.tencent.ilivesdk.view.AVRootView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class ILiveRoomManager {

    public static final String MODULE = "ILiveSDK";
    private static final ILiveRoomManager instance = new ILiveRoomManager(null);
    private static final Map<String, ILiveRoomManager> others = new HashMap<>();
    /** The rooms: their members by identifier. */
    private static final Map<Integer, Map<String, ILiveRoomManager>> rooms = new HashMap<>();

    private final String identifier;
    private AVRootView rootView;
    private ILiveRoomOption option;
    private int roomId = -1;
    private int cameraId = -1;

    private ILiveRoomManager(String identifier) {
        this.identifier = identifier;
    }

    public static ILiveRoomManager getInstance() {
        return instance;
    }

    public static synchronized ILiveRoomManager getInstanceById(String identifier) {
        if (!others.containsKey(identifier)) {
            others.put(identifier, new ILiveRoomManager(identifier));
        }
        return others.get(identifier);
    }

    static void answer(final ILiveCallBack callback, final Object data, final int code, final String message) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (message == null) {
                    callback.onSuccess(data);
                } else {
                    callback.onError(MODULE, code, message);
                }
            }
        });
    }

    private String me() {
        return identifier != null ? identifier : ILiveLoginManager.getInstance().getMyUserId();
    }

    public void initAvRootView(AVRootView view) {
        rootView = view;
    }

    public int createRoom(int roomId, ILiveRoomOption option, ILiveCallBack callback) {
        synchronized (rooms) {
            if (rooms.containsKey(roomId)) {
                answer(callback, null, 10021, "room exists");
                return 0;
            }
            rooms.put(roomId, new LinkedHashMap<String, ILiveRoomManager>());
        }
        return enter(roomId, option, callback);
    }

    public int joinRoom(int roomId, ILiveRoomOption option, ILiveCallBack callback) {
        synchronized (rooms) {
            if (!rooms.containsKey(roomId)) {
                answer(callback, null, 10015, "room not exist");
                return 0;
            }
        }
        return enter(roomId, option, callback);
    }

    private int enter(int roomId, ILiveRoomOption option, ILiveCallBack callback) {
        if (me() == null || option.privateMapKey == null || option.privateMapKey.isEmpty()) {
            answer(callback, null, 8006, "not logged in or no privateMapKey");
            return 0;
        }
        this.roomId = roomId;
        this.option = option;
        cameraId = option.autoCamera ? 0 : -1;
        if (rootView != null && cameraId >= 0) {
            rootView.render(me());
        }
        final Map<String, ILiveRoomManager> members;
        synchronized (rooms) {
            members = rooms.get(roomId);
            members.put(me(), this);
        }
        answer(callback, roomId, 0, null);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (ILiveRoomManager other : new ArrayList<>(members.values())) {
                    if (other != ILiveRoomManager.this) {
                        if (cameraId >= 0) {
                            other.cameraChanged(me(), 3);
                        }
                        if (other.cameraId >= 0) {
                            cameraChanged(other.me(), 3);
                        }
                    }
                }
            }
        });
        return 0;
    }

    private void cameraChanged(String member, int event) {
        if (rootView != null && event == 3) {
            rootView.render(member);
        }
        if (option != null && option.memberStatusListener != null) {
            option.memberStatusListener.onEndpointsUpdateInfo(event, new String[]{member});
        }
    }

    public int quitRoom(ILiveCallBack callback) {
        Map<String, ILiveRoomManager> members;
        synchronized (rooms) {
            members = rooms.get(roomId);
            if (members == null || members.remove(me()) == null) {
                answer(callback, null, 10015, "not in a room");
                return 0;
            }
            if (members.isEmpty()) {
                rooms.remove(roomId);
            }
        }
        for (ILiveRoomManager other : new ArrayList<>(members.values())) {
            other.cameraChanged(me(), 4);
        }
        answer(callback, roomId, 0, null);
        roomId = -1;
        cameraId = -1;
        return 0;
    }

    /** -1 when no camera is on. */
    public int getActiveCameraId() {
        return cameraId;
    }

    public int switchCamera(int cameraId) {
        if (this.cameraId >= 0) {
            this.cameraId = cameraId;
        }
        return 0;
    }
}
