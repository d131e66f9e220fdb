/*
 * Shows a confirm-or-cancel dialog with optional body text and title visibility, and sends its
 * button clicks to a SubmitListener. Both display values are read only in onCreateView, so
 * setText1 and setTitleVisiblity must be called before the dialog is shown. The buttons do not
 * dismiss the dialog; closing it is left to the listener's onConfirm and onCancel.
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

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belrador.com.huaxin.R;

public class SubmitDialogFragment extends DialogFragment {
    @BindView(R.id.button_confirm)
    Button buttonConfirm;
    @BindView(R.id.button_cancel)
    Button buttonCancel;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.text_content1)
    TextView textContent1;

    private SubmitListener submitListener;
    /**
     * Stays null unless setText1 is called. While it is null, the content view keeps the
     * visibility given in the layout.
     */
    private String content;
    /**
     * Defaults to GONE, so the title stays hidden unless setTitleVisiblity passes VISIBLE or
     * INVISIBLE.
     */
    private int mTitleVisiblity=View.GONE;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.diaglogfragment_submit, null);
        ButterKnife.bind(this, view);
        if (content!=null){
            textContent1.setVisibility(View.VISIBLE);
            textContent1.setText(content);
        }
        buttonConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitListener.onConfirm();
            }
        });
        buttonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitListener.onCancel();
            }
        });

        mTvTitle.setVisibility(mTitleVisiblity);
        // requestWindowFeature must come before the dialog's content is set, and DialogFragment
        // sets that content only after onCreateView returns.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        return view ;
    }

    public void setSubmitListener(SubmitListener submitListener) {
        this.submitListener = submitListener;
    }

    public void setText1(String s){
        content = s;
    }

    public void setTitleVisiblity(int visiblity){
        mTitleVisiblity=visiblity;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Window window = getDialog().getWindow();
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        if (window != null) {
            // 75 percent of the screen width: a 1080 px display gives (int)(810.0) = 810 px, and
            // the height wraps the content.
            window.setLayout((int)(dm.widthPixels*0.75), ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setBackgroundDrawableResource(R.color.transparent);
        }
    }

    /**
     * Called from the two buttons. Each implementation decides whether to dismiss the dialog.
     */
    public interface SubmitListener {
        void onConfirm();
        void onCancel();
    }
}
