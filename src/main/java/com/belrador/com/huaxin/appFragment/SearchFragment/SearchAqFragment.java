/*
 * Shows question-and-answer search results for the hosting SearchActivity in a swipe-refreshable
 * list, fetched page by page from Urls.GETALLQA. The activity reports a finished search through a
 * listener registered in onCreateView, which stores the key and reloads page 1 via getAQDatas;
 * pull-to-refresh does the same. getAQDatas replaces the rows and resets the paging cursor
 * listoffset to 2, while scrolling to the bottom calls loadAQDatas, which appends the next page
 * and advances listoffset. The flags isLoading and isFirstLoad are shared by the scroll listener
 * and the request callbacks, and keep page requests from overlapping or starting before a first
 * full page.
 */
package com.belrador.com.huaxin.appFragment.SearchFragment;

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
import com.belrador.com.huaxin.Adapter.MyAdapter;
import com.belrador.com.huaxin.BaseApplication;
import com.belrador.com.huaxin.CallBack.JsonCallback;
import com.belrador.com.huaxin.Divider.RecyclerViewDivider;
import com.belrador.com.huaxin.Models.AQListResponse;
import com.belrador.com.huaxin.Models.AQResponse;
import com.belrador.com.huaxin.Models.BaseResponse;
import com.belrador.com.huaxin.R;
import com.belrador.com.huaxin.appActivity.QuestionDetailActivity;
import com.belrador.com.huaxin.appActivity.SearchActivity;
import com.belrador.com.huaxin.appConstants.AppConstant;
import com.belrador.com.huaxin.appConstants.RefreshConstant;
import com.belrador.com.huaxin.appNet.Urls;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class SearchAqFragment extends Fragment {

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout refreshLayout;

    private MyAdapter myAdapter;
    private List<AQListResponse> datas;
    /**
     * Next page number for load-more. Both callers of getAQDatas pass page 1, and its success sets
     * this to 2; each appended page then adds 1.
     */
    private int listoffset = 1;
    /**
     * True from onBefore of a load-more request until its success or error, so the scroll listener
     * starts no second page in the meantime.
     */
    private boolean isLoading = false;
    /**
     * Blocks load-more until a first-page response holds at least 5 items. Nothing sets it back to
     * true, so once one search has reached 5, later searches can page even if they return fewer.
     */
    private boolean isFirstLoad = true;

    /**
     * Empty means no search yet; the refresh and scroll listeners do nothing while it is empty.
     */
    private String searchKey = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Requests still on their way would call back a destroyed screen.
        OkGo.getInstance().cancelTag(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_first, container, false);
        ButterKnife.bind(this, view);
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.app_blue));
        initdata();
        initListener();
        // The cast requires the fragment to be hosted by SearchActivity; any other host throws
        // ClassCastException here.
        SearchActivity searchActivity = (SearchActivity) getActivity();
        searchActivity.setSearchAqListener(new SearchActivity.SearchAqListener() {
            @Override
            public void finishedAqSearch(String searchKey) {
                SearchAqFragment.this.searchKey = searchKey;
                // An empty key is still stored but fetches nothing, so the old rows stay shown and
                // load-more stops.
                if (!SearchAqFragment.this.searchKey.equals("")) {
                    getAQDatas(1, AppConstant.GETLIMIT);
                }
            }
        });
        return view;
    }

    private void initListener() {
        initPullRefresh();
        initLoadMoreListener();
    }

    private void initdata() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // datas is created once here and afterwards only cleared and refilled, never reassigned.
        datas = new ArrayList<>();
        myAdapter = new MyAdapter(getActivity(), datas);
        myAdapter.setOnItemClickListener(new MyAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, String quId) {
                Intent intent = new Intent(getActivity(), QuestionDetailActivity.class);
                intent.putExtra("quId", quId);
                startActivity(intent);
            }
        });
        recyclerView.setAdapter(myAdapter);
        recyclerView.addItemDecoration(new RecyclerViewDivider(getActivity(), LinearLayoutManager.VERTICAL, 15, getResources().getColor(R.color.background)));
        // The footer starts idle; only loadAQDatas switches it to LOADING_MORE.
        myAdapter.changeMoreStatus(RefreshConstant.NO_LOAD_MORE);
    }

    /**
     * Called only with offset 1. Unlike loadAQDatas, it does not compare the key at send time with
     * the current searchKey when the response arrives.
     */
    private void getAQDatas(int offset, int limit) {
        OkGo.get(Urls.GETALLQA)
                .tag(this)
                .params("userId", BaseApplication.userId)
                .params("pageNum", offset)
                .params("pageSize", limit)
                .params("quContent", searchKey)
                .execute(new JsonCallback<BaseResponse<AQResponse>>() {
                    @Override
                    public void onBefore(BaseRequest request) {
                        super.onBefore(request);
                        refreshLayout.setRefreshing(true);
                        // Puts the footer back to idle while the first page is fetched.
                        myAdapter.changeMoreStatus(RefreshConstant.NO_LOAD_MORE);
                    }

                    @Override
                    public void onSuccess(BaseResponse<AQResponse> baseResponse, Call call, Response response) {
                        List<AQListResponse> newdatas=null;
                        if (baseResponse.getValue()!=null){
                           newdatas = baseResponse.getValue().getList();
                        }
                        // A null value, a null list and an empty list all show the empty view.
                        // Only a non-null list replaces the rows, so a null list keeps the
                        // previous rows on screen.
                        if (newdatas==null){
                            myAdapter.setIfEmptyView(true);
                        }else {
                            if (newdatas.size()<=0){
                                myAdapter.setIfEmptyView(true);
                            }
                        }
                        if (newdatas != null) {
                            datas.clear();
                            datas.addAll(newdatas);
                            myAdapter.notifyDataSetChanged();
                            // Page 1 is now shown, so the next load-more asks for page 2.
                            listoffset = 2;
                            // Example: a first page of 4 items leaves isFirstLoad true if no
                            // earlier search reached 5, so scrolling to its end loads nothing.
                            if (newdatas.size() >= 5) {
                                isFirstLoad = false;
                            }
                        }
                        refreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        refreshLayout.setRefreshing(false);
                        myAdapter.setIfEmptyView(true);
                    }
                });
    }

    private void loadAQDatas(final int offset, int limit) {
        // key and offset are captured at call time and compared in onSuccess with the current
        // searchKey and listoffset.
        final String key = searchKey;
        OkGo.get(Urls.GETALLQA)
                .tag(this)
                .params("userId", BaseApplication.userId)
                .params("pageNum", offset)
                .params("pageSize", limit)
                .params("quContent", searchKey)
                .execute(new JsonCallback<BaseResponse<AQResponse>>() {

                    @Override
                    public void onBefore(BaseRequest request) {
                        super.onBefore(request);
                        // LOADING_MORE holds only while a page request is in flight; success and
                        // error both set it back to NO_LOAD_MORE.
                        myAdapter.changeMoreStatus(RefreshConstant.LOADING_MORE);
                        isLoading = true;
                    }

                    @Override
                    public void onSuccess(BaseResponse<AQResponse> baseResponse, Call call, Response response) {
                        List<AQListResponse> footdatas=null;
                        if (baseResponse.getValue()!=null){
                            footdatas = baseResponse.getValue().getList();
                        }


                        // A null list leaves listoffset unchanged, so the next scroll asks for the
                        // same page again. An empty list still advances it. A page that a new
                        // search or refresh has overtaken is dropped.
                        if (footdatas != null && offset == listoffset && key.equals(searchKey)) {
                            myAdapter.AddFooterItem(footdatas);
                            myAdapter.notifyDataSetChanged();
                            // Example: with listoffset 2, a request for page 2 that returns 10
                            // items appends them and sets listoffset to 3.
                            listoffset = listoffset + 1;
                        }
                        refreshLayout.setRefreshing(false);
                        myAdapter.changeMoreStatus(RefreshConstant.NO_LOAD_MORE);
                        isLoading = false;
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        // An error leaves listoffset unchanged, so the next scroll to the bottom
                        // retries the same page.
                        myAdapter.changeMoreStatus(RefreshConstant.NO_LOAD_MORE);
                        isLoading = false;
                    }
                });

    }

    private void initPullRefresh() {
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (!searchKey.equals("")) {
                    getAQDatas(1, AppConstant.GETLIMIT);
                } else {
                    // With no search key, the spinner started by the swipe gesture is stopped at
                    // once.
                    refreshLayout.setRefreshing(false);
                }
            }
        });
    }

    private void initLoadMoreListener() {
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            // Position of the last visible row. onScrolled refreshes it on every scroll step, and
            // it is read when scrolling stops.
            int lastVisibleItem;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Example: with 11 adapter items and row 10 the last one visible, 10 + 1 == 11. An
                // idle stop there then requests page listoffset with LOADLIMIT items, as long as
                // no page request is running, a first full page has been seen and a key is set.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 1 == myAdapter.getItemCount() && !isLoading && !isFirstLoad && !searchKey.equals("")) {
                    loadAQDatas(listoffset,AppConstant.LOADLIMIT);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                // The cast relies on the LinearLayoutManager set in initdata.
                lastVisibleItem = layoutManager.findLastVisibleItemPosition();
            }
        });
    }
}
