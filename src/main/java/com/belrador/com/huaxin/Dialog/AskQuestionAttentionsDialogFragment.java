/*
 * Inflates the notice and wires its two buttons. Once the activity exists, it sizes the window to
 * 80% of the screen width with a transparent background. Callers configure it through the setters.
 * The click handlers read the fields at tap time, so setter calls made after showing still take
 * effect.
 */
package com.belrador.com.huaxin.Dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.belrador.com.huaxin.R;

/**
 * 提问待审核的提示：「查看提问须知」交给 setConfirmClickListener 的监听（setDismiss(false) 时不关闭），
 * 「我知道了」关闭提示，setIsFinishedActivity(true) 时同时结束所在页面。
 */
public class AskQuestionAttentionsDialogFragment extends DialogFragment {
    private boolean isDismiss = true;
    private boolean isFinishedActivity = true;
    private View.OnClickListener confirmClickListener;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialogfragment_ask_attentions, null);
        // The title bar is removed here because it must happen before DialogFragment sets this
        // view as the dialog's content.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        view.findViewById(R.id.button_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (confirmClickListener != null) {
                    confirmClickListener.onClick(v);
                }
                // With setDismiss(false) the notice stays open after this button. isAdded skips
                // dismiss once the fragment is no longer attached.
                if (isDismiss && isAdded()) {
                    dismiss();
                }
            }
        });
        view.findViewById(R.id.button_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The activity is fetched before dismiss, because getActivity can return null once
                // the fragment is removed.
                FragmentActivity activity = getActivity();
                dismiss();
                if (isFinishedActivity && activity != null) {
                    activity.finish();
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
        // Example: a 1080 px wide screen gives an 864 px wide dialog; the int cast drops any
        // fraction.
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        if (window != null) {
            window.setLayout((int) (dm.widthPixels * 0.8), ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setBackgroundDrawableResource(R.color.transparent);
        }
    }

    public void setCanCancely(boolean canCancel) {
        // DialogFragment 在 onActivityCreated 里把这个值交给对话框
        setCancelable(canCancel);
    }

    /**
     * Affects only the confirm button; the OK button always dismisses.
     */
    public void setDismiss(boolean isDismiss) {
        this.isDismiss = isDismiss;
    }

    public void setIsFinishedActivity(boolean isFinishedActivity) {
        this.isFinishedActivity = isFinishedActivity;
    }

    public void setConfirmClickListener(View.OnClickListener confirmClickListener) {
        this.confirmClickListener = confirmClickListener;
    }
}
