/*
 * Provides the native methods that page scripts call by name through BridgeHandler.handler:
 * opening and closing web pages, rebuilding the navigation bar, pull-refresh control, modal
 * dialogs, bottom bar text and push event registration. onCreate must run after fragment is set,
 * since it reads the hosting activity and registers a local broadcast receiver; onDestroy
 * unregisters that receiver. Pages pass data back this way. Opening a page stores the caller's
 * callback in dataTransferCallback and puts this handler's broadcast action into the intent as
 * fromHandlerId. transferData broadcasts to the action in fragment.handlerId. When that action
 * belongs to a handler here, its receiver hands the params to onDataTransfer, which answers the
 * stored callback.
 */
package com.ixdalio.library.jsmodel;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 负责JS的本地方法注册，
 *
 *
 */

public class DefaultHandler extends BridgeHandler {

    String TAG = "DefaultHandler";
    protected MNBaseActivity activity;

    public static String PREFS_NAME = "MNWebHybridPrefs";
    public static String LOCAL_STORAGE_KEY_PREFIX = "MNWebHybridKeyPrefix.";
    /**
     * Joined with nowDefaultHanderId, this prefix forms the broadcast action that identifies one
     * handler instance.
     */
    public static String DATA_TRANSFER_PREFIX = "MNDataTransferPrefix.";
    /**
     * A random float drawn in onCreate, so each handler listens on its own action; a draw of
     * 0.4271 gives the action "MNDataTransferPrefix.0.4271".
     */
    private float nowDefaultHanderId;

    private LocalBroadcastManager localBroadcast;
    private BroadcastReceiver broadcastReceiver;

    /**
     * Set by each page-opening call, so only the most recent opener receives transferred data. It
     * is never cleared, so it answers every later broadcast.
     */
    ResponseCallback dataTransferCallback = null;

    /**
     * Static, so shared by all handlers. registerPushEvent adds without a duplicate check, and
     * unRegisterPushEvent removes one occurrence per call.
     */
    public static List<MNWebViewFragment> pushEventFragments = new ArrayList<>();

    @Override
    protected void onCreate() {
        // The hosting activity must be an MNBaseActivity, or this cast throws.
        activity = (MNBaseActivity) fragment.getActivity();
        localBroadcast = LocalBroadcastManager.getInstance(fragment.getActivity());
        //本地广播
        nowDefaultHanderId = new Random().nextFloat();
        IntentFilter filter = new IntentFilter();
        filter.addAction(DATA_TRANSFER_PREFIX + nowDefaultHanderId);
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String params = intent.getStringExtra("params");
                onDataTransfer(params);
            }
        };
        localBroadcast.registerReceiver(broadcastReceiver, filter);
    }

    @Override
    protected void onDestroy() {
        // localBroadcast is still null if onCreate never ran, and then there is no receiver to
        // unregister.
        if (localBroadcast != null) {
            localBroadcast.unregisterReceiver(broadcastReceiver);
        }
        super.onDestroy();
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    //打开新的webview
    public void openWebViewController (JSONObject json, ResponseCallback callback) {
        // Only "url" is required; pageId and params default to empty strings, and the whole call
        // object travels as "data".
        ArrayList<String> keys = new ArrayList<>();
        keys.add("url");
        if (checkParams(json, keys) == false) {
            Log.e(TAG, "Param check failed!");
            callbackFail(callback, MNWEB_ERROR_PARAM, 0, "");
            return;
        }

        try {
            String pageId = json.has("pageId") ? json.getString("pageId") : "";
            String url = json.getString("url");
            String params = json.has("params") ? json.getString("params") : "";
            // No reply is sent when the page opens. The callback is kept so that onDataTransfer
            // can answer it once the opened page transfers data.
            this.dataTransferCallback = callback;
            Intent intent = new Intent(fragment.getActivity(), MNWebViewActivity.class);
            intent.putExtra("pageId", pageId);
            intent.putExtra("data", json.toString());
            intent.putExtra("url", url);
            intent.putExtra("params", params);
            // The opened page needs this action to address its transferData broadcast to this
            // handler.
            intent.putExtra("fromHandlerId", DATA_TRANSFER_PREFIX + nowDefaultHanderId);
            activity.startActivity(intent);
        } catch (JSONException e) {
            e.printStackTrace();
            Log.e(TAG, "Get param exception!");
            callbackFail(callback, MNWEB_ERROR_PARAM, 0, "");
        }
    }

    //更新数据
    public  void updateDataModel(JSONObject json, ResponseCallback callback) {
        try {
            // getJSONObject throws if "dataModel" is missing or not an object; the exception is
            // only printed and the page gets no reply.
            fragment.dataJson = json.getJSONObject("dataModel");
            if(fragment.dataJson != null){
                // The three title containers are emptied and the title bar made visible before
                // setupNavBar runs with the new dataJson.
                fragment.titleLeftContainer.removeAllViews();
                fragment.titleMiddleContainer.removeAllViews();
                fragment.titleRightContainer.removeAllViews();
                fragment.titleContainer.setVisibility(View.VISIBLE);
                fragment.setupNavBar();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 更新顶部导航
     */
    public void updateNavBar (JSONObject json, ResponseCallback callback) {
        fragment.updateNavItem(json);
    }

    /**
     与openWebViewController相同
     */
    public void openWebViewControllerWithDataTransfer(JSONObject json, ResponseCallback callback) {
        openWebViewController(json, callback);
    }

    //tab打开新的webview
    public void openTabWebViewController (JSONObject json, ResponseCallback callback) {
        // The key list is empty, so this check passes any object; titleType defaults to 0, and no
        // url is put into the intent here.
        ArrayList<String> keys = new ArrayList<>();
        if (checkParams(json, keys) == false) {
            callbackFail(callback, MNWEB_ERROR_PARAM, 0, "");
            return;
        }

        try {
            int titleType = json.has("titleType") ? json.getInt("titleType") : 0;
            String params = json.has("params") ? json.getString("params") : "";
            this.dataTransferCallback = callback;
            Intent intent = new Intent(fragment.getActivity(), MNWebViewActivity.class);
            intent.putExtra("titleType", titleType);
            intent.putExtra("data", json.toString());
            intent.putExtra("params", params);
            intent.putExtra("fromHandlerId", DATA_TRANSFER_PREFIX + nowDefaultHanderId);
            activity.startActivity(intent);
        } catch (JSONException e) {
            e.printStackTrace();
            Log.e(TAG, "Get param exception!");
            callbackFail(callback, MNWEB_ERROR_PARAM, 0, "");
        }
    }

    //关闭当前webview窗口
    public void closeSelfViewController (JSONObject json, ResponseCallback callback) {
        ArrayList<String> keys = new ArrayList<>();
        if (checkParams(json, keys) == false) {
            Log.e(TAG, "Param check failed!");
            callbackFail(callback, MNWEB_ERROR_PARAM, 0, "");
            return;
        }
        // Finishes the whole hosting activity, not just the fragment.
        activity.finish();
    }
   //关闭多个ViewController
    public void closeMoreViewController (JSONObject json, ResponseCallback callback) {
        ArrayList<String> keys = new ArrayList<>();
        if (checkParams(json, keys) == false) {
            Log.e(TAG, "Param check failed!");
            callbackFail(callback, MNWEB_ERROR_PARAM, 0, "");
            return;
        }
        try {
            if (json != null) {
                // A missing "ids" array throws, so nothing is closed and no reply is sent.
                JSONArray ids = json.getJSONArray("ids");
                if (ids != null) {
                    List<String> pageIds = new ArrayList<>();
                    for (int i = 0; i < ids.length(); i++) {
                        //忽略掉最后一个
                        if(i != ids.length()-1) {
                            pageIds.add(ids.getString(i));
                        }
                    }
                    ActivityStack.finishPages(pageIds);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //关闭MorePageViewController
    public void closeMorePageViewController (JSONObject json, ResponseCallback callback) {
        ArrayList<String> keys = new ArrayList<>();
        if (checkParams(json, keys) == false) {
            Log.e(TAG, "Param check failed!");
            callbackFail(callback, MNWEB_ERROR_PARAM, 0, "");
            return;
        }
        try {
            if (json != null) {
                JSONArray ids = json.getJSONArray("ids");
                if (ids != null) {
                    List<String> pageIds = new ArrayList<>();
                    for (int i = 0; i < ids.length(); i++) {
                        // Unlike closeMoreViewController, every listed id is finished, so
                        // ["a","b","c"] finishes all three.
                        pageIds.add(ids.getString(i));
                    }
                    ActivityStack.finishPages(pageIds);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //重新加载
    public void reloadWebView(JSONObject json, ResponseCallback callback) {
        ArrayList<String> keys = new ArrayList<>();
        if (checkParams(json, keys) == false) {
            Log.e(TAG, "Param check failed!");
            callbackFail(callback, MNWEB_ERROR_PARAM, 0, "");
            return;
        }
        // No reply is sent after the reload.
        webView.reload();
    }


    /**
     * 设置允许拖动
     */
    public void enableDrag (JSONObject json, ResponseCallback callback) {
        Log.d(TAG, "enableDrag:" + json.toString());
        ArrayList<String> keys = new ArrayList<>();
        if (checkParams(json, keys) == false) {
            Log.e(TAG, "Param check failed!");
            callbackFail(callback, MNWEB_ERROR_PARAM, 0, "");
            return;
        }

        fragment.enablePullRefresh();
    }

    public void disableDrag (JSONObject json, ResponseCallback callback) {
        ArrayList<String> keys = new ArrayList<>();
        if (checkParams(json, keys) == false) {
            callbackFail(callback, MNWEB_ERROR_PARAM, 0, "");
            return;
        }

        fragment.disablePullRefresh();
    }

    /**
     * 刷新相关
     */
    public void refresh (JSONObject json, ResponseCallback callback) {
        ArrayList<String> keys = new ArrayList<>();
        if (checkParams(json, keys) == false) {
            Log.e(TAG, "Param check failed!");
            callbackFail(callback, MNWEB_ERROR_PARAM, 0, "");
            return;
        }

        Log.d(TAG, "refresh:" + json.toString());
        if (json != null) {
            try {
                // refreshType 0 enables only pull-up, 1 only pull-down, and any other value both.
                // A missing key throws before any setter runs, so the current settings stay.
                int type = json.getInt("refreshType");
                switch (type) {
                    case 0: //向上拉刷新
                        fragment.bridgeWebView.setCanPullDown(false);
                        fragment.bridgeWebView.setCanPullUp(true);
                        break;
                    case 1: //向下拉刷新
                        fragment.bridgeWebView.setCanPullDown(true);
                        fragment.bridgeWebView.setCanPullUp(false);
                        break;
                    default: //直接两个方向都刷新
                        fragment.bridgeWebView.setCanPullDown(true);
                        fragment.bridgeWebView.setCanPullUp(true);
                        break;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    //刷新完成
    public void refreshFinish (JSONObject json, ResponseCallback callback) {
        ArrayList<String> keys = new ArrayList<>();
        if (checkParams(json, keys) == false) {
            callbackFail(callback, MNWEB_ERROR_PARAM, 0, "");
            return;
        }

        if (fragment.refreshLayout != null) {
            if (json != null) {
                try {
                    // A result of 0 is passed to refreshFinish as 0. Any other value, a missing
                    // key or a null json passes 1, and without a refreshLayout nothing happens.
                    if (json.getInt("result") == 0) {
                        fragment.refreshLayout.refreshFinish(0);
                    } else {
                        fragment.refreshLayout.refreshFinish(1);
                    }
                } catch (JSONException e) {
                    fragment.refreshLayout.refreshFinish(1);
                }
            } else {
                fragment.refreshLayout.refreshFinish(1);
            }
        }
    }

    /**
     * 在JS侧调用进行Native数据遥传。
     * 利用broadcast实现
     */
    public void transferData (JSONObject json, ResponseCallback callback) {
        ArrayList<String> keys = new ArrayList<>();
        keys.add("params");
        if (checkParams(json, keys) == false) {
            Log.e(TAG, "Param check failed!");
            callbackFail(callback, MNWEB_ERROR_PARAM, 0, "");
            return;
        }
        try {
            Log.e(TAG, "Call transferData " + json.getString("params") + ", fromHandlerId: " + fragment.handlerId);
            // The broadcast action is fragment.handlerId, so only a receiver registered for that
            // exact action gets the data.
            Intent intent = new Intent(fragment.handlerId);
            JSONObject params = new JSONObject();
            // Re-wrapping the value under "params" gives onDataTransfer the same key to read, and
            // keeps its JSON type, whether object, array, string or number.
            params.put("params", json.get("params"));
            intent.putExtra("params", params.toString());
            localBroadcast.sendBroadcast(intent);
        } catch (JSONException e) {
            e.printStackTrace();
            Log.e(TAG, "Transfer data json exception: " + e.toString());
            callbackFail(callback, MNWEB_ERROR_PARAM, 0, "");
        }
    }

    /**
     * 接收广播传来的数据并回调给JS。
     * 利用广播
     * @param data
     */
    public void onDataTransfer (String data) {
        // Without a stored callback, no page was opened from this handler, and the data is
        // dropped.
        if (dataTransferCallback != null) {
            Log.e(TAG, "Call onDataTransfer: " + data);
            JSONObject callbackParams = new JSONObject();
            try {
                // Text that is not a JSON object, or that lacks "params", throws here and turns
                // into a parameter-error reply.
                JSONObject params = new JSONObject(data);
                callbackParams.put("params", params.get("params"));
                callbackSuccess(dataTransferCallback, callbackParams);
            } catch (JSONException e) {
                e.printStackTrace();
                callbackFail(dataTransferCallback, MNWEB_ERROR_PARAM, 0, "参数必须是字段类型数据！");
            }
        }
    }

    //当前弹出Modal的回调
    public static ResponseCallback currentCallback;

    /**
     * The modal activity receives the call object as "data". The callback is kept in the static
     * currentCallback so that a later closeModal can answer it, and a second popup replaces a
     * pending one.
     */
    public void popupModal (JSONObject json, ResponseCallback callback) {
        Intent intent = new Intent(fragment.getActivity(), WebDialogActivity.class);
        intent.putExtra("data", json.toString());
        activity.startActivity(intent);
        currentCallback = callback;

    }

    /**
     * Answers the stored modal callback with this call's object as the data, then finishes the
     * current activity. If no modal is pending, callbackSuccess skips the null callback.
     */
    public void closeModal (JSONObject json, ResponseCallback callback) {
        callbackSuccess(currentCallback, json);
        currentCallback = null;
        activity.finish();
    }

    public void showProgressDialog (JSONObject json, ResponseCallback callback) {
        try {
            String content = json.getString("content");
            // The content is shown as a toast; a missing "content" key is printed and nothing is
            // shown.
            activity.showToastOnUi(content);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void openUrlInApp (JSONObject json, ResponseCallback callback) {
        try {
            // Both "title" and "url" are required; if either is missing, no activity starts and no
            // reply is sent.
            Intent intent = new Intent(activity, EmptyActivity.class);
            intent.putExtra("title", json.getString("title"));
            intent.putExtra("url", json.getString("url"));
            activity.startActivity(intent);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //获得底部输入
    public void getBottomBarText (JSONObject json, ResponseCallback callback) {
        try {
            JSONObject ret = new JSONObject();
            // The bottom bar's current input comes back under "text" inside the success reply's
            // data.
            ret.put("text", fragment.getInputText());
            callbackSuccess(callback, ret);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //设置底部条的值
    public void setBottomBarText (JSONObject json, ResponseCallback callback) {
        try {
            String text = json.getString("text");
            // A missing "text" key is caught and printed, leaving the input unchanged.
            fragment.setInputText(text);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void registerPushEvent(JSONObject json, ResponseCallback callback) {
        pushEventFragments.add(fragment);
    }

    public void unRegisterPushEvent(JSONObject json, ResponseCallback callback) {
        pushEventFragments.remove(fragment);
    }
}
