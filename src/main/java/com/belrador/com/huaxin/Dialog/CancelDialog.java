/*
 * Builds a framework AlertDialog in onCreateDialog around a custom view. It then turns the
 * dialog's window into a full-width sheet anchored to the bottom of the screen, with a transparent
 * background. The owner registers a CancelListener before showing it. Both buttons close the sheet
 * first.
 */
package com.belrador.com.huaxin.Dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.belrador.com.huaxin.R;

/**
 * Bottom sheet shown on a long press in My activities: "取消报名" reports onCancel (cancel the
 * sign-up), "取消" only closes the sheet.
 */
public class CancelDialog extends DialogFragment {
    private CancelListener cancelListener;

    public void setCancelListener(CancelListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View v = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_cancel, null);
        v.findViewById(R.id.cancel_activity).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The sheet is dismissed before the listener runs. If no listener was set, this
                // option only closes the sheet.
                dismiss();
                if (cancelListener != null) {
                    cancelListener.onCancel();
                }
            }
        });
        v.findViewById(R.id.cancel_one).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        AlertDialog dialog = new AlertDialog.Builder(getActivity())
                .setView(v)
                .create();
        // Full-width sheet anchored to the bottom of the screen
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            // The attributes from getAttributes are changed and then written back with
            // setAttributes, so the window applies the new width and height.
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
            // A transparent background lets the layout's own shape show instead of the dialog
            // frame.
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }
        return dialog;
    }

    public interface CancelListener {
        void onCancel();
    }
}
