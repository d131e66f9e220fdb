/*
 * Offers a bottom-anchored choice of three rows. Each card row starts the matching card activity
 * for a result from this fragment and then closes the dialog; cancel only closes it. The window is
 * stretched to full width at the bottom of the screen with a transparent background.
 */
package com.belrador.com.huaxin.SubmitHomework;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.belrador.com.huaxin.R;

/**
 * 作业类型为3时让用户选择：学习卡 / 探究卡 / 取消。
 * The cards are started for result (99 / 98) as SubmitHomeworkDialog does.
 */
public class LearnOrExploreDialog extends DialogFragment {

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View v = LayoutInflater.from(getActivity()).inflate(R.layout.homewok_way_dialog_fragment, null);
        // The layout's own view ids are reused; only their texts change to the two card titles.
        TextView learn = (TextView) v.findViewById(R.id.fill_in_homework);
        learn.setText(R.string.learn_card_title);
        learn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Called on the fragment, so the request code belongs to this fragment rather than
                // to the host activity.
                startActivityForResult(new Intent(getActivity(), LearnCardActivity.class), 99);
                // Dismissed right after starting, so the dialog is gone when the card page opens.
                dismiss();
            }
        });
        TextView explore = (TextView) v.findViewById(R.id.choose_photo);
        explore.setText(R.string.explore_card_title);
        explore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(getActivity(), ExploreCardActivity.class), 98);
                dismiss();
            }
        });
        v.findViewById(R.id.cancel_one).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        Dialog dialog = new AlertDialog.Builder(getActivity())
                .setView(v)
                .create();
        Window window = dialog.getWindow();
        // Skipped when the dialog has no window, which leaves its default size and placement.
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
            // Transparent, so only the inflated layout's own background shows around the choices.
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }
        return dialog;
    }
}
