/*
 * Lists conversations in rows that slide open to reveal a delete button, and keeps at most one
 * row's menu open. Each row must be a SlidingButtonView, and getView registers the adapter as its
 * listener. onMenuOpen then records the opened row, and onItemTouched closes it when another row
 * is touched. getView fills the avatar, name, last message and unread badge from the Conversation
 * and its TIMUserProfile. It routes delete and row clicks to the owning fragment by position.
 */
package com.ixdalio.library.timchat.adapters;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ixdalio.library.ResourceIds;
import com.ixdalio.library.util.DisplayUtils;
import com.ixdalio.library.timchat.fragment.IMChatListFragment;
import com.ixdalio.library.timchat.model.Conversation;
import com.ixdalio.library.widgets.CircleImageView;
import com.ixdalio.library.widgets.SlidingButtonView;
import com.tencent.TIMUserProfile;

import java.util.List;

public class ConversationAdapter extends BaseAdapter implements SlidingButtonView.SlidingButtonListener {

    private IMChatListFragment fragment;
    private List<Conversation> conversations;
    private Activity activity;
    // 当前打开菜单的条目
    private SlidingButtonView openView = null;

    public ConversationAdapter(IMChatListFragment fragment, List<Conversation> conversations) {
        this.fragment = fragment;
        // The activity is taken once here, so the fragment must already be attached when the
        // adapter is built.
        this.activity = fragment.getActivity();
        this.conversations = conversations;
    }

    @Override
    public int getCount() {
        return conversations.size();
    }

    @Override
    public Object getItem(int position) {
        return conversations.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ConversationAdapter.ConversationViewHolder holder;
        if (convertView == null) {
            holder = new ConversationAdapter.ConversationViewHolder();
            // The row root is later cast to SlidingButtonView, so the item_im_msg layout must have
            // one at its root.
            convertView = LayoutInflater.from(activity).inflate(ResourceIds.layout.item_im_msg, null);
            holder.avatar = (CircleImageView) convertView.findViewById(ResourceIds.id.recordIcon);//头像
            holder.name = (TextView) convertView.findViewById(ResourceIds.id.tv_userName);//用户名
            holder.lastMessage = (TextView) convertView.findViewById(ResourceIds.id.tv_lastMsg);//最后一条消息
            holder.deleteButton = (TextView) convertView.findViewById(ResourceIds.id.btDelete);//删除会话按钮
            holder.contentView = (LinearLayout) convertView.findViewById(ResourceIds.id.smContentView);//会话视图
            holder.unreadBadge = (TextView) convertView.findViewById(ResourceIds.id.tv_unreadNum);//未读消息条数

            ((SlidingButtonView) convertView)
                    .setSlidingButtonListener(this);

            convertView.setTag(holder);
        } else {
            holder = (ConversationAdapter.ConversationViewHolder) convertView.getTag();
        }
        // Sets the content area to the full screen width and 80 dp high on every bind, for new and
        // reused rows alike.
        RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(DisplayUtils.getScreenWidth(activity), DisplayUtils.dpToPx(activity, 80));//宽高
        holder.contentView.setOrientation(LinearLayout.HORIZONTAL);
        holder.contentView.setGravity(Gravity.CENTER_VERTICAL);
        holder.contentView.setLayoutParams(contentParams);
        // With no profile, the avatar shows head_other and the name comes from the conversation
        // itself. With a profile, its face URL and nickname are used.
        final Conversation conversation = (Conversation) getItem(position);
        TIMUserProfile userProfile = conversation.getProfile();
        // 获取HeadIcon Url并设置为头像
        Glide
                .with(activity)
                .load(userProfile == null ? "" : userProfile.getFaceUrl())
                .placeholder(ResourceIds.drawable.head_other)
                .error(ResourceIds.drawable.head_other)
                .into(holder.avatar);
        // 设置用户名nickname
        holder.name.setText(userProfile == null ? conversation.getName() : userProfile.getNickName());
        holder.lastMessage.setText(conversation.getLastMessage());
        // The badge is hidden first so that a reused row that showed a count is cleared; it
        // reappears only for a nonzero count. A count of 150 shows 99+, and a count of 7 shows 7.
        holder.unreadBadge.setVisibility(View.GONE);
        if (conversation.getUnreadCount() > 99) {
            holder.unreadBadge.setText("99+");
        } else {
            holder.unreadBadge.setText(conversation.getUnreadCount() + "");
        }
        if (conversation.getUnreadCount() != 0) {
            holder.unreadBadge.setVisibility(View.VISIBLE);
        }
        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 删除会话
                closeOpenMenu();
                // The position is captured when the row is bound, so rows must be rebound after
                // the list changes for a click to reach the right conversation.
                fragment.deleteConversation(position);
            }
        });
        holder.contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragment.onConversationClick(position);
            }
        });
        return convertView;
    }

    // 记录打开菜单的条目
    @Override
    public void onMenuOpen(View view) {
        openView = (SlidingButtonView) view;
    }

    // 触摸其他条目时关闭已打开的菜单
    @Override
    public void onItemTouched(SlidingButtonView view) {
        // Touching the row whose menu is open leaves it open; touching any other row closes the
        // open one.
        if (hasOpenMenu() && openView != view) {
            closeOpenMenu();
        }
    }

    /**
     * Expects a menu to be open, because it calls closeMenu on openView; onItemTouched checks
     * hasOpenMenu first.
     */
    public void closeOpenMenu() {
        openView.closeMenu(); // 关闭已经打开的view
        openView = null; // 清空引用
    }

    /**
     * Returns a boxed Boolean that is true exactly when openView is set.
     */
    public Boolean hasOpenMenu() {
        if (openView != null) {
            return true;
        }
        return false;
    }

    class ConversationViewHolder {
        CircleImageView avatar;//头像
        TextView name;//姓名
        TextView lastMessage;//最后一条消息
        TextView deleteButton;//删除按钮
        TextView unreadBadge;//未读信息数量
        LinearLayout contentView;//内容区域
    }
}
