/*
 * Shows a list of picture paths in a full-screen pager, one ImageView per page, opened at a given
 * page and closed by a tap on any picture. The adapter builds each page when the pager asks for it
 * and removes it again when the pager lets go of it, so only the pages the pager keeps exist at a
 * time.
 */
package com.telnotix.hamster.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * The pictures it is given (extra "pictures"; "isFile" for local files), one per page, starting
 * at "position". A tap closes it.
 */
public class TelnoTixFullScreenViewPagerActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final ArrayList<String> pictures = getIntent().getStringArrayListExtra("pictures");
        final boolean isFile = getIntent().getBooleanExtra("isFile", false);
        ViewPager pager = new ViewPager(this);
        pager.setBackgroundColor(Color.BLACK);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pictures.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView image = new ImageView(TelnoTixFullScreenViewPagerActivity.this);
                ImageLoader.getInstance().displayImage((isFile ? "file://" : "") + pictures.get(position), image);
                image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
                container.addView(image);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        // Set after the adapter, so the requested position is clamped to the picture count.
        pager.setCurrentItem(getIntent().getIntExtra("position", 0));
        setContentView(pager);
    }
}
