package com.belrador.com.huaxin;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrador.com.huaxin.appFragment.ListViewFragment.ListViewFragment;
import com.belrador.com.huaxin.appFragment.PageFragment.XlcsFragment;

/**
 * Shows the activity list, and on selection stacks a detail fragment over it in the same
 * container.
 */
public class CategoryActivity extends FragmentActivity {

    private ListViewFragment listFragment;
    private XlcsFragment detailFragment = null;
    private TextView title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category);
        init_toolbar();
        init_fragments(savedInstanceState);
    }

    private void init_toolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitleTextColor(Color.parseColor("#ffffff"));

        title = (TextView) findViewById(R.id.title);
        title.setText("线下活动");

        LinearLayout back = (LinearLayout) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CategoryActivity.this.onBackPressed();
            }
        });
    }

    private void init_fragments(Bundle savedInstanceState) {
        // This transaction is never committed and has no effect.
        getSupportFragmentManager().beginTransaction();

        // A recreated activity gets back the list and any open detail from the fragment manager.
        if (savedInstanceState != null) {
            listFragment = (ListViewFragment) getSupportFragmentManager().findFragmentByTag("list");
            detailFragment = (XlcsFragment) getSupportFragmentManager().findFragmentByTag("detail");
            if (detailFragment != null) {
                title.setText(ActivityType.getTypeNameByTypeId(detailFragment.getArguments().getInt("acType")));
            }
            return;
        }
        listFragment = new ListViewFragment();
        getSupportFragmentManager().beginTransaction().add(R.id.fragment, listFragment, "list").commit();
    }

    public void add_fragment(String s) {
        // The title text is resolved to an id via ActivityType; unmatched text yields 1.
        detailFragment = XlcsFragment.newInstance(ActivityType.getIdByName(s));
        // Hiding instead of replacing keeps the list fragment alive with its state. Each call adds
        // a new detail fragment.
        getSupportFragmentManager().beginTransaction().hide(listFragment).add(R.id.fragment, detailFragment, "detail").commit();
        title.setText(s);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Runs on every focus change, both gain and loss, and requires listFragment to be set in
        // onCreate. Not while the detail hides the list: a list restored hidden has no rows yet.
        if (detailFragment == null) {
            listFragment.click();
        }
    }

    @Override
    public void onBackPressed() {
        // A non-null detailFragment means the detail is showing. Back first returns to the list,
        // and only a second back leaves the activity.
        if (detailFragment != null) {
            getSupportFragmentManager().beginTransaction().remove(detailFragment).show(listFragment).commit();
            title.setText("线下活动");
            detailFragment = null;
        } else {
            super.onBackPressed();
        }
    }

}
