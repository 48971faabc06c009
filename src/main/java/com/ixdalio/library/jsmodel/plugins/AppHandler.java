/*
 * Handles page-to-native calls that each take a JSON argument and a response callback, mostly
 * opening native screens or changing the host web screen. openViewController maps a VCId string
 * onto the home, chat or message-history screen. backToHomeViewController reuses that path by
 * building a VCId request, and openMainController starts the same home activity directly. The
 * other methods set the title input text, start the mask animation, show or hide the loading
 * dialog, or finish every activity through ActivityStack. No method here invokes its callback, so
 * the page gets no reply, and JSON errors are only printed.
 */
package com.ixdalio.library.jsmodel.plugins;

import android.content.Intent;

import com.ixdalio.library.MNHomeActivity;
import com.ixdalio.library.jsmodel.ActivityStack;
import com.ixdalio.library.jsmodel.DefaultHandler;
import com.ixdalio.library.jsmodel.MNWebViewActivity;
import com.ixdalio.library.jsmodel.ResponseCallback;
import com.ixdalio.library.timchat.ui.ChatActivity;
import com.ixdalio.library.timchat.ui.HistoryMsgActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description: 与首页交互的逻辑
 */
public class AppHandler extends DefaultHandler {

    String TAG = "MNWebPluginHandler";
    /**
     * VCId values matched by openViewController; any other id matches no case, and nothing opens.
     */
    private static final String MAIN_ACTIVITY = "indexViewController"; ////首页
    private static final String PATIENT_ACTIVITY = "patientController"; ////患者
    private static final String CHAT_ACTIVITY = "chatViewController"; //// 聊天
    private static final String MSG_ACTIVITY = "messageController"; ////消息

    public void openViewController(JSONObject data, final ResponseCallback callback) {
        if (data != null) {
            String VCId;
            try {
                VCId = data.getString("VCId");
                // A switch on a String compares with equals, so ids are case-sensitive; e.g.
                // "ChatViewController" opens nothing.
                switch (VCId){
                    case MAIN_ACTIVITY:
                        Intent intent = new Intent(fragment.getActivity(),MNHomeActivity.class);
                        fragment.startActivity(intent);
                        break;
                    case PATIENT_ACTIVITY:

                        break;
                    case CHAT_ACTIVITY:
                        // The chat screen receives the params object as JSON text; if params is
                        // absent, getJSONObject throws, the catch prints it, and no chat opens.
                        JSONObject paramsJson = data.getJSONObject("params");
                        ChatActivity.start(fragment.getActivity(), paramsJson.toString());
                        break;
                    case MSG_ACTIVITY:
                        HistoryMsgActivity.start(fragment.getActivity());
                        break;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public void setTitleInputContent(JSONObject data, final ResponseCallback callback) {
        String searchContent;
        try {
            searchContent= data.getString("searchContent");
            // With no title input on the fragment, the text is dropped without notice.
            if (fragment.titleInput != null) {
                fragment.titleInput.setText(searchContent);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    public void launchImgFadeOut(JSONObject data, final ResponseCallback callback) {
        // The animation runs only when the hosting activity is the web view activity; any other
        // host ignores the call.
        if(activity instanceof MNWebViewActivity){
            ((MNWebViewActivity) activity).playMaskAnimation();
        }
    }

    /**
     * 首页底部tab 切换，目前只读取下标
     */
    public void setMainTabIndex(JSONObject data, final ResponseCallback callback) {
        if (data != null) {
            try {
                int currentIndex = data.getInt("index");
                final MNHomeActivity mainActivity = ((MNHomeActivity) fragment.getActivity());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 显示加载框
     */
    public void showLoading(JSONObject data, final ResponseCallback callback) {
        if (data != null) {
            String content;
            try {
                // "content" is required; without it the exception is printed and no dialog
                // appears.
                content = data.getString("content");
                //设置加载框 内容
                activity.showProgressDialog(content);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * 隐藏加载框
     */
    public void closeLoading(JSONObject data, final ResponseCallback callback) {
        // Dismissal needs a non-null data object, so a page that passes null leaves the dialog
        // showing.
        if (data != null) {
            //隐藏加载框
            activity.dismissProgressDialog();
        }
    }

    /**
     * 打开底部tab页面
     */
    public void openMainController(JSONObject data, final ResponseCallback callback) {
        if (data != null) {
            int index;
            try {
                // A missing or non-integer index throws before the intent is built, so no screen
                // opens; e.g. {"index":2} starts the home activity with the extra index=2.
                index = data.getInt("index");
                //跳转首页不同的tab
                Intent intent = new Intent(fragment.getActivity(),MNHomeActivity.class);
                intent.putExtra("index",index);
                fragment.startActivity(intent);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 回到首页
     */
    public void backToHomeViewController(JSONObject data, final ResponseCallback callback) {
        // Builds {"VCId":"indexViewController"} so that going home follows the same path as a page
        // asking openViewController for the home screen.
        JSONObject paramsJson = new JSONObject();
        try {
            paramsJson.put("VCId",MAIN_ACTIVITY);
            openViewController(paramsJson,callback);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void closeAllActivity(JSONObject data, final ResponseCallback callback) {
        ActivityStack.finishAll();
    }
}
