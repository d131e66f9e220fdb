/*
 * Inflates its own layout into this LinearLayout and sends both the keyboard's search action and
 * the button click to the private search(). search() then hands the current text to the registered
 * listener. Nothing is reported until setSearchViewListener has been called.
 */
package com.belrador.com.huaxin.Custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrador.com.huaxin.R;

/**
 * A search box: the keyboard's search action and the 搜索 button both report the text typed.
 */
public class CustomSearchView extends LinearLayout {
    private EditText searchEditText;
    private SearchViewListener searchViewListener;

    public CustomSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_custom_search, this);
        searchEditText = (EditText) findViewById(R.id.search_edit_text);
        // Returning true for IME_ACTION_SEARCH consumes the action, so the keyboard does not also
        // run its default handling. Any other action returns false and is left to the framework.
        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search();
                    return true;
                }
                return false;
            }
        });
        findViewById(R.id.search_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search();
            }
        });
    }

    private void search() {
        // A search made before a listener is set is dropped. The text is passed exactly as typed,
        // so an empty box reports an empty string.
        if (searchViewListener != null) {
            searchViewListener.onSearch(searchEditText.getText().toString());
        }
    }

    public void setSearchViewListener(SearchViewListener searchViewListener) {
        this.searchViewListener = searchViewListener;
    }

    public interface SearchViewListener {
        void onSearch(String text);
    }
}
