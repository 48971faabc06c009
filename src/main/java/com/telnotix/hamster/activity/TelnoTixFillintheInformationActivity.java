/*
 * Runs a registration form. On start it asks SignupManager for the business-type list and the
 * server field ids. It then lets the user pick a type, a region and qualification photos in child
 * screens started with request codes 100, 200 and 300. Their results arrive in onActivityResult
 * and are kept in the string fields, the albums slot list and photoPaths, which the submit handler
 * reads after checking the inputs in a fixed order. Server replies return through onResponse keyed
 * by request id, and a successful submission shows a dialog whose dismissal finishes the screen
 * with RESULT_OK.
 */
package com.telnotix.hamster.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telnotix.component.image.SignupManager;
import com.telnotix.component.image.listener.ApiResponseListener;
import com.telnotix.component.view.TelnoTixTopView;
import com.telnotix.component.view.ConfirmDialog;
import com.telnotix.component.view.CustomToast;
import com.telnotix.hamster.model.TelnoTix_AlBUM;
import com.telnotix.hamster.model.FieldValue;
import com.telnotix.hamster.model.ApiResponse;
import com.telnotix.util.TelnoTixStringChecker;
import com.telnotix.util.AppLog;
import com.ecmoban.android.novochina.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.regex.Pattern;

/**
 * Registration form for a business account. Collects account credentials, contact fields, business
 * type, region and qualification photos, then submits them through SignupManager, which reports
 * back through onResponse.
 */
public class TelnoTixFillintheInformationActivity extends BaseActivity implements ApiResponseListener {


    /**
     * Validated only as non-empty, then sent with spaces removed as the company value under
     * companyId.
     */
    @BindView(R.id.fill_input_name)
    EditText fill_input_name;
    /**
     * Validated by isValidEmail, then sent with spaces removed under emailId.
     */
    @BindView(R.id.fill_input_mailbox)
    EditText fill_input_mailbox;
    /**
     * Submission checks only that this text is 11 characters long, and sends it unstripped under
     * mobileId.
     */
    @BindView(R.id.fill_input_phone)
    EditText fill_input_phone;

    /**
     * Tapping this row opens the type picker with request 100.
     */
    @BindView(R.id.ll_management_type)
    LinearLayout ll_management_type;
    @BindView(R.id.management_type)
    TextView management_type;
    @BindView(R.id.ll_management_region)
    LinearLayout ll_management_region;
    @BindView(R.id.management_region)
    TextView management_region;

    @BindView(R.id.ll_management_prove)
    LinearLayout ll_management_prove;
    /**
     * Prompt shown in the proof row. It is hidden once request 300 returns a non-empty slot list
     * and shown again when request 300 returns an empty one.
     */
    @BindView(R.id.management_prove)
    TextView management_prove;
    @BindView(R.id.fillinthe_topview)
    TelnoTixTopView fillinthe_topview;

    @BindView(R.id.fillt_next)
    TextView fillt_next;

    /**
     * The three previews show slots 0, 1 and 2 of albums after request 300.
     */
    @BindView(R.id.fill_imga_one)
    ImageView fill_imga_one;
    @BindView(R.id.fill_imga_two)
    ImageView fill_imga_two;
    @BindView(R.id.fill_imga_three)
    ImageView fill_imga_three;
    /**
     * Holds the previews. It becomes VISIBLE when slots come back and INVISIBLE, still taking
     * layout space, when none do.
     */
    @BindView(R.id.fill_imga_lin)
    LinearLayout fill_imga_lin;

    /**
     * Username: passed to isLengthBetween with bounds 4 and 20, then sent with spaces removed.
     */
    @BindView(R.id.fill_uses_name)
    EditText fill_uses_name;
    /**
     * Password input. It is accepted at 6 to 20 characters and sent exactly as typed.
     */
    @BindView(R.id.fill_posewd_mailbox)
    EditText fill_posewd_mailbox;

    /**
     * Holds one entry per qualification slot. It is rebuilt by loadAlbumItems or replaced by the
     * list that request 300 returns, and is handed to the photo screen each time it opens.
     */
    private ArrayList<TelnoTix_AlBUM> albums = new ArrayList<>();
    /**
     * Local file paths sent with the submission. Request 300 refills this list from the slots the
     * photo screen returns.
     */
    private ArrayList<String> photoPaths = new ArrayList<>();


    /**
     * businessType stays null until the type list loads or a type is picked. Tapping the proof row
     * before then opens the photo screen without a business type.
     */
    private String countryId, provinceId, cityId, countyId, businessType, managementId, managementName;
    /**
     * The three ids come from a successful regfield reply and stay null until then; submit sends
     * them as they are. mobile is the caller's "mobile" extra.
     */
    private String mobileId, emailId, companyId, mobile;
    private SignupManager presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_fillinthe_information);
        ButterKnife.bind(this);

        // The listener is registered before the two loads so that both replies reach onResponse.
        presenter = new SignupManager(this);
        presenter.addResponseListener(this);
        // The two requests are independent. Their results arrive in onResponse under the ids
        // "user/business/type" and "user/signup/regfield".
        presenter.loadBusinessTypes();
        presenter.loadRegFields();

        // Submitted alongside the typed phone number, not in place of it.
        mobile = getIntent().getStringExtra("mobile");

        ll_management_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(TelnoTixFillintheInformationActivity.this, TelnoTixManagementTypeActivity.class);
                // Forwards the current selection, which is null until a default arrives or a type
                // is picked.
                intent.putExtra("management_id", managementId);
                startActivityForResult(intent, 100);
            }
        });

        ll_management_region.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(TelnoTixFillintheInformationActivity.this, TelnoTixAddressChooseActivity.class);
                startActivityForResult(intent, 200);
                overridePendingTransition(R.anim.push_buttom_in, R.anim.push_buttom_out);
            }
        });

        ll_management_prove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                AppLog.logInfo("===management==" + businessType);

                Intent intent = new Intent(TelnoTixFillintheInformationActivity.this, TelnoTixManagementPharmacyActivity.class);

                Bundle bundle = new Bundle();
                // The photo screen starts from the current slots, so photos already chosen for
                // this type come back with it.
                bundle.putSerializable("albumArrayList", albums);
                intent.putExtras(bundle);

                // All three known types forward the same extra. An unknown type, or none yet,
                // opens the screen without business_type.
                if ("medical_company".equals(businessType)) {
                    intent.putExtra("business_type", businessType);
                } else if ("pharmacy".equals(businessType)) {
                    intent.putExtra("business_type", businessType);
                } else if ("medical_institutions".equals(businessType)) {
                    intent.putExtra("business_type", businessType);
                }
                // The result arrives in onActivityResult under request 300.
                startActivityForResult(intent, 300);
            }
        });

        init();
    }



    //三种经营类型的资质证明标题
    private String medicalCompanyItems[] = new String[]{
            "1.营业执照复印件(必填)",
            "2.药品经营许可证副本复印件(如两证合一可不提供)",
            "3.GSP证书(必填)",
            "4.企业打款信息(开户行、账户)(必填)",
            "5.企业印章备案(必填)",
            "6.质量体系保证情况表(必填)"
    };

    /**
     * loadAlbumItems reads indexes 0 to 6 here, 0 to 5 from medicalCompanyItems and 0 to 3 from
     * medicalInstitutionItems, so each loop bound equals its array's length.
     */
    private String pharmacyItems[] = new String[]{
            "1.营业执照复印件(必填)",
            "2.药品经营许可证副本复印件(如两证合一可不提供)",
            "3.GSP证书(必填)",
            "4.采购委托书(必填)",
            "5.被委托人身份证复印件正反面(必填)",
            "6.食品流通许可证复印件(选填)",
            "7.二类医疗器械备案复印件(选填)"
    };

    private String medicalInstitutionItems[] = new String[]{
            "1.医疗机构执业许可证复印件(必填)",
            "2.采购提货法人委托书及身份证正反面复印件(必填)",
            "3.被委托人身份证复印件正反面(必填)",
            "4.营业执照复印件(如是营利性必填)"
    };



    @Override
    public void init() {
        super.init();
        fillinthe_topview.setTitleText("填写资料");
        fillinthe_topview.setLeftBackImage(R.drawable.header_back_arrow, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The negative button only closes the dialog. The positive one leaves the screen.
                final ConfirmDialog confirmDialog = new ConfirmDialog(TelnoTixFillintheInformationActivity.this, "提示", "你的资料还未提交，返回后将会丢失！");
                confirmDialog.setStyle(2);
                confirmDialog.messageView.setTextColor(getResources().getColor(R.color.text_color));
                confirmDialog.setNegativeListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        confirmDialog.dismiss();
                    }
                });
                confirmDialog.setPositiveListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        confirmDialog.dismiss();
                        // Leaving without submitting still reports RESULT_OK to the caller, just
                        // as a successful submission does.
                        setResult(RESULT_OK);
                        finish();
                    }
                });
                confirmDialog.show();
            }
        });
        fillt_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in order and only the first failure shows a toast. For example, a
                // 3-character username stops here whatever the other fields hold.
                if (!TelnoTixStringChecker.isLengthBetween(fill_uses_name.getText().toString(), 4, 20)) {
                    CustomToast customToast = new CustomToast(TelnoTixFillintheInformationActivity.this, "用户名需4-20个字符");
                    customToast.setGravity(Gravity.CENTER, 0, 0);
                    customToast.show();
                } else if (fill_posewd_mailbox.getText().toString().length() < 6 || fill_posewd_mailbox.getText().toString().length() > 20) {
                    CustomToast customToast = new CustomToast(TelnoTixFillintheInformationActivity.this, "密码需在6~20位之间");
                    customToast.setGravity(Gravity.CENTER, 0, 0);
                    customToast.show();
                } else if (fill_input_phone.getText().toString().length() != 11) {
                    CustomToast customToast = new CustomToast(TelnoTixFillintheInformationActivity.this, "手机号码不正确");
                    customToast.setGravity(Gravity.CENTER, 0, 0);
                    customToast.show();
                } else if (!isValidEmail(fill_input_mailbox.getText().toString())) {
                    CustomToast customToast = new CustomToast(TelnoTixFillintheInformationActivity.this, "邮箱格式不正确");
                    customToast.setGravity(Gravity.CENTER, 0, 0);
                    customToast.show();
                } else if (fill_input_name.getText().toString().length() == 0) {
                    CustomToast customToast = new CustomToast(TelnoTixFillintheInformationActivity.this, "公司名称不能为空");
                    customToast.setGravity(Gravity.CENTER, 0, 0);
                    customToast.show();
                } else if (photoPaths.size() < 1) {
                    CustomToast customToast = new CustomToast(TelnoTixFillintheInformationActivity.this, "资质证明不能为空");
                    customToast.setGravity(Gravity.CENTER, 0, 0);
                    customToast.show();
                } else {
                    // Each FieldValue pairs a server field id from the regfield reply with the
                    // value the user typed.
                    FieldValue mobileValue = new FieldValue();
                    mobileValue.setId(mobileId);
                    mobileValue.setValue(fill_input_phone.getText().toString());

                    FieldValue emailValue = new FieldValue();
                    emailValue.setId(emailId);
                    emailValue.setValue(stripSpaces(fill_input_mailbox.getText().toString()));

                    FieldValue companyValue = new FieldValue();
                    companyValue.setId(companyId);
                    companyValue.setValue(stripSpaces(fill_input_name.getText().toString()));

                    // The username is stripped but the password is not. The reply arrives in
                    // onResponse as "user/signup/fill/information".
                    presenter.submitInformation(stripSpaces(fill_uses_name.getText().toString()), fill_posewd_mailbox.getText().toString(), mobile, mobileValue, emailValue, companyValue, businessType, managementId, countryId, provinceId, cityId, countyId, photoPaths);
                }
            }
        });

    }


    //根据经营类型确定资质证明图片


    private void loadAlbumItems() {
        // The list is cleared first so that a new type replaces the old slots. A type outside the
        // three known ones leaves albums empty.
        albums.clear();
        if (businessType.equals("medical_company")) {
            // For example, medical_company yields 6 slots with ids "0" to "5", the matching
            // titles, an empty url and the done flag false.
            for (int i = 0; i < 6; i++) {
                TelnoTix_AlBUM albumItem = new TelnoTix_AlBUM();
                albumItem.setImg_id(i + "");
                albumItem.setImg_title(medicalCompanyItems[i]);
                albumItem.setUrl("");
                albumItem.setImgIsend(false);
                albums.add(albumItem);
            }
        } else if (businessType.equals("pharmacy")) {
            for (int i = 0; i < 7; i++) {
                TelnoTix_AlBUM albumItem = new TelnoTix_AlBUM();
                albumItem.setImg_id(i + "");
                albumItem.setImg_title(pharmacyItems[i]);
                albumItem.setUrl("");
                albums.add(albumItem);
                albumItem.setImgIsend(false);
            }
        } else if (businessType.equals("medical_institutions")) {
            for (int i = 0; i < 4; i++) {
                TelnoTix_AlBUM albumItem = new TelnoTix_AlBUM();
                albumItem.setImg_id(i + "");
                albumItem.setImg_title(medicalInstitutionItems[i]);
                albumItem.setUrl("");
                albums.add(albumItem);
                albumItem.setImgIsend(false);
            }
        }

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        //类型选择
        if (requestCode == 100 && resultCode == RESULT_OK) {
            // The type picker returns the id, the display name and the belong type under these
            // three extras.
            managementId = data.getStringExtra("type_id");
            managementName = data.getStringExtra("type_name");
            businessType = data.getStringExtra("business_type");

            AppLog.logInfo("===management==" + managementId + "+" + managementName + "+" + businessType);

            management_type.setText(managementName);
            // The slots are rebuilt for the new type, while photoPaths keeps its old entries until
            // request 300 returns again.
            loadAlbumItems();
            ImageLoader.getInstance().displayImage("", fill_imga_one);
            ImageLoader.getInstance().displayImage("", fill_imga_two);
            ImageLoader.getInstance().displayImage("", fill_imga_three);

        } else if (requestCode == 200 && resultCode == RESULT_OK) {
            // Builds the region label from four names, for example country "A", province "B", city
            // "C" and county "D" give "A B C D". The ids are stored separately for submission.
            StringBuffer sf = new StringBuffer();
            sf.append(data.getStringExtra("country_name") + " ").append(data.getStringExtra("province_name") + " ")
                    .append(data.getStringExtra("city_name") + " ").append(data.getStringExtra("county_name"));
            management_region.setText(sf.toString());
            countryId = data.getStringExtra("country_id");
            provinceId = data.getStringExtra("province_id");
            cityId = data.getStringExtra("city_id");
            countyId = data.getStringExtra("county_id");
            //资质证明
        } else if (requestCode == 300 && resultCode == RESULT_OK) {
            // The photo screen echoes the business type back, and that value overwrites the
            // current one.
            businessType = data.getStringExtra("business_type");
            // The returned list replaces albums as a new object rather than updating the old
            // entries.
            albums = (ArrayList<TelnoTix_AlBUM>) data.getSerializableExtra("albumArrayList");
            for (int i = 0; i < albums.size(); i++) {
                AppLog.logInfo("fromPhotos=13=" + albums.get(i).getUrl());
            }

            if (albums.size() > 0) {

                ImageLoader.getInstance().displayImage("file://" + albums.get(0).getUrl(), fill_imga_one);
                ImageLoader.getInstance().displayImage("file://" + albums.get(1).getUrl(), fill_imga_two);
                ImageLoader.getInstance().displayImage("file://" + albums.get(2).getUrl(), fill_imga_three);
                management_prove.setVisibility(View.GONE);
                fill_imga_lin.setVisibility(View.VISIBLE);
            } else {
                management_prove.setVisibility(View.VISIBLE);
                fill_imga_lin.setVisibility(View.INVISIBLE);
            }


            // Only slots with a chosen image add their path, so empty slots do not count toward
            // the "at least one photo" check.
            photoPaths.clear();
            for (int i = 0; i < albums.size(); i++) {
                AppLog.logInfo("fromPhotos=10=" + albums.get(i).getUrl());
                if (!TextUtils.isEmpty(albums.get(i).getUrl())) {
                    photoPaths.add(albums.get(i).getUrl());
                }
            }
        }
    }

    @Override
    public void onResponse(String url, String json, ApiResponse status) {
        // The switch matches on the request id, and any id not listed is ignored.
        switch (url) {
            case "user/business/type":
                // Only a succeed value of 1 counts as success. Any other value leaves the type
                // fields untouched.
                if (status.getSucceed() == 1) {

                    // Defaults the form to the first type, unless one was picked before this
                    // response arrives.
                    if (presenter.businessTypes.size() > 0 && businessType == null) {
                        // The default uses the first entry's id, name and belong type, the same
                        // three values that request 100 returns.
                        managementId = presenter.businessTypes.get(0).getId();
                        managementName = presenter.businessTypes.get(0).getName();
                        businessType = presenter.businessTypes.get(0).getBelong_type();
                        management_type.setText(managementName);
                        loadAlbumItems();
                    }

                }
                break;
            case "user/signup/fill/information":
                if (status.getSucceed() == 1) {
                    final ConfirmDialog confirmDialog = new ConfirmDialog(this, "提示", "会员信息已提交审核！\n审核会员客服电话：13000000000");
                    confirmDialog.setStyle(1);
                    // OK only dismisses the dialog. Finishing happens in the dismiss listener, so
                    // any way of closing the dialog ends the screen.
                    confirmDialog.setOkListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            confirmDialog.dismiss();
                        }
                    });
                    confirmDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            Intent intent = new Intent();
                            // The flag is set on the result intent handed back to the caller
                            // through setResult.
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            setResult(RESULT_OK, intent);
                            finish();
                        }
                    });
                    confirmDialog.show();
                } else {
                    // On failure the server's error description is shown and the form stays open
                    // for another try.
                    CustomToast customToast = new CustomToast(this, status.getErrorDesc());
                    customToast.setGravity(Gravity.CENTER, 0, 0);
                    customToast.show();
                }
                break;
            case "user/signup/regfield":
                if (status.getSucceed() == 1) {
                    // These ids label the mobile, email and company values when the form is
                    // submitted.
                    mobileId = presenter.regField.getMobile().getId();
                    emailId = presenter.regField.getEmail().getId();
                    companyId = presenter.regField.getCompany().getId();
                    AppLog.logInfo("Z00===" + mobileId + "+" + emailId + "+" + companyId);
                }
                break;
        }
    }


    public static boolean isValidEmail(String target) {
        return Pattern.compile("[A-Z0-9a-z._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}").matcher(stripSpaces(target)).matches();
    }

    private static String stripSpaces(String input) {
        // Trims the ends, then removes every remaining space character, so " a b " becomes "ab".
        // Other whitespace inside the text is kept.
        return input.trim().replaceAll(" ", "");
    }


    /**
     * Back shows the same discard prompt as the title-bar arrow; other keys keep their usual
     * handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes Back, so the screen closes only through the dialog's positive
        // button.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            final ConfirmDialog confirmDialog = new ConfirmDialog(TelnoTixFillintheInformationActivity.this, "提示", "你的资料还未提交，返回后将会丢失！");
            confirmDialog.setStyle(2);
            confirmDialog.messageView.setTextColor(getResources().getColor(R.color.text_color));
            confirmDialog.setNegativeListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    confirmDialog.dismiss();
                }
            });
            confirmDialog.setPositiveListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    confirmDialog.dismiss();
                    setResult(RESULT_OK);
                    finish();
                }
            });
            confirmDialog.show();
            return true;
        }
        // Every other key keeps the default handling.
        return super.onKeyDown(keyCode, event);

    }
}
