/*
 * Shows a paged list of score records for BaseApplication.userId, with a header holding the total
 * score and two plan icons that open dialogs. On start, initdata builds the adapter around the
 * shared datas list and attaches the header, then requests page 1, the total score and the two
 * plan statuses; pull-to-refresh repeats those requests. Scrolling to the end loads further pages
 * once a first page of at least five rows has arrived. listoffset tracks which page comes next,
 * and isLoading keeps a second load-more request from starting while one runs. The fetched
 * statuses pick the header icons and are passed to the two dialogs.
 */
package com.belrador.com.huaxin.appActivity;

import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.BaseRequest;
import com.belrador.com.huaxin.Adapter.MyScoreAdapter;
import com.belrador.com.huaxin.BaseApplication;
import com.belrador.com.huaxin.CallBack.JsonCallback;
import com.belrador.com.huaxin.Dialog.ScoreAttentionsDialogFragment;
import com.belrador.com.huaxin.Dialog.ScoreBaifenDialogFragment;
import com.belrador.com.huaxin.Dialog.ScoreLianjiDialogFragment;
import com.belrador.com.huaxin.Divider.RecyclerViewDivider;
import com.belrador.com.huaxin.Models.BaseResponse;
import com.belrador.com.huaxin.Models.CreditStatusResponse;
import com.belrador.com.huaxin.Models.MyListScoreResponse;
import com.belrador.com.huaxin.Models.MyScoreResponse;
import com.belrador.com.huaxin.R;
import com.belrador.com.huaxin.appBase.AppBaseActivity;
import com.belrador.com.huaxin.appConstants.AppConstant;
import com.belrador.com.huaxin.appConstants.RefreshConstant;
import com.belrador.com.huaxin.appNet.Urls;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 描述：我的积分
 */

public class MyScoreActivity extends AppBaseActivity {


    @BindView(R.id.back)
    LinearLayout back;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.toolbar_right)
    RelativeLayout toolbarRight;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.appbar_layout)
    AppBarLayout appbarLayout;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    /**
     * Lives inside the inflated header, so it stays null until setHeader runs.
     */
    private TextView scoreTextView;



    private ScoreLianjiDialogFragment scoreLianjiDialogFragment;
    private ScoreBaifenDialogFragment scoreBaifenDialogFragment;
    /**
     * The same list instance is handed to the adapter, so page 1 results replace its contents in
     * place and become visible after notifyDataSetChanged.
     */
    private List<MyListScoreResponse> datas;
    private MyScoreAdapter myAdapter;
    /**
     * Page number the next load-more asks for; set to 2 after each page-1 success and raised by
     * one for each accepted load-more page.
     */
    private int listoffset = 1;
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout refreshLayout;
    /**
     * True from a load-more request's onBefore until its onError or onSuccess, and checked by the
     * scroll listener so pages are not requested twice.
     */
    private boolean isLoading = false;
    /**
     * Starts true and blocks load-more; cleared only when page 1 returns at least five rows, and
     * never set back to true.
     */
    private boolean isFirstLoad=true;
    /**
     * Score passed in the launching intent; shown in the header until the integral request
     * answers.
     */
    private String score;

    private ImageView baifenImageView;
    private ImageView lianjiImageView;
    @BindView(R.id.toolbar_right_image_view)
    ImageView toolbarRightImageView;
    /**
     * Both statuses stay 1 until getCreditStatus succeeds; a value of 3 selects the coloured icons
     * in setImageViewStatus.
     */
    int hundredstatus=1;
    int levelingstatus=1;
    private ScoreAttentionsDialogFragment scoreAttentionsDialogFragment;

    @Override
    protected void initVariables() {
        super.initVariables();

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setContentView(R.layout.activity_myscore);
        // Must follow setContentView, because the bound views are looked up in the content view
        // just set.
        ButterKnife.bind(this);
        score=getIntent().getStringExtra("score");

        initToolBarCanBack(back,true);
        title.setText("我的积分");

        toolbarRightImageView.setVisibility(View.VISIBLE);
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.app_blue));
        // initdata creates myAdapter and the header views, which the listeners set up next rely
        // on.
        initdata();
        initListener();

    }


    private void setHeader(RecyclerView view) {
        // Inflated against the RecyclerView for layout params but not attached, because the
        // adapter shows it as its header row.
        final View header = getLayoutInflater().inflate(R.layout.activity_myscore_header, view, false);
        scoreTextView = (TextView) header.findViewById(R.id.score_text_view);
        baifenImageView = (ImageView) header.findViewById(R.id.baifen_image);
        lianjiImageView = (ImageView) header.findViewById(R.id.lianji_image);

        scoreTextView.setText(score);


        lianjiImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The status is copied in only when the dialog is first created here; later
                // changes reach it through getCreditStatus, which calls the setter on the existing
                // instance.
                if (scoreLianjiDialogFragment == null) {
                    scoreLianjiDialogFragment = new ScoreLianjiDialogFragment();
                    scoreLianjiDialogFragment.setLevelingStatus(levelingstatus);
                }
                if (scoreLianjiDialogFragment.isAdded()) {// 如果 dialogFragment 已经被添加过了，则先将其 dismiss() 掉
                    scoreLianjiDialogFragment.dismiss();
                }
                if (!scoreLianjiDialogFragment.isAdded()) {
                    scoreLianjiDialogFragment.show(getSupportFragmentManager(), "lianji");
                }
            }
        });

        baifenImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (scoreBaifenDialogFragment == null) {
                    scoreBaifenDialogFragment = new ScoreBaifenDialogFragment();
                    scoreBaifenDialogFragment.setHundredStatus(hundredstatus);
                }
                if (scoreBaifenDialogFragment.isAdded()) {// 如果 dialogFragment 已经被添加过了，则先将其 dismiss() 掉
                    scoreBaifenDialogFragment.dismiss();
                }
                if (!scoreBaifenDialogFragment.isAdded()) {
                    scoreBaifenDialogFragment.show(getSupportFragmentManager(), "baifen");
                }
            }
        });


        // Requires myAdapter to exist, which is why initdata creates the adapter before calling
        // setHeader.
        myAdapter.setHeaderView(header);
    }

    private void initListener() {
        initPullRefresh();
        initLoadMoreListener();



        toolbarRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (scoreAttentionsDialogFragment == null) {
                    scoreAttentionsDialogFragment = new ScoreAttentionsDialogFragment();
                }
                if (scoreAttentionsDialogFragment.isAdded()) {// 如果 dialogFragment 已经被添加过了，则先将其 dismiss() 掉
                    scoreAttentionsDialogFragment.dismiss();
                }
                if (!scoreAttentionsDialogFragment.isAdded()) {
                    scoreAttentionsDialogFragment.show(getSupportFragmentManager(), "");
                }

            }
        });


    }

    private void initdata() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        datas=new ArrayList<>();
        myAdapter=new MyScoreAdapter(this,datas);
        myAdapter.setOnItemClickListener(new MyScoreAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, String quId) {

            }
        });
        recyclerView.setAdapter(myAdapter);
        // Must come after myAdapter is assigned, or setHeaderView would be called on null.
        setHeader(recyclerView);
            recyclerView.addItemDecoration(new RecyclerViewDivider(this, LinearLayoutManager.VERTICAL, 2, getResources().getColor(R.color.background)));
            // The footer is set to NO_LOAD_MORE while idle and to LOADING_MORE while a page is
            // loading.
            myAdapter.changeMoreStatus(RefreshConstant.NO_LOAD_MORE);
        // Page 1 with GETLIMIT rows; later pages use LOADLIMIT through loadScoreDatas.
        getScoreDatas(1,AppConstant.GETLIMIT);
        getCreditStatus();

    }

    private void getCreditStatus() {
        OkGo.<BaseResponse<CreditStatusResponse>>get(Urls.GETCREDITSTATUS)
                .tag(this)
                .params("userId", BaseApplication.userId)
                .execute(new JsonCallback<BaseResponse<CreditStatusResponse>>() {
                    @Override
                    public void onSuccess(BaseResponse<CreditStatusResponse> creditStatusResponseBaseResponse, Call call, Response response) {
                        // A response without a value leaves both statuses and icons as they were.
                        if (creditStatusResponseBaseResponse.getValue() == null) {
                            return;
                        }
                        hundredstatus=creditStatusResponseBaseResponse.getValue().getHundredPlanStatus();
                        levelingstatus=creditStatusResponseBaseResponse.getValue().getLevelingPlanStatus();
                        // Dialogs are created here if not yet opened, so the fetched statuses are
                        // already set when an icon is first tapped.
                        if (scoreLianjiDialogFragment==null){
                            scoreLianjiDialogFragment=new ScoreLianjiDialogFragment();
                        }
                        if (scoreBaifenDialogFragment==null){
                            scoreBaifenDialogFragment=new ScoreBaifenDialogFragment();
                        }
                        scoreLianjiDialogFragment.setLevelingStatus(levelingstatus);
                        scoreBaifenDialogFragment.setHundredStatus(hundredstatus);
                        setImageViewStatus();
                        myAdapter.notifyDataSetChanged();

                    }
                });
    }
    private void setImageViewStatus(){
        // For example a hundred-plan status of 3 shows baifen_yellow1, while 1, 2 or any other
        // value shows baifen_gray; the leveling icon follows the same rule.
        if (hundredstatus==3){
            baifenImageView.setImageResource(R.drawable.baifen_yellow1);
        }else {
            baifenImageView.setImageResource(R.drawable.baifen_gray);
        }
        if (levelingstatus==3){
            lianjiImageView.setImageResource(R.drawable.lianji_red1);
        }else {
            lianjiImageView.setImageResource(R.drawable.lianji_gray);
        }
    }

    /**
     * 获取积分列表
     *
     * @param offset
     * @param limit
     */
    private void getScoreDatas(int offset, int limit) {

            OkGo.<BaseResponse<MyScoreResponse>>get(Urls.GETMYSCORE)
                    .tag(this)
                    .params("userId", BaseApplication.userId)
                    .params("pageNum", offset)
                    .params("pageSize", limit)
                    .execute(new JsonCallback<BaseResponse<MyScoreResponse>>() {
                        @Override
                        public void onBefore(BaseRequest request) {
                            super.onBefore(request);
                            // The pull-to-refresh spinner doubles as the progress indicator for
                            // the first page, including the initial load.
                            refreshLayout.setRefreshing(true);
                        }

                        @Override
                        public void onError(Call call, Response response, Exception e) {
                            super.onError(call, response, e);
                            refreshLayout.setRefreshing(false);
                            myAdapter.changeMoreStatus(RefreshConstant.NO_LOAD_MORE);
                            // On failure the existing rows stay in place; only the spinner stops
                            // and the empty view is flagged.
                            myAdapter.setIfEmptyView(true);
                        }

                        @Override
                        public void onSuccess(BaseResponse<MyScoreResponse> baseResponse, Call call, Response response) {
                            List<MyListScoreResponse> newdatas = null;
                            if (baseResponse.getValue() != null){
                                newdatas = baseResponse.getValue().getList();
                            }
                            // A null list and an empty list both flag the empty view, but only a
                            // non-null list replaces the rows below, so a response without a list
                            // keeps the old rows.
                            if (newdatas == null) {
                                myAdapter.setIfEmptyView(true);

                            } else if (newdatas.size() <= 0) {
                                myAdapter.setIfEmptyView(true);

                            }
                            if (newdatas != null) {
                                datas.clear();
                                datas.addAll(newdatas);
                                myAdapter.notifyDataSetChanged();
                                // Page 1 is now loaded, so the next load-more asks for page 2;
                                // this also makes any load-more still in flight for a higher page
                                // be dropped on arrival.
                                listoffset = 2;
                                // For example, a first page of 3 rows keeps isFirstLoad true and
                                // load-more never fires, while 5 or more rows let scrolling to the
                                // end request page 2.
                                if (newdatas.size() >= 5) {
                                    isFirstLoad = false;
                                }

                            }
                            refreshLayout.setRefreshing(false);

                        }
                    });


        // A separate request for the total score, sent alongside the page request; its answer
        // replaces the value taken from the intent.
        OkGo.<BaseResponse<Integer>>get(Urls.GETUSERINTEGRAL)
                .tag(this)
                .params("userId", BaseApplication.userId)
                .execute(new JsonCallback<BaseResponse<Integer>>() {


                    @Override
                    public void onSuccess(BaseResponse<Integer> integerBaseResponse, Call call, Response response) {
                        // Guards against the header not existing yet, and a null value leaves the
                        // current text shown.
                        if (scoreTextView!=null){
                            if (integerBaseResponse.getValue()!=null){
                                scoreTextView.setText(String.valueOf(integerBaseResponse.getValue()));
                            }
                        }
                    }
                });


    }

    /**
     * 加载更多
     *
     * @param offset
     * @param limit
     */
    private void loadScoreDatas(final int offset, int limit) {

        OkGo.<BaseResponse<MyScoreResponse>>get(Urls.GETMYSCORE)
                .tag(this)
                .params("userId", BaseApplication.userId)
                .params("pageNum", offset)
                .params("pageSize", limit)
                .execute(new JsonCallback<BaseResponse<MyScoreResponse>>() {

                    @Override
                    public void onBefore(BaseRequest request) {
                        super.onBefore(request);
                        myAdapter.changeMoreStatus(RefreshConstant.LOADING_MORE);
                        isLoading = true;
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        // listoffset is not advanced, so the next scroll to the end asks for the
                        // same page again.
                        super.onError(call, response, e);
                        myAdapter.changeMoreStatus(RefreshConstant.NO_LOAD_MORE);
                        isLoading = false;
                    }

                    @Override
                    public void onSuccess(BaseResponse<MyScoreResponse> baseResponse, Call call, Response response) {
                        List<MyListScoreResponse> footdatas = null;
                        if (baseResponse.getValue() != null){
                            footdatas = baseResponse.getValue().getList();
                        }

                        // A page asked for before a refresh reloaded page 1 is no longer the next
                        // one, and is dropped.
                        if (footdatas != null && offset == listoffset) {

                            // For example, with listoffset at 2, a reply for page 2 is appended
                            // and listoffset becomes 3; a non-null empty list is also accepted and
                            // still advances the counter.
                            myAdapter.AddFooterItem(footdatas);
                            myAdapter.notifyDataSetChanged();
                            listoffset++;

                        }
                        // Also stops a spinner left running by a page-1 request.
                        refreshLayout.setRefreshing(false);
                        myAdapter.changeMoreStatus(RefreshConstant.NO_LOAD_MORE);

                        isLoading = false;
                    }
                });


    }


    /**
     * 初始化下拉刷新
     */
    private void initPullRefresh() {
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Reloads page 1, which resets listoffset to 2 on success, and refetches the plan
                // statuses.
                getScoreDatas(1, AppConstant.GETLIMIT);
                getCreditStatus();
            }
        });
    }

    /**
     * 初始化加载更多监听器
     */
    private void initLoadMoreListener() {
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            int lastVisibleItem;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Fires only when scrolling stops with the adapter's last position visible, no
                // load-more is running, and page 1 has returned at least five rows.
                if (newState == RecyclerView.SCROLL_STATE_IDLE
                        && ((lastVisibleItem + 1) == myAdapter.getItemCount()) && !isLoading && !isFirstLoad  ) {

                    loadScoreDatas(listoffset,AppConstant.LOADLIMIT);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                // Recorded on each scroll so the idle-state check above can compare it with the
                // adapter's item count.
                lastVisibleItem = layoutManager.findLastVisibleItemPosition();
            }
        });
    }
}
