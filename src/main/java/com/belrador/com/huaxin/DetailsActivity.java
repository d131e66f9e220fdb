/*
 * Shows one activity's details and lets the user act on it: register, check in by QR scan, cancel
 * a registration or submit homework. init_datas reads acId from the launching intent and fetches
 * the activity from GETACINFO. On success it fills the fields and derives curStatus, then
 * init_view builds the header, bottom-button and optional call rows into the DetailAdapter. Each
 * user action posts to the server and then calls refresh, which fetches the same data again and
 * only recomputes curStatus and the button label. The button views are created in init_button, so
 * setButtonText and refresh only work after the first successful load has run init_view.
 */
package com.belrador.com.huaxin;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.BaseRequest;
import com.belrador.com.huaxin.Adapter.DetailAdapter;
import com.belrador.com.huaxin.CallBack.JsonCallback;
import com.belrador.com.huaxin.Custom.RotateTextView;
import com.belrador.com.huaxin.Dialog.AttentionsDialogFragment;
import com.belrador.com.huaxin.Dialog.CallDialog;
import com.belrador.com.huaxin.Dialog.ProgressDialogFragment;
import com.belrador.com.huaxin.Dialog.SubmitDialogFragment;
import com.belrador.com.huaxin.Models.AcInfoListResponse;
import com.belrador.com.huaxin.Models.BaseResponse;
import com.belrador.com.huaxin.Models.SimpleResponse;
import com.belrador.com.huaxin.SubmitHomework.Constants;
import com.belrador.com.huaxin.SubmitHomework.SubmitHomeworkAdapter;
import com.belrador.com.huaxin.SubmitHomework.SubmitHomeworkDialog;
import com.belrador.com.huaxin.appActivity.StudentCertificationActivity;
import com.belrador.com.huaxin.appBase.AppBaseActivity;
import com.belrador.com.huaxin.appConstants.QRScanConstant;
import com.belrador.com.huaxin.appNet.Urls;
import com.belrador.com.huaxin.util.MyTimeUtils;
import com.belrador.com.huaxin.util.ShareUtil;
import com.belrador.com.huaxin.util.Utils;
import com.belrador.com.qrscanlib.android.CaptureActivity;
import com.umeng.socialize.UMShareAPI;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import okhttp3.Call;
import okhttp3.Response;

/**
 * The STATUS_ constants are the display states held in curStatus; setCurrentStatus maps the server
 * status onto them, and setButtonText and the click handler switch on them.
 */
public class DetailsActivity extends AppBaseActivity {
    private static final int QUESTIONNAIRE = 0x33;

    /**
     * Result code that onActivityResult expects together with REQUESTPRIMARY before it calls
     * submitPager.
     */
    public static final int RESULTPAPER_OK = 1000;

    private String acId;
    private String themeUrl;
    private int acTypeId;

    private String type;
    private String title;
    private int score;
    private String number;
    private String startTime;
    private String endTime;
    private String date;
    private String time;
    private String address;
    private String details;
    /**
     * Copied once when the activity object is built. init_datas, refresh and the register request
     * send this copy, while signed, the cancel request and submitPager read BaseApplication.userId
     * when they run.
     */
    private final String userId = BaseApplication.userId;
    /**
     * Holds a STATUS_ value; setCurrentStatus writes it after every fetch, and setButtonText and
     * the bottom button's click handler read it.
     */
    public int curStatus;
    private ProgressDialogFragment progressDialogFragment;
    private AttentionsDialogFragment attentionsDialogFragment;
    private SubmitDialogFragment submitDialogFragment;
    private DetailAdapter adapter;
    ImageView themeImage;
    TextView typeText;
    TextView titleText;
    TextView scoreText;
    TextView numberText;
    TextView dateText;
    TextView timeText;
    TextView addressText;
    Button button;
    Button cancelActivityButton;
    /**
     * Declared as TextView but filled from get_score_text, which setButtonText may also look up as
     * a RotateTextView; only the STATUS_DONE branch shows it.
     */
    TextView getScoreText;
    public static final String TAG = DetailsActivity.class.getSimpleName();


    private static final int STATUS_SUBMIT = 0;

    private int homeworkType;

    private static final int STATUS_APPLY = -1; // 还没报名，
    private static final int STATUS_PENDING = 1; // 作业待审核
    private static final int STATUS_FAIL = 2; // 作业失败
    private static final int STATUS_DONE = 3; // 活动已完成
    private static final int STATUS_CHECKIN = 4; // 已经报名，到签到的时候了
    private static final int STATUS_OUTDATE = 5; // 已经报名，活动已过期

    @BindView(R.id.back)
    LinearLayout back;

    @BindView(R.id.title)
    TextView tooltitle;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.recycler)
    RecyclerView recyclerView;

    @BindView(R.id.appbar_layout)
    AppBarLayout appbarLayout;

    public static final String TITLE = "title";
    public static final String URL = "url";

    @BindView(R.id.toolbar_right_image_view)
    ImageView toolbarRightImageView;

    /**
     * ButterKnife.bind must run before the toolbar setup uses back and tooltitle, and initRecycler
     * must create the adapter before any init_datas callback adds items to it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_details);
        ButterKnife.bind(this);
        initToolBarCanBack(back, true);
        tooltitle.setText("活动详情");
        initRecycler();
        init_datas();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Share results are forwarded to the UMeng API before any of this activity's own request
        // codes are handled.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        // The image picker returns RESULT_CODE_ITEMS for request 100, with the chosen items under
        // EXTRA_RESULT_ITEMS. The upload uses Constants.homeworkType and Constants.acId, so
        // those must already hold this activity's values.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS & data != null) {
            if (requestCode == 100) {
                Log.d(TAG, "data=" + data.toString());
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                ArrayList<File> imageFiles = new ArrayList<File>();
                for (ImageItem imageItem : images) {
                    imageFiles.add(new File(imageItem.path));
                }
                // A new adapter is built for each result only to run the upload. The success
                // dialog's refresh hook re-fetches the status, so the button can move to the
                // pending state.
                SubmitHomeworkAdapter submitHomeworkAdapter = new SubmitHomeworkAdapter();
                AttentionsDialogFragment mAttentionsDialogFragment = Utils.GetAttentionsDialog(getResources().getString(R.string.submit_successful));
                mAttentionsDialogFragment.setOnRefreshListener(new AttentionsDialogFragment.onRefreshListener() {
                    @Override
                    public void onRefresh() {
                        refresh();
                    }
                });
                submitHomeworkAdapter.setmAttentionsDialogFragment(mAttentionsDialogFragment);
                submitHomeworkAdapter.uploadHomeworkWithImages(this, Constants.homeworkType, Constants.acId, imageFiles);
            }
        }
        // 扫码签到的返回结果
        if (requestCode == QRScanConstant.REQUEST_CODE_SCAN && resultCode == RESULT_OK) {
            if (data != null) {
                String result = data.getStringExtra(QRScanConstant.DECODED_CONTENT_KEY);
                // Content equal to acId starts check-in; other non-empty content only shows a
                // mismatch toast, and null or empty content does neither.
                if (result != null && result.equals(acId)) {
                    signed(result);
                } else if (result != null && !result.equals("")) {
                    showToast("二维码与该活动不匹配");
                }
            }
            // Runs whether or not the scan matched. A matching scan also refreshes again from
            // signed's success callback.
            refresh();
        }
        // REQUESTPRIMARY is the request code writePaper uses for the questionnaire
        // WebViewActivity.
        if (requestCode == REQUESTPRIMARY && resultCode == RESULTPAPER_OK) {
            submitPager();
        }
        // Applies to every request code, so a successful scan, which already refreshed above,
        // refreshes once more here.
        if (resultCode == RESULT_OK) {
            refresh();
        }
    }

    /**
     * Posts a check-in for the scanned id, which the caller has already matched to acId. Success
     * shows a toast and refreshes the button; failure only toasts the exception message, and no
     * progress dialog is shown in either case.
     */
    private void signed(String acId){
        OkGo.<BaseResponse<SimpleResponse>>post(Urls.ACCHECKIN)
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
                        showToast("签到成功");
                        refresh();
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        showToast(e.getMessage());
                    }
                });
    }

    /**
     * Nested scrolling is turned off. The adapter made here receives the content item, header,
     * bottom and call rows once the first fetch succeeds.
     */
    private void initRecycler() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setNestedScrollingEnabled(false);
        adapter = new DetailAdapter();
        recyclerView.setAdapter(adapter);

    }

    /**
     * Inflates the list footer with only its empty layout visible and adds it to the root layout.
     * It runs on a fetch error or a null value, and each call adds another copy.
     */
    private void showEmpty() {
        RelativeLayout view = (RelativeLayout) findViewById(R.id.detail_main);
        View empty = LayoutInflater.from(this).inflate(R.layout.foot_recycler, null);
        empty.findViewById(R.id.empty_layout).setVisibility(View.VISIBLE);
        empty.findViewById(R.id.loadLayout).setVisibility(View.GONE);
        view.addView(empty, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Entry point for loading. When the acId extra is null or empty, the id comes from the acId
     * query parameter of the launching URI instead.
     */
    private void init_datas() {
        acId = getIntent().getStringExtra("acId");
        if (acId == null || acId.equals("")) {
            acId = getIntent().getData().getQueryParameter("acId");
        }
        OkGo.<BaseResponse<AcInfoListResponse>>get(Urls.GETACINFO)
                .tag(this)
                .params("acId", acId)
                .params("userId", userId)
                .execute(new JsonCallback<BaseResponse<AcInfoListResponse>>() {
                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        showEmpty();
                    }

                    @Override
                    public void onSuccess(BaseResponse<AcInfoListResponse> baseResponse, Call call, Response response) {
                        // A response with a null value shows the empty view and builds none of the
                        // rows.
                        AcInfoListResponse newdatas = baseResponse.getValue();
                        if (newdatas != null) {
                            themeUrl = newdatas.getTitleGraph();
                            // A missing title image falls back to a fixed default image so the
                            // header always has a URI to load.
                            if (themeUrl == null) {
                                themeUrl = "http://pic.90sjimg.com/back_pic/qk/back_origin_pic/00/04/12/caf7d043a78c53ad8e9e71d0ffc98122.jpg";
                            }
                            acTypeId = newdatas.getType();
                            type = ActivityType.getTypeNameByTypeId(acTypeId);
                            title = newdatas.getName();
                            score = newdatas.getIntegral();
                            number = newdatas.getLimitationCount();

                            // date and time only alias the start and end strings. showApplySuccess
                            // later treats a '-' in either one as the date form.
                            startTime = MyTimeUtils.getStartAndEndTime(newdatas.getStartTime(), newdatas.getEndTime())[0];
                            endTime = MyTimeUtils.getStartAndEndTime(newdatas.getStartTime(), newdatas.getEndTime())[1];
                            date = startTime;
                            time = endTime;
                            address = newdatas.getAddress();
                            // The content string becomes an adapter item and is also kept in
                            // details for the share text.
                            adapter.addItem(newdatas.getAcContent());
                            details = newdatas.getAcContent();
                            // Must run before init_view, because init_button calls setButtonText,
                            // which reads curStatus.
                            setCurrentStatus(newdatas);
                            homeworkType = newdatas.getHomeworkType();
                            // These statics feed the image upload in onActivityResult. acId here
                            // is the server's uuid, not necessarily the id taken from the intent.
                            Constants.homeworkType = homeworkType;
                            Constants.acId = newdatas.getUuid();
                            // The server's appointment flag decides whether init_view adds the
                            // call row.
                            needAddCallView = newdatas.getNeedAppointment();
                            init_view();
                        } else {
                            showEmpty();
                        }
                    }
                });
        // This runs as soon as the request is queued, before any response arrives, so on first
        // load it stores homeworkType's initial 0. The success callback overwrites it later.
        Constants.homeworkType = homeworkType;
    }

    /**
     * Starts from the server status and rewrites it using the checkin flag and the time phase from
     * currentTime. Example: server status 0 with checkin false and now before the end day is over
     * gives STATUS_CHECKIN; server status 3 with checkin true after the end day keeps 3.
     */
    private void setCurrentStatus(AcInfoListResponse newdatas) {
        curStatus = newdatas.getStatus();
        // When either time is missing, STATUS_SUBMIT with checkin explicitly false becomes
        // STATUS_CHECKIN. The switch below may set the same value again.
        if (newdatas.getStartTime() == 0 || newdatas.getEndTime() == 0) {
            if(curStatus == STATUS_SUBMIT){
                if(newdatas.getCheckin()!= null && !newdatas.getCheckin() ){
                    curStatus = STATUS_CHECKIN;
                }
            }
        }
        // These cases are phases returned by currentTime, not status values. Before the end day is
        // over, any status except STATUS_APPLY becomes STATUS_CHECKIN while checkin is
        // explicitly false; there a null checkin keeps the server status.
        switch (currentTime(newdatas.getStartTime(), newdatas.getEndTime())) {
            case -1:
                if (curStatus != STATUS_APPLY) {
                    if(newdatas.getCheckin()!= null && !newdatas.getCheckin()){
                        curStatus = STATUS_CHECKIN;
                    }

                }
                break;
            case 0:
                if (curStatus != STATUS_APPLY) {
                    if(newdatas.getCheckin()!= null && !newdatas.getCheckin()){
                        curStatus = STATUS_CHECKIN;
                    }

                }
                break;
            case 1: // 当前时间大于结束时间
                if (newdatas.getCheckin() == null || !newdatas.getCheckin()) { // 还没签到
                    // This replaces every server status, STATUS_APPLY included, so a user who
                    // never registered (no checkin flag) also sees the activity as expired.
                    curStatus = STATUS_OUTDATE;
                }
                break;
        }
    }

    // 判断当前时间所处的阶段
    // 当前时间小于开始时间，返回-1
    // 当前时间早于结束日期的次日零点（或没有结束时间），返回0，否则返回1
    private int currentTime(long startl, long endl) {
        // Uses the default time zone and calendar. Example: an end time of 15:00 on some day gives
        // a cutoff at 00:00 of the next day, so 23:59 on the end day still returns 0 and 00:00
        // after it returns 1.
        int ret;
        Date start = new Date(startl);
        Date end = new Date(endl);
        Date current = new Date(System.currentTimeMillis());
        Calendar cal = Calendar.getInstance();
        cal.setTime(end);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        cal.add(Calendar.DATE, 1);
        // A start time of 0 never counts as "before start", so a missing start falls through to
        // the end-time check.
        if (current.before(start) && startl != 0) {
            ret = -1;
        } else if (current.before(cal.getTime()) || endl == 0) {
            ret = 0;
        } else
            ret = 1;
        return ret;
    }


    /**
     * Set from the server's appointment flag in init_datas before init_view reads it.
     */
    private boolean needAddCallView = false;

    /**
     * Builds the rows in order: header, bottom button, then the optional call row. Sharing does
     * nothing while acId is null or empty.
     */
    private void init_view() {
        toolbarRightImageView.setImageResource(R.drawable.btn_share);
        toolbarRightImageView.setVisibility(View.VISIBLE);
        toolbarRightImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (acId != null && !acId.equals("")) {
                    ShareUtil.shareActivityWeb(DetailsActivity.this, acId, title, details);
                }
            }
        });
        init_header();
        init_button();
        if (needAddCallView)
            init_call();
    }

    /**
     * The dial icon opens CallDialog only when Utils.hasLogin returns true.
     */
    private void init_call() {
        View view = LayoutInflater.from(this).inflate(R.layout.recycler_call, recyclerView, false);
        ImageView dial = (ImageView) view.findViewById(R.id.dial);
        dial.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Utils.hasLogin(DetailsActivity.this)) {
                    FragmentManager fm = getSupportFragmentManager();
                    CallDialog signDialog = new CallDialog();
                    signDialog.show(fm, "");
                }
            }
        });
        adapter.setCall(view);
    }

    /**
     * Inflated with the RecyclerView as parent but not attached, so the row gets layout params
     * from it. The theme view must be a SimpleDraweeView for the cast, and it loads themeUrl by
     * URI.
     */
    private void init_header() {
        View view = LayoutInflater.from(this).inflate(R.layout.recycler_header, recyclerView, false);
        themeImage = (SimpleDraweeView) view.findViewById(R.id.theme);
        typeText = (TextView) view.findViewById(R.id.type);
        titleText = (TextView) view.findViewById(R.id.title);
        scoreText = (TextView) view.findViewById(R.id.score);
        numberText = (TextView) view.findViewById(R.id.number);
        dateText = (TextView) view.findViewById(R.id.date);
        timeText = (TextView) view.findViewById(R.id.time);
        addressText = (TextView) view.findViewById(R.id.address);

        themeImage.setImageURI(Uri.parse(themeUrl));


        typeText.setText(type);
        titleText.setText(title);
        // The integral is shown with the 分 suffix. The header is built only once, so refresh never
        // updates these texts.
        scoreText.setText(score + "分");
        numberText.setText(number);
        dateText.setText(date);
        timeText.setText(time);
        addressText.setText(address);
        adapter.setHeader(view);
    }

    /**
     * Needs button and cancelActivityButton from init_button. The cancel button is hidden first,
     * so it stays visible only in the STATUS_CHECKIN branch.
     */
    private void setButtonText() {
        hideCancelButton();
        switch (curStatus) {
            case STATUS_SUBMIT:
                button.setText("提交作业");
                break;
            case STATUS_PENDING:
                button.setText("作业待审核");
                button.setEnabled(false);
                break;
            case STATUS_FAIL:
                button.setText("未通过，请重新提交");
                break;
            case STATUS_DONE:
                button.setText("已完成");
                // The layout width is set directly in pixels on the existing layout params.
                button.getLayoutParams().width = 260;
                if (getScoreText == null) {
                    // init_button already took it from the bottom row, which is not yet in the
                    // activity's view tree on the first load.
                    getScoreText = (RotateTextView) findViewById(R.id.get_score_text);
                }
                getScoreText.setVisibility(View.VISIBLE);
                getScoreText.setText(" 获得" + score + "积分 ");
                button.setEnabled(false);
                break;
            case STATUS_APPLY:
                button.setText("立即报名");
                break;
            case STATUS_CHECKIN:
                button.setText("立即签到");
                showCancelButton();
                break;
            case STATUS_OUTDATE:
                button.setText("活动过期");
                button.setEnabled(false);
                break;
        }

    }

    /**
     * Installs the cancel listener each time the check-in state is shown. The confirm dialog is
     * built once and cached in submitDialogFragment.
     */
    private void showCancelButton() {
        cancelActivityButton.setVisibility(View.VISIBLE);
        cancelActivityButton.setText("取消报名");
        cancelActivityButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (submitDialogFragment == null) {
                    submitDialogFragment = Utils.GetSubmitDialogFragment();
                    submitDialogFragment.setText1("确定要取消报名吗？");
                    submitDialogFragment.setSubmitListener(new SubmitDialogFragment.SubmitListener() {
                        @Override
                        public void onConfirm() {
                            // 提交到服务器
                            OkGo.<BaseResponse<SimpleResponse>>post(Urls.CANCEL_ACTIVITY)
                                    .params("userId", BaseApplication.userId)
                                    .params("acId", acId)
                                    .execute(new JsonCallback<BaseResponse<SimpleResponse>>() {
                                        @Override
                                        public void onBefore(BaseRequest request) {
                                            super.onBefore(request);
                                            if (submitDialogFragment != null && submitDialogFragment.isAdded()) {
                                                // The confirm dialog closes and the shared progress
                                                // dialog opens once the cancel request starts, so
                                                // the user cannot confirm twice.
                                                submitDialogFragment.dismiss();
                                            }
                                            if (progressDialogFragment == null) {
                                                progressDialogFragment = Utils.GetProgressDialogFragment();
                                            }
                                            if (!progressDialogFragment.isAdded())
                                                progressDialogFragment.show(getSupportFragmentManager(), "");
                                        }

                                        @Override
                                        public void onError(Call call, Response response, Exception e) {
                                            super.onError(call, response, e);
                                            Toast.makeText(DetailsActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                                            if (progressDialogFragment != null && progressDialogFragment.isAdded()) {
                                                progressDialogFragment.dismiss();
                                            }
                                            if (submitDialogFragment != null && submitDialogFragment.isAdded()) {
                                                submitDialogFragment.dismiss();
                                            }
                                            // Both outcomes close the dialogs and refresh, so the
                                            // button shows whatever state the server now reports.
                                            refresh();
                                        }

                                        @Override
                                        public void onSuccess(BaseResponse<SimpleResponse> simpleResponseBaseResponse, Call call, Response response) {
                                            Toast.makeText(DetailsActivity.this, "取消报名成功", Toast.LENGTH_SHORT).show();
                                            if (progressDialogFragment != null && progressDialogFragment.isAdded()) {
                                                progressDialogFragment.dismiss();
                                            }
                                            if (submitDialogFragment != null && submitDialogFragment.isAdded()) {
                                                submitDialogFragment.dismiss();
                                            }
                                            refresh();
                                        }
                                    });

                        }

                        @Override
                        public void onCancel() {
                            if (submitDialogFragment != null && submitDialogFragment.isAdded()) {
                                submitDialogFragment.dismiss();
                            }
                        }
                    });
                }
                // Showing only when not already added keeps quick repeated taps from adding the
                // fragment twice.
                if (submitDialogFragment != null && !submitDialogFragment.isAdded())
                    submitDialogFragment.show(getSupportFragmentManager(), "");
            }
        });

    }


    private void hideCancelButton() {
        cancelActivityButton.setVisibility(View.GONE);
    }

    /**
     * Inflates the bottom row and keeps its views in fields for setButtonText. Clicks do nothing
     * unless Utils.hasLogin returns true; STATUS_PENDING, STATUS_DONE and STATUS_OUTDATE have no
     * click branch.
     */
    private void init_button() {
        View view = LayoutInflater.from(this).inflate(R.layout.recycler_bottom,
                recyclerView, false);
        button = (Button) view.findViewById(R.id.button);
        cancelActivityButton = (Button) view.findViewById(R.id.cancel_button);
        getScoreText = (TextView) view.findViewById(R.id.get_score_text);
        setButtonText();
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Utils.hasLogin(DetailsActivity.this)) {
                    switch (curStatus) {
                        // STATUS_SUBMIT and STATUS_FAIL open the same homework dialog.
                        case STATUS_SUBMIT:
                            FragmentManager fm = getSupportFragmentManager();
                            SubmitHomeworkDialog submitHomeworkDialog = new SubmitHomeworkDialog();
                            submitHomeworkDialog.show(fm, "");
                            break;
                        case STATUS_APPLY:
                            // Only certified users can register. Others get a dialog whose OK
                            // button opens StudentCertificationActivity and then closes the
                            // dialog.
                            if (BaseApplication.isCertified) {
                                OkGo.<BaseResponse<SimpleResponse>>post(Urls.APPLYAC)
                                        .tag(this)
                                        .params("userId", userId)
                                        .params("acId", acId)
                                        .execute(new JsonCallback<BaseResponse<SimpleResponse>>() {
                                            @Override
                                            public void onBefore(BaseRequest request) {
                                                super.onBefore(request);
                                                showBefore();
                                            }

                                            @Override
                                            public void onError(Call call, Response response, Exception e) {
                                                super.onError(call, response, e);
                                                Toast.makeText(DetailsActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                                                showNoProgressDialog();
                                            }

                                            @Override
                                            public void onSuccess(BaseResponse o, Call call, Response response) {
                                                // The progress dialog is closed before the success
                                                // dialog appears, and that dialog's OK button
                                                // triggers refresh.
                                                showNoProgressDialog();
                                                showApplySuccess();
                                            }
                                        });

                            } else {
                                FragmentManager fm1 = getSupportFragmentManager();
                                final AttentionsDialogFragment dialog = new AttentionsDialogFragment();
                                dialog.setDismiss(false);
                                dialog.setText1("您还没有认证，请先去认证");
                                dialog.setOnButtonOkClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        startActivity(new Intent(DetailsActivity.this, StudentCertificationActivity.class));
                                        if (dialog != null) {
                                            if (dialog.isAdded()) {
                                                dialog.dismiss();
                                            }
                                        }
                                    }
                                });
                                dialog.show(fm1, "");
                            }
                            break;
                        case STATUS_CHECKIN:
                            Intent intent = new Intent(DetailsActivity.this, CaptureActivity.class);
                            // The request code must match the scan branch in onActivityResult.
                            startActivityForResult(intent, QRScanConstant.REQUEST_CODE_SCAN);
                            break;
                        case STATUS_FAIL:
                            FragmentManager fm3 = getSupportFragmentManager();
                            SubmitHomeworkDialog s = new SubmitHomeworkDialog();
                            s.show(fm3, "");
                            break;
                    }
                }
            }
        });
        adapter.setBottom(view);
    }

    /**
     * Request code for the questionnaire WebViewActivity started by writePaper.
     */
    public static final int REQUESTPRIMARY = 0x01;


    /**
     * Opens the questionnaire page with an empty title under REQUESTPRIMARY. A RESULTPAPER_OK
     * result leads onActivityResult to call submitPager.
     */
    private void writePaper() {
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra(URL, "https://sojump.com/jq/14169931.aspx");
        intent.putExtra(TITLE, "");
        startActivityForResult(intent, REQUESTPRIMARY);
    }


    /**
     * Confirms a registration. Dismissing through the OK button also calls refresh, so the button
     * moves on from STATUS_APPLY.
     */
    void showApplySuccess() {
        FragmentManager fm = getSupportFragmentManager();
        final AttentionsDialogFragment dialog = new AttentionsDialogFragment();
        dialog.setDismiss(false);
        // Only the second line of the dialog is shown when either time string holds a '-';
        // otherwise the dialog gets a built line with both times highlighted.
        if (startTime.contains("-") || endTime.contains("-")) {
            dialog.setOnlyShowSecondLine(true);
        } else {
            // "请于" is two characters, so startTime starts at index 2. If startTime is 5 characters
            // long, "至" sits at 7 and endTime starts at 8. indexOf takes the first match, so if
            // endTime equals startTime both blue spans land on startTime.
            String iWantToShow = "请于" + startTime + "至" + endTime + "准时参加活动";
            int spanStart1 = iWantToShow.indexOf(startTime);
            int spanEnd1 = spanStart1 + startTime.length();
            int spanStart2 = iWantToShow.indexOf(endTime);
            int spanEnd2 = spanStart2 + endTime.length();
            SpannableStringBuilder builder = new SpannableStringBuilder(iWantToShow);
            // The grey span covers every character except the last one, for example 0 to 19 in a
            // 20-character string; the blue spans set afterwards overlap it.
            builder.setSpan(new ForegroundColorSpan(Color.parseColor("#727272")), 0, iWantToShow.length() - 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.app_blue)), spanStart1, spanEnd1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.app_blue)), spanStart2, spanEnd2, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            dialog.setApplySuccess(builder);
        }
        dialog.setOnButtonOkClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialog != null) {
                    if (dialog.isAdded()) {
                        dialog.dismiss();
                    }
                }
                refresh();
            }
        });
        dialog.show(fm, "");
    }

    /**
     * Fetches the same endpoint as init_datas but only recomputes curStatus and relabels the
     * button; the header and content are not rebuilt. There is no onError override here.
     * setButtonText needs the views from init_button, so this should only run after the first load
     * has built them.
     */
    void refresh() {
        OkGo.<BaseResponse<AcInfoListResponse>>get(Urls.GETACINFO)
                .tag(this)
                .params("acId", acId)
                .params("userId", userId)
                .execute(new JsonCallback<BaseResponse<AcInfoListResponse>>() {
                    @Override
                    public void onSuccess(BaseResponse<AcInfoListResponse> baseResponse, Call call, Response response) {
                        AcInfoListResponse newdatas = baseResponse.getValue();
                        if (newdatas != null) {
                            setCurrentStatus(newdatas);
                            setButtonText();
                            Log.d(this.toString(), "刷新了curStatus");
                        }
                    }
                });
    }

    /**
     * Posts the questionnaire result with a fixed questionnaireId of 1. On success
     * showAttentionDialog closes the progress dialog; on error the exception message is shown as a
     * toast.
     */
    private void submitPager() {
        OkGo.<BaseResponse<SimpleResponse>>post(Urls.SUBMITPAPER)
                .params("userId", BaseApplication.userId)
                .params("questionnaireId", 0x1)
                .params("acId", acId)
                .execute(new JsonCallback<BaseResponse<SimpleResponse>>() {
                    @Override
                    public void onBefore(BaseRequest request) {
                        super.onBefore(request);
                        showBefore();
                    }

                    @Override
                    public void onSuccess(BaseResponse<SimpleResponse> simpleResponseBaseResponse, Call call, Response response) {
                        showAttentionDialog();
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        Toast.makeText(DetailsActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                        showNoProgressDialog();
                    }
                });
    }

    /**
     * Creates the progress dialog lazily. The field is shared with the cancel flow, which builds
     * it through Utils instead, so whichever path runs first creates the instance both use.
     */
    private void showBefore() {
        if (progressDialogFragment == null) {
            progressDialogFragment = new ProgressDialogFragment();
        }
        if (!progressDialogFragment.isAdded()) {
            progressDialogFragment.show(getSupportFragmentManager(), "");
        }
    }

    /**
     * Safe to call when no progress dialog was created or shown; it only dismisses an added one.
     */
    private void showNoProgressDialog() {
        if (progressDialogFragment != null && progressDialogFragment.isAdded()) {
            progressDialogFragment.dismiss();
        }
    }

    /**
     * Closes the progress dialog, then shows one cached confirmation dialog. Its text is set only
     * when it is first created, and it is not shown again while already added.
     */
    private void showAttentionDialog() {
        if (progressDialogFragment != null && progressDialogFragment.isAdded()) {
            progressDialogFragment.dismiss();
        }
        if (attentionsDialogFragment == null) {
            attentionsDialogFragment = new AttentionsDialogFragment();
            attentionsDialogFragment.setText1("问卷提交成功！");
        }
        if (!attentionsDialogFragment.isAdded()) {
            attentionsDialogFragment.show(getSupportFragmentManager(), "");
        }
    }
}
