/*
 * setTitle and setContent only store their values; onCreateView copies them into the view, so they
 * must be set before the dialog is shown. The single button only calls the ConfirmListener. The
 * fragment never dismisses itself, so closing is left to that listener.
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
import android.widget.Button;
import android.widget.TextView;

import com.belrador.com.huaxin.R;

/**
 * A title, a text and one button. The button calls the confirm listener, which closes the dialog.
 */
public class FailureDialogFragment extends DialogFragment {
    private String title;
    private String content;
    private ConfirmListener confirmListener;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialogfragment_failure, null);
        // The title bar is removed before DialogFragment installs this view as the dialog content.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        ((TextView) view.findViewById(R.id.tv_title)).setText(title);
        ((TextView) view.findViewById(R.id.text_content1)).setText(content);
        Button buttonConfirm = (Button) view.findViewById(R.id.button_confirm);
        buttonConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is called without a null check, so one must be registered with
                // setOnConfirmListener before the button can be tapped.
                confirmListener.confirm();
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
            // 75% of the width, narrower than the 80% the other notices use; a 1080 px screen
            // gives 810 px.
            window.setLayout((int) (dm.widthPixels * 0.75), ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setBackgroundDrawableResource(R.color.transparent);
        }
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setOnConfirmListener(ConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    public interface ConfirmListener {
        void confirm();
    }
}
