/*
 * Builds a horizontally scrolling row of text items from a list of strings and keeps at most one
 * of them highlighted. setContent rebuilds the row, adding one padded RelativeLayout with a
 * centred TextView for each string. A tap on an item goes to setItemSelected, which paints every
 * text in the unselected colour, paints the tapped one in the selected colour and then tells the
 * registered OnItemChangeListener. Both lists hold the views in string order, so one position
 * indexes both of them.
 */
package com.ixdalio.library.jsmodel.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixdalio.library.ResourceIds;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 自实现HorizontalScrollView
 */


public class MenuScrollView extends HorizontalScrollView {
    /**
     * Both colours are read from resources once per instance; changing these public fields later
     * affects only the items painted after the change.
     */
    public int selectedColor = getContext().getResources().getColor(ResourceIds.color.color_menu_selected);
    public int unselectedColor = getContext().getResources().getColor(ResourceIds.color.color_menu_unselected);

    /**
     * The single horizontal LinearLayout added as the scroll view's only child holds every item
     * layout, because a HorizontalScrollView hosts one direct child.
     */
    private LinearLayout child;
    private OnItemChangeListener itemChangeListener;
    private List<TextView> listForItem;
    private List<RelativeLayout> listForLayout;
    private Context context;

    public MenuScrollView(Context context) {
        this(context, null);
    }

    public MenuScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MenuScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        listForItem = new ArrayList<>();
        listForLayout = new ArrayList<>();
        child = new LinearLayout(context);
        child.setOrientation(LinearLayout.HORIZONTAL);
        addView(child, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setContent(List<String> stringList) {
        listForItem.clear();
        listForLayout.clear();
        // The lists and the child are cleared together so list positions stay in step with the
        // on-screen order. After a rebuild no item is highlighted until setItemSelected is called.
        child.removeAllViews();

        if (stringList != null) {
            for (int i = 0; i < stringList.size(); i++) {
                setItemContent(stringList, i);
            }
        }
    }

    /**
     * The position is final so that each click listener reports the index its item was built at.
     */
    private void setItemContent(List<String> stringList, final int position) {
        RelativeLayout relativeLayout = new RelativeLayout(context);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        relativeLayout.setLayoutParams(layoutParams);
        // This gives horizontal padding of 5 dip on each side, for example 10 px at density 2.0.
        int padding = dipToPx(5);
        relativeLayout.setPadding(padding, 0, padding, 0);

        TextView textView = new TextView(context);
        RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        textParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        textView.setLayoutParams(textParams);
        textView.setText(stringList.get(position));
        textView.setTextSize(18);
        textView.setGravity(Gravity.CENTER);

        relativeLayout.addView(textView);
        listForLayout.add(relativeLayout);
        listForItem.add(textView);

        relativeLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setItemSelected(position);
            }
        });
        child.addView(relativeLayout);
    }

    public void setItemSelected(int position) {
        // A position at or beyond the item count is ignored: nothing is repainted and the listener
        // is not called.
        if (listForItem.size() > position) {
            resetMenuStyle();
            listForItem.get(position).setTextColor(selectedColor);
            if (itemChangeListener != null) {
                itemChangeListener.onItemSelected(position);
            }
        }
    }

    private void resetMenuStyle() {
        for (int i = 0; i < listForItem.size(); i++) {
            listForItem.get(i).setTextColor(unselectedColor);
        }
    }

    public interface OnItemChangeListener {

        void onItemSelected(int position);
    }

    public void setOnItemChangeListener(OnItemChangeListener itemChangeListener) {
        this.itemChangeListener = itemChangeListener;
    }

    /**
     * The result is rounded to the nearest pixel, so 5 dip at density 1.5 gives (int)(7.5 + 0.5) =
     * 8.
     */
    private int dipToPx(int dip) {
        DisplayMetrics metrics = new DisplayMetrics();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(metrics);
        return (int) (dip * metrics.density + 0.5f);
    }
}
