/*
 * Shows a paged list of replies under one reply, and lets a logged-in user post a new reply to it.
 * The intent extras toReplyId and mQuId pick the thread, and both addReply and loadReply send
 * them. loadData, pull-to-refresh and a successful post each call loadReply for page 1 with 20
 * items, which replaces answerData. Scrolling to the bottom calls loadMore, which appends the next
 * page. The first successful load builds the adapter and scroll listener through initRecycler, and
 * later loads only notify that adapter. loadReply and loadMore share isLoading, hasNextPage and
 * curPageNum to track paging and request state.
 */
package com.belrador.com.huaxin.appActivity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.AppBarLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.BaseRequest;
import com.belrador.com.huaxin.Adapter.ReplyDetailAdapter;
import com.belrador.com.huaxin.BaseApplication;
import com.belrador.com.huaxin.CallBack.JsonCallback;
import com.belrador.com.huaxin.Dialog.AttentionsDialogFragment;
import com.belrador.com.huaxin.Dialog.ProgressDialogFragment;
import com.belrador.com.huaxin.Dialog.SubmitDialogFragment;
import com.belrador.com.huaxin.Models.AnswerInfoResponse;
import com.belrador.com.huaxin.Models.AnswerListResponse;
import com.belrador.com.huaxin.Models.BaseResponse;
import com.belrador.com.huaxin.Models.SimpleResponse;
import com.belrador.com.huaxin.R;
import com.belrador.com.huaxin.appBase.AppBaseActivity;
import com.belrador.com.huaxin.appNet.Urls;
import com.belrador.com.huaxin.util.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

public class ReplyDetailActivity extends AppBaseActivity {
    @BindView(R.id.back)
    LinearLayout back;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.recycler)
    RecyclerView recyclerView;
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout refreshLayout;
    @BindView(R.id.button_send)
    Button buttonSend;
    @BindView(R.id.editText)
    EditText editText;
    @BindView(R.id.bt_submit)
    Button btSubmit;
    @BindView(R.id.bottom_view)
    View bottomView;
    @BindView(R.id.comment_layout)
    LinearLayout commentLayout;
    @BindView(R.id.comment_linea_layout)
    LinearLayout commentLineaLayout;
    @BindView(R.id.appbar_layout)
    AppBarLayout appbarLayout;
    @BindView(R.id.comment_icon)
    ImageView commentIcon;
    /**
     * The empty default is overwritten in initView by the intent extra, which is null when the
     * extra is absent.
     */
    private String mQuId = "";
    private String toReplyId;
    private ReplyDetailAdapter adapter;
    /**
     * loadReply clears and appends to this same list in place and then notifies the adapter built
     * on it, so the list reference is never replaced.
     */
    private List<AnswerInfoResponse> answerData = new ArrayList<>();
    private boolean hasNextPage = false;
    private AnswerInfoResponse firstAnswerData = new AnswerInfoResponse();
    /**
     * Last page number loaded. loadReply stores it when the page arrives, so a failed request
     * leaves it unchanged.
     */
    private int curPageNum = 1;
    private boolean isLoading = false;  //是否正在进行请求操作

    private SubmitDialogFragment submitDialogFragment;
    private ProgressDialogFragment progressDialogFragment;
    private AttentionsDialogFragment attentionsDialogFragment;

    @Override
    protected void initVariables() {
        super.initVariables();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setContentView(R.layout.activity_reply_detail);
        ButterKnife.bind(this);


        // Both ids are read before any request is made, because addReply and every loadReply call
        // send them to the server.
        Intent intent = getIntent();
        toReplyId = intent.getStringExtra("toReplyId");
        mQuId = intent.getStringExtra("mQuId");

        initToolBarCanBack(back, true);
        title.setText("对话列表");
        // setFilters replaces any filters set in the layout, so the emoji filter becomes the only
        // input filter on this field.
        InputFilter[] inputFilters = {BaseApplication.emojiFilter};
        editText.setFilters(inputFilters);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                Log.e(toString(),"before");
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Log.e(toString(),"on");
            }

            @Override
            public void afterTextChanged(Editable s) {
                Log.e(toString(),"after");
                // The send button is hidden while the field is empty. Clearing the text after a
                // successful post therefore hides it again.
                if (editText.getText().toString().length() <= 0) {
                    buttonSend.setVisibility(View.INVISIBLE);
                } else {
                    buttonSend.setVisibility(View.VISIBLE);
                }
            }
        });
        initPullRefresh();
        initListener();
    }

    private void initPullRefresh() {
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.app_blue));
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A zero delay still posts loadData to the main-thread queue, so it runs after the
                // refresh callback has returned.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadData();
                    }
                }, 0);
            }
        });

    }

    /**
     * 按钮点击
     */
    private void initListener() {
        buttonSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When Utils.hasLogin is false this listener does nothing more, so no dialog is
                // shown and no request is made.
                if (Utils.hasLogin(ReplyDetailActivity.this)) {
                    if (editText.getText().toString().equals("")) {
                        showToast("请输入文字后再提交");
                    } else {
                        // The confirm dialog is created once and then reused. Its listener is
                        // attached only here, at creation.
                        if (submitDialogFragment == null) {
                            submitDialogFragment = Utils.GetSubmitDialogFragment();
                            submitDialogFragment.setText1("请确认文字无误后提交");
                            submitDialogFragment.setSubmitListener(new SubmitDialogFragment.SubmitListener() {
                                @Override
                                public void onConfirm() {
                                    addReply();
                                }

                                @Override
                                public void onCancel() {
                                    if (submitDialogFragment != null && submitDialogFragment.isAdded()) {
                                        submitDialogFragment.dismiss();
                                    }
                                }
                            });
                        }
                        // The isAdded check keeps a second click from showing the fragment while
                        // it is already added, which FragmentManager does not allow.
                        if (submitDialogFragment != null && !submitDialogFragment.isAdded()) {
                            submitDialogFragment.show(getSupportFragmentManager(), "");
                        }
                    }
                }
            }
        });
    }

    /**
     * 添加回复
     */
    private void addReply() {
        // The map becomes the JSON body. content is read from the field at confirm time, not at
        // click time.
        HashMap<String, Object> params = new HashMap<>();
        params.put("quId", mQuId);
        params.put("userId", BaseApplication.userId);
        params.put("content", editText.getText().toString());
        params.put("toReplyId", toReplyId);

        JSONObject jsonObject = new JSONObject(params);

        // tag(this) groups this request under the activity so it can be cancelled by tag.
        OkGo.post(Urls.ADDREPLY)
                .tag(this)
                .upJson(jsonObject)
                .execute(new JsonCallback<BaseResponse<SimpleResponse>>() {
                    @Override
                    public void onBefore(BaseRequest request) {
                        super.onBefore(request);
                        if (progressDialogFragment == null) {
                            progressDialogFragment = Utils.GetProgressDialogFragment();
                        }
                        if (!progressDialogFragment.isAdded()) {
                            progressDialogFragment.show(getSupportFragmentManager(), "");
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        Log.e(toString(), "fail!!!!!");
                        if (progressDialogFragment != null && progressDialogFragment.isAdded()) {
                            progressDialogFragment.dismiss();
                        }
                        if (submitDialogFragment != null && submitDialogFragment.isAdded()) {
                            submitDialogFragment.dismiss();
                        }

                        showToast("回复失败");
                    }

                    @Override
                    public void onSuccess(BaseResponse<SimpleResponse> simpleResponseBaseResponse, Call call, Response response) {
                        Log.e(toString(), "success!!!!!");
                        if (progressDialogFragment != null && progressDialogFragment.isAdded()) {
                            progressDialogFragment.dismiss();
                        }
                        if (submitDialogFragment != null && submitDialogFragment.isAdded()) {
                            submitDialogFragment.dismiss();
                        }
                        editText.setText("");
                        // Reloading page 1 rather than appending puts the new reply into a freshly
                        // replaced list and resets curPageNum to 1.
                        loadReply(20, 1, false);
                    }
                });
    }

    @Override
    protected void loadData() {
        super.loadData();
        loadReply(20, 1, false);
    }

    /**
     * Called only from loadReply's first successful response, while adapter is still null. Later
     * loads reuse the adapter.
     */
    private void initRecycler() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter = new ReplyDetailAdapter(this, answerData));
        adapter.notifyDataSetChanged();
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            int lastVisibleItem; //创建个变量接受滑动到底部状态的判断接口
            int firstVisibleItem;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                //滑动到底部时加载更多
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 1 == adapter.getItemCount() && firstVisibleItem != 0) {
                    loadMore();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Both positions are refreshed on every scroll event, so the idle-state check
                // above uses the latest ones.
                lastVisibleItem = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
                firstVisibleItem = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();

            }
        });
    }

    /**
     * 加载更多
     */
    private void loadMore() {
        if (hasNextPage && !isLoading) {
            // hasNextPage comes from the last response. No second page is asked for while one is
            // on its way.
            loadReply(20, curPageNum + 1, true);
        }
    }

    /**
     * pageNum and loadMore are final because the callback reads them when the response arrives.
     * pageNum 1 with loadMore false is a full reload; loadMore true appends.
     */
    private void loadReply(int pageSize, final int pageNum, final boolean loadMore) {
        // Set before the request is sent and cleared in both onError and onSuccess. loadMore
        // checks it before asking for another page.
        isLoading = true;
        OkGo.get(Urls.REPLYREPLIES)
                .tag(this)
                .params("pageSize", pageSize)
                .params("pageNum", pageNum)
                .params("toReplyId", toReplyId)
                .params("userId", BaseApplication.userId)
                .execute(new JsonCallback<BaseResponse<AnswerListResponse>>() {
                    @Override
                    public void onBefore(BaseRequest request) {
                        super.onBefore(request);
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        Log.e(this.toString(), "error");
                        // On error, curPageNum, hasNextPage and answerData keep their old values,
                        // so the next loadMore asks for the same page again. Only the spinner is
                        // stopped.
                        isLoading = false;
                        refreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void onSuccess(BaseResponse<AnswerListResponse> listBaseResponse, Call call, Response response) {
                        isLoading = false;
                        // For example, after page 2 is appended curPageNum is 2, so the next
                        // loadMore asks for page 3 if hasNextPage is true.
                        curPageNum = pageNum;
                        if (!loadMore) {
                            answerData.clear();
                        }
                        answerData.addAll(listBaseResponse.getValue().getList());
                        hasNextPage = listBaseResponse.getValue().isHasNextPage();
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        } else {
                            initRecycler();
                        }
                        // This stops the pull-to-refresh spinner for every load, including ones
                        // not started by a pull.
                        refreshLayout.setRefreshing(false);
                    }
                });
    }
}
