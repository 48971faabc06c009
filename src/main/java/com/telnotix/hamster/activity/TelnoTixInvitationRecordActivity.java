/*
 * Invitation reward screen that shows three reward totals and lets the user open the reward detail
 * list, go to the claim screen, or read a tip for each reward kind. onCreate reports app start to
 * the push agent, finds and wires the views, then asks RewardRequest for reward info. onResponse
 * fills the three texts from rewardRequest.rewardInfo when the "invite/reward" call succeeds.
 * onClick routes taps by view id. The claim screen is started for a result, and an OK result
 * closes this screen too.
 */
package com.telnotix.hamster.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnotix.component.image.RewardRequest;
import com.telnotix.component.view.ConfirmDialog;
import com.telnotix.component.view.CustomToast;
import com.telnotix.component.view.TelnoTixTopView;
import com.telnotix.component.image.listener.ApiResponseListener;
import com.telnotix.hamster.model.ApiResponse;
import com.telnotix.util.LoginIntent;
import com.ecmoban.android.novochina.R;
import com.umeng.message.PushAgent;

public class TelnoTixInvitationRecordActivity extends BaseActivity implements View.OnClickListener, ApiResponseListener {

    private ImageView pointsIcon;
    private ImageView redpacketIcon;
    private ImageView cashIcon;

    private TextView pointsText;
    private TextView redpacketText;
    private TextView cashText;
    private FrameLayout detailLayout;
    private FrameLayout rewardLayout;

    private RewardRequest rewardRequest;
    private ConfirmDialog rewardDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invitation_record);
        PushAgent.getInstance(this).onAppStart();
        initViews();
        rewardRequest = new RewardRequest(this);
        rewardRequest.addResponseListener(this);

        rewardRequest.fetchRewardInfo();
    }

    public void initViews() {
        // The top view is set up before the other views are looked up; initTopView assigns the
        // topView field inherited from BaseActivity.
        initTopView();
        pointsText = (TextView) findViewById(R.id.tv_points_reward);
        redpacketText = (TextView) findViewById(R.id.tv_redpacket_reward);
        cashText = (TextView) findViewById(R.id.tv_cash_reward);

        pointsIcon = (ImageView) findViewById(R.id.iv_points_reward);
        redpacketIcon = (ImageView) findViewById(R.id.iv_redpacket_reward);
        cashIcon = (ImageView) findViewById(R.id.iv_cash_reward);

        pointsIcon.setOnClickListener(this);
        redpacketIcon.setOnClickListener(this);
        cashIcon.setOnClickListener(this);

        detailLayout = (FrameLayout) findViewById(R.id.fl_invitation_detail);
        detailLayout.setOnClickListener(this);

        rewardLayout = (FrameLayout) findViewById(R.id.fl_get_reward);
        rewardLayout.setOnClickListener(this);
    }

    @Override
    public void initTopView() {
        super.initTopView();
        // Replaces the inherited topView with this layout's own top view before setting its title
        // and back button.
        topView = (TelnoTixTopView) findViewById(R.id.invitation_topview);
        topView.setTitleText(R.string.invitation_reward);
        topView.setLeftBackImage(R.drawable.header_back_arrow, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fl_invitation_detail:
                // The detail screen opens only when the fetched reward list has entries, passed as
                // a Serializable under "rewards". Otherwise a centered toast shows the tip text.
                if (rewardRequest.rewards.size() > 0) {
                    Intent intent = new Intent(this, TelnoTixInvitationRewardActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("rewards", rewardRequest.rewards);
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else {
                    CustomToast tipsToast = new CustomToast(this, resources.getString(R.string.invitation_reward_detail_tips));
                    tipsToast.setGravity(Gravity.CENTER, 0, 0);
                    tipsToast.show();
                }
                break;
            case R.id.fl_get_reward:
                // Request code 100 is the one onActivityResult checks.
                startActivityForResult(new LoginIntent(this, TelnoTixInvitationWinRewardActivity.class), 100);
                break;
            case R.id.iv_points_reward:
                // Each icon passes its own type (1 points, 2 red packet, 3 cash), which chooses
                // the tip text in showRewardTips.
                showRewardTips(1);
                break;
            case R.id.iv_redpacket_reward:
                showRewardTips(2);
                break;
            case R.id.iv_cash_reward:
                showRewardTips(3);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 100 returning RESULT_OK closes this screen. Any other result leaves it
        // open.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            finish();
            overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
        }
    }


    private void showRewardTips(int type) {
        // The title is the same for every type. content stays empty for any type outside 1 to 3.
        String title, content = "";
        title = resources.getString(R.string.reward_tips);
        switch (type) {
            case 1:
                content = resources.getString(R.string.reward_tips_content);
                break;
            case 2:
                content = resources.getString(R.string.reward_tips_content2);
                break;
            case 3:
                content = resources.getString(R.string.reward_tips_content3);
                break;
        }
        // A new dialog is created on each call and replaces the field, and its OK button only
        // dismisses it.
        rewardDialog = new ConfirmDialog(this, title, content);
        rewardDialog.setStyle(1);
        rewardDialog.setOkListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rewardDialog.dismiss();
            }
        });
        rewardDialog.show();
    }

    @Override
    public void onResponse(String url, String json, ApiResponse status) {
        if (url.equals("invite/reward") && status.getSucceed() == 1) {
            // Appending "" makes each value a String, so setText shows it as text. If a getter
            // returns an int, passing it directly would select the resource-id overload.
            pointsText.setText(rewardRequest.rewardInfo.getInvite_integral_reward() + "");
            redpacketText.setText(rewardRequest.rewardInfo.getInvite_bouns_reward() + "");
            cashText.setText(rewardRequest.rewardInfo.getInvite_balance_reward() + "");
        }
    }
}
