/*
 * Setters collect the text, flags and listeners, and onCreateView builds the view from them. Text,
 * visibility and cancelable setters must therefore be called before the dialog is shown.
 * onActivityCreated widens the window to 80% of the screen width. The OK handler either hands
 * everything to a custom listener or runs dismiss, refresh and finish in that order.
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
import android.widget.Button;
import android.widget.TextView;

import com.belrador.com.huaxin.R;

/**
 * A notice with one OK button. Unless a click listener replaces it, OK dismisses the dialog,
 * calls the refresh listener and then finishes the host activity; setDismiss(false) and
 * setIsFinishedActivity(false) turn those off. The registration notice shows a styled sentence
 * (setApplySuccess) above the second line, or that second line alone.
 */
public class AttentionsDialogFragment extends DialogFragment {
    /**
     * Plain first line, used only while applySuccess is null.
     */
    private String text1;
    /**
     * Styled first line. When it is non-null, it also makes the second line visible.
     */
    private CharSequence applySuccess;
    private boolean onlyShowSecondLine = false;
    private boolean isFinishedActivity = true;
    /**
     * Defaults to false, so back presses and outside taps don't close the notice unless
     * setCanCancely(true) is called.
     */
    private boolean canCancel = false;
    private boolean isDismiss = true;
    private View.OnClickListener onButtonOkClickListener;
    private onRefreshListener refreshListener;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialogfragment_attentions, null);
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Applied here rather than in setCanCancely, so the value must be set before the view is
        // created.
        setCancelable(canCancel);
        TextView firstLine = (TextView) view.findViewById(R.id.attentions_text1);
        TextView secondLine = (TextView) view.findViewById(R.id.attentions_text2);
        if (applySuccess != null) {
            firstLine.setText(applySuccess);
        } else {
            firstLine.setText(text1);
        }
        // Cases: if onlyShowSecondLine is true, line one is hidden and line two shown. Otherwise
        // line one shows, and line two appears only when applySuccess is set. With neither set,
        // only text1 is visible.
        firstLine.setVisibility(onlyShowSecondLine ? View.GONE : View.VISIBLE);
        secondLine.setVisibility(onlyShowSecondLine || applySuccess != null ? View.VISIBLE : View.GONE);
        Button okButton = (Button) view.findViewById(R.id.button_ok);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A custom listener replaces the whole default chain, so no dismiss, refresh or
                // finish happens unless the listener does it.
                if (onButtonOkClickListener != null) {
                    onButtonOkClickListener.onClick(v);
                } else {
                    // Read before dismiss, since getActivity can return null once the fragment is
                    // removed.
                    FragmentActivity activity = getActivity();
                    if (isDismiss && isAdded()) {
                        dismiss();
                    }
                    if (refreshListener != null) {
                        refreshListener.onRefresh();
                    }
                    // Finishing comes after onRefresh, so the refresh callback runs before the
                    // host activity starts to finish.
                    if (isFinishedActivity && activity != null) {
                        activity.finish();
                    }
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
            window.setLayout((int) (dm.widthPixels * 0.8), ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setBackgroundDrawableResource(R.color.transparent);
        }
    }

    public void setText1(String text1) {
        this.text1 = text1;
    }

    public void setIsFinishedActivity(boolean isFinishedActivity) {
        this.isFinishedActivity = isFinishedActivity;
    }

    /**
     * Only stored here; onCreateView applies it.
     */
    public void setCanCancely(boolean canCancel) {
        this.canCancel = canCancel;
    }

    public void setDismiss(boolean isDismiss) {
        this.isDismiss = isDismiss;
    }

    public void setOnButtonOkClickListener(View.OnClickListener onButtonOkClickListener) {
        this.onButtonOkClickListener = onButtonOkClickListener;
    }

    public void setOnlyShowSecondLine(boolean onlyShowSecondLine) {
        this.onlyShowSecondLine = onlyShowSecondLine;
    }

    public void setApplySuccess(CharSequence applySuccess) {
        this.applySuccess = applySuccess;
    }

    public void setOnRefreshListener(onRefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    /**
     * Called on the default OK path after dismiss and before the activity is finished; it is not
     * called when a custom OK listener is set.
     */
    public interface onRefreshListener {
        void onRefresh();
    }
}
