/*
 * Builds a four-field card form, gathers its text and hands it to SubmitHomeworkAdapter for
 * upload, together with the card type and Constants.acId. Subclasses change the protected layout,
 * title, type and keys before initView runs. EditorActivity.texts is the channel between this page
 * and the editor for fields three and four.
 */
package com.belrador.com.huaxin.SubmitHomework;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrador.com.huaxin.R;
import com.belrador.com.huaxin.appBase.AppBaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 学习卡：四栏都要填写才能提交（否则提示complete_table_hint），按Constants.Contents的键提交。
 * The first two fields are typed in and chained to the submit button; the last two open
 * EditorActivity, whose text comes back in onResume. On success the result is RESULT_OK and the
 * success dialog's OK closes this page, so DetailsActivity refreshes its status.
 */
public class LearnCardActivity extends AppBaseActivity {
    /**
     * 卡片类型：提交时的homeworkType，也交给EditorActivity
     */
    protected int type = 1;
    protected int layoutId = R.layout.activity_learn_card;
    protected int titleId = R.string.learn_card_title;
    protected String[] keys = Constants.Contents.LEARN;
    private SubmitHomeworkAdapter submitHomeworkAdapter = new SubmitHomeworkAdapter();
    private List<EditText> editTexts = new ArrayList<>();

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setContentView(layoutId);
        initToolBarCanBack((LinearLayout) findViewById(R.id.back), true);
        ((TextView) findViewById(R.id.title)).setText(titleId);
        View card = findViewById(R.id.card_layout);
        // This order fixes each field's index: 0 to 3 match the keys array and the index given to
        // EditorActivity.
        for (int id : new int[]{R.id.edit_one, R.id.edit_two, R.id.edit_three, R.id.edit_four}) {
            editTexts.add((EditText) submitHomeworkAdapter.getEditTextByReId(card, id));
        }
        Button submitButton = (Button) findViewById(R.id.submit_button);
        submitHomeworkAdapter.setFillTableAction(this, editTexts.subList(0, 2), submitButton);
        for (int i = 2; i < editTexts.size(); i++) {
            submitHomeworkAdapter.setOnClickListener(this, editTexts.get(i), i, type);
        }
        // The map is static, so text left by an earlier card page would otherwise fill these
        // fields on the first onResume.
        EditorActivity.texts.clear();
        submitHomeworkAdapter.setRefreshListener(new SubmitHomeworkAdapter.RefreshListener() {
            @Override
            public void refresh() {
                setResult(RESULT_OK);
            }
        });
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Written just before the upload, so the shared keys belong to this card type at
                // the moment of submitting.
                Constants.Contents.contents = keys;
                // The list follows editTexts order, so position i is paired with keys[i].
                List<String> contents = submitHomeworkAdapter.getContentsFromEditText(editTexts);
                submitHomeworkAdapter.uploadHomeworkWithContent(LearnCardActivity.this, type,
                        Constants.acId, contents.toArray(new String[contents.size()]));
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 取回在EditorActivity里编辑好的内容
        for (int i = 0; i < editTexts.size(); i++) {
            // Only entries the editor saved are non-null, so fields without one keep their own
            // text.
            if (EditorActivity.texts.get(i) != null) {
                editTexts.get(i).setText(EditorActivity.texts.get(i));
            }
        }
    }
}
