package com.ixdalio.library.jsmodel.plugins;

import android.content.Context;
import android.webkit.JavascriptInterface;

import com.ixdalio.library.jsmodel.DefaultHandler;
import com.ixdalio.library.util.PrefsHelper;

/**
 * Description: 同步到webview 的调用者 供h5 用
 */
public class SyncManager {

    /**
     * Name under which this object is exposed to the page's JavaScript.
     */
    public static final String INTERFACE_NAME_SYNC = "SyncManager";    // 同步接口名
    public static final String FILE_NAME = "SYNC_MANAGER_DATA";    // 存放sync 信息的sp 文件名

    private Context context;

    public SyncManager(Context context){
        this.context = context;
    }

    /**
     * 存储 key-value 到 localStorage
     * @param key key
     * @param data value
     */
    @JavascriptInterface
    public void syncSetLocalStorage(String key, String data){
        // Keys share DefaultHandler's prefs file and prefix, so values match the asynchronous
        // localStorage handler.
        PrefsHelper.putString(context, DefaultHandler.PREFS_NAME, DefaultHandler.LOCAL_STORAGE_KEY_PREFIX + key, data);
    }

    /**
     * 从 localStorage 获取 key对应的value
     */
    @JavascriptInterface
    public String syncGetLocalStorage(String key){

        // A missing key returns "".
        return PrefsHelper.getString(context, DefaultHandler.PREFS_NAME, DefaultHandler.LOCAL_STORAGE_KEY_PREFIX + key, "");
    }

    /**
     * 删除 key对应的存储
     */
    @JavascriptInterface
    public void syncRemoveLocalStorage(String key){

        // Removal stores "" rather than deleting, so a removed key reads the same as one never
        // set.
        PrefsHelper.putString(context, DefaultHandler.PREFS_NAME, DefaultHandler.LOCAL_STORAGE_KEY_PREFIX + key, "");
    }
}
