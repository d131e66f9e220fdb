/*
 * Collects a student's college, student ID, name and phone number, plus a completed questionnaire,
 * and posts them as JSON to the authentication endpoint. When the screen is built, freshLayout
 * sets up the questionnaire row from the shared BaseApplication.isCertified flag and fetches any
 * stored details to prefill the form. The college text is chosen from a wheel picker built over
 * the list from Utils.getColleges(). The questionnaire row opens WebViewActivity for a result, and
 * onActivityResult sets hasWrite, which submission requires. Every request is tagged with the
 * activity so that onDestroy can cancel it.
 */
package com.belrador.com.huaxin.appActivity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.Toolbar;
import android.text.InputFilter;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.lib.WheelView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.BaseRequest;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.belrador.com.huaxin.BaseApplication;
import com.belrador.com.huaxin.CallBack.JsonCallback;
import com.belrador.com.huaxin.Custom.LastInputEditText;
import com.belrador.com.huaxin.Dialog.AttentionsDialogFragment;
import com.belrador.com.huaxin.Dialog.ProgressDialogFragment;
import com.belrador.com.huaxin.Models.BaseResponse;
import com.belrador.com.huaxin.Models.SimpleResponse;
import com.belrador.com.huaxin.Models.StudentCertificationResponse;
import com.belrador.com.huaxin.R;
import com.belrador.com.huaxin.WebViewActivity;
import com.belrador.com.huaxin.appBase.AppBaseActivity;
import com.belrador.com.huaxin.appNet.Urls;
import com.belrador.com.huaxin.util.Utils;

import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

public class StudentCertificationActivity extends AppBaseActivity {

    @BindView(R.id.back)
    LinearLayout back;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.appbar_layout)
    AppBarLayout appbarLayout;

    @BindView(R.id.tvPullDown)
    TextView tvPullDown;

    @BindView(R.id.select_layout)
    LinearLayout selectLayout;

    @BindView(R.id.student_id_edit_view)
    LastInputEditText studentIdEditView;

    @BindView(R.id.student_id_wrong_text_view)
    TextView studentIdWrongTextView;

    @BindView(R.id.student_name_edit_view)
    EditText studentNameEditView;

    @BindView(R.id.student_name_wrong_text_view)
    TextView studentNameWrongTextView;

    @BindView(R.id.student_phone_edit_view)
    EditText studentPhoneEditView;

    @BindView(R.id.phone_wrong_text_view)
    TextView phoneWrongTextView;

    @BindView(R.id.submit_button)
    Button submitButton;

    private List<String> colleges;
    private OptionsPickerView pvOptions;
    private ProgressDialogFragment progressDialogFragment;

    @BindView(R.id.all_layout)
    LinearLayout allLayout;

    @BindView(R.id.paper_text_view)
    TextView paperTextView;
    /**
     * Request code for the questionnaire screen; onActivityResult compares against it, so the two
     * must stay equal.
     */
    private static final int REQUESTCERTIFICATE = 5;
    /**
     * Intent extra keys under which writePaper passes the page address and the title.
     */
    public static final String URL="url";
    public static final String TITLE="title";

    @BindView(R.id.paper_layout)
    LinearLayout paperLayout;

    /**
     * Result code that marks the questionnaire as finished; any other result code leaves hasWrite
     * unchanged.
     */
    public static final int RESULTPAPER_OK=1000;
    /**
     * Gates submission; it becomes true only through freshLayout's certified branch or a matching
     * activity result.
     */
    private boolean hasWrite=false;

    @Override
    protected void initVariables() {
        super.initVariables();

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setContentView(R.layout.activity_student_cer);
        ButterKnife.bind(this);
        initToolBarCanBack(back, true);
        title.setText("学生认证");
        // freshLayout runs before colleges is loaded and before the picker is built, but it only
        // touches the bound views, so this order works.
        freshLayout();
        // setFilters replaces the field's current filter list, and only the student ID field gets
        // the emoji filter.
        InputFilter[] filters = {BaseApplication.emojiFilter};
        studentIdEditView.setFilters(filters);
        // Must be assigned before initOptionPicker, because setPicker and the selection callback
        // both read this list.
        colleges = Utils.getColleges();
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The checks run in a fixed order and only the first failure shows a toast; for
                // example, a 10-character phone with no questionnaire yet reports only the phone
                // error.
                if (tvPullDown.getText().toString().equals("")) {
                    showToast("请选择学院");
                } else if (studentIdEditView.getText().toString().equals("")) {
                    showToast("请输入学号");
                } else if (studentNameEditView.getText().toString().equals("")) {
                    showToast("请输入姓名");
                } else if (studentPhoneEditView.getText().toString().equals("") || studentPhoneEditView.getText().toString().length() < 11) {
                    showToast("请输入正确手机号码");
                }else if(!hasWrite){
                    showToast("请填写心理量表");
                }else {
                    //提交 拼接json
                    int type = Utils.getIdByName(tvPullDown.getText().toString());
                    HashMap<String, String> map = new HashMap<>();
                    map.put("userId", BaseApplication.userId);
                    map.put("collegeType", String.valueOf(type));
                    map.put("studentId", studentIdEditView.getText().toString());
                    map.put("userName", studentNameEditView.getText().toString());
                    map.put("phoneNumber", studentPhoneEditView.getText().toString());
                    // Every map value is a String, so collegeType goes out as a JSON string such
                    // as "3", not as a number.
                    JSONObject jsonObject = new JSONObject(map);
                    Log.e("----->", studentPhoneEditView.getText().toString());
                    Log.e("----->", jsonObject.toString());
                    // The tag ties this request to the activity, so cancelTag in onDestroy drops
                    // it if the screen closes first.
                    PostRequest request = OkGo.post(Urls.USERAUTHENTICATE) //
                            .tag(StudentCertificationActivity.this) //
                            .upJson(jsonObject.toString());
                    request.execute(new JsonCallback<BaseResponse<SimpleResponse>>() {
                        @Override
                        public void onBefore(BaseRequest request) {
                            super.onBefore(request);
                            // The progress dialog is created once and then reused; the isAdded
                            // check stops a second show when submit is tapped again during a
                            // request.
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
                            showToast("提交失败");
                            Log.e("----->", String.valueOf(response));
                            // Dismiss runs only while the dialog is attached, because dismissing a
                            // fragment that is not added is avoided here.
                            if (progressDialogFragment != null && progressDialogFragment.isAdded()) {
                                progressDialogFragment.dismiss();
                            }
                        }

                        @Override
                        public void onSuccess(BaseResponse baseResponse, Call call, Response response) {
                            // Any response that reaches onSuccess marks the user as certified for
                            // the whole app, whatever the response body holds.
                            BaseApplication.isCertified=true;
                            if (progressDialogFragment != null && progressDialogFragment.isAdded()) {
                                progressDialogFragment.dismiss();
                            }
                            AttentionsDialogFragment attentionsDialog = Utils.GetAttentionsDialog("提交成功");
                            attentionsDialog.show(getSupportFragmentManager(), "");
                        }
                    });
                }
            }
        });
        initOptionPicker();
    }

    private void initOptionPicker() {
        // Only the first wheel is used: options1 is an index into colleges, and the chosen name is
        // copied into tvPullDown, which submission reads.
        pvOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                String tx = colleges.get(options1);
                tvPullDown.setText(tx);
            }
        }).setContentTextSize(20)
                .setDividerColor(Color.LTGRAY)
                .setSelectOptions(0, 1)
                .setBgColor(Color.TRANSPARENT)
                .setTitleBgColor(Color.TRANSPARENT)
                .setTextColorCenter(Color.BLACK)
                .setTypeface(Typeface.SANS_SERIF)
                .setDividerType(WheelView.DividerType.WRAP)
                .build();
        // Loads colleges as a single-level option list, so the second and third wheel indices are
        // not meaningful.
        pvOptions.setPicker(colleges);
        // The picker opens only from selectLayout; tvPullDown stays empty until a choice is made,
        // and that blocks submission.
        selectLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pvOptions.show();
            }
        });
    }

    private void freshLayout(){
        // The questionnaire row state comes from isCertified as it stands now, before the request
        // below answers; a studentId found by that request sets the flag, which only matters the
        // next time freshLayout runs.
        if(BaseApplication.isCertified){
            paperLayout.setClickable(false);
            hasWrite=true;
            paperTextView.setText("已填写");
        }else{
            // Setting a click listener also makes the row clickable again, while the certified
            // branch turns clicks off.
            paperLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    writePaper();
                }
            });
            hasWrite=false;
            paperTextView.setText("请填写心理量表");
        }
        // Fetches the stored details for the current userId so that the fields can be prefilled.
        GetRequest request = OkGo.get(Urls.GETUSERAUTHINFO)
                .tag(this)
                .params("userId", BaseApplication.userId);
        request.execute(new JsonCallback<BaseResponse<StudentCertificationResponse>>() {
            @Override
            public void onBefore(BaseRequest request) {
                super.onBefore(request);
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                // Without the stored details the form is shown empty.
                allLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onSuccess(BaseResponse<StudentCertificationResponse> baseResponse, Call call, Response response) {
                // The form is made visible once the stored details arrive, or empty when the
                // request fails.
                allLayout.setVisibility(View.VISIBLE);
                // A stored studentId marks the user as certified; each field is filled only when
                // its value is non-null, so missing values leave the inputs empty.
                if(baseResponse.getValue().getStudentId()!=null){
                    studentIdEditView.setText(baseResponse.getValue().getStudentId());
                    BaseApplication.isCertified=true;
                }
                if(baseResponse.getValue().getPhoneNumber()!=null)
                    studentPhoneEditView.setText(baseResponse.getValue().getPhoneNumber());
                if(baseResponse.getValue().getUserName()!=null)
                    studentNameEditView.setText(baseResponse.getValue().getUserName());
                // collegeType is passed to getNameById without a null check, unlike the other
                // fields.
                tvPullDown.setText(Utils.getNameById(baseResponse.getValue().getCollegeType()));
            }
        });
    }

    /**
     * Opens the questionnaire page in WebViewActivity with an empty title, and its result comes
     * back through onActivityResult under REQUESTCERTIFICATE.
     */
    private void writePaper(){
        Intent intent=new Intent(this,WebViewActivity.class);
        intent.putExtra(URL,"https://sojump.com/jq/14169931.aspx ");
        intent.putExtra(TITLE,"");
        startActivityForResult(intent,REQUESTCERTIFICATE);
    }

    @Override
    protected void loadData() {
        super.loadData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the requests tagged with this screen, so that none answers into it once closed.
        OkGo.getInstance().cancelTag(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both codes must match; a return with any other result code, for example after a back
        // press, leaves the form still blocked on the questionnaire.
        if(requestCode== REQUESTCERTIFICATE && resultCode==RESULTPAPER_OK){
            hasWrite=true;
            paperTextView.setText("已填写");
        }
    }
}
