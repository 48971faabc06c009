/*
 * Shows titled items as rows of a list view, recycling inflated rows through a holder kept in each
 * view's tag. Besides the title, each bind chooses which divider lines appear from the row's
 * position and the list size.
 */
package com.telnotix.hamster.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telnotix.hamster.model.TitledItem;
import com.ecmoban.android.novochina.R;

import java.util.List;

public class HelpAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private List<TitledItem> items;

    public HelpAdapter(Context context, List<TitledItem> item) {
        this.context = context;
        this.items = item;
        inflater = LayoutInflater.from(context);

    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        HelpViewHolder viewHolder;
        View view;
        if (convertView == null) {
            viewHolder = new HelpViewHolder();
            view = inflater.inflate(R.layout.help_item, null);

            viewHolder.titleText = (TextView) view.findViewById(R.id.help_item_title);
            viewHolder.firstLine = view.findViewById(R.id.help_first_line);
            viewHolder.endLine = view.findViewById(R.id.help_end_line);
            viewHolder.middleLineTop = view.findViewById(R.id.help_middle_line_top);
            viewHolder.middleLineBottom = view.findViewById(R.id.help_middle_line_buttom);

            view.setTag(viewHolder);
        } else {
            viewHolder = (HelpViewHolder) convertView.getTag();
            view = convertView;
        }

        // Line visibility is decided on every bind, from all lines hidden, so a recycled row
        // shows the lines of its new position.
        viewHolder.firstLine.setVisibility(View.GONE);
        viewHolder.endLine.setVisibility(View.GONE);
        viewHolder.middleLineTop.setVisibility(View.GONE);
        // With one item, that row gets both the first and end lines. Otherwise position 0 gets the
        // first line, the last position gets the end line plus the top middle line, and each row
        // between gets only the top middle line. For example, three items give first, middle-top,
        // then middle-top plus end.
        if (items.size() != 0) {
            if (items.size() == 1) {
                viewHolder.firstLine.setVisibility(View.VISIBLE);
                viewHolder.endLine.setVisibility(View.VISIBLE);
            } else if (position == 0) {
                viewHolder.firstLine.setVisibility(View.VISIBLE);
            } else if (position == items.size() - 1) {
                viewHolder.endLine.setVisibility(View.VISIBLE);
                viewHolder.middleLineTop.setVisibility(View.VISIBLE);
            } else {
                viewHolder.middleLineTop.setVisibility(View.VISIBLE);
            }
        }

        // The title is read from the list at bind time. The list is kept by reference, so a
        // caller's changes show after the list view redraws.
        viewHolder.titleText.setText(items.get(position).getTitle());

        return view;
    }

    /**
     * Child views looked up once per inflated row.
     */
    class HelpViewHolder {
        private TextView titleText;
        View firstLine;
        View endLine;
        View middleLineTop;
        View middleLineBottom;
    }
}
