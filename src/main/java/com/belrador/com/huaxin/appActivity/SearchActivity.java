/*
 * Holds two search fragments in tabs and passes each query from the custom search view to both of
 * them. loadData builds the pager adapter from SearchAcFragment and SearchAqFragment, gives it the
 * tab titles and links the tabs to the pager. The fragments register through setSearchAcListener
 * and setSearchAqListener. On each search, onSearch hands the text to whichever listeners are set
 * at that moment.
 */
package com.belrador.com.huaxin.appActivity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belrador.com.huaxin.Adapter.FixedFragmentPagerAdapter;
import com.belrador.com.huaxin.Custom.CustomSearchView;
import com.belrador.com.huaxin.R;
import com.belrador.com.huaxin.appBase.AppBaseActivity;
import com.belrador.com.huaxin.appFragment.SearchFragment.SearchAcFragment;
import com.belrador.com.huaxin.appFragment.SearchFragment.SearchAqFragment;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends AppBaseActivity {
    @BindView(R.id.search_view)
    CustomSearchView searchView;
    @BindView(R.id.cancel_text_view)
    TextView cancelTextView;
    @BindView(R.id.tab_layout)
    TabLayout tabLayout;
    @BindView(R.id.view)
    View view;
    @BindView(R.id.viewpager)
    ViewPager viewpager;
    private List<Fragment> mfragments;
    /**
     * Titles pair with fragments by index: the first title goes with SearchAcFragment, the second
     * with SearchAqFragment.
     */
    private String[] titles = {"活动", "问答"};
    private FixedFragmentPagerAdapter fixedFragmentPagerAdapter;

    /**
     * Each slot holds one listener. It is null until its setter is called, and calling a setter
     * again replaces the earlier listener.
     */
    private SearchAcListener searchAcListener;
    private SearchAqListener searchAqListener;
    public interface SearchAcListener {
        void finishedAcSearch(String textContent);
    }

    public void setSearchAcListener(SearchAcListener searchAcListener) {
        this.searchAcListener = searchAcListener;
    }

    public interface SearchAqListener {
        void finishedAqSearch(String textContent);
    }

    public void setSearchAqListener(SearchAqListener searchAqListener) {
        this.searchAqListener = searchAqListener;
    }

    @Override
    protected void initVariables() {
        super.initVariables();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setContentView(R.layout.activity_search);
        ButterKnife.bind(this);
    }

    @Override
    protected void loadData() {
        super.loadData();

        mfragments = new ArrayList<>();
        mfragments.add(new SearchAcFragment());
        mfragments.add(new SearchAqFragment());
        fixedFragmentPagerAdapter = new FixedFragmentPagerAdapter(getSupportFragmentManager(), mfragments);
        fixedFragmentPagerAdapter.setTitles(titles);

        // In fixed mode the two tabs share the bar's width and do not scroll.
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        viewpager.setAdapter(fixedFragmentPagerAdapter);
        // Tab labels come from the adapter's page titles, so setTitles must be called before this.
        tabLayout.setupWithViewPager(viewpager);


        cancelTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel behaves the same as the back key.
                onBackPressed();
            }
        });

        searchView.setSearchViewListener(new CustomSearchView.SearchViewListener() {
            @Override
            public void onSearch(String text) {
                // A fragment that has not yet registered its listener does not receive this search
                // text.
                if (null != searchAcListener) {
                    searchAcListener.finishedAcSearch(text);
                }
                if (null != searchAqListener) {
                    searchAqListener.finishedAqSearch(text);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
