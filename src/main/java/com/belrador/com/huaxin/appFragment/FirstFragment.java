/*
 * Shows a list of questions under a banner header, with paging, pull-to-refresh and shortcuts to
 * asking, scanning and appointments. getAQDatas replaces the whole list with page 1, and
 * loadAQDatas appends the page held in listoffset when the scroll listener sees the last row at
 * rest. The two loaders share datas, listoffset, order, isLoading and isFirstLoad, which decide
 * when a load-more may start and whether its reply is still wanted. onActivityResult sends a
 * scanned code to the check-in request, patches one row's vote state from the detail screen, or
 * refetches after a question is asked. Every request is tagged with the fragment so that onDestroy
 * can cancel them all.
 */
package com.belrador.com.huaxin.appFragment;

import android.content.Intent;
import android.os.Bundle;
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
import com.belrador.com.huaxin.Adapter.HomeAdapter;
import com.belrador.com.huaxin.BaseApplication;
import com.belrador.com.huaxin.CallBack.JsonCallback;
import com.belrador.com.huaxin.DetailsActivity;
import com.belrador.com.huaxin.Dialog.AskQuestionAttentionsDialogFragment;
import com.belrador.com.huaxin.Dialog.AttentionsDialogFragment;
import com.belrador.com.huaxin.Divider.RecyclerViewDivider;
import com.belrador.com.huaxin.Models.AQListResponse;
import com.belrador.com.huaxin.Models.AQResponse;
import com.belrador.com.huaxin.Models.BannerResponse;
import com.belrador.com.huaxin.Models.BaseResponse;
import com.belrador.com.huaxin.Models.SimpleResponse;
import com.belrador.com.huaxin.R;
import com.belrador.com.huaxin.WebViewActivity;
import com.belrador.com.huaxin.appActivity.AppointmentActivity;
import com.belrador.com.huaxin.appActivity.AskQuestionActivity;
import com.belrador.com.huaxin.appActivity.QuestionDetailActivity;
import com.belrador.com.huaxin.appActivity.StudentCertificationActivity;
import com.belrador.com.huaxin.appBase.AppBaseFragment;
import com.belrador.com.huaxin.appConstants.AppConstant;
import com.belrador.com.huaxin.appConstants.QRScanConstant;
import com.belrador.com.huaxin.appConstants.RefreshConstant;
import com.belrador.com.huaxin.appNet.Urls;
import com.belrador.com.huaxin.util.Utils;
import com.belrador.com.qrscanlib.android.CaptureActivity;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import static android.app.Activity.RESULT_OK;

/**
 * 探索板块
 */

public class FirstFragment extends AppBaseFragment {
    /**
     * Bound by ButterKnife in onCreateView, so it is null until then; initdata must run after
     * binding.
     */
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout refreshLayout;
    /**
     * The same list instance is handed to HomeAdapter, so clearing or filling it here must be
     * followed by notifyDataSetChanged; onActivityResult indexes it by the returned position.
     */
    private List<AQListResponse> datas;//数据源
    /**
     * Starts with four placeholder banner images; each successful banner fetch clears and refills
     * it in place.
     */
    private List<String> urls;//轮播图数据源
    /**
     * Stays null until the first successful banner fetch, which is also where the only banner
     * click listener that reads it is installed.
     */
    private List<String> trulyurls;//轮播图链接数据源
    private HomeAdapter myAdapter;//适配器
    /**
     * Next page number for load-more. A first-page fetch sets it to 2, and each non-null load-more
     * response that still follows the rows shown adds 1. For example, pages 1, 2 and 3 loaded
     * leaves it at 4.
     */
    private int listoffset=1;//做加载页数
    /**
     * Set in loadAQDatas' onBefore and cleared on its success or error, so the scroll listener
     * cannot start a second load-more while one is in flight; page-1 fetches do not touch it.
     */
    private boolean isLoading=false;//是否正在加载
    /**
     * Blocks load-more until a page-1 fetch returns at least 5 rows, and it is never set back to
     * true; for example, a first reply of 3 rows keeps paging off until a later refresh brings 5
     * or more.
     */
    private boolean isFirstLoad=true;//第一次加载
    /**
     * Sent as the "order" parameter on every list request; it starts as "answer", the adapter's
     * type selector replaces it, and loadAQDatas compares its captured copy against this field.
     */
    private String order="answer";
    private List<BannerResponse> mBaseResponses;
    /**
     * True until initdata has issued the first requests, so allFreshData does nothing before the
     * view is built.
     */
    private boolean isFirst=true;//是否第一次进入页面
    private ExploreInterface exploreInterface;//向主页通讯接口
    /**
     * Created lazily by showAskAttention and reused afterwards.
     */
    private AskQuestionAttentionsDialogFragment askQuestionAttentionsDialogFragment;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    public void setExploreInterface(ExploreInterface exploreInterface) {
        this.exploreInterface = exploreInterface;
    }

    /**
     * Binding comes first because initdata and initListener both use the bound views.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
          View contentView = inflater.inflate(R.layout.fragment_first, container, false);
        ButterKnife.bind(this,contentView);
          refreshLayout.setColorSchemeColors(getResources().getColor(R.color.app_blue));
          initdata();
          initListener();
          return contentView;
      }

    private void initListener() {
        initPullRefresh();
        initLoadMoreListener();
    }

    /**
     * Sets up the list and adapter callbacks, then starts the first list and banner requests
     * before marking the page as entered.
     */
    private void initdata() {
        // Must stay a LinearLayoutManager, because the scroll listener casts to it to find the
        // last visible row.
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        datas=new ArrayList<>();
        urls=new ArrayList<>();
        // Four placeholder entries keep the header filled until reFreshHeader replaces them.
        urls.add("res://drawable/"+R.drawable.banner);
        urls.add("res://drawable/" + R.drawable.banner);
        urls.add("res://drawable/"+R.drawable.banner);
        urls.add("res://drawable/" + R.drawable.banner);
        myAdapter=new HomeAdapter(getActivity(), datas, urls);
        myAdapter.setOnItemClickListener(new HomeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, String quId) {
                Intent intent=new Intent(getActivity(), QuestionDetailActivity.class);
                intent.putExtra("quId",quId);
                intent.putExtra("position",position);
                // The result is handled by the vote branch in onActivityResult.
                startActivityForResult(intent, AppConstant.ADDANSWERREQUCODE);
            }
        });
        // A new sort type restarts at page 1; a load-more still running for the old type is
        // dropped by the order check in loadAQDatas.
        myAdapter.setSelecctTypeListeren(new HomeAdapter.SelectTypeListener() {
            @Override
            public void selectType(String type) {
                order=type;
                getAQDatas(1, AppConstant.GETLIMIT,order);
            }
        });
        myAdapter.setAskLayoutListener(new HomeAdapter.AskLayoutListener() {
            @Override
            public void askquestion() {
                // Nothing happens here unless Utils.hasLogin returns true.
                if (Utils.hasLogin(getActivity())) {
                    // An uncertified user only gets a dialog leading to certification; a certified
                    // one opens AskQuestionActivity, whose result is handled by the
                    // ADDQUESTIONREQUCODE branch of onActivityResult.
                    if (!BaseApplication.isCertified) {
                        FragmentManager fm = getFragmentManager();
                        final AttentionsDialogFragment dialog = new AttentionsDialogFragment();
                        dialog.setCanCancely(true);
                        dialog.setDismiss(false);
                        dialog.setText1("您还没有认证，请先去认证");
                        dialog.setOnButtonOkClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                startActivity(new Intent(getActivity(), StudentCertificationActivity.class));
                                // The isAdded check keeps dismiss from running on a dialog that is
                                // no longer attached.
                                if (dialog != null && dialog.isAdded()) {
                                    dialog.dismiss();
                                }
                            }
                        });
                        dialog.show(fm, "");
                    } else {
                        Intent intent = new Intent(getActivity(), AskQuestionActivity.class);
                        startActivityForResult(intent, AppConstant.ADDQUESTIONREQUCODE);
                    }

                }
            }
        });
        myAdapter.setScanLayoutListener(new HomeAdapter.ScanLayoutListener() {
            @Override
            public void scanlyout() {
                // The scanner also requires login; its decoded text returns with
                // REQUEST_CODE_SCAN.
                if (Utils.hasLogin(getActivity())) {
                    Intent intent = new Intent(getActivity(), CaptureActivity.class);
                    startActivityForResult(intent, QRScanConstant.REQUEST_CODE_SCAN);
                }

            }
        });
        myAdapter.setLatestListener(new HomeAdapter.LatestListener() {
            @Override
            public void latestlayout() {
                Intent intent=new Intent(getActivity(),AppointmentActivity.class);
                startActivity(intent);
            }
        });
        recyclerView.setAdapter(myAdapter);
        recyclerView.addItemDecoration(new RecyclerViewDivider(getActivity(), LinearLayoutManager.VERTICAL, 15, getResources().getColor(R.color.background)));
        // Initial load: page 1 with GETLIMIT rows in the default order, then the banners.
        getAQDatas(1, AppConstant.GETLIMIT,order);
        reFreshHeader();
        isFirst=false;
    }

    /**获取所有问答数据*/
    private void getAQDatas(int offset, int limit,String order) {
        // Fetches a full page and replaces the list; with the defaults it sends order "answer",
        // pageNum 1 and pageSize 20.
        OkGo.get(Urls.GETALLQA)
                .tag(this)
                .params("order", order)
                .params("userId", BaseApplication.userId)
                .params("pageNum",offset)
                .params("pageSize", limit)
                .execute(new JsonCallback<BaseResponse<AQResponse>>() {
                    @Override
                    public void onBefore(BaseRequest request) {
                        super.onBefore(request);
                        // The footer is set to NO_LOAD_MORE while the whole list is being
                        // replaced.
                        refreshLayout.setRefreshing(true);
                        myAdapter.changeMoreStatus(RefreshConstant.NO_LOAD_MORE);
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        refreshLayout.setRefreshing(false);
                        // On error the current rows stay in datas; only the empty view is flagged.
                        myAdapter.setIfEmptyView(true);
                    }

                    @Override
                    public void onSuccess(BaseResponse<AQResponse> listBaseResponse, Call call, Response response) {
                        // A missing value or a missing list both end up as null here.
                        List<AQListResponse> newdatas = listBaseResponse.getValue() != null ? listBaseResponse.getValue().getList() : null;
                        // Null and empty pages both flag the empty view; a non-empty page does not
                        // call setIfEmptyView at all.
                        if (newdatas == null) {
                            myAdapter.setIfEmptyView(true);
                        } else if (newdatas.size() <= 0){
                            myAdapter.setIfEmptyView(true);
                        }
                        // An empty but non-null page still clears the shown rows and resets
                        // paging.
                        if (newdatas!=null) {
                            datas.clear();
                            datas.addAll(newdatas);
                            myAdapter.notifyDataSetChanged();
                            // Page 1 is now shown, so the next load-more asks for page 2, whatever
                            // offset this call was given.
                            listoffset=2;
                            // Load-more is enabled only by a full enough first page: 20 rows
                            // enables it, 4 rows leaves it off.
                            if (newdatas.size()>=5) {
                                isFirstLoad=false;
                            }

                        }
                        refreshLayout.setRefreshing(false);
                    }
                });
    }

    /**
     * Lets the host refetch page 1 in the current order, for example when the tab is shown again.
     */
    public void allFreshData() {
        if (!isFirst) {
            getAQDatas(1, AppConstant.GETLIMIT, order);
        }
    }

    /**加载更多问答数据*/
    private void loadAQDatas(final int offset, int limit, final String order){
        // The offset and order are captured so that onSuccess can tell whether this page still
        // follows the rows shown.
        OkGo.get(Urls.GETALLQA)
                .tag(this)
                .params("order", order)
                .params("userId", BaseApplication.userId)
                .params("pageNum",offset)
                .params("pageSize", limit)
                .execute(new JsonCallback<BaseResponse<AQResponse>>() {
                    @Override
                    public void onBefore(BaseRequest request) {
                        super.onBefore(request);
                        myAdapter.changeMoreStatus(RefreshConstant.LOADING_MORE);
                        // Set before the request goes out, so scroll events during the request
                        // cannot start another load.
                        isLoading=true;
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        // listoffset is left unchanged on error, so the next scroll to the bottom
                        // asks for the same page again.
                        myAdapter.changeMoreStatus(RefreshConstant.NO_LOAD_MORE);
                        isLoading=false;
                    }

                    @Override
                    public void onSuccess(BaseResponse<AQResponse> listBaseResponse, Call call, Response response) {
                        List<AQListResponse> footdatas=listBaseResponse.getValue()!=null? listBaseResponse.getValue().getList() : null;
                        if (footdatas == null) {
                            // A null or empty page only shows a toast here; an empty non-null page
                            // still passes the check below, so listoffset moves on; for example,
                            // an empty page 3 leaves it at 4.
                            Toast.makeText(getActivity(), "没有更多问答", Toast.LENGTH_SHORT).show();
                        } else if (footdatas.size() <= 0){
                            Toast.makeText(getActivity(), "没有更多问答", Toast.LENGTH_SHORT).show();
                        }
                        // A page that a refresh or another order has overtaken is dropped.
                        if (footdatas!=null && offset == listoffset && order.equals(FirstFragment.this.order)) {
                            myAdapter.AddFooterItem(footdatas);
                            myAdapter.notifyDataSetChanged();
                            listoffset=listoffset+1;
                        }
                        // Resetting the footer and isLoading on every success lets the next scroll
                        // to the bottom load again.
                        refreshLayout.setRefreshing(false);
                        myAdapter.changeMoreStatus(RefreshConstant.NO_LOAD_MORE);
                        isLoading=false;
                    }
                });
    }


    /**获取轮播图数据*/
    private void reFreshHeader() {
        // Fetches the banner list without parameters; failures keep whatever banners are already
        // shown.
        OkGo.get(Urls.GETBANNERS)
                .tag(this)
                .execute(new JsonCallback<BaseResponse<List<BannerResponse>>>() {
                    @Override
                    public void onBefore(BaseRequest request) {
                        super.onBefore(request);
                    }

                    @Override
                    public void onSuccess(BaseResponse<List<BannerResponse>> listBaseResponse, Call call, Response response) {
                        // Pictures and links come from the same response in the same order, so
                        // banner index i maps to trulyurls index i. A response without a value
                        // keeps the banners shown, as an error does.
                        mBaseResponses = listBaseResponse.getValue();
                        if (mBaseResponses == null) {
                            return;
                        }
                        if (urls == null) {
                            urls = new ArrayList<>();
                        }
                        urls.clear();
                        for (int i = 0; i < mBaseResponses.size(); i++) {
                            // A banner without a picture gets the placeholder, so the pictures
                            // stay index-aligned with the links.
                            if (mBaseResponses.get(i).getPicUrl() == null) {
                                urls.add("res://drawable/" + R.drawable.banner);
                            } else {
                               urls.add(mBaseResponses.get(i).getPicUrl());
                            }

                        }
                        if (trulyurls == null) {
                            trulyurls = new ArrayList<>();
                        }
                        trulyurls.clear();
                        for (int i = 0; i < mBaseResponses.size(); i++) {
                            // A banner without a link gets a fixed fallback address, keeping both
                            // lists the same length.
                            if (mBaseResponses.get(i).getLinkUrl() == null) {
                                trulyurls.add("http://www.baidu.com");
                            } else {
                                trulyurls.add(mBaseResponses.get(i).getLinkUrl());
                            }
                        }
                        // The listener is installed again on every successful fetch; it reads the
                        // trulyurls field, so it always sees the latest links.
                        myAdapter.setBannerOnItemClickListener(new HomeAdapter.BannerOnItemClickListener() {
                            @Override
                            public void bannerOnItemClick(int position) {
                                // Positions past the link list are ignored; for example, with 2
                                // links a click on position 3 does nothing.
                                if (position < trulyurls.size()) {
                                    WebViewActivity.runActivity(getActivity(), String.valueOf(position), trulyurls.get(position));
                                }
                            }
                        });

                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);

                    }
                });
    }

    /**初始化下拉刷新监听*/
    private void initPullRefresh() {
            // A pull refetches page 1 of the list and the banners together.
            refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    getAQDatas(1,AppConstant.GETLIMIT,order);
                    reFreshHeader();
                }
            });
    }

    /**初始化上拉加载更多监听*/
    private void initLoadMoreListener() {
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            // Updated on every scroll step and read once scrolling stops.
            int lastVisibleItem;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Loads the next page only when scrolling has stopped on the last adapter item, no
                // load-more is running and a full enough first page has arrived; with 22 items,
                // position 21 must be visible.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 1 == myAdapter.getItemCount() && !isLoading && !isFirstLoad) {
                    //加载更多.......
                    loadAQDatas(listoffset, AppConstant.LOADLIMIT,order);
                }
            }
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                // findLastVisibleItemPosition returns -1 when no item is visible, which matches
                // the item count only for an empty adapter.
                lastVisibleItem = layoutManager.findLastVisibleItemPosition();
              }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The scanner's decoded text is read from DECODED_CONTENT_KEY and sent to check-in as the
        // activity id.
        if (requestCode == QRScanConstant.REQUEST_CODE_SCAN && resultCode == RESULT_OK) {
            if (requestCode == QRScanConstant.REQUEST_CODE_SCAN && resultCode == RESULT_OK && data != null) {
                //返回的文本内容
                String result = data.getStringExtra(QRScanConstant.DECODED_CONTENT_KEY);
                signed(result);
            }
        }
        // Result from QuestionDetailActivity, which was started with ADDANSWERREQUCODE.
        if (requestCode == AppConstant.ADDANSWERREQUCODE && resultCode == RESULT_OK) {
            if (data.getExtras() != null) {
                // Bundle.getInt returns 0 when the key is absent.
                int position = data.getExtras().getInt("position");
                // A negative position means there is no row to patch, so control falls through to
                // the full refetch.
                if (position >= 0) {
                    // hasVote 0 marks the row as not voted and 1 marks it as voted; both copy
                    // voteNum into the row, and any other value leaves the row as it is.
                    switch (data.getExtras().getInt("hasVote")) {
                        case 0:
                            datas.get(position).setVoted(false);
                            datas.get(position).setquVoteNum(data.getExtras().getInt("voteNum"));
                            myAdapter.notifyDataSetChanged();
                            break;
                        case 1:
                            datas.get(position).setVoted(true);
                            datas.get(position).setquVoteNum(data.getExtras().getInt("voteNum"));
                            myAdapter.notifyDataSetChanged();
                            break;
                    }
                    // Returning here skips the refetch once a row has been patched in place.
                    return;
                }
            }

            // Otherwise the list is refetched from page 1, as a refresh does.
            getAQDatas(1, AppConstant.GETLIMIT, order);
        }
        if (requestCode == AppConstant.ADDQUESTIONREQUCODE && resultCode == RESULT_OK) {
            // The notice dialog is shown once per raised flag, and clearing the flag stops it from
            // showing after the next question.
            if (BaseApplication.has_question_not_permmited) {
                showAskAttention();
                BaseApplication.has_question_not_permmited = false;
            }
            // On success this refetch replaces the list and sets listoffset to 2, as a page-1
            // fetch does.
            getAQDatas(0, AppConstant.GETLIMIT, order);

        }

    }

    /**
     * Builds the dialog on first use and reuses it; the isAdded check keeps it from being shown
     * twice at once.
     */
    private void showAskAttention() {
        if (askQuestionAttentionsDialogFragment == null) {
            askQuestionAttentionsDialogFragment = new AskQuestionAttentionsDialogFragment();
            askQuestionAttentionsDialogFragment.setCanCancely(false);
            askQuestionAttentionsDialogFragment.setDismiss(false);
            askQuestionAttentionsDialogFragment.setIsFinishedActivity(false);
            askQuestionAttentionsDialogFragment.setConfirmClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Confirm opens the notice page in WebViewActivity with an empty first
                    // argument.
                    WebViewActivity.runActivity(getActivity(), "", "http://board.example/ask-notice");
                }
            });
        }
        if (!askQuestionAttentionsDialogFragment.isAdded())
            askQuestionAttentionsDialogFragment.show(getActivity().getSupportFragmentManager(), "");
    }

    /**
     * Posts a check-in for the scanned activity id; success and error both open DetailsActivity
     * for that id, after a success toast or the exception's message.
     */
    private void signed(final String acId) {
        OkGo.post(Urls.ACCHECKIN)
                .tag(this)
                .params("userId", BaseApplication.userId)
                .params("acId", acId)
                .execute(new JsonCallback<BaseResponse<SimpleResponse>>() {
                    @Override
                    public void onBefore(BaseRequest request) {
                        super.onBefore(request);
                    }

                    @Override
                    public void onSuccess(BaseResponse<SimpleResponse> simpleResponseBaseResponse, Call call, Response response) {
                        Toast.makeText(getActivity(), "签到成功", Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(getActivity(), DetailsActivity.class);
                        intent.putExtra("acId",acId);
                        startActivity(intent);
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(getActivity(), DetailsActivity.class);
                        intent.putExtra("acId",acId);
                        startActivity(intent);
                    }
                });
    }



    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * All requests in this fragment carry this fragment as their tag, so one cancelTag call stops
     * every one of them.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Requests still on their way would call back a fragment without an activity.
        OkGo.getInstance().cancelTag(this);
    }



    /**
     * Callback with one method, goToExplore, stored by setExploreInterface.
     */
    public interface ExploreInterface {
        void goToExplore();
    }

}
