/*
 * Displays one question with its replies and lets a logged-in user add replies, either to the
 * question or to one chosen reply, and copy or delete replies from a long-press menu. Data arrives
 * in two steps: loadData fetches the question, and its success starts loadReply for the replies.
 * The first successful reply load builds the RecyclerView through initRecycler, and later loads
 * only notify the adapter. The fields ifQuestion and innerToReplyId are shared by the long-press
 * handler, addReply and reSetEditText, and decide whether submitted text targets the question or a
 * reply. Paging state in isLoading, hasNextPage and curPageNum gates loadMore, which the scroll
 * listener starts at the bottom of the list.
 */
package com.belrador.com.huaxin.appActivity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.BaseRequest;
import com.belrador.com.huaxin.Adapter.QuestionDetailAdapter;
import com.belrador.com.huaxin.BaseApplication;
import com.belrador.com.huaxin.CallBack.JsonCallback;
import com.belrador.com.huaxin.Dialog.AttentionsDialogFragment;
import com.belrador.com.huaxin.Dialog.ProgressDialogFragment;
import com.belrador.com.huaxin.Dialog.ReplyDialog;
import com.belrador.com.huaxin.Dialog.SubmitDialogFragment;
import com.belrador.com.huaxin.Models.AQListResponse;
import com.belrador.com.huaxin.Models.AnswerInfoResponse;
import com.belrador.com.huaxin.Models.AnswerListResponse;
import com.belrador.com.huaxin.Models.BaseResponse;
import com.belrador.com.huaxin.Models.SimpleResponse;
import com.belrador.com.huaxin.R;
import com.belrador.com.huaxin.VoicePlayClickListener;
import com.belrador.com.huaxin.appBase.AppBaseActivity;
import com.belrador.com.huaxin.appNet.Urls;
import com.belrador.com.huaxin.util.RecorderPlayer;
import com.belrador.com.huaxin.util.ShareUtil;
import com.belrador.com.huaxin.util.Utils;
import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * The view fields below are injected by ButterKnife.bind in initView, so they are null until that
 * call has run.
 */
public class QuestionDetailActivity extends AppBaseActivity {

    @BindView(R.id.back)
    LinearLayout back;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.toolbar_right_image_view)
    ImageView toolbarRightImageView;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.button_anonymity)
    CheckBox buttonAnonymity;
    @BindView(R.id.button_send)
    Button buttonConfirm;
    @BindView(R.id.editText)
    EditText editText;
    @BindView(R.id.recycler)
    RecyclerView recyclerView;
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout refreshLayout;
    @BindView(R.id.appbar_layout)
    AppBarLayout appbarLayout;
    @BindView(R.id.comment_layout)
    View commentLayout;
    /**
     * These values are sent as the "type" field of a new reply; replyType holds one of them, and
     * the anonymity checkbox set up in judge switches it.
     */
    public static final int NORMAL_REPLY = 0;   //普通回复
    public static final int ANONYMITY_REPLY = 1;   //匿名评论回复

    private String mQuId;   //问题ID
    private int replyType = NORMAL_REPLY;   //回复类型
    /**
     * Page size used by every reply request, including each reload of page 1. For example, a
     * question with 1500 replies shows the first 1000 at first, and loadMore must fetch page 2 for
     * the rest.
     */
    private static final int MAXREPLYNUM = 1000;
    /**
     * Sent back through setResult in onBackPressed, carrying position and hasVote to the activity
     * that started this one.
     */
    public Intent backintent;
    /**
     * Starts at -1 and is only read in onBackPressed within this class; because it is public,
     * other code can change it before it is returned.
     */
    public int hasVote = -1;    //点赞信息
    /**
     * Replaced by the server's object on each successful loadData. The adapter receives this
     * reference when it is constructed, which is why loadData rebuilds the adapter after a
     * refresh.
     */
    private AQListResponse questionData = new AQListResponse(); //提问信息
    /**
     * Taken from the launching intent, with -1 when the extra is absent, and only echoed back in
     * the result intent.
     */
    private int position;
    private QuestionDetailAdapter adapter;
    private List<AnswerInfoResponse> answerData = new ArrayList<>();//回复列表
    /**
     * Reset to 0 on a page-1 reload, and increased by each appended page's reported total. It is
     * an int handed to the adapter constructor, so the adapter holds the value as it was when
     * initRecycler ran.
     */
    private int total = 0;  //回复条数
    private boolean hasNextPage = false;
    /**
     * Set when a reply request starts and cleared in both its callbacks, so loadMore cannot
     * request another page while one is still pending.
     */
    private boolean isLoading = false;  //是否正在进行请求操作
    /**
     * Last page that arrived successfully; loadMore asks for curPageNum + 1.
     */
    private int curPageNum = 1; //当前页
    /**
     * True while the input targets the question itself. It becomes false after the user picks
     * reply in an answer's menu, and stays false until reSetEditText restores it.
     */
    private boolean ifQuestion = true;  //评论的是否是提问
    /**
     * Id of the reply being answered; addReply sends it only when ifQuestion is false and this
     * value is not empty.
     */
    private String innerToReplyId = "";

    /**
     * Created once, on the first tap of the send button, and reused for later submissions;
     * addReply's callbacks dismiss it.
     */
    private SubmitDialogFragment mSubmitDialogFragment;
    /**
     * Created lazily by the first request's onBefore and shared by the add and delete requests.
     */
    private ProgressDialogFragment progressDialogFragment;
    private AttentionsDialogFragment attentionsDialogFragment;
    /**
     * Built afresh on each delete action in haveConfirmDialog, replacing any previous instance.
     */
    private SubmitDialogFragment deleteConfirmDialogFragment;

    private ClipboardManager clipboardManager;
    private ClipData clipData;


    @Override
    protected void initVariables() {
        super.initVariables();

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setContentView(R.layout.activity_question_detail);
        ButterKnife.bind(this);

        // The intent extra is read first. When it is missing or empty, the id comes from the
        // "quId" query parameter of the launch URI; for example, a URI ending in ?quId=42 yields
        // "42".
        mQuId = getIntent().getStringExtra("quId");
        if (mQuId == null || mQuId.equals("")) {
            mQuId = getIntent().getData().getQueryParameter("quId");
        }
        // Defaults to -1 when the caller passes no position.
        position = getIntent().getIntExtra("position", -1);
        backintent = new Intent();


        initToolBarCanBack(back, true);
        title.setText("问题详情");

        // setFilters replaces every filter already on the EditText, so only the emoji filter
        // applies, and any length limit declared in the layout is dropped.
        InputFilter[] inputFilters = new InputFilter[1];
        inputFilters[0] = BaseApplication.emojiFilter;
        editText.setFilters(inputFilters);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                Log.e(toString(), "before");
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Log.e(toString(), "on");

            }

            @Override
            public void afterTextChanged(Editable s) {
                Log.e(toString(), "after");
                // The send button is hidden whenever the box is empty, including right after
                // addReply or reSetEditText clear it with setText("").
                if (editText.getText().toString().length() <= 0)
                    buttonConfirm.setVisibility(View.INVISIBLE);
                else
                    buttonConfirm.setVisibility(View.VISIBLE);
            }
        });

        clipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);


        // Both run after ButterKnife.bind, because they touch the bound refreshLayout and
        // buttonConfirm.
        initPullRefresh();
        initListener();
    }

    private void initPullRefresh() {
        //初始化下拉刷新
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.app_blue));

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A zero delay still defers loadData to a later turn of this thread's message
                // queue, instead of running it inside the refresh callback.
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
     * Builds the list from questionData, answerData and total, then wires the long-press menu and
     * bottom-of-list paging. It runs on the first reply load and again after each question
     * refresh, each time creating a new adapter and a new scroll listener.
     */
    private void initRecycler() {

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        //创建并设置Adapter
        recyclerView.setAdapter(adapter = new QuestionDetailAdapter(this, questionData, answerData, total));

        adapter.setAnswerLongClickListener(new QuestionDetailAdapter.AnswerLongClickListener() {
            @Override
            public void onItemLongClick(final String toReplyId, final String nickName, final String content, String userId) {
                // Nothing is shown when Utils.hasLogin returns false.
                if (Utils.hasLogin(QuestionDetailActivity.this)) {
                    ReplyDialog replyDialog = new ReplyDialog();
                    // The delete entry is hidden unless the reply's author id equals the current
                    // user's id.
                    if (!userId.equals(BaseApplication.userId)) {
                        replyDialog.setHasDeleteView(false);
                    }
                    replyDialog.setReplyListener(new ReplyDialog.ReplyListener() {
                        @Override
                        public void onReplyConfirm() {
                            //点击回复

                            innerToReplyId = toReplyId;
                            // Entering reply mode makes addReply send toReplyId. It also makes the
                            // next back press reset the input instead of closing the screen.
                            ifQuestion = false;
                            haveInput(nickName);
                        }

                        @Override
                        public void onCopyClipBoard() {
                            //点击复制
                            clipData = ClipData.newPlainText("Copy Content", content);
                            // Only the latest copied text is kept in clipData; each copy replaces
                            // the primary clip.
                            clipboardManager.setPrimaryClip(clipData);
                            showToast("复制到剪贴板");
                        }

                        @Override
                        public void onDeleteReply() {
                            //点击删除
                            //初始化弹出框
                            haveConfirmDialog(toReplyId);
                        }

                    });

                    FragmentManager fragmentManager = getSupportFragmentManager();
                    // Shown with an empty tag, so several menus opened in a row are not told apart
                    // by tag.
                    replyDialog.show(fragmentManager, "");
                }
            }


        });


        adapter.notifyDataSetChanged();
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Paging fires when the list is idle, the last visible position is the adapter's
                // last item, and the first visible position is not 0. For example, with 12 items,
                // resting with positions 5 to 11 visible gives 11 + 1 == 12 and loads more. A
                // short list showing 0 to 11 at once never triggers it.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && (lastVisibleItem + 1) == adapter.getItemCount() && firstVisibleItem != 0) {
                    loadMore();
                }
            }

            // Written in onScrolled and read in onScrollStateChanged, so they reflect the last
            // movement; both start at 0 before any scroll.
            int lastVisibleItem;
            int firstVisibleItem;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                lastVisibleItem = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
                firstVisibleItem = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
            }
        });

    }

    /**
     * Asks for confirmation, then posts the delete with the reply id and current user id. On
     * success it dismisses both dialogs and reloads page 1; on error it dismisses them and shows
     * the exception message.
     */
    private void haveConfirmDialog(final String toReplyId) {
        deleteConfirmDialogFragment = Utils.GetSubmitDialogFragment();
        deleteConfirmDialogFragment.setText1("您确定要删除这条评论吗？");
        deleteConfirmDialogFragment.setSubmitListener(new SubmitDialogFragment.SubmitListener() {
            @Override
            public void onConfirm() {
                OkGo.<BaseResponse<SimpleResponse>>post(Urls.DELETE_REPLIES)
                        .params("replyId", toReplyId)
                        .params("userId", BaseApplication.userId)
                        .execute(new JsonCallback<BaseResponse<SimpleResponse>>() {
                            @Override
                            public void onBefore(BaseRequest request) {
                                super.onBefore(request);
                                // The shared progress dialog is shown only when not already added,
                                // so overlapping add and delete requests do not add the same
                                // fragment twice.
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
                                if (progressDialogFragment != null && progressDialogFragment.isAdded()) {
                                    progressDialogFragment.dismiss();
                                }
                                if (deleteConfirmDialogFragment != null && deleteConfirmDialogFragment.isAdded()) {
                                    deleteConfirmDialogFragment.dismiss();
                                }
                                showToast(e.getMessage());

                            }

                            @Override
                            public void onSuccess(BaseResponse<SimpleResponse> baseResponse, Call call, Response response) {
                                if (progressDialogFragment != null && progressDialogFragment.isAdded()) {
                                    progressDialogFragment.dismiss();
                                }
                                if (deleteConfirmDialogFragment != null && deleteConfirmDialogFragment.isAdded()) {
                                    deleteConfirmDialogFragment.dismiss();
                                }
                                // Reloading page 1 with loadMore false rebuilds answerData and
                                // total, so any later pages loaded before are dropped.
                                loadReply(MAXREPLYNUM, 1, false);
                            }
                        });

            }

            @Override
            public void onCancel() {
                if (deleteConfirmDialogFragment != null && deleteConfirmDialogFragment.isAdded()) {
                    deleteConfirmDialogFragment.dismiss();
                }
            }
        });
        // The new instance is always non-null here; the isAdded check only prevents a second show
        // of the same fragment.
        if (deleteConfirmDialogFragment != null && !deleteConfirmDialogFragment.isAdded()) {
            deleteConfirmDialogFragment.show(getSupportFragmentManager(), "delete");
        }
    }

    /**
     * Prepares the input for replying to nickName. The hint gets the anonymous prefix only when
     * the anonymity box is both visible and checked, so users who are not the questioner always
     * see the plain hint.
     */
    private void haveInput(String nickName) {
        if (buttonAnonymity.getVisibility() == View.VISIBLE && buttonAnonymity.isChecked()) {
            editText.setHint("匿名回复 " + nickName + " 的评论");
        } else {
            editText.setHint("回复 " + nickName + " 的评论");
        }
        // Clearing the text hides the send button through the TextWatcher until the user types.
        editText.setText("");
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // toggleSoftInput flips the keyboard state, so if the keyboard is already open this call
        // closes it.
        inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    //文本提交
    private void addReply() {
        // "type" carries replyType, 0 for a normal reply and 1 for an anonymous one, as chosen on
        // the checkbox at send time.
        HashMap<String, Object> params = new HashMap<>();
        params.put("quId", mQuId);
        params.put("userId", BaseApplication.userId);
        params.put("content", editText.getText().toString());
        params.put("type", replyType);
        // With ifQuestion true, no toReplyId is sent and the reply attaches to the question
        // itself.
        if (!ifQuestion) {
            if (!innerToReplyId.equals(""))
                params.put("toReplyId", innerToReplyId);
        }
        // Sent as a JSON body via upJson, unlike the other requests here, which use query or form
        // parameters.
        JSONObject jsonObject = new JSONObject(params);
        // tag(this) groups the request under this activity, so OkGo's tag-based cancel can target
        // it.
        OkGo.<BaseResponse<SimpleResponse>>post(Urls.ADDREPLY)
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
                        if (mSubmitDialogFragment != null && mSubmitDialogFragment.isAdded()) {
                            mSubmitDialogFragment.dismiss();
                        }
                        showToast(e.getMessage());
                    }

                    @Override
                    public void onSuccess(BaseResponse<SimpleResponse> baseResponse, Call call, Response response) {
                        Log.e(toString(), "success!!!!!");
                        if (progressDialogFragment != null && progressDialogFragment.isAdded()) {
                            progressDialogFragment.dismiss();
                        }
                        if (mSubmitDialogFragment != null && mSubmitDialogFragment.isAdded()) {
                            mSubmitDialogFragment.dismiss();
                        }
                        // ifQuestion and innerToReplyId are left unchanged, so another submission
                        // still targets the same reply until reSetEditText runs on back.
                        editText.setText("");
                        // Reloads from page 1 so the new reply appears among the rebuilt list.
                        loadReply(MAXREPLYNUM, 1, false);
                    }
                });
    }

    @Override
    protected void loadData() {
        super.loadData();
        // When no id was found, nothing is requested and the list is never built.
        if (mQuId != null) {
            OkGo.<BaseResponse<AQListResponse>>get(Urls.GETQADETAIL)
                    .tag(this)
                    .params("userId", BaseApplication.userId)
                    .params("quId", mQuId)
                    .execute(new JsonCallback<BaseResponse<AQListResponse>>() {
                        @Override
                        public void onBefore(BaseRequest request) {
                            super.onBefore(request);
                            // The spinner is turned on here for pulls and programmatic loads
                            // alike; loadReply's callbacks turn it off, or this onError does if
                            // the question fails.
                            refreshLayout.setRefreshing(true);
                        }

                        @Override
                        public void onError(Call call, Response response, Exception e) {
                            super.onError(call, response, e);
                            Log.e(toString(), "error1");
                            refreshLayout.setRefreshing(false);

                        }

                        @Override
                        public void onSuccess(BaseResponse<AQListResponse> baseResponse, Call call, Response response) {
                            // questionData must be set before loadReply, because the first reply
                            // load builds the adapter from it. On a refresh the adapter, which
                            // holds the old question, is built again from the new one.
                            questionData = baseResponse.getValue();
                            if (adapter != null) initRecycler();
                            Log.e(toString(), "success1" + questionData.getquContent());
                            setShareListener(questionData.getquContent());
                            // judge runs only when getquUserId() returns null; otherwise the
                            // checkbox keeps its current visibility and listener.
                            if (questionData.getquUserId() == null) {
                                judge(questionData.isQuestioner());
                            }
                            // Chained here so the replies always load after questionData has been
                            // replaced.
                            loadReply(MAXREPLYNUM, 1, false);
                        }
                    });
        }

    }

    //设置toolbar分享监听
    private void setShareListener(final String content) {
        // The share button appears only after a question loads, and the content captured here is
        // the text of that load.
        toolbarRightImageView.setImageResource(R.drawable.btn_share);
        toolbarRightImageView.setVisibility(View.VISIBLE);
        toolbarRightImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sharing is skipped when the id is null or empty.
                if (mQuId != null && !mQuId.equals("")) {
                    ShareUtil.shareQuestionWeb(QuestionDetailActivity.this, mQuId, content);
                }
            }
        });
    }

    //判断是否是问询者
    private void judge(boolean isQuestioner) {
        // Only the questioner sees the checkbox. Its listener updates replyType for the next
        // addReply, and a toast appears only when switching to anonymous.
        if (isQuestioner) {
            buttonAnonymity.setVisibility(View.VISIBLE);
            buttonAnonymity.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        Toast.makeText(QuestionDetailActivity.this, "切换为匿名用户", Toast.LENGTH_SHORT).show();
                        replyType = ANONYMITY_REPLY;
                    } else {
                        replyType = NORMAL_REPLY;
                    }
                }
            });
        } else
            buttonAnonymity.setVisibility(View.GONE);
    }

    /**
     * curPageNum is set when the page arrives, so after a failed request loadMore asks for the
     * same page again.
     */
    private void loadReply(int pageSize, final int pageNum, final boolean loadMore) {
        // Set before the request and cleared in onSuccess and onError, which is what loadMore
        // checks.
        isLoading = true;
        OkGo.<BaseResponse<AnswerListResponse>>get(Urls.GETQUESTIONREPLY)
                .tag(this)
                .params("pageSize", pageSize)
                .params("pageNum", pageNum)
                .params("quId", mQuId)
                .params("userId", BaseApplication.userId)
                .execute(new JsonCallback<BaseResponse<AnswerListResponse>>() {
                    @Override
                    public void onBefore(BaseRequest request) {
                        super.onBefore(request);
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        Log.e(toString(), "error");
                        isLoading = false;
                        refreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void onSuccess(BaseResponse<AnswerListResponse> baseResponse, Call call, Response response) {
                        isLoading = false;
                        // Recorded only on success, so a failed page leaves curPageNum unchanged.
                        curPageNum = pageNum;
                        // A page-1 reload (loadMore false) empties the list and count before
                        // adding the page; a next page is appended to them.
                        if (!loadMore) {
                            answerData.clear();
                            total = 0;
                        }
                        answerData.addAll(baseResponse.getValue().getList());
                        total += baseResponse.getValue().getTotal();
                        hasNextPage = baseResponse.getValue().isHasNextPage();
                        Log.e(toString(), answerData.size() + ";total:" + total);
                        // The adapter is null only before the first reply load, and initRecycler
                        // then builds it from the data just stored.
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        } else {
                            initRecycler();
                        }
                        // Stops the spinner started by loadData's onBefore or by a pull.
                        refreshLayout.setRefreshing(false);
                    }
                });
    }

    /**
     * Without hasNextPage, or while a page is on its way, nothing is requested, so reaching the
     * bottom of the last page is a no-op.
     */
    private void loadMore() {
        // For example, after page 1 has loaded with hasNextPage true, this requests page 2 with
        // loadMore true.
        if (hasNextPage && !isLoading) {
            loadReply(MAXREPLYNUM, curPageNum + 1, true);
        }
    }

    private void initListener() {
        buttonConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Nothing happens unless Utils.hasLogin returns true.
                if (Utils.hasLogin(QuestionDetailActivity.this)) {

                    //文字输入时
                    if (!editText.getText().toString().equals("")) {

                        // The dialog and its listener are made once. onConfirm calls addReply,
                        // which reads the box's text at confirm time, not at the time of this tap.
                        if (mSubmitDialogFragment == null) {
                            mSubmitDialogFragment = Utils.GetSubmitDialogFragment();

                            mSubmitDialogFragment.setText1("请确认文字无误后提交");
                            mSubmitDialogFragment.setSubmitListener(new SubmitDialogFragment.SubmitListener() {
                                @Override
                                public void onConfirm() {
                                    addReply();
                                }


                                @Override
                                public void onCancel() {
                                    if (mSubmitDialogFragment != null && mSubmitDialogFragment.isAdded()) {
                                        mSubmitDialogFragment.dismiss();
                                    }
                                }
                            });
                        }

                        // The isAdded check keeps a second tap from showing the reused fragment
                        // while it is still on screen.
                        if (mSubmitDialogFragment != null && !mSubmitDialogFragment.isAdded()) {
                            mSubmitDialogFragment.show(getSupportFragmentManager(), "");
                        }

                    } else {
                        //文字未输入时
                        showToast("请输入文字后再提交");
                    }
                }

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results to the share SDK so share flows started through ShareUtil can deliver
        // their callbacks.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Voice playback state is reset when the screen returns from being stopped.
        RecorderPlayer.reset();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Playback is paused and the voice click player released whenever the screen leaves the
        // foreground.
        RecorderPlayer.pause();
        VoicePlayClickListener.release();
    }

    @Override
    public void onBackPressed() {
        Log.e("-------------返回", "-------------->");
        // The result is set on every back press, even one that only leaves reply mode.
        backintent.putExtra("position", position);
        backintent.putExtra("hasVote", hasVote);
        setResult(RESULT_OK, backintent);
        // Back is two-step: in reply mode the first press restores question mode and stays, and
        // the next press finishes.
        if (!ifQuestion) {
            reSetEditText();
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The player is released here in addition to onPause, covering destruction.
        RecorderPlayer.release();
        VoicePlayClickListener.release();
    }

    /**
     * Restores question mode: default hint, empty text (which hides the send button) and no target
     * reply id.
     */
    private void reSetEditText() {
        editText.setHint("我来评论...");
        editText.setText("");
        ifQuestion = true;
        innerToReplyId = "";
    }
}
