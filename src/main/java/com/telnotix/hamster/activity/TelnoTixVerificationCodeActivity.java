/*
 * Runs the SMS-code step of sign-in or sign-up for the mobile number in the intent, with a
 * 60-second lock on the resend link. When the code view reports a full code, the registered extra
 * chooses between mobile validation ("1") and code checking ("0"). Replies then move through
 * chained url handlers. A "validate/bind" success starts a signup, and a "user/signup" success
 * opens the information form. An information-validate success either shows a status dialog or
 * signs in, and a "user/signin" success posts a login event and closes the screen. Any path that
 * finishes sets RESULT_OK with FLAG_ACTIVITY_CLEAR_TOP on the result intent.
 */
package com.telnotix.hamster.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telnotix.component.image.CodeChecker;
import com.telnotix.component.image.InfoApi;
import com.telnotix.component.image.SignupManager;
import com.telnotix.component.image.UserApi;
import com.telnotix.component.image.VerifyApi;
import com.telnotix.component.image.listener.ApiResponseListener;
import com.telnotix.component.view.ConfirmDialog;
import com.telnotix.component.view.CustomToast;
import com.telnotix.component.view.TelnoTixTopView;
import com.telnotix.hamster.model.ApiResponse;
import com.telnotix.util.AppLog;
import com.telnotix.util.TelnoTixVerificationCodeView;
import com.telnotix.util.event.CollectChangeEvent;
import com.ecmoban.android.novochina.R;

import de.greenrobot.event.EventBus;

import org.json.JSONArray;

/**
 * Screen where the user enters the SMS code sent to the mobile number passed in the intent. Every
 * API helper created in onCreate reports back through onResponse, and the handler there is picked
 * by the returned url.
 */
public class TelnoTixVerificationCodeActivity extends BaseActivity implements ApiResponseListener {
    @BindView(R.id.login_code_topview)
    TelnoTixTopView login_code_topview;
    @BindView(R.id.verificationcodeview)
    TelnoTixVerificationCodeView verificationcodeview;
    @BindView(R.id.text_is)
    TextView textView_is;
    @BindView(R.id.tv_Resend_code)
    TextView tv_Resend_code;
    @BindView(R.id.verification_phone)
    TextView verification_phone;

    /**
     * mobile, code, type, registered and isInvited start as intent extras. A successful
     * "user/userbind" reply overwrites registered and isInvited.
     */
    private String mobile;
    private String type;
    private String code;
    private String registered;
    private String isInvited;
    public CustomToast errorDialog;
    /**
     * The resend countdown is started in onCreate and started again after each successful resend.
     */
    private ResendTimer resendTimer;
    private UserApi userApi;
    public CodeChecker codeChecker;
    private VerifyApi verifyApi;
    private SignupManager validateApi;
    private InfoApi infoApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_verification_code_view);

        ButterKnife.bind(this);

        setupTopView();

        // setStatusBarColor needs API 21 and SYSTEM_UI_FLAG_LIGHT_STATUS_BAR needs API 23, so the
        // whole block is limited to API 23 and up.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            int color = getResources().getColor(R.color.common_bg_view);
            // finally change the color
            window.setStatusBarColor(color);
            View decorView = getWindow().getDecorView();
            // 设置状态栏中字体及图标颜色为黑色
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }

        // Every helper registers this activity as its listener, so all replies reach the same
        // onResponse and are told apart only by url.
        userApi = new UserApi(this);
        userApi.addResponseListener(this);
        verifyApi = new VerifyApi(this);
        verifyApi.addResponseListener(this);
        codeChecker = new CodeChecker(this);
        codeChecker.addResponseListener(this);
        infoApi = new InfoApi(this);
        infoApi.addResponseListener(this);
        validateApi=new SignupManager(this);
        validateApi.addResponseListener(this);

        // getStringExtra returns null for any extra the caller did not put in the intent.
        mobile=getIntent().getStringExtra("mobile");
        code=getIntent().getStringExtra("code");
        type=getIntent().getStringExtra("type");
        registered=getIntent().getStringExtra("registered");
        isInvited=getIntent().getStringExtra("is_invited");
        // The label is the localized prefix string followed directly by the raw mobile number.
        verification_phone.setText(context.getString(R.string.vewification_phone) + mobile);


        verificationcodeview.setOnCodeFinishListener(new TelnoTixVerificationCodeView.OnCodeFinishListener() {
            @Override
            public void onCodeFinish(String verificationCode) {
                // The entered code is kept in textView_is because the "checked" branch of
                // onResponse later reads it back from this view to sign in.
                textView_is.setText(verificationCode);
                // Only "1" and "0" are handled. For any other value the code is still stored in
                // textView_is, but no request is sent.
                if(registered.equals("1")){
                    validateApi.validateMobile(mobile);
                }else if(registered.equals("0")){
                    codeChecker.checkCode(mobile, verificationCode);
                    AppLog.logInfo("====checkCode==1==");
                }

            }
        });

        tv_Resend_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A resend reuses the code extra from the intent, and its reply is handled under
                // "user/userbind".
                userApi.userBind("mobile", mobile,code);
            }
        });
        textView_is.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppLog.logInfo("====textView_is==q232==");
            }
        });

        // 倒计时

        resendTimer = new ResendTimer(60000, 1000);
        // With 60000 ms and 1000 ms ticks, the label counts down once per second until onFinish
        // re-enables the link.
        resendTimer.start();

    }

    @Override
    protected void onDestroy() {
        // The resend countdown ends with the screen.
        resendTimer.cancel();
        super.onDestroy();
    }

    @Override
    public void setupTopView() {
        super.setupTopView();
        login_code_topview.setBackgroundColor(Color.TRANSPARENT);
        login_code_topview.setLeftBackImage(R.drawable.specification_dismiss,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the information form opened from the signup and dialog branches. When
        // that form returns RESULT_OK, this screen closes as well and passes RESULT_OK up.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            Intent intent = new Intent();
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public void onResponse(String url, String json, ApiResponse status) {
        AppLog.logInfo("====checkCode==5==" + url);
        if (url.equals("user/userbind")) {
            if (status.getSucceed() == 1) {
                // The new registered value decides which branch the next finished code takes. For
                // example, "0" becomes "1" and code checking is swapped for mobile validation.
                registered = userApi.bindInfo.getRegistered();
                isInvited = userApi.bindInfo.getInvited();
                resendTimer.start();

            } else {
                CustomToast errorDialog = new CustomToast(this, status.getErrorDesc());
                errorDialog.setGravity(Gravity.CENTER, 0, 0);
                errorDialog.show();
            }
        } else if (url.equals("user/signin")) {
            if (status.getSucceed() == 1) {
                // Subscribers to CollectChangeEvent on the default EventBus are told about the
                // "admin_login" change before this screen closes.
                EventBus.getDefault().post(new CollectChangeEvent("admin_login"));
                Intent intent = new Intent();
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                setResult(RESULT_OK, intent);
                finish();
            } else {
                CustomToast errorDialog = new CustomToast(this, status.getErrorDesc());
                errorDialog.setGravity(Gravity.CENTER, 0, 0);
                errorDialog.show();
            }

        }else if (url.equals("validate/bind")) {
            if (status.getSucceed() == 1) {
                AppLog.logInfo("====checkCode==2==");
                // Only the mobile argument is filled. The other string arguments are empty and the
                // array argument is an empty JSONArray.
                infoApi.signup("","","",new JSONArray(),mobile,"");
                AppLog.logInfo("====checkCode==4==");
            } else {
                errorDialog = new CustomToast(TelnoTixVerificationCodeActivity.this, status.getErrorDesc());
                errorDialog.setGravity(Gravity.CENTER, 0, 0);
                errorDialog.show();
            }

        }else if (url.equals("user/signup")) {
            if (status.getSucceed() == 1) {
                AppLog.logInfo("====checkCode==3==");
                Intent intent = new Intent(TelnoTixVerificationCodeActivity.this, TelnoTixFillintheInformationActivity.class);
                intent.putExtra("mobile", mobile);
                // This is started with request code 1, so onActivityResult can close this screen
                // when the form reports RESULT_OK.
                startActivityForResult(intent, 1);

            } else {
                errorDialog = new CustomToast(TelnoTixVerificationCodeActivity.this, status.getErrorDesc());
                errorDialog.setGravity(Gravity.CENTER, 0, 0);
                errorDialog.show();
            }
        }else if (url.equals("user/signup/information/validate")) {
            if (status.getSucceed() == 1) {
                // validateStatus is read from validateApi once its reply has arrived. Only
                // "uncheck", "unfill", "checked" and "refused" are handled, and any other value,
                // or a reply whose succeed is not 1, leads to no action.
                if (validateApi.validateStatus.equals("uncheck")) {
                    // The "uncheck" dialog uses style 1 with a single OK button, and pressing it
                    // dismisses the dialog and finishes with RESULT_OK.
                    final ConfirmDialog dialog = new ConfirmDialog(TelnoTixVerificationCodeActivity.this, "提示", "会员信息审核中，请稍等！\n审核会员客服电话：13000000000");
                    dialog.setStyle(1);
                    dialog.setOkListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();

                            Intent intent = new Intent();
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            setResult(RESULT_OK, intent);
                            finish();
                        }
                    });
                    dialog.show();
                } else if (validateApi.validateStatus.equals("unfill")) {
                    // The "unfill" dialog uses style 2 with two buttons. The negative button
                    // finishes with RESULT_OK, and the positive button, relabelled, opens the
                    // information form with request code 1.
                    final ConfirmDialog dialog = new ConfirmDialog(TelnoTixVerificationCodeActivity.this, "提示", "尊敬的会员，您尚未提交资质无法登陆，请完善资质信息，平台24小时内将完成审核。");
                    dialog.setStyle(2);
                    dialog.negativeButton.setTextColor(getResources().getColor(R.color.text_color));
                    dialog.setNegativeListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();

                            Intent intent = new Intent();
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            setResult(RESULT_OK, intent);
                            finish();
                        }
                    });
                    dialog.positiveButton.setText("填写资料");
                    dialog.setPositiveListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(TelnoTixVerificationCodeActivity.this, TelnoTixFillintheInformationActivity.class);
                            intent.putExtra("mobile", mobile);
                            startActivityForResult(intent, 1);
                            overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);

                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                } else if (validateApi.validateStatus.equals("checked")) {
                    // type comes from the intent extra. Only this status leads on to sign-in,
                    // whose reply is handled in the "user/signin" branch.
                    verifyApi.signin(type,mobile,textView_is.getText().toString());
                } else if (validateApi.validateStatus.equals("refused")) {
                    // The "refused" dialog is set up exactly like the "unfill" one, with the same
                    // two buttons and the same actions, and differs only in its message.
                    final ConfirmDialog dialog = new ConfirmDialog(TelnoTixVerificationCodeActivity.this, "提示", "您的申请没通过，请重新填写资料，无法登录。");
                    dialog.setStyle(2);
                    dialog.negativeButton.setTextColor(getResources().getColor(R.color.text_color));
                    dialog.setNegativeListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();

                            Intent intent = new Intent();
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            setResult(RESULT_OK, intent);
                            finish();
                        }
                    });
                    dialog.positiveButton.setText("填写资料");
                    dialog.setPositiveListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(TelnoTixVerificationCodeActivity.this, TelnoTixFillintheInformationActivity.class);
                            intent.putExtra("mobile", mobile);
                            startActivityForResult(intent, 1);
                            overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);

                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                }
            }
        }


    }

    /**
     * This inner class changes tv_Resend_code directly, so it works only while this activity's
     * views are bound.
     */
    class ResendTimer extends CountDownTimer {

        public ResendTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            tv_Resend_code.setTextColor(getBaseContext().getResources()
                    .getColorStateList(R.color.TextColorGray));
            // The link is made unclickable on every tick, so a resend cannot fire while the
            // countdown runs.
            tv_Resend_code.setClickable(false);
            // The label shows whole seconds rounded down. For example, 42500 ms left gives 42500 /
            // 1000 = 42.
            tv_Resend_code.setText(millisUntilFinished / 1000 + "秒后可重新获取");
        }

        @Override
        public void onFinish() {
            tv_Resend_code.setText(context
                    .getString(R.string.register_resend));
            // When the countdown ends, the link becomes clickable again and takes an explicit blue
            // color in place of the gray used while counting.
            tv_Resend_code.setClickable(true);
            tv_Resend_code.setTextColor(Color.parseColor("#037BFF"));
        }
    }
}
