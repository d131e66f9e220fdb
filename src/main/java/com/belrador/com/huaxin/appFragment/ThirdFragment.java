/*
 * Builds the profile screen: it binds the layout's views, fills the avatar and nickname from
 * static BaseApplication values, and wires each row or button to open another screen, share, or
 * call Utils.login. It also keeps an unread-message red dot in step with local broadcasts and
 * loads the user's score over HTTP. onCreateView binds the views, then calls initView, which ends
 * by calling refrshData, and finally registers a receiver that onDestroy unregisters. A hidden
 * four-tap gesture on the avatar clears stored preferences, flips a saved "api" flag and ends the
 * process.
 */
package com.belrador.com.huaxin.appFragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lzy.okgo.OkGo;
import com.belrador.com.huaxin.BaseApplication;
import com.belrador.com.huaxin.CallBack.JsonCallback;
import com.belrador.com.huaxin.Models.BaseResponse;
import com.belrador.com.huaxin.R;
import com.belrador.com.huaxin.appActivity.FeedBackActivity;
import com.belrador.com.huaxin.appActivity.MessageActivity;
import com.belrador.com.huaxin.appActivity.MyAQActivity;
import com.belrador.com.huaxin.appActivity.MyActivitiesActivity;
import com.belrador.com.huaxin.appActivity.MyScoreActivity;
import com.belrador.com.huaxin.appActivity.StudentCertificationActivity;
import com.belrador.com.huaxin.appBase.AppBaseFragment;
import com.belrador.com.huaxin.appNet.Urls;
import com.belrador.com.huaxin.util.ShareUtil;
import com.belrador.com.huaxin.util.Utils;

import okhttp3.Call;
import okhttp3.Response;

public class ThirdFragment extends AppBaseFragment {
    @BindView(R.id.head_imageView)
    SimpleDraweeView headImageView;
    @BindView(R.id.user_name)
    TextView userName;
    @BindView(R.id.me_activity_image_view)
    ImageView meActivityImageView;
    @BindView(R.id.my_activity_layout)
    RelativeLayout myActivityLayout;
    @BindView(R.id.me_aq_image_view)
    ImageView meAqImageView;
    @BindView(R.id.my_aq_layout)
    RelativeLayout myAqLayout;
    @BindView(R.id.me_score_image_view)
    ImageView meScoreImageView;
    @BindView(R.id.me_score_text_view)
    TextView meScoreTextView;
    @BindView(R.id.me_score_num_text_view)
    TextView meScoreNumTextView;
    @BindView(R.id.imageView)
    ImageView imageView;
    @BindView(R.id.my_score_layout)
    RelativeLayout myScoreLayout;
    @BindView(R.id.me_student_certification_image_view)
    ImageView meStudentCertificationImageView;
    @BindView(R.id.my_student_certification_layout)
    RelativeLayout myStudentCertificationLayout;
    @BindView(R.id.me_feedback_image_view)
    ImageView meFeedbackImageView;
    @BindView(R.id.my_feedback_layout)
    RelativeLayout myFeedbackLayout;
    @BindView(R.id.logout_button)
    Button logoutButton;
    @BindView(R.id.message_red_icon)
    ImageView messageRedIcon;
    @BindView(R.id.message_layout)
    RelativeLayout messageLayout;
    /**
     * Held in a field so that onDestroy unregisters the same receiver instance that onCreateView
     * registered.
     */
    private LocalReceiver localReceiver;
    @BindView(R.id.share_button)
    Button shareButton;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_third, null);
        // Binding must come before initView, because initView reads every @BindView field straight
        // away and would hit null fields otherwise.
        ButterKnife.bind(this, view);

        initView();
        // The receiver listens only for this action on the local broadcast manager, so only
        // broadcasts sent inside this app's process reach it.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.belrador.com.huaxin.LOCAL_BROADCAST");
        localReceiver = new LocalReceiver();
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(localReceiver, intentFilter);
        return view;
    }

    private void initView() {
        // The avatar and name are read once from BaseApplication statics, so later changes to
        // those values show only when the view is created again.
        headImageView.setImageURI(Uri.parse(BaseApplication.headUrl));
        userName.setText(BaseApplication.nickName);
        myActivityLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), MyActivitiesActivity.class));
            }
        });
        myAqLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), MyAQActivity.class));

            }
        });

        myScoreLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), MyScoreActivity.class);
                // The score is passed on as the label's current text, so a tap before refrshData
                // returns sends whatever text the layout started with.
                intent.putExtra("score",meScoreNumTextView.getText().toString());
                startActivity(intent);
            }
        });

        myStudentCertificationLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), StudentCertificationActivity.class));
            }
        });

        myFeedbackLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), FeedBackActivity.class));

            }
        });
        logoutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The logout button does no clearing of its own here; it hands the host activity
                // to Utils.login.
                Utils.login(getActivity());

            }
        });
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareUtil.shareWeb(getActivity(), "http://android.myapp.com/myapp/detail.htm?apkName=com.belrador.com.huaxin");
            }
        });
        // Four quick taps on the avatar toggle the "api" flag, clear stored data and exit
        headImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A time of 0 means no tap sequence is running; the first tap starts the clock
                // at count 1.
                if (time == 0) {
                    time = System.currentTimeMillis();
                    clickCounts = 1;
                } else {
                    // Each tap must come within 500 ms of the previous one and restarts the clock.
                    // Example: taps at 0, 200 (count 2), 450 (count 3), 800 (count 4, fires).
                    if (System.currentTimeMillis() - time < 500) {
                        clickCounts++;
                        // Taps two and three only restart the 500 ms window; nothing happens until
                        // the fourth.
                        if (clickCounts == 2) {
                            time = System.currentTimeMillis();
                        } else if (clickCounts == 3) {
                            time = System.currentTimeMillis();
                        } else if (clickCounts == 4) {
                            BaseApplication.sharedPreferencesHelper.clearSharedPrefrences();
                            SharedPreferences.Editor editor = BaseApplication.apiSharedPreferences.edit();
                            // The new value is the opposite of the in-memory BaseApplication.api,
                            // not of whatever is stored under "api", so the flip is relative to
                            // the flag the app is currently running with.
                            if (BaseApplication.api) {
                                editor.putBoolean("api", false);
                            } else {
                                editor.putBoolean("api", true);
                            }
                            // commit writes synchronously, which matters because the next line
                            // ends the process; an asynchronous apply could be lost.
                            editor.commit();
                            System.exit(0);

                            time = System.currentTimeMillis();
                            clickCounts = 0;
                        }
                    } else {
                        // A tap that comes too late starts a new sequence at count 1.
                        time = System.currentTimeMillis();
                        clickCounts = 1;
                    }
                }
            }
        });
        // This only ever shows the dot; hiding it is left to the layout's default state and to
        // LocalReceiver.
        if (Utils.HasNoRead()) {
            messageRedIcon.setVisibility(View.VISIBLE);
        }
        messageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), MessageActivity.class);
                startActivity(intent);
            }
        });
        refrshData();

    }

    /**
     * Tap-sequence state for the avatar gesture: time is the last tap in milliseconds (0 means
     * idle), and clickCounts is the number of taps in the current sequence.
     */
    private long time = 0;
    private int clickCounts = 0;

    /**
     * Asks the score endpoint for BaseApplication.userId, tagging the request with this fragment,
     * and on success writes the returned integer as text, e.g. a value of 120 becomes "120". No
     * failure handler is overridden here, so on an error this code leaves the label unchanged.
     */
    public void refrshData() {
        OkGo.get(Urls.GETUSERINTEGRAL)
                .tag(this)
                .params("userId", BaseApplication.userId)
                .execute(new JsonCallback<BaseResponse<Integer>>() {
                    @Override
                    public void onSuccess(BaseResponse<Integer> integerBaseResponse, Call call, Response response) {
                        meScoreNumTextView.setText(String.valueOf(integerBaseResponse.getValue()));
                    }
                });


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This undoes the registration made in onCreateView; without it the local broadcast
        // manager would keep this receiver, and the fragment it refers to, alive.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(localReceiver);
    }

    /**
     * On each matching broadcast it recomputes Utils.HasNoRead and shows or hides the red dot;
     * INVISIBLE keeps the dot's space in the layout, so the row does not shift.
     */
    class LocalReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (Utils.HasNoRead()) {
                messageRedIcon.setVisibility(View.VISIBLE);
            } else {
                messageRedIcon.setVisibility(View.INVISIBLE);
            }
        }
    }
}
