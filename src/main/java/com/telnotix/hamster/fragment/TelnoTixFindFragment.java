/*
 * Inflates the find layout and puts a TelnoTixFindGoodShopFragment, built with this fragment, into
 * its find_content area.
 */
package com.telnotix.hamster.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ecmoban.android.novochina.R;
import com.telnotix.hamster.fragment.homefragment.fragment.TelnoTixFindGoodShopFragment;

/**
 * The find tab: the good-shops list.
 */
public class TelnoTixFindFragment extends TelnoTixBaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_find, container, false);
        // The check stops a second child from being added after recreation, when the child
        // fragment manager has already restored the earlier one.
        if (getChildFragmentManager().findFragmentById(R.id.find_content) == null) {
            getChildFragmentManager().beginTransaction()
                    .add(R.id.find_content, new TelnoTixFindGoodShopFragment(this)).commit();
        }
        return view;
    }
}
