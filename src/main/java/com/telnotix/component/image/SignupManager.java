/*
 * Handles the merchant signup requests: it loads the store types and the required signup fields,
 * checks a phone number in advance, and submits the signup details with licence images. Each
 * request method sets the shared requestUrl and sends a JSON body carrying the token through
 * networkHandler. Replies arrive in onResponse because the constructor registers this object as
 * the response listener. onResponse reads the status, then uses the URL to decide which public
 * field to fill. After that it hides the dialog, passes the result on to listeners and runs
 * afterResponse.
 */
package com.telnotix.component.image;

import android.content.Context;
import android.content.DialogInterface;

import com.telnotix.hamster.model.TelnoTix_MANAGEMENT;
import com.telnotix.hamster.model.FieldValue;
import com.telnotix.hamster.model.ApiResponse;
import com.telnotix.util.AppLog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SignupManager extends BaseRequest {
    /**
     * Cleared and refilled on each successful store-type reply, so a failed reply keeps the
     * previous list.
     */
    public ArrayList<TelnoTix_MANAGEMENT> businessTypes = new ArrayList<>();
    public ArrayList<TelnoTix_MANAGEMENT> categories = new ArrayList<>();
    /**
     * Stays null until a regfield reply succeeds.
     */
    public TelnoTix_MANAGEMENT regField;
    /**
     * Stays null until a validate reply succeeds; holds an empty string when that reply has no
     * data object.
     */
    public String validateStatus;

    public SignupManager(Context context) {
        super(context);
        // Without this registration, onResponse is never called and none of the fields below get
        // filled.
        networkHandler.addResponseListener(this);
    }

    /**
     * 获取店铺类型
     */
    public void loadBusinessTypes() {
        // onResponse uses this same string as its switch label, so the two must match exactly.
        requestUrl = "user/business/type";

        JSONObject jsonObject = new JSONObject();

        try {
            // If put fails, the error is only printed and the request is still sent without the
            // token.
            jsonObject.put("token", getToken());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        networkHandler.sendRequest(requestUrl, jsonObject.toString());
    }

    /**
     * 填写入住资料
     *
     * @param name 店铺名称
     * @param password 密码
     * @param mobilePhone 商家手机号
     * @param mobile 客服电话
     * @param email 客服邮箱
     * @param company 公司
     * @param businessType 店铺类型
     * @param country 国家
     * @param province 省份
     * @param city 城市
     * @param district 区县
     * @param licenceImages 营业执照图片
     */
    public void submitInformation(
            String name,
            String password,
            String mobilePhone,
            FieldValue mobile,
            FieldValue email,
            FieldValue company,
            String type,
            String businessType,
            String country,
            String province,
            String city,
            String district,
            ArrayList<String> licenceImages) {
        // Only this request shows the progress dialog; onResponse hides it through dismissDialog.
        progressDialog.show();

        requestUrl = "user/signup/fill/information";

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("token", getToken());
            jsonObject.put("device", device.toJson());
            jsonObject.put("mobile_phone", mobilePhone);
            jsonObject.put("mobile", mobile.getValue());
            jsonObject.put("email", email.getValue());
            jsonObject.put("commany", company.getValue());
            jsonObject.put("type", type);
            jsonObject.put("business_type", businessType);
            jsonObject.put("country", country);
            jsonObject.put("province", province);
            jsonObject.put("city", city);
            jsonObject.put("district", district);
            jsonObject.put("name", name);
            jsonObject.put("password", password);


        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Logs each image path; an empty list logs nothing and the request is still sent.
        for (int i = 0; i < licenceImages.size(); i++) {
            AppLog.logInfo("Zoom===" + licenceImages.get(i));
        }
        // The image paths go under the "licence_images" field, separate from the JSON body.
        networkHandler.sendFileRequest(requestUrl, jsonObject.toString(), "licence_images", licenceImages);

        // The listener reads requestUrl when the dialog is cancelled, not when it is set, so it
        // cancels whichever URL was assigned last.
        progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                dismissDialog();
                networkHandler.cancelRequest(requestUrl);
            }
        });
    }

    /**
     * 获取注册所需字段
     */
    public void loadRegFields() {
        requestUrl = "user/signup/regfield";

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("token", getToken());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        networkHandler.sendRequest(requestUrl, jsonObject.toString());
    }

    /**
     * 验证手机号
     */
    public void validateMobile(String mobile) {
        requestUrl = "user/signup/information/validate";

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("token", getToken());
            jsonObject.put("mobile", mobile);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        networkHandler.sendRequest(requestUrl, jsonObject.toString());
    }

    @Override
    public void onResponse(String url, String json) {
        super.onResponse(url, json);
        try {
            JSONObject object = new JSONObject(json);
            AppLog.logInfo("===" + url + "返回===" + object.toString());
            // The status is parsed before the switch because every case branches on getSucceed.
            responseStatus = ApiResponse.fromJson(object.optJSONObject("status"));

            switch (url) {
                //获取店铺类型
                case "user/business/type":
                    // Only a succeed value of 1 replaces the list. For example, a data array of
                    // three objects gives three entries, while a missing or empty array leaves the
                    // list empty after the clear.
                    if (responseStatus.getSucceed() == 1) {
                        businessTypes.clear();

                        JSONArray businessTypesArray = object.optJSONArray("data");
                        if (businessTypesArray != null && businessTypesArray.length() > 0) {
                            for (int i = 0, len = businessTypesArray.length(); i < len; i++) {
                                JSONObject typeObj = businessTypesArray.optJSONObject(i);
                                TelnoTix_MANAGEMENT businessType = TelnoTix_MANAGEMENT.fromJson(typeObj);
                                businessTypes.add(businessType);
                            }
                        }
                    }
                    break;

                //填写入驻资料
                case "user/signup/fill/information":

                    // The result is not stored for this URL. Callers get the outcome only through
                    // the status passed to dispatchResponse.
                    responseStatus.getSucceed();

                    break;

                //获取注册必填字段
                case "user/signup/regfield":

                    if (responseStatus.getSucceed() == 1) {
                        // regField becomes whatever TelnoTix_MANAGEMENT.fromJson makes of the "data"
                        // object. That object may be null if "data" is absent.
                        regField = TelnoTix_MANAGEMENT.fromJson(object.optJSONObject("data"));
                    }
                    break;

                //用户提前验证接口
                case "user/signup/information/validate":

                    if (responseStatus.getSucceed() == 1) {
                        // Without a "data" object the status is empty, which matches no review
                        // state.
                        JSONObject validateData = object.optJSONObject("data");
                        validateStatus = validateData == null ? "" : validateData.optString("status");
                    }
                    break;

                default:
                    break;
            }

            // Runs for every URL, including ones not listed above, but only when the body parses
            // as JSON.
            dismissDialog();
            dispatchResponse(url, json, responseStatus);
        } catch (JSONException e) {
            // If the reply is not a JSON object, the dialog stays open and no response is passed
            // on; only the raw text is logged.
            e.printStackTrace();
            AppLog.logInfo("===" + url + "返回===" + json);
        }

        // Runs whether or not parsing succeeded.
        afterResponse(json);
    }
}
