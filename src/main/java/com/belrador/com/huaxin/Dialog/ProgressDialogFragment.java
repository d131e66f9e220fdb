/*
 * Inflates a progress layout into an untitled dialog. In onActivityCreated it clears the window
 * background so only the layout is drawn. Unlike the other notices, it leaves the window at its
 * default size.
 */
package com.belrador.com.huaxin.Dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.belrador.com.huaxin.R;

/**
 * A spinner shown while a request runs. Only the code that showed it can close it.
 */
public class ProgressDialogFragment extends DialogFragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialogfragment_progress, null);
        // The title is removed in onCreateView, before DialogFragment sets the content view.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().setCancelable(false);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Window window = getDialog().getWindow();
        if (window != null) {
            window.setBackgroundDrawableResource(R.color.transparent);
        }
    }
}
