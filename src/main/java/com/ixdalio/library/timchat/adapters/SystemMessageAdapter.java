/*
 * Shows system messages as rows with a time and a content text. getView inflates item_system_msg
 * only when no row is recycled and caches its two TextViews in a SystemViewHolder through the view
 * tag. Every call then writes the time and content of the message at that position. The list is
 * held by reference, so changes to it show once the list view rebinds its rows.
 */
package com.ixdalio.library.timchat.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixdalio.library.ResourceIds;
import com.ixdalio.library.timchat.model.SystemMessage;

import java.util.List;

public class SystemMessageAdapter extends BaseAdapter {

    private Context context;
    private List<SystemMessage> messages;

    public SystemMessageAdapter(Context context, List<SystemMessage> messages) {
        this.context = context;
        this.messages = messages;
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public Object getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        SystemMessageAdapter.SystemViewHolder holder;
        if (convertView == null) {
            holder = new SystemMessageAdapter.SystemViewHolder();
            convertView = LayoutInflater.from(context).inflate(ResourceIds.layout.item_system_msg, null);
            holder.time = (TextView) convertView.findViewById(ResourceIds.id.tv_time);//时间
            holder.content = (TextView) convertView.findViewById(ResourceIds.id.tv_content);//内容
            convertView.setTag(holder);
        } else {
            holder = (SystemMessageAdapter.SystemViewHolder) convertView.getTag();
        }

        // Both texts are set on every call, so a reused row never keeps the previous message's
        // values.
        holder.time.setText(messages.get(position).getTime());
        holder.content.setText(messages.get(position).getContent());
        return convertView;
    }

    class SystemViewHolder {
        TextView time;//时间
        TextView content;//内容
    }
}
