/*
 * Shows a full-width menu at the bottom of the screen with three actions for a comment and a
 * cancel row, and passes the chosen action to a ReplyListener. Set the listener and the delete-row
 * flag before the dialog is built, because both are read only in onCreateDialog. Each action row
 * first dismisses the menu and then calls its listener method, if a listener is set.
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
import android.widget.TextView;

import com.belrador.com.huaxin.R;

public class ReplyDialog extends DialogFragment {
    private TextView mFirstTable;
    private TextView mSecondTable;
    private TextView mThirdTable;
    private TextView mCancel;
    private ReplyListener replyListener;
    /**
     * Defaults to true, so the delete row shows unless setHasDeleteView(false) is called before
     * onCreateDialog runs. A later call does not change a dialog that is already built.
     */
    private boolean hasDeleteView=true;
    public void setHasDeleteView(boolean hasDeleteView){
        this.hasDeleteView=hasDeleteView;
    }
    public void setReplyListener(ReplyListener replyListener){
        this.replyListener=replyListener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // Inflated with a null parent because AlertDialog.Builder.setView attaches it later. The
        // rows are found by ids from a shared layout and get their labels in code.
        View v = LayoutInflater.from(getActivity()).inflate(R.layout.common_dialog_left_fragment,null);
        mFirstTable = (TextView) v.findViewById(R.id.fill_in_homework);
        mFirstTable.setText("回复评论");
        mFirstTable.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The menu is dismissed before the listener runs, so the listener works after the
                // menu has started closing. With no listener, the click only closes the menu.
                dismiss();
                if (replyListener!=null){
                    replyListener.onReplyConfirm();
                }
            }
        });


        mSecondTable = (TextView) v.findViewById(R.id.choose_photo);
        mSecondTable.setText("复制内容");
        mSecondTable.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (replyListener!=null){
                    replyListener.onCopyClipBoard();
                }
            }
        });

        mThirdTable = (TextView) v.findViewById(R.id.third_text_view);
        mThirdTable.setText("删除评论");
        mThirdTable.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dismiss();
                if (replyListener!=null){
                    replyListener.onDeleteReply();
                }
            }
        });


        mCancel = (TextView) v.findViewById(R.id.cancel_one);
        mCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only closes the menu and calls no listener method.
                dismiss();
            }
        });
        if (!hasDeleteView){
            // GONE, unlike INVISIBLE, frees the row's space, so the WRAP_CONTENT height set below
            // shrinks to the remaining rows.
            mThirdTable.setVisibility(View.GONE);
        }
        AlertDialog dialog = new AlertDialog.Builder(getActivity())
                .setView(v)
                .create();

        // Full-width sheet anchored to the bottom of the screen
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams lp = window.getAttributes();
            // Full screen width, and as tall as the rows need.
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);

            // A transparent window background lets the layout's own drawables show in place of the
            // default dialog frame.
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }

        return dialog;
    }



    /**
     * Callback for the three action rows. Each method runs once per click, after dismiss() has
     * been called.
     */
    public interface ReplyListener{
        void onReplyConfirm();
        void onCopyClipBoard();
        void onDeleteReply();
    }
}
