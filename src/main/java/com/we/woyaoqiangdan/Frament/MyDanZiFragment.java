/*
 * Builds a tabbed pager with four order-list pages (all, in follow-up, successful, failed). Each
 * title is paired with its child fragment by list position, and a TabLayout is bound to the pager.
 * onCreateView looks up the views, fills the two lists, and wraps them in MyListAdapter using the
 * child fragment manager.
 */
package com.we.woyaoqiangdan.Frament;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.we.woyaoqiangdan.Adapter.MyListAdapter;
import com.we.woyaoqiangdan.R;
import com.we.woyaoqiangdan.ViewPager.CanBeanScollViewPager;

import java.util.ArrayList;
import java.util.List;

public class MyDanZiFragment extends Fragment{
    private TabLayout tabl;
    private CanBeanScollViewPager myvp;
    private List<String> mTitle = new ArrayList<>();
    private List<Fragment> mFragment = new ArrayList<>();
    String Id;
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view1 = inflater.inflate(R.layout.my_danzi_fragment, container, false);
        initView(view1);
        // This must follow initView, because intData calls setOffscreenPageLimit on myvp.
        intData();
        MyListAdapter myListAdapter = new MyListAdapter(getChildFragmentManager(), mTitle, mFragment);
        myvp.setAdapter(myListAdapter);
        tabl.setupWithViewPager(myvp);
        tabl.setTabsFromPagerAdapter(myListAdapter);
        return view1;
    }
    public void initView(View view) {
        tabl = (TabLayout)view.findViewById( R.id.tabl);
        myvp = (CanBeanScollViewPager)view.findViewById( R.id.myvp);
    }
    public void intData() {
        SharedPreferences pref = getActivity().getSharedPreferences("data", getActivity().MODE_PRIVATE);
        Id = pref.getString("Id", "");
        // Both lists are fields, so they are cleared first; otherwise a second onCreateView would
        // leave eight titles and eight pages.
        mTitle.clear();
        mFragment.clear();
        mTitle.add("全部单子");
        mTitle.add("跟进中");
        mTitle.add("成功单子");
        mTitle.add("失败单子");
        mFragment.add(new AllListFragment());
        mFragment.add(new FollowListFragment());
        mFragment.add(new SuccessListFragment());
        mFragment.add(new FailListFragment());
        // With four pages, a limit of 3 keeps every other page alive beside the one shown.
        myvp.setOffscreenPageLimit(3);
    }
}
