/*
 * Fills a pager with one image view per URL, each loaded by Glide and closing the activity on tap,
 * and keeps an n/total caption in step with the page shown.
 */
package com.ixdalio.library.photoview;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ixdalio.library.ResourceIds;

/**
 * Full-screen images to swipe through: extras "image_urls" (String[]) and "image_index" (the one
 * shown first), with "n/total" below.
 */
public class ImagePagerActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceIds.layout.activity_image_pager);
        final String[] urls = getIntent().getStringArrayExtra("image_urls");
        final TextView indicator = (TextView) findViewById(ResourceIds.id.image_indicator);
        ViewPager pager = (ViewPager) findViewById(ResourceIds.id.image_pager);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                // Without the extra the pager has no pages.
                return urls == null ? 0 : urls.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the image view itself as the page key, so a page matches
                // only its own view.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView image = new ImageView(ImagePagerActivity.this);
                image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
                // The pager builds the pages beside the shown one too, so their loads start before
                // they are swiped to.
                Glide.with(ImagePagerActivity.this).load(urls[position]).into(image);
                container.addView(image);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Pages that drop out of the pager's window are removed, so views do not pile up
                // in the container.
                container.removeView((View) object);
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                indicator.setText((position + 1) + "/" + urls.length);
            }
        });
        int index = getIntent().getIntExtra("image_index", 0);
        pager.setCurrentItem(index);
        // The caption is set here as well because the pager starts on page 0, so choosing index 0
        // reports no page change; with index 2 of five URLs it reads 3/5.
        indicator.setText((index + 1) + "/" + pager.getAdapter().getCount());
    }
}
