/*
 * Shows a reward card whose image and button depend on a status set before display, and lets the
 * user fill in a web questionnaire and submit it. In the open-questionnaire state the button
 * starts WebViewActivity for a result. When that activity returns RESULTPAPER_OK for
 * REQUESTLIANJI, submitPager posts the user id and questionnaire id 3 to the server. A progress
 * dialog covers the request. On success it is replaced by a notice; on error it is removed and a
 * toast is shown. Back presses and outside touches do not close the card; only the close button
 * does.
 */
package com.belrador.com.huaxin.Dialog;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.BaseRequest;
import com.belrador.com.huaxin.BaseApplication;
import com.belrador.com.huaxin.CallBack.JsonCallback;
import com.belrador.com.huaxin.Models.BaseResponse;
import com.belrador.com.huaxin.Models.SimpleResponse;
import com.belrador.com.huaxin.R;
import com.belrador.com.huaxin.WebViewActivity;
import com.belrador.com.huaxin.appNet.Urls;

import okhttp3.Call;
import okhttp3.Response;

public class ScoreLianjiDialogFragment extends DialogFragment {
    @BindView(R.id.close_btn)
    ImageView closeBtn;
    @BindView(R.id.lianji_image_view)
    ImageView lianjiImageView;
    @BindView(R.id.lianji_button)
    Button lianjiButton;
    private ProgressDialogFragment progressDialogFragment;
    private AttentionsDialogFragment attentionsDialogFragment;
    /**
     * Read only in onCreateView, so setLevelingStatus must be called before the dialog is shown. A
     * value other than 1, 2 or 3 matches no case and leaves the layout's default image and button.
     */
    private int levelingStatus = STATUS_NOT_EXCHANGEABLE;
    private static final int STATUS_NOT_EXCHANGEABLE = 1;
    private static final int STATUS_QUESTIONNAIRE_OPEN = 2;
    private static final int STATUS_SUBMITTED = 3;
    /**
     * Request code for the questionnaire screen. It must match the check in onActivityResult, or a
     * finished questionnaire is never submitted.
     */
    private static final int REQUESTLIANJI = 4;
    /**
     * Result code the questionnaire screen must return for a submission. Any other code, such as
     * RESULT_CANCELED after backing out, skips it.
     */
    public static final int RESULTPAPER_OK=1000;

    /**
     * Extra keys under which writePaper passes the page title and address to WebViewActivity.
     */
    public static final String TITLE="title";
    public static final String URL="url";

    public void setLevelingStatus(int levelingStatus) {
        this.levelingStatus = levelingStatus;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialogfragment_score_lianji, null);
        ButterKnife.bind(this, view);
        // requestWindowFeature must run before the dialog's content is set. DialogFragment sets
        // the content only after onCreateView returns, so this call is still in time.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // With the dialog not cancelable, back presses and outside touches are ignored, and the
        // close button is the only way out.
        getDialog().setCancelable(false);

        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // isAdded stops a second, late click from dismissing a fragment that has already
                // been removed.
                if (isAdded()) {
                    dismiss();
                }
            }
        });
        // For example, status 2 shows the gray image and an enabled button that opens the
        // questionnaire, while 3 shows the red image and a disabled button.
        switch (levelingStatus){
            case STATUS_NOT_EXCHANGEABLE:
                lianjiImageView.setImageResource(R.drawable.lianji_gray);
                lianjiButton.setEnabled(false);
                lianjiButton.setText("不可兑换");
                break;
            case STATUS_QUESTIONNAIRE_OPEN:
                lianjiImageView.setImageResource(R.drawable.lianji_gray);
                lianjiButton.setEnabled(true);
                lianjiButton.setText("问卷反馈");
                lianjiButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        writePaper();
                    }
                });
                break;
            case STATUS_SUBMITTED:
                lianjiImageView.setImageResource(R.drawable.lianji_red1);
                lianjiButton.setEnabled(false);
                lianjiButton.setText("已提交");
                break;
        }
        return view;
    }

    private void writePaper(){
        // Started from this fragment and not its activity, so the result comes back to this
        // fragment's onActivityResult with REQUESTLIANJI.
        Intent intent = new Intent(getActivity(), WebViewActivity.class);
        intent.putExtra(URL, "https://www.sojump.com/jq/14116262.aspx");
        intent.putExtra(TITLE, "");
        startActivityForResult(intent, REQUESTLIANJI);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The window is sized here because by now the dialog window exists. The width is 80
        // percent of the screen: a 720 px display gives (int)(576.0) = 576 px, and the height
        // wraps the content.
        Window window = getDialog().getWindow();
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        if (window != null) {
            window.setLayout((int)(dm.widthPixels*0.8), ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setBackgroundDrawableResource(R.color.transparent);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both the request code and the custom result code must match before the answers are
        // submitted.
        if (requestCode == REQUESTLIANJI && resultCode == RESULTPAPER_OK) {
            submitPager();
        }
    }

    private void submitPager(){
        // Posts the current user id with questionnaire id 3. The callbacks below drive the
        // progress and notice dialogs.
        OkGo.post(Urls.SUBMITPAPER)
                .params("userId", BaseApplication.userId)
                .params("questionnaireId", 3)
                .execute(new JsonCallback<BaseResponse<SimpleResponse>>() {
                    @Override
                    public void onBefore(BaseRequest request) {
                        super.onBefore(request);
                        // Runs before the request is sent, so the progress dialog is on screen for
                        // the whole request.
                        showBefore();
                    }

                    @Override
                    public void onSuccess(BaseResponse<SimpleResponse> simpleResponseBaseResponse, Call call, Response response) {
                        // The response body is not read; any success callback counts as a
                        // submission and shows the notice.
                        showAttentionDialog();
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        // Shows the exception text and takes the progress dialog down, which
                        // otherwise would stay on screen over the card.
                        Toast.makeText(getActivity(),e.getMessage(),Toast.LENGTH_SHORT).show();
                        if (progressDialogFragment!=null&&progressDialogFragment.isAdded()){
                            progressDialogFragment.dismiss();
                        }
                    }
                });
    }

    private void showBefore() {
        // Created once and reused. The isAdded check keeps a repeated request from adding the same
        // fragment twice. It is shown on the activity's fragment manager, so it stacks above this
        // dialog.
        if (progressDialogFragment == null) {
            progressDialogFragment = new ProgressDialogFragment();
        }
        if (!progressDialogFragment.isAdded()) {
            progressDialogFragment.show(getActivity().getSupportFragmentManager(), "");
        }
    }

    private void showAttentionDialog(){
        // Removes the progress dialog first so the success notice is not hidden behind it.
        if (progressDialogFragment!=null&&progressDialogFragment.isAdded()){
            progressDialogFragment.dismiss();
        }
        // The notice is built and its text set only on first use. Later calls reuse it and skip
        // show() while it is still added.
        if (attentionsDialogFragment == null) {
            attentionsDialogFragment = new AttentionsDialogFragment();
            attentionsDialogFragment.setText1("问卷提交成功！");
        }
        if (!attentionsDialogFragment.isAdded()) {
            attentionsDialogFragment.show(getActivity().getSupportFragmentManager(), "");
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
