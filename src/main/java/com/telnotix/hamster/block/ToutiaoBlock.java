/*
 * Shows one headline at a time in a single TextView with a "头条" prefix, and keeps the index of the
 * current item in shown. start posts the next runnable on a main-looper Handler. The runnable
 * advances the index and reposts itself, so it keeps running until stop or release removes it.
 * setData jumps back to the first item, and a tap opens the current item's URL.
 */
package com.telnotix.hamster.block;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.telnotix.hamster.model.NewsItem;
import com.telnotix.util.router.ActionRouter;

import java.util.ArrayList;

/**
 * The home page's headlines ticker: one headline at a time, the next every 3 seconds while
 * started; a tap opens the headline shown.
 */
public class ToutiaoBlock extends HeaderBlock {

    private final TextView headline;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private ArrayList<NewsItem> news = new ArrayList<>();
    private int shown;

    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            show(shown + 1);
            handler.postDelayed(this, 3000);
        }
    };

    public ToutiaoBlock(Activity activity) {
        super(activity, null, false);
        headline = new TextView(activity);
        headline.setPadding(24, 16, 24, 16);
        headline.setTextColor(0xFF333333);
        headline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!news.isEmpty()) {
                    ActionRouter.getInstance().open(ToutiaoBlock.this.activity, news.get(shown).getUrl());
                }
            }
        });
        rows.addView(headline);
    }

    public void setData(ArrayList<NewsItem> news) {
        this.news = news;
        show(0);
    }

    /** With tint on, the ticker takes the colour as its background. */
    public void setTint(boolean tint, int color) {
        view.setBackgroundColor(tint ? color : Color.WHITE);
    }

    public void start() {
        // Removing any pending run first stops a double start from running two tickers at once,
        // which would turn the headlines twice as fast.
        stop();
        handler.postDelayed(next, 3000);
    }

    public void stop() {
        handler.removeCallbacks(next);
    }

    public void release() {
        stop();
        // An empty list makes later taps do nothing because of the isEmpty check.
        news = new ArrayList<>();
    }

    private void show(int index) {
        // The index wraps around: with 3 headlines, moving on from index 2 gives 3 % 3 = 0.
        shown = news.isEmpty() ? 0 : index % news.size();
        headline.setText(news.isEmpty() ? "" : "头条  " + news.get(shown).getTitle());
    }
}
