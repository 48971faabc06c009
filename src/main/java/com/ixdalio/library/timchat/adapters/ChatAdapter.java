/*
 * Builds chat rows from a list of ChatMessage items. getView either reuses a row's ChatViewHolder
 * through the view tag or inflates a new row and caches its views. It then lets the message bind
 * its own content through bindViewHolder and loads the avatar with Glide. Self messages use the
 * user's own icon from preferences, and other messages use the URL given to the constructor. The
 * context must be a ChatActivity, which is passed to each message when binding.
 */
package com.ixdalio.library.timchat.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ixdalio.library.ResourceIds;
import com.ixdalio.library.util.PrefsHelper;
import com.ixdalio.library.jsmodel.plugins.IMChatHandler;
import com.ixdalio.library.timchat.model.ChatMessage;
import com.ixdalio.library.timchat.ui.ChatActivity;
import com.ixdalio.library.widgets.CircleImageView;

import java.util.List;

/**
 * 聊天消息列表适配器
 */

public class ChatAdapter extends ArrayAdapter<ChatMessage> {

    /**
     * Both this field and holder are set anew on every getView call, so they only hold the row
     * being built at that moment.
     */
    private View currentView;
    private ChatViewHolder holder;
    private List<ChatMessage> messages;
    private int layoutResId;
    private Context context;
    private final String tag = "ChatAdapter";
    private ChatActivity activity;
    private String otherAvatarUrl;

    public ChatAdapter(Context context, int resource, List<ChatMessage> messages, String iconUrl) {
        super(context, resource, messages);
        this.layoutResId = resource;
        this.messages = messages;
        this.context = context;
        // The cast throws ClassCastException unless the adapter is created with a ChatActivity
        // context.
        this.activity = (ChatActivity) context;
        this.otherAvatarUrl = iconUrl;
    }

     /**
      * A row's id is its position; ids are not stable, since messages are inserted ahead of rows.
      */
     @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView != null) {
            currentView = convertView;
            holder = (ChatViewHolder) currentView.getTag();
        } else {
            // The row is inflated with no parent, so layout attributes on the row's root are not
            // applied.
            currentView = LayoutInflater.from(getContext()).inflate(layoutResId, null);
            holder = new ChatViewHolder();
            holder.leftMessage = (RelativeLayout) currentView.findViewById(ResourceIds.id.leftMessage);
            holder.rightMessage = (RelativeLayout) currentView.findViewById(ResourceIds.id.rightMessage);
            holder.leftPanel = (RelativeLayout) currentView.findViewById(ResourceIds.id.leftPanel);
            holder.rightPanel = (RelativeLayout) currentView.findViewById(ResourceIds.id.rightPanel);
            holder.sendingProgress = (ProgressBar) currentView.findViewById(ResourceIds.id.sending);
            holder.sendError = (ImageView) currentView.findViewById(ResourceIds.id.sendError);
            holder.senderName = (TextView) currentView.findViewById(ResourceIds.id.sender);
            holder.rightDesc = (TextView) currentView.findViewById(ResourceIds.id.rightDesc);
            holder.systemMessage = (TextView) currentView.findViewById(ResourceIds.id.systemMessage);
            holder.leftAvatar = (CircleImageView) currentView.findViewById(ResourceIds.id.leftAvatar);
            holder.rightAvatar = (CircleImageView) currentView.findViewById(ResourceIds.id.rightAvatar);
            currentView.setTag(holder);
        }

        // For a position at or beyond the current count, the reused or new row is returned without
        // binding.
        if (position < getCount()) {
            final ChatMessage msg = getItem(position);
            // The message fills the holder's views itself; only the avatar is set here afterwards.
            msg.bindViewHolder(holder,activity);
            if (msg.isSelf()){
                // The own avatar URL is read on every bind, from preferences file
                // IMChatHandler.fileName under key selfIcon; head_me shows while loading or when
                // loading fails.
                String iconUrl = PrefsHelper.getString(context, IMChatHandler.fileName,"selfIcon","");
                Glide.with(context)
                        .load(iconUrl)
                        .placeholder(ResourceIds.drawable.head_me)
                        .error(ResourceIds.drawable.head_me)
                        .into(holder.rightAvatar);
            }else {
                // All other senders share the one avatar URL given at construction.
                Glide.with(context)
                        .load(otherAvatarUrl)
                        .placeholder(ResourceIds.drawable.head_other)
                        .error(ResourceIds.drawable.head_other)
                        .into(holder.leftAvatar);
            }
        }
        return currentView;
    }


    /**
     * Holds both the left and the right views of one row, for ChatMessage.bindViewHolder.
     */
    public class ChatViewHolder {
        public RelativeLayout leftMessage;
        public RelativeLayout rightMessage;
        public RelativeLayout leftPanel;
        public RelativeLayout rightPanel;
        public ProgressBar sendingProgress;
        public ImageView sendError;
        public TextView senderName;
        public TextView systemMessage;
        public TextView rightDesc;
        public CircleImageView leftAvatar;
        public CircleImageView rightAvatar;
    }
}
