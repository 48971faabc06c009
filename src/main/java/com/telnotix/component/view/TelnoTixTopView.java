/*
 * Inflates the title bar layout into this RelativeLayout and keeps its back image and title text
 * for the setters. The title can be set from a string or from a string resource. The left image
 * takes both its picture and its click listener in one call.
 */
package com.telnotix.component.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ecmoban.android.novochina.R;

/**
 * A screen's title bar: a left icon and a centred title.
 */
public class TelnoTixTopView extends RelativeLayout {

    private final ImageView leftImage;
    private final TextView titleText;

    public TelnoTixTopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflating with this as the root attaches the layout's views here, so the findViewById
        // calls below find them.
        LayoutInflater.from(context).inflate(R.layout.telnotix_top_view, this);
        leftImage = (ImageView) findViewById(R.id.top_view_back);
        titleText = (TextView) findViewById(R.id.top_view_title);
    }

    public void setTitleText(String title) {
        titleText.setText(title);
    }

    public void setTitleText(int resId) {
        // resId must name a string resource; this overload resolves it.
        titleText.setText(resId);
    }

    public void setLeftBackImage(int resId, View.OnClickListener listener) {
        leftImage.setImageResource(resId);
        leftImage.setOnClickListener(listener);
    }
}
