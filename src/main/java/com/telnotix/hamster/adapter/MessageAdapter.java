/*
 * Shows push messages newest first, each row with a date label, a time, and content text colored
 * by read state. getView maps each position to the message list in reverse, parses its date and
 * time into a Calendar, and picks the date label by comparing with today and with the message in
 * the row above. A tap hands the message to MessageUtil, marks it read, greys its text at once,
 * and passes its URL to an optional listener set through setOnMessageClickListener.
 */
package com.telnotix.hamster.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telnotix.hamster.model.PushMessage;
import com.telnotix.util.MessageUtil;
import com.ecmoban.android.novochina.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class MessageAdapter extends BaseAdapter {
    /**
     * Public and read directly; its last element appears in the first row.
     */
    public ArrayList<PushMessage> messages;

    private Context context;

    public MessageAdapter(Context context,
                          ArrayList<PushMessage> messages) {
        super();

        this.context = context;
        this.messages = messages;

        resources = context.getResources();
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    Resources resources;

    /**
     * Parses the joined date and time text; parse stops after the minutes, so trailing seconds in
     * the time text are ignored.
     */
    SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Both are set once when the adapter is created, so today stays fixed for the adapter's
     * lifetime.
     */
    Date now = new Date();
    String today = dateFormat.format(now);

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        MessageViewHolder holder;

        if (convertView == null) {
            holder = new MessageViewHolder();
            convertView = View.inflate(context, R.layout.layout_item_message,
                    null);
            holder.contentLayout = (LinearLayout) convertView
                    .findViewById(R.id.message_content_layout);
            holder.dateText = (TextView) convertView
                    .findViewById(R.id.message_date);
            holder.contentText = (TextView) convertView
                    .findViewById(R.id.message_content);
            holder.timeText = (TextView) convertView
                    .findViewById(R.id.message_time);

            convertView.setTag(holder);
        } else {
            holder = (MessageViewHolder) convertView.getTag();
        }
        // Messages are shown newest first
        final PushMessage message = messages.get(messages.size() - 1 - position);
        Calendar calendar = Calendar.getInstance();
        // If parsing fails, the calendar keeps the current time from getInstance and the row still
        // binds.
        try {
            calendar.setTime(timeFormat.parse(message.getDate() + " "
                    + message.getTime()));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // An unread value of 1 gets dark text; any other value gets grey.
        if (message.getUnread() == 1) {
            holder.contentText.setTextColor(Color.parseColor("#111111"));
        } else {
            holder.contentText.setTextColor(Color.parseColor("#999999"));
        }
        holder.contentText.setText(message.getContent());

        holder.timeText.setText(message.getTime());

        // The first row and any row not dated today show the full form from formatDateTime; a row
        // dated today shows only HH:mm when the row above is also dated today, else the full form.
        // The row above holds index size - position, e.g. with 5 messages, position 1 shows index
        // 3 and compares with index 4.
        if (position == 0) {
            holder.dateText.setText(formatDateTime(calendar));
        } else {
            if (!message.getDate().equals(today)) {
                holder.dateText.setText(formatDateTime(calendar));
            } else {
                if (message.getDate().equals(
                        messages.get(messages.size() - position).getDate())) {
                    // Takes the first five characters, so the time must hold at least HH:mm.
                    holder.dateText.setText(message.getTime().substring(0, 5));
                } else {
                    holder.dateText.setText(formatDateTime(calendar));
                }
            }
        }

        final MessageViewHolder finalHolder = holder;
        // The color is changed on the cached holder directly, so the row greys without a rebind.
        holder.contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MessageUtil.handleClick(context, message);
                message.setUnread(0);
                finalHolder.contentText.setTextColor(Color.parseColor("#999999"));
                if (onMessageClickListener != null) {
                    onMessageClickListener.onMessageClick(message.getUrl());
                }
            }
        });

        return convertView;
    }

    /**
     * Builds year-month-day with zero-padded month and day; when the calendar's year differs from
     * the current year the time is left out, otherwise hours and minutes are appended.
     */
    public String formatDateTime(Calendar calendar) {
        calendar.get(Calendar.MONTH);
        String day = "";
        int currentYear = Calendar.getInstance().get(Calendar.YEAR);
        int year = calendar.get(Calendar.YEAR);

        if (currentYear != year) {
            day = calendar.get(Calendar.YEAR) + "-"
                    + padTwoDigits(calendar.get(Calendar.MONTH) + 1) + "-"
                    + padTwoDigits(calendar.get(Calendar.DAY_OF_MONTH));
        } else {
            day = padTwoDigits(calendar.get(Calendar.YEAR)) + "-"
                    + padTwoDigits(calendar.get(Calendar.MONTH) + 1) + "-"
                    + padTwoDigits(calendar.get(Calendar.DAY_OF_MONTH)) + " "
                    + padTwoDigits(calendar.get(Calendar.HOUR_OF_DAY)) + ":"
                    + padTwoDigits(calendar.get(Calendar.MINUTE));
        }

        return day;
    }

    /**
     * Pads values below 10 with one zero: 7 gives 07, 12 gives 12.
     */
    private String padTwoDigits(int number) {
        return number < 10 ? "0" + number : "" + number;
    }

    class MessageViewHolder {
        LinearLayout contentLayout;
        TextView dateText;
        TextView timeText;
        TextView contentText;
    }

    public void setOnMessageClickListener(OnMessageClickListener listener) {
        this.onMessageClickListener = listener;
    }

    public interface OnMessageClickListener {
        public void onMessageClick(String url);
    }

    private OnMessageClickListener onMessageClickListener;
}
