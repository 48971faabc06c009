/*
 * Builds one full-width, 200 px tall, centre-cropped image per topic straight into rows, without
 * an adapter. Each image loads through ImageLoaderUtil, and a tap opens the topic's URL through
 * ActionRouter.
 */
package com.telnotix.hamster.block;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.telnotix.hamster.model.AdBanner;
import com.telnotix.util.ImageLoaderUtil;
import com.telnotix.util.router.ActionRouter;

import java.util.ArrayList;

/**
 * The home page's topics: one picture each, opening the topic's link.
 */
public class TopicBlock extends HeaderBlock {

    public TopicBlock(Activity activity) {
        super(activity, "专题", false);
    }

    public void setData(ArrayList<AdBanner> topics) {
        // Clearing first makes each call replace the topics, so two calls with 3 topics each still
        // show 3 images.
        rows.removeAllViews();
        // The loop variable is final, so each click listener keeps its own topic.
        for (final AdBanner topic : topics) {
            ImageView image = new ImageView(activity);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            image.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 200));
            ImageLoaderUtil.getInstance(activity).displayImage(image, topic.getImage());
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActionRouter.getInstance().open(activity, topic.getUrl());
                }
            });
            rows.addView(image);
        }
    }
}
