/*
 * Hosts the main screen. It has three bottom tabs, each backed by a web view fragment that is
 * built on first use and added into one container, then only hidden or shown, so each page keeps
 * its state across switches. The "index" extra picks the tab that opens first. The activity also
 * observes IM events from setupFragments until onDestroy: incoming messages show an unread dot,
 * and JSON text messages of certain types open the chat screen and start or stop a floating window
 * service. Events in the first two seconds after creation are ignored.
 */
package com.ixdalio.library;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixdalio.library.jsmodel.MNBaseActivity;
import com.ixdalio.library.jsmodel.MNWebViewFragment;
import com.ixdalio.library.timchat.model.TextMessage;
import com.ixdalio.library.timchat.presentation.event.ImEventHelper;
import com.ixdalio.library.timchat.service.FloatWindowService;
import com.ixdalio.library.timchat.ui.ChatActivity;
import com.tencent.TIMConversationType;
import com.tencent.TIMElem;
import com.tencent.TIMElemType;
import com.tencent.TIMMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import org.json.JSONException;
import org.json.JSONObject;

public class MNHomeActivity extends MNBaseActivity implements View.OnClickListener, Observer {

    private RelativeLayout consultTab;
    private RelativeLayout patientTab;
    private RelativeLayout mineTab;

    private ImageView consultIcon;
    private ImageView patientIcon;
    private ImageView mineIcon;

    private TextView consultText;
    private TextView patientText;
    private TextView mineText;
    private TextView unreadPoint;

    /**
     * Each fragment stays null until its tab is first shown; showTab and hideAllFragments treat
     * null as not yet added.
     */
    private FragmentManager fragmentManager;
    private MNWebViewFragment consultFragment;
    private MNWebViewFragment prescriptionFragment;
    private MNWebViewFragment mineFragment;

    /**
     * Being final and initialised with constants, these are compile-time constants, which lets
     * showTab and highlightTab use them as case labels.
     */
    private final int consultTabIndex = 0;
    private final int patientTabIndex = 1;
    private final int mineTabIndex = 2;
    /**
     * True for two seconds after onCreate; update drops every event while it is set.
     */
    private boolean startingUp = true;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceIds.layout.activity_mn_home);

        bindViews();
        setupFragments();

        // Two seconds after creation the flag is cleared and update starts acting on events.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                startingUp = false;
            }
        }, 2000);
    }

    /**
     * Looks up the tab views; the three tab containers share this activity as their click
     * listener, and onClick tells them apart by view id.
     */
    public void bindViews() {
        consultTab = (RelativeLayout) findViewById(ResourceIds.id.rel_consult);
        patientTab = (RelativeLayout) findViewById(ResourceIds.id.rel_patient);
        mineTab = (RelativeLayout) findViewById(ResourceIds.id.rel_mine);



        consultIcon = (ImageView) findViewById(ResourceIds.id.iv_consult);
        patientIcon = (ImageView) findViewById(ResourceIds.id.iv_patient);
        mineIcon = (ImageView) findViewById(ResourceIds.id.iv_mine);

        consultText = (TextView) findViewById(ResourceIds.id.tv_consult);
        patientText = (TextView) findViewById(ResourceIds.id.tv_patient);
        mineText = (TextView) findViewById(ResourceIds.id.tv_mine);

        unreadPoint = (TextView) findViewById(ResourceIds.id.tv_point);


        consultTab.setOnClickListener(this);
        patientTab.setOnClickListener(this);
        mineTab.setOnClickListener(this);


    }


    /**
     * The "index" extra defaults to the consult tab; the observer is registered only here and is
     * removed in onDestroy.
     */
    public void setupFragments() {
        fragmentManager = this.getSupportFragmentManager();
        showTab(getIntent().getIntExtra("index", consultTabIndex));
        ImEventHelper.getInstance().addObserver(this);
    }

    /**
     * All added fragments are hidden first, then the chosen one is added if it is new or shown if
     * it already exists, all in one transaction. An index outside 0 to 2, for example 5, hides
     * everything, shows nothing and leaves the tab styling as it was.
     */
    public void showTab(int idx) {
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        //先隐藏所有Fragment
        hideAllFragments(fragmentTransaction);
        switch (idx) {
            case consultTabIndex: //问诊页面
                if (consultFragment == null) {
                    consultFragment = new MNWebViewFragment();
                    // The consult and prescription pages keep the nav bar and pass a centerParam
                    // entry through dataJson; the mine page hides the bar and sets no dataJson.
                    consultFragment.url = PageUrls.fastAskFillingPage;
                    consultFragment.isHideNavBar = 0;
                    try {
                        consultFragment.dataJson = new JSONObject("{\"centerParam\":[{\"type\":0,\"param\":\"问诊\"}]}");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    fragmentTransaction.add(ResourceIds.id.page_content, consultFragment);
                } else {
                    fragmentTransaction.show(consultFragment);
                }
                // Every tab is reset to unselected before the chosen one is highlighted, so only
                // one tab looks selected at a time.
                resetTabs();
                highlightTab(consultTabIndex);
                break;


            case patientTabIndex: //处方页面
                if (prescriptionFragment == null) {
                    prescriptionFragment = new MNWebViewFragment();
                    prescriptionFragment.url = PageUrls.myPrescriptionPage;
                    prescriptionFragment.isHideNavBar = 0;
                    try {
                        prescriptionFragment.dataJson = new JSONObject("{\"centerParam\":[{\"type\":0,\"param\":\"我的处方\"}]}");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    fragmentTransaction.add(ResourceIds.id.page_content, prescriptionFragment);
                } else {
                    fragmentTransaction.show(prescriptionFragment);
                }
                resetTabs();
                highlightTab(patientTabIndex);
                break;


            case mineTabIndex: //我的页面
                if (mineFragment == null) {
                    mineFragment = new MNWebViewFragment();
                    mineFragment.url = PageUrls.myPage;
                    mineFragment.isHideNavBar = 1;
                    fragmentTransaction.add(ResourceIds.id.page_content, mineFragment);
                } else {
                    fragmentTransaction.show(mineFragment);
                }
                resetTabs();
                highlightTab(mineTabIndex);
                break;
        }
        // commitAllowingStateLoss also runs after the state has been saved, at the cost that this
        // change may be lost if the activity is recreated.
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * Styles only the given tab as selected; resetTabs has to run first to clear the other tabs.
     */
    public void highlightTab(int idx) {
        //改变图标以及字体颜色
        switch (idx) {
            case consultTabIndex:
                consultIcon.setImageResource(ResourceIds.drawable.icon_consult_select);
                consultText.setTextColor(getResources().getColor(ResourceIds.color.table_text_color_select));
                break;

            case patientTabIndex:
                patientIcon.setImageResource(ResourceIds.drawable.icon_patient_select);
                patientText.setTextColor(getResources().getColor(ResourceIds.color.table_text_color_select));
                break;

            case mineTabIndex:
                mineIcon.setImageResource(ResourceIds.drawable.icon_mine_select);
                mineText.setTextColor(getResources().getColor(ResourceIds.color.table_text_color_select));
                break;
        }
    }

    public void resetTabs() {
        consultIcon.setImageResource(ResourceIds.drawable.icon_consult_unselected);
        patientIcon.setImageResource(ResourceIds.drawable.icon_patient_unselected);
        mineIcon.setImageResource(ResourceIds.drawable.icon_mine_unselected);
        consultText.setTextColor(getResources().getColor(ResourceIds.color.table_text_color_unselected));
        patientText.setTextColor(getResources().getColor(ResourceIds.color.table_text_color_unselected));
        mineText.setTextColor(getResources().getColor(ResourceIds.color.table_text_color_unselected));
    }

    /**
     * Fragments not created yet were never added, so only existing ones are hidden.
     */
    public void hideAllFragments(FragmentTransaction ft) {
        if (consultFragment != null) {
            ft.hide(consultFragment);
        }
        if (prescriptionFragment != null) {
            ft.hide(prescriptionFragment);
        }
        if (mineFragment != null) {
            ft.hide(mineFragment);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Opening the consult tab also clears the unread dot; the other tabs leave the dot as it
        // is.
        if (id == ResourceIds.id.rel_consult) {
            unreadPoint.setVisibility(View.GONE);
            showTab(consultTabIndex);
        } else if (id == ResourceIds.id.rel_patient) {
            showTab(patientTabIndex);
        } else if (id == ResourceIds.id.rel_mine) {
            showTab(mineTabIndex);
        }
    }


    @Override
    public void update(Observable o, Object arg) {
        if (arg == null || startingUp) {
            return;
        }else{
            if (o instanceof ImEventHelper){
                if (arg instanceof TIMMessage || arg == null){
                    TIMMessage message = (TIMMessage) arg;
                    if (message != null){
                        // Only group and one-to-one conversations count, and only messages from
                        // others; each such message shows the unread dot whatever its content.
                        if ((message.getConversation().getType() == TIMConversationType.Group || message.getConversation().getType() == TIMConversationType.C2C)) {
                            if (!message.isSelf()) {
                                unreadPoint.setVisibility(View.VISIBLE);

                                // The type of the first element decides what happens next, so the
                                // message must hold at least one element.
                                TIMElemType type = message.getElement(0).getType();
                                if (type == TIMElemType.Text || type == TIMElemType.Face){
                                    List<TIMElem> elemList = new ArrayList<>();
                                    for (int i=0;i<message.getElementCount();i++){
                                        elemList.add(message.getElement(i));
                                    }
                                    // All elements are joined into one text and each &quot; is
                                    // turned back into a quote mark, so a JSON body escaped that
                                    // way can be parsed.
                                    String result = TextMessage.toSpannable(elemList, this).toString().replace("&quot;", "\"");

                                    try {
                                        // The text must be JSON with an int "type"; plain chat
                                        // text, a missing type or any parse error ends in the
                                        // catch with only a stack trace. For
                                        // {"type":8,"info":{"roomId":12,"userName":"A"}}, roomId
                                        // is 12, userName is "A" and userIcon is "", because
                                        // optString returns an empty string for a missing key,
                                        // while a missing roomId throws and skips the whole step.
                                        JSONObject msgJSON = new JSONObject(result);
                                        int messageType = msgJSON.getInt("type");
                                        if(messageType == 8){
                                            JSONObject info = msgJSON.getJSONObject("info");

                                            Log.i("-mag-->", "info:" + info.toString());
                                            int roomId = info.getInt("roomId");

                                            String userName = info.optString("userName");
                                            String userIcon = info.optString("userIcon");

                                            // Any open chat screen is closed first, then a new one
                                            // is opened with the sender as "identify".
                                            if(ChatActivity.instance != null){
                                                ChatActivity.instance.finish();
                                            }

                                            JSONObject data = new JSONObject();
                                            try {
                                                data.put("identify", message.getSender());
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                            ChatActivity.start(MNHomeActivity.this, data.toString());

                                            // The floating window is started for the same sender
                                            // with the value 1, the room id and the user name and
                                            // icon.
                                            FloatWindowService.start(MNHomeActivity.this, message.getSender(), 1, roomId, userName, userIcon);


                                        }else if(messageType == 9 || messageType == 1002 || messageType == 1003){
                                            // Types 9, 1002 and 1003 stop the floating window; any
                                            // other type does nothing beyond showing the unread
                                            // dot.
                                            FloatWindowService.stop(MNHomeActivity.this);
                                        }


                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }




                            }

                        }
                    }
                }



            }
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // ImEventHelper is reached through getInstance and Observable keeps its observers in a
        // list, so without removal it would keep holding and notifying this activity after it is
        // gone.
        ImEventHelper.getInstance().deleteObserver(this);
    }
}
