package com.telnotix.hamster.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * Pages that go round: with more than one view, page n shows view n modulo the view count, so the
 * pager can be swiped on in both directions.
 */
public class TelnoTixCirculatoryPagerAdapter extends PagerAdapter {

    public ArrayList<View> views;

    public TelnoTixCirculatoryPagerAdapter(ArrayList<View> views) {
        this.views = views;
    }

    @Override
    public int getCount() {
        // With two or more views the count is effectively endless, so swiping never reaches an
        // end. One view or none gives a plain pager of that size.
        return views.size() > 1 ? Integer.MAX_VALUE : views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // One view serves every position that maps to it, so it may still sit in a parent from an
        // earlier position.
        View view = views.get(position % views.size());
        // addView fails on a view that already has a parent, so the view is taken out of its old
        // parent first.
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the view only while this container still holds it. instantiateItem may already
        // have moved it for a newer position.
        if (((View) object).getParent() == container) {
            container.removeView((View) object);
        }
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager rebuild every page on notifyDataSetChanged, so a changed
        // view list shows at once.
        return POSITION_NONE;
    }
}
