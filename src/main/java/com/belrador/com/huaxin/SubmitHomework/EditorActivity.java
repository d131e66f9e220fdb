/*
 * Edits one card field on a full-screen page and hands the text back through a static map instead
 * of an activity result. The field index picks both the title from the card's item array and the
 * slot in texts, and type picks which array is used.
 */
package com.belrador.com.huaxin.SubmitHomework;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.SparseArray;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrador.com.huaxin.R;
import com.belrador.com.huaxin.appBase.AppBaseActivity;

/**
 * 全屏编辑卡片（type：1 学习卡，2 探究卡）的第index栏。
 * It is started with plain startActivity, so "完成" leaves the text in texts under the field's
 * index; the card page clears texts when it opens and copies them into its fields in onResume.
 * Back discards the edit.
 */
public class EditorActivity extends AppBaseActivity {
    /**
     * Static, so it outlives this activity and is shared by every card page; entries are keyed by
     * field index only, not by card type.
     */
    static final SparseArray<String> texts = new SparseArray<>();
    private int index;
    private int type;

    public static Intent newInstance(FragmentActivity activity, int index, int type) {
        Intent intent = new Intent(activity, EditorActivity.class);
        intent.putExtra("index", index);
        intent.putExtra("type", type);
        return intent;
    }

    @Override
    protected void initVariables() {
        super.initVariables();
        // Missing extras default to the first field of a learn card.
        index = getIntent().getIntExtra("index", 0);
        type = getIntent().getIntExtra("type", 1);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // 全屏：状态栏透明，页面顶部留出状态栏的高度
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        setContentView(R.layout.activity_editor);
        // With a translucent status bar the layout starts underneath it, so this top padding keeps
        // the content below the status bar.
        findViewById(R.id.editor_layout).setPadding(0, new SubmitHomeworkAdapter().getStatusBarHeight(this), 0, 0);
        initToolBarCanBack((LinearLayout) findViewById(R.id.back), true);
        // index must be a valid position in the chosen array, e.g. 2 or 3 as passed by the card
        // page.
        String[] items = getResources().getStringArray(type == 2 ? R.array.activity_explore_card_items : R.array.activity_learn_card_items);
        ((TextView) findViewById(R.id.title)).setText(items[index]);
        final EditText editText = (EditText) findViewById(R.id.editor_text);
        // An index with nothing saved yet gives null, which shows as an empty field.
        editText.setText(texts.get(index));
        findViewById(R.id.editor_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Overwrites any earlier text for this index.
                texts.put(index, editText.getText().toString());
                finish();
            }
        });
    }
}
