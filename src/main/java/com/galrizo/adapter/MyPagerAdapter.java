/*
 * Hands a ViewPager its pages and tab titles from two lists that are read by the same index. The
 * adapter keeps the caller's list references rather than copies.
 */
package com.galrizo.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages and their tab titles; index i of both lists belong together.
 */
public class MyPagerAdapter extends FragmentPagerAdapter {
    private final List<Fragment> fragmentList;
    private final List<String> titleList;

    /**
     * Only the fragment manager reaches the superclass; the context is not stored.
     */
    public MyPagerAdapter(FragmentManager fm, Context context, List<Fragment> fragmentList, List<String> titleList) {
        super(fm);
        this.fragmentList = fragmentList;
        this.titleList = titleList;
    }

    @Override
    public Fragment getItem(int position) {
        return fragmentList.get(position);
    }

    @Override
    public int getCount() {
        return fragmentList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The title list must be at least as long as fragmentList, or this call throws for the
        // later pages.
        return titleList.get(position);
    }
}
