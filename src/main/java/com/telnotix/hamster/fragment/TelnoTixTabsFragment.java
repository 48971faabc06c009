/*
 * Keeps at most one fragment per tab in tabs. Each is made on its first selection and afterwards
 * only hidden and shown, so each tab keeps its state while the other is on screen. onCreateView
 * wires the two tab labels to selectTab, opens the home tab, and publishes this fragment through
 * the static instance, which onDestroyView clears. The selected label is marked with setSelected.
 */
package com.telnotix.hamster.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ecmoban.android.novochina.R;

/**
 * The main screen's tab bar: home and find. It shows the selected tab's fragment in the main
 * screen's content area.
 */
public class TelnoTixTabsFragment extends TelnoTixBaseFragment {

    public static final int TAB_HOME = 0;
    public static final int TAB_FIND = 1;

    private static TelnoTixTabsFragment instance;

    private final Fragment[] tabs = new Fragment[2];
    private TextView[] tabViews;
    /**
     * Starts at -1, so the first selectTab(TAB_HOME) is not taken for a repeat.
     */
    private int selected = -1;

    /** The tab bar on screen, or null. */
    public static TelnoTixTabsFragment getInstance() {
        return instance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        instance = this;
        View view = inflater.inflate(R.layout.fragment_tabs, container, false);
        tabViews = new TextView[]{(TextView) view.findViewById(R.id.tab_home), (TextView) view.findViewById(R.id.tab_find)};
        for (int i = 0; i < tabViews.length; i++) {
            final int index = i;
            tabViews[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectTab(index);
                }
            });
        }
        selectTab(TAB_HOME);
        return view;
    }

    @Override
    public void onDestroyView() {
        // Clears the field only if no newer tab bar has taken it over.
        if (instance == this) {
            instance = null;
        }
        super.onDestroyView();
    }

    public void selectTab(int index) {
        // Reselecting the tab on screen does nothing, so a second tap on home makes no
        // transaction.
        if (index == selected) {
            return;
        }
        FragmentManager manager = getFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        for (Fragment tab : tabs) {
            if (tab != null) {
                transaction.hide(tab);
            }
        }
        if (tabs[index] == null) {
            // Any index other than TAB_HOME makes a find fragment, and an index outside 0 and 1
            // throws ArrayIndexOutOfBoundsException on tabs.
            tabs[index] = index == TAB_HOME ? new TelnoTixHomeFragment() : new TelnoTixFindFragment();
            transaction.add(R.id.main_content, tabs[index]);
        } else {
            transaction.show(tabs[index]);
        }
        // Allowing state loss lets a switch go through even after the activity has saved its
        // state, though that change may then not be restored.
        transaction.commitAllowingStateLoss();
        selected = index;
        for (int i = 0; i < tabViews.length; i++) {
            tabViews[i].setSelected(i == index);
        }
    }

    /** Leaving the shopping cart: the home tab shows again. */
    public void cancelShoppingCart() {
        selectTab(TAB_HOME);
    }
}
