/*
 * Shows a list of images as the pages of a ViewPager, with a row of dot images over its bottom
 * centre. setImages copies the list, builds one dot per image when bannerStyle is 1, and installs
 * an adapter. Its pages are ImageViews filled through the image listener that report taps with
 * their position. A page change marks the matching dot. Auto play is a runnable on the main looper
 * that reposts itself; isAutoPlay starts or stops it, and detaching from the window removes it.
 */
package com.telnotix.component.view.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ecmoban.android.novochina.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Image banner: one page per image, dots under the pages (style 1), auto play.
 */
public class TelnoTixBannerView<T> extends FrameLayout {

    /**
     * Loads image into the given view; a new view is created for each page and passed here before
     * it is added.
     */
    public interface BannerImageListener<T> {
        void onDisplayImage(ImageView imageView, T image);
    }

    /**
     * position is the page's index in the images list.
     */
    public interface BannerClickListener {
        void onBannerClick(View view, int position);
    }

    private final ViewPager pager;
    private final LinearLayout dots;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<T> images = new ArrayList<>();
    private BannerImageListener<T> imageListener;
    private BannerClickListener clickListener;
    /**
     * Read only in setImages, so it must be set before the images for dots to appear.
     */
    private int bannerStyle;
    private boolean autoPlayEnable;
    /**
     * Milliseconds between page turns; read at each repost, so a change applies from the next
     * tick.
     */
    private int delayTime = 2000;

    private final Runnable autoPlay = new Runnable() {
        @Override
        public void run() {
            if (images.size() > 1) {
                // Wraps round: with 3 images, page 2 advances to page 0.
                pager.setCurrentItem((pager.getCurrentItem() + 1) % images.size());
            }
            // Reposts whether or not it turned a page, so it keeps running with 0 or 1 image until
            // removed.
            handler.postDelayed(this, delayTime);
        }
    };

    public TelnoTixBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        dots = new LinearLayout(context);
        addView(dots, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Keeps the highlighted dot in step with both swipes and auto play.
                showDot(position);
            }
        });
    }

    /** 1 shows a dot per page; 0 shows none. */
    public void setBannerStyle(int bannerStyle) {
        this.bannerStyle = bannerStyle;
    }

    public void setOnBannerImageListener(BannerImageListener<T> imageListener) {
        this.imageListener = imageListener;
    }

    public void setOnBannerClickListener(BannerClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setImages(List<T> list) {
        images.clear();
        // The list is copied, so later changes to the caller's list don't reach the pager.
        images.addAll(list);
        dots.removeAllViews();
        for (int i = 0; bannerStyle == 1 && i < images.size(); i++) {
            ImageView dot = new ImageView(getContext());
            dot.setPadding(6, 6, 6, 6);
            dots.addView(dot);
        }
        // Each call installs a new adapter, which rebuilds every page from the new images.
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return images.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, final int position) {
                ImageView imageView = new ImageView(getContext());
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // The listener is read when a page is built, so it should be set before setImages.
                if (imageListener != null) {
                    imageListener.onDisplayImage(imageView, images.get(position));
                }
                // The page's position is fixed when the page is built and reported on each tap,
                // provided a click listener has been set by then.
                imageView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (clickListener != null) {
                            clickListener.onBannerClick(v, position);
                        }
                    }
                });
                container.addView(imageView);
                // The view itself is the key, which isViewFromObject checks by identity.
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        // Marks the first dot; does nothing when no dots were built.
        showDot(0);
    }

    public void setAutoPlayEnable(boolean autoPlayEnable) {
        this.autoPlayEnable = autoPlayEnable;
    }

    public void setDelayTime(int delayTime) {
        this.delayTime = delayTime;
    }

    /** Starts or stops turning the pages every delayTime ms (only while auto play is enabled). */
    public void isAutoPlay(boolean autoPlay) {
        // Removing the runnable first keeps repeated calls from stacking several copies.
        handler.removeCallbacks(this.autoPlay);
        if (autoPlay && autoPlayEnable) {
            handler.postDelayed(this.autoPlay, delayTime);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the runnable so it doesn't keep posting after the view leaves the window.
        handler.removeCallbacks(autoPlay);
        super.onDetachedFromWindow();
    }

    private void showDot(int position) {
        for (int i = 0; i < dots.getChildCount(); i++) {
            ((ImageView) dots.getChildAt(i)).setImageResource(i == position
                    ? R.drawable.banner_dot_selected : R.drawable.banner_dot_normal);
        }
    }
}
