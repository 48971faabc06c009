/*
 * Wraps a banner view in a title-less block whose height is two fifths of the screen width.
 * setData hands the list both to this block, for tap and page lookups, and to the banner, which
 * draws each item's photo through ImageLoaderUtil. Taps open the item's link through ActionRouter.
 * Page changes on the banner's inner ViewPager report the new item's photo URL to the listener set
 * by setOnImageChangeListener. Auto-play is switched on only by refresh.
 */
package com.telnotix.hamster.block;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.telnotix.component.view.banner.TelnoTixBannerView;
import com.telnotix.hamster.model.HomeBanner;
import com.telnotix.util.ImageLoaderUtil;
import com.telnotix.util.router.ActionRouter;

import java.util.ArrayList;

/**
 * The home page's carousel: its pictures turn every 5 seconds; a tap opens the picture's link.
 * The listener is told the URL of each picture that comes into view.
 */
public class CycleImageBlock extends HeaderBlock {

    public interface OnImageChangeListener {
        void onImageChange(String url);
    }

    private final TelnoTixBannerView<HomeBanner> banner;
    private ArrayList<HomeBanner> images = new ArrayList<>();
    private OnImageChangeListener listener;

    public CycleImageBlock(final Activity activity) {
        super(activity, null, false);
        banner = new TelnoTixBannerView<>(activity, null);
        // At a screen width of 1080 px, the banner is 1080 * 2 / 5 = 432 px tall, and integer
        // division drops any fraction.
        banner.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                activity.getResources().getDisplayMetrics().widthPixels * 2 / 5));
        banner.setBannerStyle(1);
        banner.setOnBannerImageListener(new TelnoTixBannerView.BannerImageListener<HomeBanner>() {
            @Override
            public void onDisplayImage(ImageView imageView, HomeBanner image) {
                ImageLoaderUtil.getInstance(activity).displayImage(imageView, image.getPhoto().getUrl());
            }
        });
        banner.setOnBannerClickListener(new TelnoTixBannerView.BannerClickListener() {
            @Override
            public void onBannerClick(View view, int position) {
                // The position indexes the list last passed to setData, so setData must come
                // before any tap can work.
                ActionRouter.getInstance().open(activity, images.get(position).getLink());
            }
        });
        ((ViewPager) banner.getChildAt(0)).addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // With no listener set, page changes are simply dropped.
                if (listener != null) {
                    listener.onImageChange(images.get(position).getPhoto().getUrl());
                }
            }
        });
        // rows is HeaderBlock's row container, and nothing else is added to it here, so the banner
        // is the block's only row.
        rows.addView(banner);
    }

    public void setData(ArrayList<HomeBanner> images) {
        // The caller's list is kept by reference, so later changes to it are seen by taps and page
        // changes.
        this.images = images;
        banner.setImages(images);
    }

    public void setOnImageChangeListener(OnImageChangeListener listener) {
        this.listener = listener;
    }

    /** The colour behind the pictures. */
    public void setTint(int color) {
        // Colours the whole block, including its bottom padding, so the colour shows wherever the
        // banner does not cover it.
        view.setBackgroundColor(color);
    }

    /** Starts turning the pictures again from the current one. */
    public void refresh() {
        // All three settings go to the banner, and the delay is the 5 seconds between pictures.
        banner.setAutoPlayEnable(true);
        banner.setDelayTime(5000);
        banner.isAutoPlay(true);
    }
}
