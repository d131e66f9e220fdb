/*
 * Feeds a ViewPager from a caller-supplied fragment list, with tab titles taken from a separate
 * array whose entries line up with the fragments by position.
 */
package com.belrador.com.huaxin.Adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages over a fixed list of fragments, titled by setTitles in the same order.
 */
public class FixedFragmentPagerAdapter extends FragmentPagerAdapter {
    private List<Fragment> fragments;
    private String[] titles;

    public FixedFragmentPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        // Only a reference to the list is stored, so later changes the caller makes to it show up
        // in getCount and getItem.
        this.fragments = fragments;
    }

    public void setTitles(String[] titles) {
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles are read by the same position as the fragments, so setTitles must already have
        // run with an array at least as long as the fragment list.
        return titles[position];
    }
}
