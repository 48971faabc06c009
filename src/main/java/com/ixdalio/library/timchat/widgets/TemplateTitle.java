/*
 * Builds a title bar by inflating a layout into this RelativeLayout and keeping its title text and
 * right-hand image for the setters, while the back view closes the hosting Activity.
 */
package com.ixdalio.library.timchat.widgets;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixdalio.library.ResourceIds;

/**
 * A screen's title bar: back, the title, and an optional picture button on the right.
 */
public class TemplateTitle extends RelativeLayout {

    private final TextView title;
    private final ImageView more;

    public TemplateTitle(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflating with this as root attaches the layout's views as children, which is why
        // findViewById right after finds them.
        LayoutInflater.from(context).inflate(ResourceIds.layout.template_title, this);
        title = (TextView) findViewById(ResourceIds.id.title_text);
        more = (ImageView) findViewById(ResourceIds.id.title_more);
        // The view's context must be an Activity, because the click casts it to one in order to
        // finish it.
        findViewById(ResourceIds.id.title_back).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Activity) getContext()).finish();
            }
        });
    }

    public void setTitleText(String text) {
        title.setText(text);
    }

    public void setMoreImg(int resId) {
        more.setImageResource(resId);
        // Setting a picture also makes the image visible, so one call is enough to show it.
        more.setVisibility(VISIBLE);
    }

    public void setMoreImgAction(OnClickListener listener) {
        more.setOnClickListener(listener);
    }
}
