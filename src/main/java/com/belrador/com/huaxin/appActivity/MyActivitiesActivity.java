/*
 * Shows three lists of the same fragment type, one per tab. initView inflates the layout and keeps
 * the tab strip and pager in fields. loadData reads those fields, and the base onCreate runs it
 * after initView, so swapping the two steps would dereference null. The number of titles decides
 * how many fragments are built.
 */
package com.belrador.com.huaxin.appActivity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrador.com.huaxin.Adapter.FixedFragmentPagerAdapter;
import com.belrador.com.huaxin.R;
import com.belrador.com.huaxin.appBase.AppBaseActivity;
import com.belrador.com.huaxin.appFragment.MyActivitiesFragments.MyAcFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的活动：三个标签页 全部 / 未完成 / 已完成，各是一个MyAcFragment。
 * Tab i gets setStatus(i) before its view is created, as MyAcFragment requires.
 */
public class MyActivitiesActivity extends AppBaseActivity {
    private TabLayout tabLayout;
    private ViewPager viewpager;
    private String[] titles = {"全部", "未完成", "已完成"};

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setContentView(R.layout.activity_my_activities);
        initToolBarCanBack((LinearLayout) findViewById(R.id.back), true);
        ((TextView) findViewById(R.id.title)).setText("我的活动");
        tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        viewpager = (ViewPager) findViewById(R.id.viewpager);
    }

    @Override
    protected void loadData() {
        super.loadData();
        List<Fragment> mfragments = new ArrayList<>();
        // Builds one fragment per title, and each fragment's status is its index: the third tab,
        // 已完成, gets status 2. Titles and statuses must therefore stay in the same order.
        for (int i = 0; i < titles.length; i++) {
            MyAcFragment fragment = new MyAcFragment();
            fragment.setStatus(i);
            mfragments.add(fragment);
        }
        FixedFragmentPagerAdapter fixedFragmentPagerAdapter = new FixedFragmentPagerAdapter(getSupportFragmentManager(), mfragments);
        fixedFragmentPagerAdapter.setTitles(titles);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        // The adapter comes first, so setupWithViewPager can build the three tabs from it.
        viewpager.setAdapter(fixedFragmentPagerAdapter);
        tabLayout.setupWithViewPager(viewpager);
    }
}
