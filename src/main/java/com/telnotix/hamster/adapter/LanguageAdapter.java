/*
 * Shows a list of language codes as localized labels, with a check mark on the chosen one, and
 * lets a tap move the choice. Selection lives in the public selectedFlags array, which getView
 * reads to show or hide the mark and the click handler rewrites so only the tapped index is true.
 * After each tap an empty message is sent to the public handler; the adapter itself does not
 * refresh its rows.
 */
package com.telnotix.hamster.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ecmoban.android.novochina.R;

public class LanguageAdapter extends BaseAdapter {
    private Context context;

    /**
     * Must be set before the first bind, with one entry per language; a null entry fails on
     * unboxing in getView.
     */
    public Boolean[] selectedFlags;

    private String[] languages;

    /**
     * Must be set before any row is tapped, as the click handler sends to it without a null check.
     */
    public Handler handler;

    Resources resources;


    public LanguageAdapter(Context context, String[] languages) {
        super();

        this.context = context;
        this.languages = languages;
        resources = context.getResources();
    }

    @Override
    public int getCount() {
        return languages.length;
    }

    @Override
    public Object getItem(int position) {
        return languages[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        LanguageViewHolder holder;

        if (convertView == null) {
            holder = new LanguageViewHolder();
            convertView = View.inflate(context, R.layout.language_item, null);

            holder.nameText = (TextView) convertView
                    .findViewById(R.id.lanitem_text);
            holder.selectedIcon = (ImageView) convertView
                    .findViewById(R.id.lanitem_selected);
            holder.topLine = convertView.findViewById(R.id.topline);

            holder.itemLayout = (LinearLayout) convertView.findViewById(R.id.lan_item);
            convertView.setTag(holder);
        } else {
            holder = (LanguageViewHolder) convertView.getTag();
        }

        // The raw code set here is replaced below by a localized label.
        holder.nameText.setText(languages[position]);

        if (selectedFlags[position]) {
            holder.selectedIcon.setVisibility(View.VISIBLE);
        } else {
            holder.selectedIcon.setVisibility(View.GONE);
        }

        // 获取多语言资源
        if ("zh".equalsIgnoreCase(languages[position])) {
            // Matching ignores case, so "ZH" and "zh" both map to the Chinese label; any code
            // other than zh or en gets the local label.
            holder.nameText.setText(resources.getString(R.string.Chinese));
        } else if ("en".equalsIgnoreCase(languages[position])) {
            holder.nameText.setText(resources.getString(R.string.English));
        } else {
            holder.nameText.setText(resources.getString(R.string.local));
        }

        // Every row but the last shows its top line.
        if (position == languages.length - 1 || languages.length == 0) {
            holder.topLine.setVisibility(View.GONE);
        } else {

            holder.topLine.setVisibility(View.VISIBLE);
        }
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                for (int i = 0; i < selectedFlags.length; i++) {
                    if (i == position) {
                        selectedFlags[i] = true;
                    } else {
                        selectedFlags[i] = false;
                    }
                }
                Message message = new Message();
                handler.sendMessage(message);
            }
        });
        return convertView;
    }

    class LanguageViewHolder {
        LinearLayout itemLayout;
        TextView nameText;
        View topLine;
        ImageView selectedIcon;
    }

}
