/*
 * Shows the current user's questions in an ItemRemoveRecyclerView with pull-to-refresh, paging on
 * scroll and per-row delete. getAQDatas loads page 1, replaces every row and resets listoffset to
 * 2; loadAQDatas appends the page named by listoffset and advances it whenever a list comes back.
 * Load-more fires only when scrolling stops on the last item, no load-more is in flight and a
 * page-1 load has returned five or more items. A delete removes the row from the adapter and then
 * reloads page 1. Item and delete clicks come from the list view itself, not from MyAdapter.
 */
package com.belrador.com.huaxin.appFragment.MyAQFragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.BaseRequest;
import com.belrador.com.huaxin.Adapter.ItemRemoveRecyclerView;
import com.belrador.com.huaxin.Adapter.MyAdapter;
import com.belrador.com.huaxin.BaseApplication;
import com.belrador.com.huaxin.CallBack.JsonCallback;
import com.belrador.com.huaxin.Custom.OnItemClickListener;
import com.belrador.com.huaxin.Divider.RecyclerViewDivider;
import com.belrador.com.huaxin.Models.AQListResponse;
import com.belrador.com.huaxin.Models.AQResponse;
import com.belrador.com.huaxin.Models.BaseResponse;
import com.belrador.com.huaxin.R;
import com.belrador.com.huaxin.appActivity.QuestionDetailActivity;
import com.belrador.com.huaxin.appConstants.AppConstant;
import com.belrador.com.huaxin.appConstants.RefreshConstant;
import com.belrador.com.huaxin.appNet.Urls;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 我的提问列表
 */
public class MyQuestionFragment extends Fragment {

    /**
     * This list is passed to MyAdapter and is afterwards only cleared and refilled, never
     * reassigned.
     */
    private List<AQListResponse> datas;
    private MyAdapter myAdapter;
    /**
     * listoffset holds the 1-based page the next load-more asks for. Each page-1 reload sets it to
     * 2, and each load-more that gets a list back adds one.
     */
    private int listoffset = 1;
    /**
     * isLoading is true from a load-more's onBefore until its success or error callback, and
     * blocks overlapping load-mores.
     */
    private boolean isLoading = false;
    /**
     * isFirstLoad is only cleared, never set back, and that happens only after a page-1 load with
     * at least five items; until then no paging happens.
     */
    private boolean isFirstLoad = true;

    @BindView(R.id.recycler_view)
    ItemRemoveRecyclerView recyclerView;
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout refreshLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_myquestion, container, false);
        // The annotated views are null until bound, so binding precedes the colour setup and
        // initdata.
        ButterKnife.bind(this, view);
        //设置刷新圈的颜色
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.app_blue));
        //初始化列表并加载数据
        initdata();

        initListener();
        return view;
    }

    private void initListener() {
        initPullRefresh();
        initLoadMoreListener();
    }

    private void initdata() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        datas = new ArrayList<>();

        myAdapter = new MyAdapter(getActivity(), datas);
        // The listener is set on ItemRemoveRecyclerView, which reports both row taps and delete
        // taps.
        recyclerView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, String quId) {
                // A tap opens QuestionDetailActivity with the question id under the extra key
                // "quId".
                Intent intent = new Intent(getActivity(), QuestionDetailActivity.class);
                intent.putExtra("quId", quId);
                startActivity(intent);
            }

            @Override
            public void onDeleteClick(int position) {
                myAdapter.removeItem(position);
                getAQDatas(1,AppConstant.GETLIMIT);
            }
        });
        recyclerView.setAdapter(myAdapter);
        recyclerView.addItemDecoration(new RecyclerViewDivider(getActivity(), LinearLayoutManager.VERTICAL, 15, getResources().getColor(R.color.background)));
        // The first load requests page 1 with AppConstant.GETLIMIT items; paging later uses
        // AppConstant.LOADLIMIT.
        getAQDatas(1, AppConstant.GETLIMIT);
    }

    private void getAQDatas(int offset, int limit) {
        OkGo.<BaseResponse<AQResponse>>get(Urls.GETMYQUESTION)
                .tag(this)
                .params("userId", BaseApplication.userId)
                .params("pageNum", offset)
                .params("pageSize", limit)
                .execute(new JsonCallback<BaseResponse<AQResponse>>() {
                    @Override
                    public void onBefore(BaseRequest request) {
                        super.onBefore(request);
                        // The spinner is shown for every reload, including the initial one and the
                        // reload after a delete.
                        refreshLayout.setRefreshing(true);
                        myAdapter.changeMoreStatus(RefreshConstant.NO_LOAD_MORE);
                    }

                    @Override
                    public void onSuccess(BaseResponse<AQResponse> baseResponse, Call call, Response response) {
                        // newdatas stays null when the response carries no value.
                        List<AQListResponse> newdatas = null;
                        if (baseResponse.getValue() != null) {
                            newdatas = baseResponse.getValue().getList();
                        }
                        // Null and empty lists both switch on the empty view; only a non-null list
                        // replaces the rows.
                        if (newdatas == null) {
                            myAdapter.setIfEmptyView(true);
                        } else if (newdatas.size() <= 0) {
                            myAdapter.setIfEmptyView(true);
                        }

                        if (newdatas != null) {
                            datas.clear();
                            datas.addAll(newdatas);

                            myAdapter.notifyDataSetChanged();

                            // The next load-more after any reload asks for page 2.
                            listoffset = 2;
                            // For example, 6 rows enable paging, while 3 rows leave isFirstLoad as
                            // it was.
                            if (newdatas.size() >= 5) {
                                isFirstLoad = false;
                            }
                        }
                        refreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        // On error the current rows are kept; only the spinner stops and the empty
                        // view is flagged.
                        refreshLayout.setRefreshing(false);
                        myAdapter.setIfEmptyView(true);
                    }
                });
    }

    /**
     * Here offset is only sent as pageNum; the callback appends whatever list arrives and does not
     * check which page it was.
     */
    private void loadAQDatas(int offset, int limit) {
        OkGo.<BaseResponse<AQResponse>>get(Urls.GETMYQUESTION)
                .tag(this)
                .params("userId", BaseApplication.userId)
                .params("pageNum", offset)
                .params("pageSize", limit)
                .execute(new JsonCallback<BaseResponse<AQResponse>>() {
                    @Override
                    public void onBefore(BaseRequest request) {
                        super.onBefore(request);
                        myAdapter.changeMoreStatus(RefreshConstant.LOADING_MORE);
                        isLoading = true;
                    }

                    @Override
                    public void onSuccess(BaseResponse<AQResponse> baseResponse, Call call, Response response) {
                        List<AQListResponse> footdatas = null;
                        // Both the response and its value are checked, so either being null leaves
                        // footdatas null and nothing is appended.
                        if (baseResponse != null && baseResponse.getValue() != null) {
                            footdatas = baseResponse.getValue().getList();
                        }
                        if (footdatas != null) {
                            myAdapter.AddFooterItem(footdatas);

                            myAdapter.notifyDataSetChanged();

                            // The page advances even for an empty list: for example, page 2
                            // returning 0 rows still moves listoffset to 3.
                            listoffset = listoffset + 1;
                        }
                        // The spinner, the footer and isLoading are reset whether or not rows were
                        // appended.
                        refreshLayout.setRefreshing(false);
                        myAdapter.changeMoreStatus(RefreshConstant.NO_LOAD_MORE);
                        isLoading = false;
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        // listoffset does not change on error, so the same page is asked for on
                        // the next scroll to the bottom.
                        myAdapter.changeMoreStatus(RefreshConstant.NO_LOAD_MORE);
                        isLoading = false;
                    }
                });
    }

    private void initPullRefresh() {
        refreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        //重新加载数据
                        getAQDatas(1, AppConstant.GETLIMIT);
                    }
                });
    }

    private void initLoadMoreListener() {
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            // lastVisibleItem is refreshed by onScrolled and checked once scrolling becomes idle.
            int lastVisibleItem;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // For example, with getItemCount 20, load-more fires only when position 19 is the
                // last one visible.
                if (newState == RecyclerView.SCROLL_STATE_IDLE &&

                        // 判断是否滚动到底部
                        lastVisibleItem + 1 == myAdapter.getItemCount()
                        &&
                        // 非正在加载状态
                        !isLoading
                        &&
                        // 首次加载的数据已足够多
                        !isFirstLoad) {
                    //加载更多功能的代码
                    loadAQDatas(listoffset, AppConstant.LOADLIMIT);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The cast relies on the LinearLayoutManager installed in initdata.
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                // 最后一个可见的ItemPosition
                lastVisibleItem = layoutManager.findLastVisibleItemPosition();
            }
        });
    }
}
