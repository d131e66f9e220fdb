/*
 * Collects a question text and a type picked from a drop-down, checks that both are filled, then
 * posts them as JSON with the current user id. While the request runs a progress dialog is shown.
 * Success closes the page with RESULT_OK; failure keeps it open with a toast.
 */
package com.belrador.com.huaxin.appActivity;

import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.BaseRequest;
import com.belrador.com.huaxin.BaseApplication;
import com.belrador.com.huaxin.CallBack.JsonCallback;
import com.belrador.com.huaxin.Dialog.ProgressDialogFragment;
import com.belrador.com.huaxin.Models.BaseResponse;
import com.belrador.com.huaxin.R;
import com.belrador.com.huaxin.appBase.AppBaseActivity;
import com.belrador.com.huaxin.appNet.Urls;
import com.belrador.com.huaxin.util.PullDownClickListener;
import com.belrador.com.huaxin.util.Utils;

import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * 提问：填写问题和类型后提交。后台返回 true 表示已发布，false 表示要审核后才公开
 * （这时置 BaseApplication.has_question_not_permmited，由探索页提示）。成功后 RESULT_OK 返回。
 */
public class AskQuestionActivity extends AppBaseActivity {
    private EditText questionEditText;
    private TextView typeTextView;
    private ProgressDialogFragment progressDialogFragment;

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setContentView(R.layout.activity_ask_question);
        initToolBarCanBack((LinearLayout) findViewById(R.id.back), true);
        ((TextView) findViewById(R.id.title)).setText("提问");

        questionEditText = (EditText) findViewById(R.id.question_edit_text);
        // setFilters replaces the whole filter array, so after this the emoji filter is the
        // field's only one.
        questionEditText.setFilters(new InputFilter[]{BaseApplication.emojiFilter});
        typeTextView = (TextView) findViewById(R.id.type_text_view);
        // typeTextView is handed to the drop-down together with the names from Utils.getQuestions;
        // the submit check below only reads its text.
        typeTextView.setOnClickListener(new PullDownClickListener(this, typeTextView, Utils.getQuestions(),
                getResources().getDimensionPixelSize(R.dimen.qa_pop_height)));

        ((Button) findViewById(R.id.submit_button)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an exactly empty text is refused; spaces alone pass and are sent.
                if (questionEditText.getText().toString().equals("")) {
                    showToast("请输入问题内容");
                } else if (typeTextView.getText().toString().equals("")) {
                    showToast("请选择问题类型");
                } else {
                    addQuestion();
                }
            }
        });
    }

    private void addQuestion() {
        HashMap<String, String> map = new HashMap<>();
        map.put("userId", BaseApplication.userId);
        map.put("quContent", questionEditText.getText().toString());
        // The shown type name is turned back into its id and sent as a string, e.g. an id of 3
        // goes out as "3".
        map.put("quType", String.valueOf(Utils.getIdByQuestionName(typeTextView.getText().toString())));
        // The map becomes a flat JSON object of string values, posted as the request body.
        JSONObject jsonObject = new JSONObject(map);
        // Tagging with this activity lets OkGo find these requests by tag and cancel them as a
        // group.
        OkGo.post(Urls.ADDQUESTION)
                .tag(this)
                .upJson(jsonObject.toString())
                .execute(new JsonCallback<BaseResponse<Boolean>>() {
                    @Override
                    public void onBefore(BaseRequest request) {
                        super.onBefore(request);
                        // Created once and reused on later submits.
                        if (progressDialogFragment == null) {
                            progressDialogFragment = Utils.GetProgressDialogFragment();
                        }
                        // Not shown again while it is still attached, e.g. on a second tap before
                        // the first request ends.
                        if (!progressDialogFragment.isAdded()) {
                            progressDialogFragment.show(getSupportFragmentManager(), "");
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        // Dismissed only if it was created and attached, so an error before it
                        // appeared does not touch it.
                        if (progressDialogFragment != null && progressDialogFragment.isAdded()) {
                            progressDialogFragment.dismiss();
                        }
                        showToast("提交失败");
                    }

                    @Override
                    public void onSuccess(BaseResponse<Boolean> baseResponse, Call call, Response response) {
                        if (progressDialogFragment != null && progressDialogFragment.isAdded()) {
                            progressDialogFragment.dismiss();
                        }
                        // false：问题待审核，暂不公开
                        if (Boolean.FALSE.equals(baseResponse.getValue())) {
                            BaseApplication.has_question_not_permmited = true;
                        }
                        // The result must be set before finish to reach the caller.
                        setResult(RESULT_OK);
                        finish();
                    }
                });
    }
}
