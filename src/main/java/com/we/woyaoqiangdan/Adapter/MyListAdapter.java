/*
 * Pages a fixed list of titled fragments, returning each fragment from the caller's list and
 * keeping it in a per-position cache.
 */
package com.we.woyaoqiangdan.Adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 我的页面数据适配器
 */
public class MyListAdapter extends FragmentPagerAdapter {
    private List<String> title;
    private List<Fragment> views;
    /*
    * 将Fragment缓存起来
    * */
    private Fragment[] fragmentCache;

    public MyListAdapter(FragmentManager fm, List<String> listTitle,
                              List<Fragment> listViews) {
        super(fm);
        // The cache is sized from the title list while getCount uses the fragment list. Both lists
        // must therefore have the same length, or getItem can index past the cache.
        fragmentCache = new Fragment[listTitle.size()];
        this.title = listTitle;
        this.views = listViews;
    }

    @Override
    public Fragment getItem(int position) {
        // The first call for a position stores the fragment from the list, and later calls return
        // that same instance.
        Fragment fragment = fragmentCache[position];
        if(fragment == null){
            fragmentCache[position] = views.get(position);
            fragment = fragmentCache[position];
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return views.size();
    }


    @Override
    public CharSequence getPageTitle(int position) {
        return title.get(position);
    }
}
