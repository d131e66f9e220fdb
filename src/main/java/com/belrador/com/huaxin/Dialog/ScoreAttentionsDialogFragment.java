/*
 * Shows a rules layout in an untitled window sized to 80% of the screen width with a transparent
 * background. It is closed through its close icon.
 */
package com.belrador.com.huaxin.Dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import com.belrador.com.huaxin.R;

/**
 * 积分规则：怎样获得积分，以及百分计划和练级计划。
 */
public class ScoreAttentionsDialogFragment extends DialogFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialogfragment_score_attentions, null);
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().setCancelable(false);
        ImageView closeBtn = (ImageView) view.findViewById(R.id.close_btn);
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // isAdded skips dismiss once the fragment is no longer attached, for example on a
                // second quick tap.
                if (isAdded()) {
                    dismiss();
                }
            }
        });
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Window window = getDialog().getWindow();
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        if (window != null) {
            // Example: a 1080 px wide screen gives an 864 px wide dialog.
            window.setLayout((int) (dm.widthPixels * 0.8), ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setBackgroundDrawableResource(R.color.transparent);
        }
    }
}
