package com.belrador.com.huaxin.appBase;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.belrador.com.huaxin.util.ActivityManagement;

/**
 * Base of the app's screens: onCreate runs initVariables, initView and loadData in that order, and
 * the screen stays registered with ActivityManagement until it is destroyed.
 */
public class AppBaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityManagement.getActivityManagement().addActivity(this);
        initVariables();
        initView(savedInstanceState);
        loadData();
    }

    protected void initVariables() {
    }

    protected void initView(Bundle savedInstanceState) {
    }

    protected void loadData() {
    }

    /**
     * The back button goes through onBackPressed, so a screen that sets a result there keeps it.
     */
    protected void initToolBarCanBack(LinearLayout back, boolean canBack) {
        if (canBack) {
            back.setVisibility(View.VISIBLE);
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onBackPressed();
                }
            });
        } else {
            back.setVisibility(View.GONE);
        }
    }

    public void showToast(String msg) {
        if (msg != null) {
            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityManagement.getActivityManagement().removeActivity(this);
    }
}
