/*
 * Shows the signed-in user's activities in a swipe-to-refresh list, filtered by a status chosen
 * through setStatus, and adds further rows when the list is scrolled to its end. A refresh (first
 * view creation, a pull-down, or a successful cancellation) asks the GETMYACTIVITY url for page 1
 * and replaces the shown rows, while a load-more asks for page listoffset and appends it. The
 * fields datas, listoffset, isLoading and isFirstLoad are shared by the request callbacks and the
 * scroll listener, and decide which page comes next and whether a load-more may start. When the
 * filter is isCheckin 1 with homeworkStatus 0, requests go to variants that send
 * myUnfinishedActivityFlag instead of homeworkStatus. Every request is tagged with the fragment,
 * so onDestroy cancels them together.
 */
package com.belrador.com.huaxin.appFragment.MyActivitiesFragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.BaseRequest;
import com.belrador.com.huaxin.Adapter.MyActivityAdapter;
import com.belrador.com.huaxin.BaseApplication;
import com.belrador.com.huaxin.CallBack.JsonCallback;
import com.belrador.com.huaxin.DetailsActivity;
import com.belrador.com.huaxin.Dialog.CancelDialog;
import com.belrador.com.huaxin.Divider.RecyclerViewDivider;
import com.belrador.com.huaxin.Models.AcListResponse;
import com.belrador.com.huaxin.Models.AcResponse;
import com.belrador.com.huaxin.Models.BaseResponse;
import com.belrador.com.huaxin.Models.SimpleResponse;
import com.belrador.com.huaxin.R;
import com.belrador.com.huaxin.appConstants.AppConstant;
import com.belrador.com.huaxin.appConstants.RefreshConstant;
import com.belrador.com.huaxin.appNet.Urls;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 名称: MyAcFragment.java
 * 功能：活动列表
 */
public class MyAcFragment extends Fragment {

    /**
     * Rows shown by the list; it is the list handed to the adapter, and a refresh clears and
     * refills this same instance and then notifies the adapter.
     */
    private List<AcListResponse> datas;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout refreshLayout;
    /**
     * Page number the next load-more asks for. It starts at 1, is set to 2 by each refresh that
     * returns a list, and goes up by one for each appended page; e.g. after a refresh and two
     * load-mores it is 4.
     */
    private int listoffset = 1;
    private MyActivityAdapter myAdapter;
    /**
     * True from a load-more's onBefore until its success or error, so the scroll listener does not
     * start a second load-more while one is in flight.
     */
    private boolean isLoading = false;
    /**
     * Stays true until a refresh returns at least 5 rows; while true, scrolling to the end never
     * triggers a load-more, so a short first page (say 3 rows) is treated as the whole list.
     */
    private boolean isFirstLoad = true;
    /**
     * Filter values sent to the server as strings; setStatus fills them, and the pair 1 and 0 also
     * selects the unfinished-activity requests.
     */
    private int isCheckin = 0;
    private int homeworkStatus = 0;
    private boolean ifCanLongClick = false; //是否可以长按删除

    /**
     * Maps a tab index to the filter: 0 sends isCheckin 0 and homeworkStatus 0 and allows
     * long-press cancel, 1 selects the unfinished requests, 2 sends isCheckin 1 with
     * homeworkStatus 3. Any other value leaves the fields as they were. It has to run before
     * onCreateView to shape the first request and the adapter's long-click setting; a later call
     * only affects later requests.
     */
    public void setStatus(int status) {
        switch (status) {
            case 0: //全部选项
                isCheckin = 0;
                homeworkStatus = 0;
                ifCanLongClick = true;
                break;
            case 1: //未完成选项
                isCheckin = 1;
                homeworkStatus = 0;
                break;
            case 2: //已完成选项
                isCheckin = 1;
                homeworkStatus = 3;
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Requests still on their way would call back a fragment without an activity.
        OkGo.getInstance().cancelTag(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment returns the view and the framework attaches
        // it.
        View view = inflater.inflate(
                R.layout.fragment_swipe_recylerview_all, container,
                false);
        // Binding must come first: recyclerView and refreshLayout are null until ButterKnife fills
        // them, and every step below uses them.
        ButterKnife.bind(this, view);
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.app_blue));
        // initdata already starts the first page request; the pull-refresh and scroll listeners
        // are attached right after, in the same call.
        initdata();
        initListener();
        return view;
    }

    /**
     * 事件监听
     */
    private void initListener() {
        //下拉刷新监听
        initPullRefresh();

        //上拉加载更多
        initLoadMoreListener();
    }

    /**
     * 初始化数据
     */
    private void initdata() {
        // Builds the adapter around datas, wires item clicks, and ends by requesting page 1 of
        // GETLIMIT rows.
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        datas = new ArrayList<>();
        myAdapter = new MyActivityAdapter(getActivity(), datas);
        // The adapter's long-click flag is set only here, so a later change of ifCanLongClick does
        // not reach the adapter.
        if (ifCanLongClick) {
            myAdapter.setIfCanLongClick(true);
        }
        myAdapter.setOnItemClickListener(new MyActivityAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, String acId) {
                // A tap opens DetailsActivity with the tapped item's id under the key "acId".
                Intent intent = new Intent(getActivity(), DetailsActivity.class);
                intent.putExtra("acId", acId);
                startActivity(intent);
            }

            @Override
            public void onItemLongClick(int position, final String data) {

                // Checked again at click time, so when long-press is off nothing happens even if
                // the adapter reports the long click.
                if (ifCanLongClick) {
                    CancelDialog cancelDialog = new CancelDialog();
                    cancelDialog.setCancelListener(new CancelDialog.CancelListener() {
                        @Override
                        public void onCancel() {
                            // Confirming the dialog posts userId and the long-pressed item's id to
                            // CANCEL_ACTIVITY; tagging with the fragment lets onDestroy cancel it.
                            OkGo.<BaseResponse<SimpleResponse>>post(Urls.CANCEL_ACTIVITY).tag(MyAcFragment.this)
                                    .params("userId", BaseApplication.userId)
                                    .params("acId", data)
                                    .execute(new JsonCallback<BaseResponse<SimpleResponse>>() {

                                        @Override
                                        public void onError(Call call, Response response, Exception e) {
                                            super.onError(call, response, e);
                                            // The toast shows the exception message; the list is
                                            // left as it was.
                                            Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT)
                                                    .show();
                                        }

                                        @Override
                                        public void onSuccess(BaseResponse<SimpleResponse> baseResponse, Call call, Response response) {
                                            Toast.makeText(getActivity(), "取消报名成功", Toast.LENGTH_SHORT)
                                                    .show();
                                            // On success the list is reloaded from page 1, which
                                            // also sets listoffset back to 2.
                                            getAcDatas(1, AppConstant.GETLIMIT);
                                        }
                                    });
                        }
                    });
                    // The dialog is shown through the activity's fragment manager with an empty
                    // tag.
                    FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                    cancelDialog.show(fragmentManager, "");
                }

            }

        });
        recyclerView.setAdapter(myAdapter);
        // Adds a vertical divider between rows in the background color.
        recyclerView.addItemDecoration(
                new RecyclerViewDivider(getActivity(), LinearLayoutManager.VERTICAL, 15, getResources().getColor(R.color.background)));

        // The first refresh; rows appear only once its callback runs.
        getAcDatas(1, AppConstant.GETLIMIT);
    }

    /**
     * 获取数据
     */
    private void getAcDatas(int offset, int limit) {
        // For status 1 the request is handed to getUnfinishedAcDatas, which sends
        // myUnfinishedActivityFlag and leaves out homeworkStatus.
        if (isCheckin == 1&&homeworkStatus==0) {
            getUnfinishedAcDatas(offset, limit);
        } else {
            OkGo.<BaseResponse<AcResponse>>get(Urls.GETMYACTIVITY).tag(this)
                    .params("userId", BaseApplication.userId)
                    .params("pageNum", offset)
                    .params("pageSize", limit)
                    .params("isCheckin", String.valueOf(isCheckin))
                    .params("homeworkStatus", String.valueOf(homeworkStatus))
                    .execute(new JsonCallback<BaseResponse<AcResponse>>() {

                        @Override
                        public void onBefore(BaseRequest request) {
                            super.onBefore(request);
                            // Shows the spinner for any refresh, not just a pull-down, and resets
                            // the footer state so no load-more indicator stays visible.
                            refreshLayout.setRefreshing(true);
                            myAdapter.changeMoreStatus(RefreshConstant.NO_LOAD_MORE);
                        }

                        @Override
                        public void onError(Call call, Response response, Exception e) {
                            super.onError(call, response, e);
                            refreshLayout.setRefreshing(false);
                            // On error the spinner stops and the adapter is told to show its empty
                            // view; rows already in datas are not removed here.
                            myAdapter.setIfEmptyView(true);
                        }

                        @Override
                        public void onSuccess(BaseResponse<AcResponse> baseResponse, Call call, Response response) {
                            List<AcListResponse> newdatas = null;
                            if (baseResponse.getValue() != null) {
                                newdatas = baseResponse.getValue().getList();
                            }
                            // A null list and an empty list both set the empty-view flag, but only
                            // a non-null list replaces the rows, so after a null list the previous
                            // rows remain in datas.
                            if (newdatas == null) {
                                myAdapter.setIfEmptyView(true); //设置完这个要记得刷新
                            } else if (newdatas.size() <= 0) {
                                myAdapter.setIfEmptyView(true); //设置完这个要记得刷新
                            }
                            if (newdatas != null) {
                                datas.clear();
                                datas.addAll(newdatas);
                                myAdapter.notifyDataSetChanged();
                                // Page 1 has just been shown, so the next load-more asks for page
                                // 2.
                                listoffset = 2;
                                // A refresh with 5 or more rows enables load-more for the scroll
                                // listener.
                                if (newdatas.size() >= 5) {
                                    isFirstLoad = false;
                                }
                            }
                            refreshLayout.setRefreshing(false);
                        }
                    });
        }

    }

    /**
     * 上拉加载
     *
     * @param offset
     */
    private void loadAcDatas(final int offset, int limit) {
        // Same routing as getAcDatas: status 1 goes to loadUnfinishedAcDatas.
        if (isCheckin == 1&&homeworkStatus==0) {
            loadUnfinishedAcDatas(offset, limit);
        } else {
            // offset is final so the success callback can compare it with listoffset at the moment
            // the page arrives.
            OkGo.<BaseResponse<AcResponse>>get(Urls.GETMYACTIVITY).tag(this)
                    .params("userId", BaseApplication.userId)
                    .params("pageNum", offset)
                    .params("pageSize", limit)
                    .params("isCheckin", String.valueOf(isCheckin))
                    .params("homeworkStatus", String.valueOf(homeworkStatus))
                    .execute(new JsonCallback<BaseResponse<AcResponse>>() {

                        @Override
                        public void onBefore(BaseRequest request) {
                            super.onBefore(request);
                            // Shows the loading footer and raises isLoading before the request
                            // goes out.
                            myAdapter.changeMoreStatus(RefreshConstant.LOADING_MORE);
                            isLoading = true;
                        }

                        @Override
                        public void onError(Call call, Response response, Exception e) {
                            super.onError(call, response, e);
                            // On error the footer is reset and isLoading cleared so a later scroll
                            // to the end can try again.
                            myAdapter.changeMoreStatus(RefreshConstant.NO_LOAD_MORE);
                            isLoading = false;
                        }

                        @Override
                        public void onSuccess(BaseResponse<AcResponse> baseResponse, Call call, Response response) {
                            List<AcListResponse> footdatas = null;
                            if (baseResponse.getValue() != null) {
                                footdatas = baseResponse.getValue().getList();
                            }
                            // The page number only advances when a list arrives. After a null list
                            // or an error, the next scroll to the bottom asks for the same page
                            // again. A page that a refresh has overtaken no longer follows the rows
                            // shown and is dropped.
                            if (footdatas != null && offset == listoffset) {
                                // Example: with listoffset 3, a response for page 3 is appended
                                // through AddFooterItem and listoffset becomes 4.
                                myAdapter.AddFooterItem(footdatas);
                                myAdapter.notifyDataSetChanged();
                                listoffset++;
                            }
                            refreshLayout.setRefreshing(false);
                            // changeMoreStatus gets LOADING_MORE when a load-more starts and
                            // NO_LOAD_MORE when any request finishes, success or error.
                            myAdapter.changeMoreStatus(RefreshConstant.NO_LOAD_MORE);
                            isLoading = false;
                        }
                    });
        }
    }


    /**
     * 初始化 下拉刷新方法
     */
    private void initPullRefresh() {
        // A pull-down runs the same page-1 refresh as the first load.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getAcDatas(1, AppConstant.GETLIMIT);

            }
        });

    }

    /**
     * 初始化上拉加载更多
     */
    private void initLoadMoreListener() {
        // 上拉加载更多
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            // Position of the last visible row, updated by onScrolled and read when scrolling
            // stops.
            private int lastVisibleItem;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView,
                                             int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // 先判断是不是最后一个item
                // 然后判断是不是处于停止滚动的状态
                // 在判断当前有没有在刷新

                if (newState == RecyclerView.SCROLL_STATE_IDLE
                        && lastVisibleItem + 1 == myAdapter.getItemCount()) {
                    // 加载更多
                    if (isLoading == false && isFirstLoad == false) {
                        // Load-more asks for LOADLIMIT rows from page listoffset, while refreshes
                        // use GETLIMIT. Example: with 10 items in the adapter, stopping with
                        // position 9 visible meets lastVisibleItem + 1 == getItemCount().
                        loadAcDatas(listoffset, AppConstant.LOADLIMIT);
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // 获取到最后一个可以display的item position
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView
                        .getLayoutManager();
                // The cast holds because initdata installs a LinearLayoutManager on this
                // RecyclerView.
                lastVisibleItem = layoutManager
                        .findLastVisibleItemPosition();
            }
        });
    }

    //获取未完成活动
    private void getUnfinishedAcDatas(int offset, int limit) {
        // Same flow as the refresh branch of getAcDatas, but the query carries
        // myUnfinishedActivityFlag "true" and no homeworkStatus; the callbacks handle spinner,
        // empty view and rows exactly as there.
        OkGo.<BaseResponse<AcResponse>>get(Urls.GETMYACTIVITY).tag(this)
                .params("userId", BaseApplication.userId)
                .params("pageNum", offset)
                .params("pageSize", limit)
                .params("isCheckin", String.valueOf(isCheckin))
                .params("myUnfinishedActivityFlag", "true")
                .execute(new JsonCallback<BaseResponse<AcResponse>>() {

                    @Override
                    public void onBefore(BaseRequest request) {
                        super.onBefore(request);
                        refreshLayout.setRefreshing(true);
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
                        if (newdatas == null) {
                            myAdapter.setIfEmptyView(true); //设置完这个要记得刷新
                        } else if (newdatas.size() <= 0) {
                            myAdapter.setIfEmptyView(true); //设置完这个要记得刷新
                        }
                        if (newdatas != null) {
                            datas.clear();
                            datas.addAll(newdatas);
                            myAdapter.notifyDataSetChanged();
                            // As in getAcDatas, page 1 is now shown, so load-more resumes from
                            // page 2, and 5 or more rows enable it.
                            listoffset = 2;
                            if (newdatas.size() >= 5) {
                                isFirstLoad = false;
                            }
                        }
                        refreshLayout.setRefreshing(false);
                    }
                });
    }

    //获取未完成加载更多
    private void loadUnfinishedAcDatas(final int offset, int limit) {
        // Mirrors the load-more branch of loadAcDatas with the unfinished-activity query; offset
        // is final for the same comparison against listoffset.
        OkGo.<BaseResponse<AcResponse>>get(Urls.GETMYACTIVITY).tag(this)
                .params("userId", BaseApplication.userId)
                .params("pageNum", offset)
                .params("pageSize", limit)
                .params("isCheckin", String.valueOf(isCheckin))
                .params("myUnfinishedActivityFlag", "true")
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
                        // A page is appended only when a list arrives and its page number still
                        // equals listoffset.
                        if (footdatas != null && offset == listoffset) {
                            myAdapter.AddFooterItem(footdatas);
                            myAdapter.notifyDataSetChanged();
                            listoffset++;
                        }
                        refreshLayout.setRefreshing(false);
                        // Resetting the footer and clearing isLoading after a success lets the
                        // next scroll to the end request page listoffset.
                        myAdapter.changeMoreStatus(RefreshConstant.NO_LOAD_MORE);
                        isLoading = false;
                    }
                });
    }

}
