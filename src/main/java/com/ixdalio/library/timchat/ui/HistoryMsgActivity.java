/*
 * Opens the conversation list screen. onCreate sets the layout, titles it and places an
 * IMChatListFragment in the content container.
 */
package com.ixdalio.library.timchat.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ixdalio.library.ResourceIds;
import com.ixdalio.library.jsmodel.MNBaseActivity;
import com.ixdalio.library.timchat.fragment.IMChatListFragment;
import com.ixdalio.library.timchat.widgets.TemplateTitle;

/**
 * The messages screen: the conversation list.
 */
public class HistoryMsgActivity extends MNBaseActivity {

    public static void start(Context context) {
        context.startActivity(new Intent(context, HistoryMsgActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceIds.layout.activity_history_msg);
        ((TemplateTitle) findViewById(ResourceIds.id.chat_title)).setTitleText("消息");
        // The fragment is added only on a fresh start. After recreation the fragment manager
        // restores the one it already holds, and adding again would stack a second list.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(ResourceIds.id.history_content, new IMChatListFragment()).commit();
        }
    }
}
