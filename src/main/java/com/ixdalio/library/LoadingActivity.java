/*
 * Gates entry into the web pages. The screen is started with a token and an id, checks that the
 * app context exists, asks for any runtime permissions still missing and then for the overlay
 * permission, and only then sets up IM logging, opens one web page and finishes. Control runs from
 * checkPermissions to proceedIfReady to initAndNavigate, then to openLoadingPage or
 * openNoticePage. proceedIfReady is also called from the permission result callback and from the
 * delayed retry in onResume, so the overlay step is tried again when the user comes back to the
 * screen.
 */
package com.ixdalio.library;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.ixdalio.library.util.PrefsHelper;
import com.ixdalio.library.jsmodel.MNBaseActivity;
import com.ixdalio.library.jsmodel.MNWebViewActivity;
import com.ixdalio.library.permission.PermissionHelper;
import com.ixdalio.library.timchat.presentation.log.TimLogConfig;
import com.tencent.TIMLogLevel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class LoadingActivity extends MNBaseActivity{
    private final int pendingState = Activity.RESULT_CANCELED;
    private boolean started = false;
    private boolean hasResumed = false;
    /**
     * Both fields start as empty strings, but onCreate replaces them with the intent extras, which
     * are null when the caller did not set them; they are passed on unchanged in the params JSON.
     */
    private String authToken = "";
    private String openId = "";

    /**
     * Entry point for callers: the two values travel as the "token" and "openId" extras that
     * onCreate reads back.
     */
    public static void startLoading(Activity srcAct, String token, String openId) {
        Intent intent = new Intent(srcAct, LoadingActivity.class);
        intent.putExtra("token", token);
        intent.putExtra("openId", openId);
        srcAct.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(ResourceIds.layout.activity_loading);

        // Without an app context the screen closes with a toast before it reads extras or asks for
        // permissions; finish only schedules the close, so the toast is still shown.
        if (AppContext.getContext() == null) {
            finish();
            showToastOnUi("聊天未初始化");
            return;
        }


        this.authToken = this.getIntent().getStringExtra("token");
        this.openId = this.getIntent().getStringExtra("openId");

        // Only whether the token is present is logged, never its value.
        Log.i("--params->", "token:" + (this.authToken == null ? "null" : "***"));
        Log.i("--params->", "openId:" + this.openId);


        checkPermissions();
    }

    //判断当前版本是否支持运行时权限
    public void checkPermissions() {
        // Only permissions not yet granted are collected, so a later visit asks for fewer of them
        // or none.
        final List<String> permissionList = new ArrayList<>();
        //需要检查的权限放在permissionList
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                permissionList.add(Manifest.permission.READ_PHONE_STATE);
            }
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                permissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
            if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                permissionList.add(Manifest.permission.CAMERA);
            }
            if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                permissionList.add(Manifest.permission.ACCESS_FINE_LOCATION);
            }
            if (checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                permissionList.add(Manifest.permission.ACCESS_COARSE_LOCATION);
            }
            if (checkSelfPermission(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                permissionList.add(Manifest.permission.RECORD_AUDIO);
            }

            // With nothing missing the dialog is skipped; otherwise the answer arrives in
            // onRequestPermissionsResult under request code 0.
            if (permissionList.size() == 0) {
                proceedIfReady();
            } else {
                //申请权限
                String[] permissions = permissionList.toArray(new String[permissionList.size()]);//将List转为数组
                requestPermissions(permissions, 0);
            }
        } else {
            // Below API 23 permissions are granted at install time, so there is no runtime check.
            proceedIfReady();
        }
    }


    /**
     * The log level comes from the "loglvl" entry of the private "data" preferences, defaulting to
     * the ordinal of DEBUG, and IM logging is configured before any page opens.
     */
    private void initAndNavigate() {
        SharedPreferences pref = getSharedPreferences("data", MODE_PRIVATE);
        int lvl = pref.getInt("loglvl", TIMLogLevel.DEBUG.ordinal());
        TimLogConfig.init(getApplicationContext(), lvl);

        // The flag reads false on the first run, so that run shows the notice page; it is set to
        // true right after, so later runs open the loading page. The open methods call finish,
        // which does not return early, so the flag is still written.
        boolean isFirstOpen = PrefsHelper.getBoolean(this, "ixdalio_guide", "first", false);
        if (isFirstOpen) {
            //不是第一次进程序
            openLoadingPage();
        } else {
            openNoticePage();
        }

        PrefsHelper.putBoolean(this, "ixdalio_guide", "first", true);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The first onResume follows onCreate, which already started the check. Only a later
        // resume, such as returning from the system permission screen, retries after a one-second
        // delay, unless the screen has gone on to a page and is finishing by then.
        if (hasResumed) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!isFinishing()) {
                        proceedIfReady();
                    }
                }
            }, 1000);
        }
        hasResumed = true;
    }

    /**
     * On API 23 and up the overlay permission is needed too; without it only the request is made
     * here, and the delayed retry in onResume calls this again once the user is back.
     */
    public void proceedIfReady() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (PermissionHelper.hasOverlayPermission(LoadingActivity.this)) {
                initAndNavigate();
            }else{
                PermissionHelper.requestOverlayPermission(LoadingActivity.this);
            }


        }else{
            initAndNavigate();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 0:
                // Only the first entry of grantResults decides the outcome: if READ_PHONE_STATE
                // and CAMERA were requested and the result is [GRANTED, DENIED], the flow still
                // goes on, while an empty result counts as refusal and closes the screen with a
                // toast.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Log.i("----DD->", "4444444444444");
                    proceedIfReady();

                } else {
                    showToastOnUi(getString(ResourceIds.string.need_permission));
                    finish();
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Opens the loading page in the web view screen and finishes this one, so Back does not return
     * here. "data" holds the page path and the hidden nav bar flag; "params" holds the token and
     * openId. org.json removes a key whose value is null, so a missing extra leaves that key out.
     */
    public void openLoadingPage() {

        Intent intent = new Intent(this, MNWebViewActivity.class);
        JSONObject data = new JSONObject();
        try {
            data.put("url", PageUrls.loadingPage);
            data.put("isHideNavBar", "1");

        } catch (JSONException e) {
            e.printStackTrace();
        }
        intent.putExtra("data", data.toString());

        JSONObject params = new JSONObject();
        try {
            params.put("token", authToken);
            params.put("openId", openId);



        } catch (JSONException e) {
            e.printStackTrace();
        }

        intent.putExtra("params", params.toString());
        this.startActivity(intent);
        finish();
    }

    /**
     * Same as openLoadingPage except for the page path; this is the page shown on the first run.
     */
    public void openNoticePage() {

        Intent intent = new Intent(this, MNWebViewActivity.class);
        JSONObject data = new JSONObject();
        try {
            data.put("url", PageUrls.noticePage);
            data.put("isHideNavBar", "1");

        } catch (JSONException e) {
            e.printStackTrace();
        }
        intent.putExtra("data", data.toString());

        JSONObject params = new JSONObject();
        try {
            params.put("token", authToken);
            params.put("openId", openId);



        } catch (JSONException e) {
            e.printStackTrace();
        }

        intent.putExtra("params", params.toString());
        this.startActivity(intent);
        finish();
    }
}
