/*
 * Lists activities whose name matches the search key from the host SearchActivity, with
 * pull-to-refresh and page-by-page loading at the end of the list. onCreateView sets up the
 * adapter and listeners and registers a callback with the activity. Each finished search stores
 * the key and fetches page 1 through getAcDatas, which replaces the list. Scrolling to the bottom
 * calls loadAcDatas for page listoffset, which appends rows through the adapter. Both requests
 * carry this fragment as their tag so onDestroy can cancel them.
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
import com.belrador.com.huaxin.Adapter.MyActivityAdapter;
import com.belrador.com.huaxin.CallBack.JsonCallback;
import com.belrador.com.huaxin.DetailsActivity;
import com.belrador.com.huaxin.Divider.RecyclerViewDivider;
import com.belrador.com.huaxin.Models.AcListResponse;
import com.belrador.com.huaxin.Models.AcResponse;
import com.belrador.com.huaxin.Models.BaseResponse;
import com.belrador.com.huaxin.R;
import com.belrador.com.huaxin.appActivity.SearchActivity;
import com.belrador.com.huaxin.appConstants.AppConstant;
import com.belrador.com.huaxin.appConstants.RefreshConstant;
import com.belrador.com.huaxin.appNet.Urls;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class SearchAcFragment extends Fragment {

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout refreshLayout;

    private MyActivityAdapter myAdapter;
    private List<AcListResponse> datas;
    /**
     * Next page for loadAcDatas. getAcDatas sets it to 2 after page 1, and each accepted load-more
     * page adds one.
     */
    private int listoffset = 1;//上拉加载的页面
    /**
     * Guards against a second load-more while one is pending; set in onBefore, cleared in onError
     * and onSuccess.
     */
    private boolean isLoading = false;//是否正在加载
    /**
     * While true, the scroll listener does not page further. It is cleared only when a first page
     * has at least five items, and later searches do not set it back.
     */
    private boolean isFirstLoad = true;//第一次加载
    /**
     * The search callback, pull refresh and scroll listener all skip their requests while this is
     * empty.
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
        View view = inflater.inflate(R.layout.fragment_swipe_recylerview_all, container, false);
        ButterKnife.bind(this, view);
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.app_blue));
        initdata();
        initListener();

        // The host must be a SearchActivity; any other activity makes this cast throw.
        SearchActivity activity = (SearchActivity) getActivity();
        activity.setSearchAcListener(new SearchActivity.SearchAcListener() {

            @Override
            public void finishedAcSearch(String key) {
                searchKey = key;
                // An empty key fetches nothing, so the previous results stay on screen.
                if(!searchKey.equals("")){
                    getAcDatas(1, AppConstant.GETLIMIT);
                }

            }
        });
        return view;
    }

    private void initListener() {
        initPullRefresh();//下啦刷新监听
        initLoadMoreListener();//上拉加载更多监听
    }


    private void initdata() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        datas = new ArrayList<>();
        myAdapter = new MyActivityAdapter(getActivity(),datas);
        myAdapter.setOnItemClickListener(new MyActivityAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int postion, String acId) {
                Intent intent = new Intent(getActivity(), DetailsActivity.class);
                intent.putExtra("acId",acId);
                startActivity(intent);
            }

            @Override
            public void onItemLongClick( final int postion, final String data) {
            }
        });
        recyclerView.setAdapter(myAdapter);
        recyclerView.addItemDecoration(new RecyclerViewDivider(getActivity(),LinearLayoutManager.VERTICAL,15,getResources().getColor(R.color.background)));
        // The footer starts in the no-more state until a load-more request is running.
        myAdapter.changeMoreStatus(RefreshConstant.NO_LOAD_MORE);


    }

    /**
     * 第一次加载
     */
    private void getAcDatas(int offset,int limit){
        // Sends the current key as acName with the filter flag off; offset is the page number and
        // limit the page size.
        OkGo.get(Urls.GETALLAC)                           // 请求方式和请求url
                .tag(this)
                .params("acName",searchKey)
                .params("acTypeFilterFlag", "false")
                .params("pageNum", offset)
                .params("pageSize", limit)
                .execute(new JsonCallback<BaseResponse<AcResponse>>() {



                    @Override
                    public void onBefore(BaseRequest request) {
                        super.onBefore(request);
                        refreshLayout.setRefreshing(true);
                        // Any footer state is reset while the first page loads.
                        myAdapter.changeMoreStatus(RefreshConstant.NO_LOAD_MORE);
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        refreshLayout.setRefreshing(false);
                        myAdapter.setIfEmptyView(true);
                    }

                    @Override
                    public void onSuccess(BaseResponse<AcResponse> baseResponse, Call call, Response response) {
                        List<AcListResponse> newdatas = null;
                        if (baseResponse.getValue() != null) {
                            newdatas = baseResponse.getValue().getList();
                        }
                        // A missing list and an empty one both show the empty view. Only a
                        // non-null list replaces the rows: an empty list clears them, while null
                        // keeps the old ones.
                        if (newdatas == null) {
                            myAdapter.setIfEmptyView(true);

                        } else if (newdatas.size() <= 0) {
                            myAdapter.setIfEmptyView(true);
                        }
                        if (newdatas != null) {
                            datas.clear();
                            datas.addAll(newdatas);
                            myAdapter.notifyDataSetChanged();
                            // Page 1 is in, so the next load-more asks for page 2.
                            listoffset = 2;
                            // With fewer than five items isFirstLoad is left as it is; for
                            // example, three hits on the first search keep paging off.
                            if (newdatas.size() >= 5) {
                                isFirstLoad = false;
                            }
                        }
                        refreshLayout.setRefreshing(false);
                    }
                });
    }

    /**
     * 加载更多活动
     *
     * @param offset 页数
     * @param limit  每一页显示的数据条目
     */
    private void loadAcDatas(final int offset,int limit) {
        // Key and page are captured so onSuccess can compare them with the fields when the answer
        // comes back.
        final String key = searchKey;
        OkGo.get(Urls.GETALLAC)                           // 请求方式和请求url
                .tag(this)
                .params("acName",searchKey)
                .params("acTypeFilterFlag", "false")
                .params("pageNum", offset)
                .params("pageSize", limit)
                .execute(new JsonCallback<BaseResponse<AcResponse>>() {

                    @Override
                    public void onBefore(BaseRequest request) {
                        super.onBefore(request);
                        myAdapter.changeMoreStatus(RefreshConstant.LOADING_MORE);
                        isLoading = true;
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        myAdapter.changeMoreStatus(RefreshConstant.NO_LOAD_MORE);
                        isLoading = false;
                    }

                    @Override
                    public void onSuccess(BaseResponse<AcResponse> baseResponse, Call call, Response response) {
                        List<AcListResponse> footdatas = null;
                        if (baseResponse.getValue() != null) {
                            footdatas = baseResponse.getValue().getList();
                        }
                        // An empty but non-null page still advances listoffset. For example, an
                        // empty page 3 makes the next scroll request page 4. A page that a new
                        // search or refresh has overtaken is dropped.
                        if (footdatas != null && offset == listoffset && key.equals(searchKey)) {
                            // Rows are appended through the adapter's AddFooterItem rather than
                            // added to datas here.
                            myAdapter.AddFooterItem(footdatas);
                            myAdapter.notifyDataSetChanged();
                            listoffset += 1;
                        }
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
                // With no key there is nothing to reload, so the spinner started by the gesture is
                // stopped at once.
                if(!searchKey.equals("")){
                    getAcDatas(1, AppConstant.GETLIMIT);
                }else{
                    refreshLayout.setRefreshing(false);
                }

            }
        });
    }

    /**
     * 初始化上拉加载监听事件
     */
    private void initLoadMoreListener() {
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            int lastVisibleItem;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Triggers only when scrolling stops with the last adapter position visible; for
                // example, with 12 positions, lastVisibleItem 11 matches.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && (lastVisibleItem + 1) == myAdapter.getItemCount()) {
                    // Paging also needs no request pending, a first page of at least five items
                    // and a non-empty key.
                    if (!isLoading && !isFirstLoad && !searchKey.equals("")) {
                        loadAcDatas(listoffset, AppConstant.LOADLIMIT);
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                // Cached on each scroll because the state callback gets no position.
                lastVisibleItem = layoutManager.findLastVisibleItemPosition();

            }
        });
    }


}
