/*
 * Sets up the screen in two steps that AppBaseActivity.onCreate calls in order. initView inflates
 * the layout and wires the toolbar. loadData then builds the question and answer fragments, hands
 * them to one pager adapter together with the titles, and links the pager to the tab strip.
 * Fragments and titles are matched by position.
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
import com.belrador.com.huaxin.appFragment.MyAQFragments.MyAnswerFragment;
import com.belrador.com.huaxin.appFragment.MyAQFragments.MyQuestionFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的问答：两个标签页，我的提问和我的回答。
 */
public class MyAQActivity extends AppBaseActivity {
    private String[] titles = {"我的提问", "我的回答"};

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // Must come before the findViewById calls, which return null until a layout is set.
        setContentView(R.layout.activity_my_aq);
        initToolBarCanBack((LinearLayout) findViewById(R.id.back), true);
        ((TextView) findViewById(R.id.title)).setText("我的问答");
    }

    @Override
    protected void loadData() {
        super.loadData();
        List<Fragment> mfragments = new ArrayList<>();
        mfragments.add(new MyQuestionFragment());
        mfragments.add(new MyAnswerFragment());
        FixedFragmentPagerAdapter fixedFragmentPagerAdapter = new FixedFragmentPagerAdapter(getSupportFragmentManager(), mfragments);
        fixedFragmentPagerAdapter.setTitles(titles);
        TabLayout tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        ViewPager viewpager = (ViewPager) findViewById(R.id.viewpager);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        // The adapter is set first because setupWithViewPager builds its tabs from the pager's
        // current adapter.
        viewpager.setAdapter(fixedFragmentPagerAdapter);
        tabLayout.setupWithViewPager(viewpager);
    }
}
