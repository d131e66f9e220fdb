/*
 * Posts a non-empty feedback text with the current user id as a JSON body. Success shows a
 * confirmation dialog, failure a toast, and in both cases the typed text stays in the field.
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
import com.belrador.com.huaxin.BaseApplication;
import com.belrador.com.huaxin.CallBack.JsonCallback;
import com.belrador.com.huaxin.Models.BaseResponse;
import com.belrador.com.huaxin.Models.SimpleResponse;
import com.belrador.com.huaxin.R;
import com.belrador.com.huaxin.appBase.AppBaseActivity;
import com.belrador.com.huaxin.appNet.Urls;
import com.belrador.com.huaxin.util.Utils;

import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * 描述：意见反馈
 */
public class FeedBackActivity extends AppBaseActivity {
    private EditText feedbackEditText;

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        initToolBarCanBack((LinearLayout) findViewById(R.id.back), true);
        ((TextView) findViewById(R.id.title)).setText("意见反馈");
        feedbackEditText = (EditText) findViewById(R.id.feedback_edit_text);
        InputFilter[] filters = {BaseApplication.emojiFilter};
        // This replaces any filters set in the layout, so the emoji filter is the only one.
        feedbackEditText.setFilters(filters);
        Button submitButton = (Button) findViewById(R.id.submit_button);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Whitespace-only text is not caught here and is sent as it is.
                if (feedbackEditText.getText().toString().equals("")) {
                    showToast("请输入反馈内容");
                } else {
                    // The text is read again and passed on, so what is sent is what was just
                    // checked.
                    submit(feedbackEditText.getText().toString());
                }
            }
        });
    }

    private void submit(String content) {
        HashMap<String, String> map = new HashMap<>();
        map.put("userId", BaseApplication.userId);
        map.put("content", content);
        // Both values are strings, so the body is a flat object holding userId and content.
        JSONObject jsonObject = new JSONObject(map);
        // Unlike the question page, nothing is shown while this request runs.
        OkGo.post(Urls.OPINION)
                .tag(this)
                .upJson(jsonObject.toString())
                .execute(new JsonCallback<BaseResponse<SimpleResponse>>() {
                    // The response code and value are not read here; reaching onSuccess is taken
                    // as success.
                    @Override
                    public void onSuccess(BaseResponse<SimpleResponse> baseResponse, Call call, Response response) {
                        // 确定后关闭本页
                        Utils.GetAttentionsDialog("提交成功").show(getSupportFragmentManager(), "");
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        // The parent callback runs before the toast, and the text stays in the
                        // field for another try.
                        super.onError(call, response, e);
                        showToast("提交失败");
                    }
                });
    }
}
