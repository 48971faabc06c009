/*
 * Lists the signed-in user's one-to-one chats from the IM SDK's conversation list, rebuilding the
 * whole list on resume, on every message the shared event helper announces, and after a delete.
 * The adapter and the fragment share one list, which setConversations refills in place, so the row
 * positions passed to the delete and click handlers index the same order the rows show.
 */
package com.ixdalio.library.timchat.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.ixdalio.library.ResourceIds;
import com.ixdalio.library.timchat.adapters.ConversationAdapter;
import com.ixdalio.library.timchat.model.Conversation;
import com.ixdalio.library.timchat.presentation.event.ImEventHelper;
import com.ixdalio.library.timchat.presentation.viewfeatures.ConversationListView;
import com.ixdalio.library.timchat.ui.ChatActivity;
import com.tencent.TIMConversation;
import com.tencent.TIMConversationType;
import com.tencent.TIMGroupCacheInfo;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The signed-in user's conversations, the latest first, kept current as messages come; a tap
 * opens the chat, the row's delete button deletes the conversation.
 */
public class IMChatListFragment extends Fragment implements ConversationListView, Observer {

    /**
     * Handed to the adapter, so it must be changed in place, never replaced.
     */
    private final List<Conversation> conversations = new ArrayList<>();
    private ConversationAdapter adapter;
    private ListView listView;
    private View emptyView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(ResourceIds.layout.fragment_im_chat_list, container, false);
        listView = (ListView) view.findViewById(ResourceIds.id.conversation_list);
        emptyView = view.findViewById(ResourceIds.id.conversation_empty);
        adapter = new ConversationAdapter(this, conversations);
        listView.setAdapter(adapter);
        // Paired with the removal in onDestroyView so that a fragment without a view is not
        // updated.
        ImEventHelper.getInstance().addObserver(this);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Read again on each resume, so that changes made while another screen was showing appear.
        setConversations(TIMManager.getInstance().getConversationList());
    }

    @Override
    public void onDestroyView() {
        ImEventHelper.getInstance().deleteObserver(this);
        super.onDestroyView();
    }

    @Override
    public void update(Observable observable, Object arg) {
        // Events carrying anything other than a message are ignored.
        if (arg instanceof TIMMessage) {
            onNewMessage((TIMMessage) arg);
        }
    }

    @Override
    public void onNewMessage(TIMMessage message) {
        // The message itself is not used; the full list is read again.
        setConversations(TIMManager.getInstance().getConversationList());
    }

    @Override
    public void updateGroupInfo(TIMGroupCacheInfo groupInfo) {
    }

    /** Shows the one-to-one conversations that hold messages, the latest first. */
    @Override
    public void setConversations(List<TIMConversation> all) {
        List<TIMConversation> found = new ArrayList<>();
        for (TIMConversation conversation : all) {
            // Requiring a last message also keeps the sort below from dereferencing null.
            if (conversation.getType() == TIMConversationType.C2C && conversation.getLastMessage() != null) {
                found.add(conversation);
            }
        }
        Collections.sort(found, new Comparator<TIMConversation>() {
            @Override
            public int compare(TIMConversation a, TIMConversation b) {
                // The arguments are swapped to put the newest first: timestamps 200 and 150 put
                // the conversation at 200 above.
                return Long.compare(b.getLastMessage().timestamp(), a.getLastMessage().timestamp());
            }
        });
        conversations.clear();
        for (TIMConversation conversation : found) {
            conversations.add(new Conversation(conversation));
        }
        adapter.notifyDataSetChanged();
        // The empty view shows when no conversation qualifies, including when the SDK has none.
        emptyView.setVisibility(conversations.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showError(String error) {
        Toast.makeText(getActivity(), error, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showConversationLoading() {
    }

    @Override
    public void hideConversationLoading() {
    }

    public void deleteConversation(int position) {
        // The position must come from the current list; the list is then reloaded so the deleted
        // row disappears.
        TIMManager.getInstance().deleteConversation(TIMConversationType.C2C, conversations.get(position).getIdentify());
        setConversations(TIMManager.getInstance().getConversationList());
    }

    public void onConversationClick(int position) {
        try {
            // ChatActivity receives the peer as a JSON string such as {"identify":"peer"}; put
            // declares JSONException, which is only logged here.
            ChatActivity.start(getActivity(), new JSONObject().put("identify", conversations.get(position).getIdentify()).toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
