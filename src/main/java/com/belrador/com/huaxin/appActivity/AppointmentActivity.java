/*
 * Shows a static appointment page under a titled toolbar. Its only behaviour is that tapping the
 * dial row opens a new CallDialog.
 */
package com.belrador.com.huaxin.appActivity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrador.com.huaxin.Dialog.CallDialog;
import com.belrador.com.huaxin.R;
import com.belrador.com.huaxin.appBase.AppBaseActivity;

/**
 * 预约咨询：说明如何预约心理咨询，拨号一行打开CallDialog（与活动详情里的预约电话相同）。
 */
public class AppointmentActivity extends AppBaseActivity {

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setContentView(R.layout.activity_appointment);
        initToolBarCanBack((LinearLayout) findViewById(R.id.back), true);
        ((TextView) findViewById(R.id.title)).setText("预约咨询");
        findViewById(R.id.dial).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap shows a freshly built CallDialog; the empty tag is never used to look
                // it up again.
                new CallDialog().show(getSupportFragmentManager(), "");
            }
        });
    }
}
