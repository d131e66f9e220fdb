/*
 * initView creates the tab set, selectTab keeps the fragments and the tab bar in step, and
 * loadData asks the server whether the logged-in user is certified. The three fragment slots share
 * their index with titles and tags. They are filled once in initView and afterwards only shown or
 * hidden, so each tab keeps its state while switching. A local broadcast receiver, registered in
 * initView and removed in onDestroy, refreshes the unread dot, as onResume does.
 */
package com.belrador.com.huaxin;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belrador.com.huaxin.CallBack.JsonCallback;
import com.belrador.com.huaxin.Models.BaseResponse;
import com.belrador.com.huaxin.Models.StudentCertificationResponse;
import com.belrador.com.huaxin.appActivity.SearchActivity;
import com.belrador.com.huaxin.appBase.AppBaseActivity;
import com.belrador.com.huaxin.appFragment.FirstFragment;
import com.belrador.com.huaxin.appFragment.PageFragment.XlcsFragment;
import com.belrador.com.huaxin.appFragment.ThirdFragment;
import com.belrador.com.huaxin.appNet.Urls;
import com.belrador.com.huaxin.util.Utils;
import com.lzy.okgo.OkGo;

import okhttp3.Call;
import okhttp3.Response;

/**
 * The launcher: three tabs (探索, 最新活动, 我的) whose fragments are added once and then shown or
 * hidden. The red dot on 我的 follows the unread flags.
 */
public class MainActivity extends AppBaseActivity {
    @BindView(R.id.fragment)
    FrameLayout fragment;
    @BindView(R.id.first_text)
    TextView firstText;
    @BindView(R.id.first_ico)
    ImageView firstIco;
    @BindView(R.id.first_layout)
    RelativeLayout firstLayout;
    @BindView(R.id.second_text)
    TextView secondText;
    @BindView(R.id.second_ico)
    ImageView secondIco;
    @BindView(R.id.second_layout)
    RelativeLayout secondLayout;
    @BindView(R.id.third_text)
    TextView thirdText;
    @BindView(R.id.third_ico)
    ImageView thirdIco;
    @BindView(R.id.third_layout)
    RelativeLayout thirdLayout;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.appbar_layout)
    AppBarLayout appbarLayout;
    @BindView(R.id.fragment_linear_layout)
    LinearLayout fragmentLinearLayout;
    @BindView(R.id.title_text)
    TextView text_title;
    @BindView(R.id.small_red_image_view)
    ImageView red_icon;
    @BindView(R.id.assort)
    TextView assort;
    @BindView(R.id.search_image_view)
    ImageView searchImageView;
    @BindView(R.id.search_layout)
    LinearLayout searchLayout;

    /**
     * Indexed by tab (0 探索, 1 最新活动, 2 我的) and used as the toolbar title.
     */
    private static final String[] titles = {"探索", "最新活动", "我的"};
    /**
     * Fragment tags by tab; findFragmentByTag depends on them staying the same across re-creation.
     */
    private static final String[] tags = {"first", "second", "third"};
    /**
     * Filled in initView before selectTab first runs; selectTab expects no slot to be null.
     */
    private Fragment[] fragments = new Fragment[3];
    private LocalReceiver localReceiver;

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Binding must follow setContentView, because the views are looked up in the inflated
        // layout.
        ButterKnife.bind(this);

        // After a re-creation the fragment manager has put the tabs back; they are reused.
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // Each tab is either found by its tag or created and added, so a re-created activity
        // doesn't stack a second copy on top of the restored one.
        for (int i = 0; i < fragments.length; i++) {
            fragments[i] = fm.findFragmentByTag(tags[i]);
            if (fragments[i] == null) {
                // Tab 1 is an XlcsFragment built with argument 0.
                fragments[i] = i == 0 ? new FirstFragment() : i == 1 ? XlcsFragment.newInstance(0) : new ThirdFragment();
                transaction.add(R.id.fragment, fragments[i], tags[i]);
            }
        }
        // This transaction is committed before selectTab commits its own, so show and hide act on
        // fragments that are already added.
        transaction.commit();
        // The activity always opens on tab 0, also after re-creation.
        selectTab(0);

        firstLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTab(0);
            }
        });
        secondLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTab(1);
            }
        });
        thirdLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTab(2);
            }
        });
        assort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, CategoryActivity.class));
            }
        });
        searchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, SearchActivity.class));
            }
        });

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.belrador.com.huaxin.LOCAL_BROADCAST");
        localReceiver = new LocalReceiver();
        // Local broadcasts stay inside the process. Any send of this action re-runs showRedIcon.
        LocalBroadcastManager.getInstance(this).registerReceiver(localReceiver, intentFilter);
    }

    /**
     * While a user is logged in, learns whether the user is certified, as StudentCertificationActivity
     * does: a studentId in the stored details means certified.
     */
    @Override
    protected void loadData() {
        super.loadData();
        // An empty userId means no one is logged in. No request is made then, and isCertified
        // keeps its current value.
        if (BaseApplication.userId.equals("")) {
            return;
        }
        // Tagged with the activity so the request can be found and cancelled by tag. Through
        // JsonCallback, only answers with code 0 reach onSuccess.
        OkGo.get(Urls.GETUSERAUTHINFO)
                .tag(this)
                .params("userId", BaseApplication.userId)
                .execute(new JsonCallback<BaseResponse<StudentCertificationResponse>>() {
                    @Override
                    public void onSuccess(BaseResponse<StudentCertificationResponse> baseResponse, Call call, Response response) {
                        // A null studentId leaves the flag as it is; this code only ever sets it
                        // to true.
                        if (baseResponse.getValue().getStudentId() != null) {
                            BaseApplication.isCertified = true;
                        }
                    }
                });
    }

    /**
     * Shows tab index (0 to 2), hides the other two and marks the chosen tab.
     */
    private void selectTab(int index) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < fragments.length; i++) {
            if (i == index) {
                transaction.show(fragments[i]);
            } else {
                transaction.hide(fragments[i]);
            }
        }
        transaction.commit();
        // Tab 0 reloads its data each time it is selected, including the first call from initView.
        if (index == 0) {
            ((FirstFragment) fragments[0]).allFreshData();
        }

        // Example: selectTab(1) colours only secondText blue, shows tab_activity_selected, sets
        // the title 最新活动, shows assort and keeps the search bar visible.
        int selected = getResources().getColor(R.color.app_blue);
        int normal = getResources().getColor(R.color.text_grey);
        firstText.setTextColor(index == 0 ? selected : normal);
        secondText.setTextColor(index == 1 ? selected : normal);
        thirdText.setTextColor(index == 2 ? selected : normal);
        firstIco.setImageResource(index == 0 ? R.drawable.tab_explore_selected : R.drawable.tab_explore);
        secondIco.setImageResource(index == 1 ? R.drawable.tab_activity_selected : R.drawable.tab_activity);
        thirdIco.setImageResource(index == 2 ? R.drawable.tab_me_selected : R.drawable.tab_me);

        text_title.setText(titles[index]);
        // The category entry shows only on tab 1, and the search bar is hidden only on tab 2.
        assort.setVisibility(index == 1 ? View.VISIBLE : View.GONE);
        searchLayout.setVisibility(index == 2 ? View.GONE : View.VISIBLE);
    }

    private void showRedIcon() {
        // INVISIBLE rather than GONE keeps the dot's space, so the tab layout doesn't shift when
        // the dot toggles.
        red_icon.setVisibility(Utils.HasNoRead() ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The unread flags are read again each time the activity comes back to the front.
        showRedIcon();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registration in initView. Without it, the manager would keep holding the
        // receiver and, through it, the destroyed activity.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(localReceiver);
    }

    /**
     * A non-static inner class, so it holds the activity and can call showRedIcon directly.
     */
    class LocalReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The intent's contents are ignored; any broadcast of the action just reads the unread
            // flags again.
            showRedIcon();
        }
    }
}
