/*
 * Shows a paged list of activities of one type in a swipe-to-refresh RecyclerView, and opens
 * DetailsActivity for a tapped item. onCreateView binds the views and builds one shared GET
 * request from acType. It then loads page 1 through initData and attaches the adapter, scroll
 * listener and divider. initData and loadMore both reuse that request, rewriting pageNum and
 * pageSize each time, and they share datas and currentPage. initData resets to page 1 and replaces
 * the list, while loadMore appends the next page when scrolling comes to rest at the bottom.
 */
package com.belrador.com.huaxin.appFragment.PageFragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.BaseRequest;
import com.belrador.com.huaxin.ActivityType;
import com.belrador.com.huaxin.Adapter.FindPageAdapter;
import com.belrador.com.huaxin.CallBack.JsonCallback;
import com.belrador.com.huaxin.DetailsActivity;
import com.belrador.com.huaxin.Interface.OnRecyclerItemClickListener;
import com.belrador.com.huaxin.Models.AcListResponse;
import com.belrador.com.huaxin.Models.AcResponse;
import com.belrador.com.huaxin.Models.BaseResponse;
import com.belrador.com.huaxin.R;
import com.belrador.com.huaxin.appConstants.AppConstant;
import com.belrador.com.huaxin.appNet.Urls;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class XlcsFragment extends Fragment {

    private Context context;
    @BindView(R.id.recycler)
    RecyclerView recyclerView;
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout refreshLayout;
    private FindPageAdapter myRecyclerAdapter;
    /**
     * Backing list handed to the adapter by reference. initData and loadMore change it in place
     * and then notify the adapter, so assigning a new list here would leave the adapter showing
     * the old one.
     */
    private List<AcListResponse> datas = new ArrayList<>();
    /**
     * Next page number for loadMore. initData sets it to 1 and moves it to 2 after a non-empty
     * first page. loadMore compares it with the page it asked for.
     */
    private int currentPage = 1;
    /**
     * Set while a loadMore request is pending so the scroll listener does not start a second one;
     * cleared on both success and error.
     */
    boolean isLoading = false;
    /**
     * Built once in init_request and reused by every load, so its acType parameters stay fixed for
     * the fragment's life.
     */
    private BaseRequest request;
    /**
     * Positive values are sent as one type id. Zero or negative values are negated and expanded to
     * a category's type ids in init_request.
     */
    private int acType;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        Fresco.initialize(context);
        // Without arguments, as when the fragment is created directly rather than through
        // newInstance, acType falls back to 1.
        Bundle bundle = getArguments();
        if (bundle != null){
            acType = bundle.getInt("acType");
        }else {
            acType = 1;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Requests still on their way would call back a destroyed screen.
        OkGo.getInstance().cancelTag(this);
    }

    /**
     * Stores acType in the arguments bundle, so onCreate reads it back even when the system
     * recreates the fragment.
     */
    public static XlcsFragment newInstance(int acType) {
        XlcsFragment fragment = new XlcsFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("acType", acType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_xlcs, container, false);
        ButterKnife.bind(this, view);
        initPullRefresh();
        // init_request must run before initData, because initData executes the request it builds.
        init_request();
        initData();
        init_recycler();
        return view;
    }

    private void init_recycler() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        myRecyclerAdapter = new FindPageAdapter(context, datas);
        recyclerView.setAdapter(myRecyclerAdapter);
        recyclerView.addItemDecoration(new MyDeviderDecoration(getActivity()));
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            int lastVisibleItem;
            int firstVisibleItem;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // A load starts only when scrolling stops with the last adapter position visible;
                // for example, with 20 items, lastVisibleItem 19 gives 19 + 1 == 20.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && (lastVisibleItem + 1) == myRecyclerAdapter.getItemCount()) {
                    // firstVisibleItem != 0 keeps a list that fits on one screen, with row 0 still
                    // showing, from paging further.
                    if (!isLoading && firstVisibleItem != 0) {
                        loadMore();
                    }
                }

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                // Positions are cached on every scroll event because onScrollStateChanged receives
                // no positions of its own.
                lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
            }
        });
        myRecyclerAdapter.setOnRecyclerItemClickListener(new OnRecyclerItemClickListener() {
            @Override
            public void onItemClick(String uuId) {
                Intent intent = new Intent();
                intent.setClass(context, DetailsActivity.class);
                // DetailsActivity receives the item's id under the key acId.
                intent.putExtra("acId",uuId);
                startActivity(intent);
            }
        });

    }

    private void initPullRefresh() {
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.app_blue));
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // With a delay of 0 the reload runs on a later pass of the main looper, after the
                // refresh listener has returned.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // initData's callbacks stop the spinner when the page arrives.
                        initData();
                    }
                }, 0);
            }
        });

    }

    private void init_request(){
        request = OkGo.get(Urls.GETALLAC)
                .tag(this);
        // A positive acType is sent as a single parameter. Otherwise the negated value is looked
        // up as a category and its type ids go into the URL; for example, acType -2 sends the type
        // ids of category 2.
        if (acType > 0){
            request.params("acType",acType);
        }else{
            List<String> acTypes = ActivityType.getTypeIdsByCategoryId(-acType);
            request.addUrlParams("acType",acTypes);
        }
        // When acType equals the first entry of ActivityType.categoryId, acType is set once more
        // as a plain parameter and the filter flag is false; every other value sends true.
        if (acType == ActivityType.categoryId[0]){
            request.params("acType",acType);
            request.params("acTypeFilterFlag",false);
        }else{
            request.params("acTypeFilterFlag",true);
        }
    }
    /**
     * 数据加载
     */
    void loadMore() {
        isLoading = true;
        // The page number is captured so onSuccess can tell whether initData reset currentPage
        // while this request was pending.
        final int page = currentPage;
        request.params("pageNum",currentPage)
                .params("pageSize", AppConstant.LOADLIMIT)
                .execute(new JsonCallback<BaseResponse<AcResponse>>() {

                    @Override
                    public void onBefore(BaseRequest request) {
                        super.onBefore(request);
                        // Footer spinner shown for the pending page; onError and onSuccess hide it
                        // again.
                        myRecyclerAdapter.showFoot();
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        isLoading = false;
                        myRecyclerAdapter.hideFoot();
                    }

                    @Override
                    public void onSuccess(BaseResponse<AcResponse> baseResponse, Call call, Response response) {
                        List<AcListResponse> newdatas = baseResponse.getValue() != null ? baseResponse.getValue().getList() : null;
                        if (newdatas != null && newdatas.size() > 0 && page == currentPage) {
                            datas.addAll(newdatas);
                            myRecyclerAdapter.notifyDataSetChanged();
                            // currentPage advances only on a non-empty page. After an empty page,
                            // the next scroll asks for the same page number again. A page that a
                            // refresh has overtaken is dropped.
                            currentPage++;
                        }
                        myRecyclerAdapter.hideFoot();
                        isLoading = false;
                    }
                });
    }


    /**
     * 数据加载
     */
    private void initData() {
        // Reset before the request is sent, which is what makes the page check in loadMore's
        // onSuccess fail for older pages.
        currentPage = 1;
        request.params("pageNum",currentPage)
                .params("pageSize",AppConstant.GETLIMIT)
                .execute(new JsonCallback<BaseResponse<AcResponse>>() {

                    @Override
                    public void onBefore(BaseRequest request) {
                        super.onBefore(request);
                        refreshLayout.setRefreshing(true);
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        // On failure the adapter's empty state is shown, whatever rows datas still
                        // holds.
                        myRecyclerAdapter.showEmpty();
                        refreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void onSuccess(BaseResponse<AcResponse> baseResponse, Call call, Response response) {
                        List<AcListResponse> newdatas = baseResponse.getValue() != null ? baseResponse.getValue().getList() : null;
                        // Only a non-empty first page replaces the list, and currentPage then
                        // becomes 2. An empty or missing page keeps the old rows and shows the
                        // empty state.
                        if(newdatas!=null&&newdatas.size()>0){
                            datas.clear();
                            datas.addAll(newdatas);
                            myRecyclerAdapter.notifyDataSetChanged();
                            currentPage+=1;
                        }else{
                            myRecyclerAdapter.showEmpty();
                        }
                        refreshLayout.setRefreshing(false);
                    }
                });
    }

    /**
     * Leaves a 15-pixel gap below each item and fills it with a fixed color.
     */
    class MyDeviderDecoration extends RecyclerView.ItemDecoration {
        private Paint dividerPaint = new Paint();
        private int mydevider;//分割线高度

        public MyDeviderDecoration(Context context) {
            dividerPaint.setColor(Color.parseColor("#eaeaea"));
            mydevider = 15;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            // Every item, including the last, gets this bottom offset.
            outRect.bottom = mydevider;
        }

        @Override
        public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
            int childCount = parent.getChildCount();
            int left = parent.getPaddingLeft();
            int right = parent.getWidth() - parent.getPaddingRight();

            // Stops at childCount - 1, so the gap under the last attached child stays unpainted;
            // with 4 children, 3 rects are drawn.
            for (int i = 0; i < childCount - 1; i++) {
                View view = parent.getChildAt(i);
                float top = view.getBottom();
                float bottom = view.getBottom() + mydevider;
                c.drawRect(left, top, right, bottom, dividerPaint);
            }

        }
    }

}
