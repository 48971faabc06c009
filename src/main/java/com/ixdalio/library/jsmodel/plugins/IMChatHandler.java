/*
 * Logs the page's user into the IM service and into the live-video login manager, and logs both
 * out again. login first saves the user's name, icon and id to the "userinfo" prefs file, then
 * starts both logins at once. Only the IM login's outcome answers the page; the live login result
 * is only logged. A successful IM login runs post-login setup, registers IM events and, two
 * seconds later, pushes the nickname and avatar to the user profile. logout likewise answers from
 * the IM logout and fires the live logout with no callback.
 */
package com.ixdalio.library.jsmodel.plugins;

import android.os.Handler;
import android.util.Log;

import com.ixdalio.library.jsmodel.DefaultHandler;
import com.ixdalio.library.jsmodel.ResponseCallback;
import com.ixdalio.library.timchat.presentation.event.ImEventHelper;
import com.ixdalio.library.timchat.presentation.login.ImLoginHelper;
import com.ixdalio.library.timchat.utils.ImUtils;
import com.ixdalio.library.util.PrefsHelper;
import com.tencent.TIMCallBack;
import com.tencent.TIMFriendshipManager;
import com.tencent.ilivesdk.ILiveCallBack;
import com.tencent.ilivesdk.core.ILiveLoginManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description: IM 聊天处理
 */
public class IMChatHandler extends DefaultHandler{

    /**
     * Prefs file that login writes the keys selfName, selfIcon and userId into; it is public and
     * static, so it can be read by name from elsewhere.
     */
    public static String fileName = "userinfo";

    /**
     * 登录IM 系统
     */
    public void login(JSONObject data, final ResponseCallback callback){
        try {
            // identifier and userSig are required and throw if missing, ending in the -1 failure
            // below. userName and userIcon fall back to empty strings, which are then stored and
            // later set on the profile as they are.
            final String identifier = data.getString("identifier");
            final String userSig = data.getString("userSig");
            final String userName = data.optString("userName");
            final String userIcon = data.optString("userIcon");
            //这里存储当前用户的信息
            PrefsHelper.putString(fragment.getActivity(), fileName,"selfName",userName);
            PrefsHelper.putString(fragment.getActivity(), fileName,"selfIcon",userIcon);
            PrefsHelper.putString(fragment.getActivity(), fileName,"userId",identifier);
            ImLoginHelper.login(identifier, userSig, new TIMCallBack() {
                @Override
                public void onError(int code, String desc) {
                    Log.i("--DD-->", "loginIm onError:" + desc);
                    //失败
                    callbackFail(callback,code,code,desc);
                }

                @Override
                public void onSuccess() {
                    Log.i("--DD-->", "loginIm onSuccess:" );
                    //成功
                    ImUtils.initAfterLogin();

                    //注册im 相关事件
                    ImEventHelper.register();

                    //登录成功后延迟设置昵称和头像
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            TIMFriendshipManager.getInstance().setNickName(userName, new TIMCallBack() {
                                @Override
                                public void onError(int code, String desc) {
                                    Log.i("--DD-->", "setNickName onError:" + desc);
                                }

                                @Override
                                public void onSuccess() {
                                    Log.i("--DD-->", "setNickName succ:" + userName);
                                }
                            });

                            TIMFriendshipManager.getInstance().setFaceUrl(userIcon, new TIMCallBack() {
                                @Override
                                public void onError(int code, String desc) {
                                    Log.i("--DD-->", "setFaceUrl onError:" + desc);
                                }

                                @Override
                                public void onSuccess() {
                                    Log.i("--DD-->", "setFaceUrl succ");
                                }
                            });
                        }
                    },2000);

                    // The page is answered with an empty object right away, before the delayed
                    // nickname and avatar calls have run.
                    callbackSuccess(callback,new JSONObject());
                }
            });
            // Runs alongside the IM login above rather than after it, and its errors are ignored,
            // so the page's reply does not depend on it.
            ILiveLoginManager.getInstance().iLiveLogin(identifier, userSig, new ILiveCallBack() {
                @Override
                public void onSuccess(Object data) {
                    Log.i("--ddd-->","identifier:"+identifier);

                }

                @Override
                public void onError(String module, int errCode, String errMsg) {

                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
            // A missing required field is reported as code -1 in both code slots.
            callbackFail(callback,-1,-1,"参数错误");
        }
    }

    /**
     * 从im 系统中登出
     */
    public void logout(JSONObject data, final ResponseCallback callback){
        // The page's reply comes from the IM logout alone.
        ImLoginHelper.logout(new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                callbackFail(callback,code,code,desc);
            }

            @Override
            public void onSuccess() {
                callbackSuccess(callback,new JSONObject());
            }
        });

        // Starts immediately, without waiting for the IM logout, and passes no callback, so its
        // result is not observed.
        ILiveLoginManager.getInstance().iLiveLogout(null);
    }

}
