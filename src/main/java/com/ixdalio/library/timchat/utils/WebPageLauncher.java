/*
 * Opens MNWebViewActivity pages from the chat screen, one method per page. Every method builds the
 * same kind of intent. Its data extra holds a JSON nav-bar config: a back button on the left, a
 * title in the center, the page url, and isHideNavBar set to "0". It also carries a params extra
 * for the page and a pageId equal to that url. All methods use ChatActivity.instance both as the
 * intent's context and as the activity that starts it.
 */
package com.ixdalio.library.timchat.utils;

import android.content.Intent;

import com.ixdalio.library.PageUrls;
import com.ixdalio.library.jsmodel.MNWebViewActivity;
import com.ixdalio.library.timchat.ui.ChatActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class WebPageLauncher {

    public static void openHealthInfo(String params) {
        Intent intent = new Intent(ChatActivity.instance, MNWebViewActivity.class);
        JSONObject nativeJSParam = null;
        try {
            // The literal sets up the nav bar: leftParam holds one back-button entry (type 1,
            // image name btn_back_nor) and centerParam holds one text entry (type 0) carrying the
            // title.
            nativeJSParam = new
                    JSONObject("{\"leftParam\":[{\"leftType\":0,\"type\":1,\"param\":\"btn_back_nor\"}]," +
                    "\"centerParam\":[{\"type\":0,\"param\":\"基本健康信息\"}]}");
            // url and pageId both take PageUrls.healthInfoPage, so the page that loads and the id
            // it is reported under are the same.
            nativeJSParam.put("url", PageUrls.healthInfoPage);
            nativeJSParam.put("isHideNavBar", "0");
        }catch (JSONException e) {
            e.printStackTrace();
        }
        // The config is serialized here; the web activity receives it as a plain string, not a
        // JSONObject.
        intent.putExtra("data", nativeJSParam.toString());
        intent.putExtra("pageId", PageUrls.healthInfoPage);
        // params is passed through unchanged as the page's own argument string.
        intent.putExtra("params", params);
        ChatActivity.instance.startActivity(intent);
    }

    /**
     * Same layout as openHealthInfo, but with its own title and the prescription-issuing page;
     * params is again passed through as given.
     */
    public static void openPrescriptionIssue(String params) {
        Intent intent = new Intent(ChatActivity.instance, MNWebViewActivity.class);
        JSONObject nativeJSParam = null;
        try {
            nativeJSParam = new
                    JSONObject("{\"leftParam\":[{\"leftType\":0,\"type\":1,\"param\":\"btn_back_nor\"}]," +
                    "\"centerParam\":[{\"type\":0,\"param\":\"开具处方\"}]}");
            nativeJSParam.put("url", PageUrls.makePrescriptionPage);
            nativeJSParam.put("isHideNavBar", "0");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Extras are looked up by key, so putting pageId before data changes nothing.
        intent.putExtra("pageId", PageUrls.makePrescriptionPage);
        intent.putExtra("data", nativeJSParam.toString());
        intent.putExtra("params", params);
        ChatActivity.instance.startActivity(intent);
    }

    /**
     * Unlike the pass-through methods, this one builds params itself from the id alone.
     */
    public static void openPrescriptionDetail(String prescriptionId) {
        Intent intent = new Intent(ChatActivity.instance, MNWebViewActivity.class);
        JSONObject nativeJSParam = null;
        try {
            nativeJSParam = new
                    JSONObject("{\"leftParam\":[{\"leftType\":0,\"type\":1,\"param\":\"btn_back_nor\"}]," +
                    "\"centerParam\":[{\"type\":0,\"param\":\"处方详情\"}]}");
            nativeJSParam.put("url", PageUrls.prescriptionInfoPage);
            nativeJSParam.put("isHideNavBar", "0");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        intent.putExtra("data", nativeJSParam.toString());


        // For id p1 the extra becomes {"type":"info","info":{"prescriptionId":"p1"}}.
        JSONObject patjson = new JSONObject();
        try {
            patjson.put("type", "info");
            JSONObject subParams = new JSONObject();
            subParams.put("prescriptionId", prescriptionId);
            patjson.put("info", subParams);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        intent.putExtra("params", patjson.toString());
        intent.putExtra("pageId", PageUrls.prescriptionInfoPage);
        ChatActivity.instance.startActivity(intent);
    }

    /**
     * Shares openHealthInfo's title but loads patientHealthInfoPage, so the two differ only in url
     * and pageId.
     */
    public static void openHealthRecord(String params) {
        Intent intent = new Intent(ChatActivity.instance, MNWebViewActivity.class);
        JSONObject nativeJSParam = null;
        try {
            nativeJSParam = new
                    JSONObject("{\"leftParam\":[{\"leftType\":0,\"type\":1,\"param\":\"btn_back_nor\"}]," +
                    "\"centerParam\":[{\"type\":0,\"param\":\"基本健康信息\"}]}");
            nativeJSParam.put("url", PageUrls.patientHealthInfoPage);
            nativeJSParam.put("isHideNavBar", "0");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        intent.putExtra("data", nativeJSParam.toString());
        intent.putExtra("params", params);
        intent.putExtra("pageId", PageUrls.patientHealthInfoPage);
        ChatActivity.instance.startActivity(intent);
    }

    /**
     * Same pass-through pattern, with its own title and healthCheckPage.
     */
    public static void viewHealthInfo(String params) {
        Intent intent = new Intent(ChatActivity.instance, MNWebViewActivity.class);
        JSONObject nativeJSParam = null;
        try {
            nativeJSParam = new
                    JSONObject("{\"leftParam\":[{\"leftType\":0,\"type\":1,\"param\":\"btn_back_nor\"}]," +
                    "\"centerParam\":[{\"type\":0,\"param\":\"查看基本健康信息\"}]}");
            nativeJSParam.put("url", PageUrls.healthCheckPage);
            nativeJSParam.put("isHideNavBar", "0");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        intent.putExtra("data", nativeJSParam.toString());
        intent.putExtra("params", params);
        intent.putExtra("pageId", PageUrls.healthCheckPage);
        ChatActivity.instance.startActivity(intent);
    }

    /**
     * Builds params from the two ids instead of taking a ready string.
     */
    public static void openInquiryReview(String inquisitionId, String doctorId) {
        Intent intent = new Intent(ChatActivity.instance, MNWebViewActivity.class);
        JSONObject nativeJSParam = null;
        try {
            nativeJSParam = new
                    JSONObject("{\"leftParam\":[{\"leftType\":0,\"type\":1,\"param\":\"btn_back_nor\"}]," +
                    "\"centerParam\":[{\"type\":0,\"param\":\"问诊评价\"}]}");
            nativeJSParam.put("url", PageUrls.evaluatePage);
            nativeJSParam.put("isHideNavBar", "0");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        intent.putExtra("data", nativeJSParam.toString());

       // For ids i1 and d1 this gives {"inquisitionId":"i1","doctorId":"d1"}; a null id is left
       // out, because JSONObject.put with a null value removes the key.
       JSONObject params = new JSONObject();
        try {
            params.put("inquisitionId", inquisitionId);
            params.put("doctorId", doctorId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        intent.putExtra("params", params.toString());
        intent.putExtra("pageId", PageUrls.evaluatePage);
        ChatActivity.instance.startActivity(intent);
    }

    /**
     * Builds the same params shape as openPrescriptionDetail and uses the same title, but targets
     * patientPrescriptionInfoPage.
     */
    public static void openPrescriptionRecord(String prescriptionId) {
        Intent intent = new Intent(ChatActivity.instance, MNWebViewActivity.class);
        JSONObject nativeJSParam = null;
        try {
            nativeJSParam = new
                    JSONObject("{\"leftParam\":[{\"leftType\":0,\"type\":1,\"param\":\"btn_back_nor\"}]," +
                    "\"centerParam\":[{\"type\":0,\"param\":\"处方详情\"}]}");
            nativeJSParam.put("url", PageUrls.patientPrescriptionInfoPage);
            nativeJSParam.put("isHideNavBar", "0");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        intent.putExtra("data", nativeJSParam.toString());


        // For id p1 the extra becomes {"type":"info","info":{"prescriptionId":"p1"}}.
        JSONObject patjson = new JSONObject();
        try {
            patjson.put("type", "info");
            JSONObject subParams = new JSONObject();
            subParams.put("prescriptionId", prescriptionId);
            patjson.put("info", subParams);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        intent.putExtra("params", patjson.toString());
        intent.putExtra("pageId", PageUrls.patientPrescriptionInfoPage);
        ChatActivity.instance.startActivity(intent);
    }

    /**
     * Pass-through params, with the medicine info page as both url and pageId.
     */
    public static void openDrugInfo(String params) {
        Intent intent = new Intent(ChatActivity.instance, MNWebViewActivity.class);
        JSONObject nativeJSParam = null;
        try {
            nativeJSParam = new
                    JSONObject("{\"leftParam\":[{\"leftType\":0,\"type\":1,\"param\":\"btn_back_nor\"}]," +
                    "\"centerParam\":[{\"type\":0,\"param\":\"药品信息\"}]}");
            nativeJSParam.put("url", PageUrls.checkMedicineInfoPage);
            nativeJSParam.put("isHideNavBar", "0");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        intent.putExtra("data", nativeJSParam.toString());
        intent.putExtra("params", params);
        intent.putExtra("pageId", PageUrls.checkMedicineInfoPage);
        ChatActivity.instance.startActivity(intent);
    }

    /**
     * Pass-through params, with the patient info page as both url and pageId.
     */
    public static void openPatientInfo(String params) {
        Intent intent = new Intent(ChatActivity.instance, MNWebViewActivity.class);
        JSONObject nativeJSParam = null;
        try {
            nativeJSParam = new
                    JSONObject("{\"leftParam\":[{\"leftType\":0,\"type\":1,\"param\":\"btn_back_nor\"}]," +
                    "\"centerParam\":[{\"type\":0,\"param\":\"患者信息\"}]}");
            nativeJSParam.put("url", PageUrls.checkPatientInfoPage);
            nativeJSParam.put("isHideNavBar", "0");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        intent.putExtra("data", nativeJSParam.toString());
        intent.putExtra("params", params);
        intent.putExtra("pageId", PageUrls.checkPatientInfoPage);
        ChatActivity.instance.startActivity(intent);
    }
}
