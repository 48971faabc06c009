package com.ixdalio.library.timchat.presentation.login;

import com.tencent.TIMCallBack;
import com.tencent.TIMManager;

/**
 * Signs the user in to and out of the IM service.
 */
public class ImLoginHelper {

    public static void login(String identifier, String userSig, TIMCallBack callback) {
        // Both calls only forward to TIMManager; the outcome arrives only through the callback.
        TIMManager.getInstance().login(identifier, userSig, callback);
    }

    public static void logout(TIMCallBack callback) {
        TIMManager.getInstance().logout(callback);
    }
}
