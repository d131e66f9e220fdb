/*
 * Bottom-anchored dialog offering three choices: fill in homework, pick photos, or cancel, and
 * each choice closes it. The fill choice branches on Constants.homeworkType: 3 opens
 * LearnOrExploreDialog, 1 starts LearnCardActivity with request code 99, 2 starts
 * ExploreCardActivity with 98, and any other value just closes the dialog. The photo choice starts
 * ImageGridActivity from the host activity with request code 100, so that result goes to the
 * activity rather than to this fragment.
 */
package com.belrador.com.huaxin.SubmitHomework;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.lzy.imagepicker.ui.ImageGridActivity;
import com.belrador.com.huaxin.R;

/**
 * 选择提交作业的方式：
 * 填写作业
 * 从手机相册选择图片
 * 取消
 */
public class SubmitHomeworkDialog extends DialogFragment {
    public static final String TAG = "SubmitHomeworkDialog";
    private TextView mFillTable;
    private TextView mChoosePhoto;
    private TextView mCancel;
    /**
     * Fragment tag used when showing LearnOrExploreDialog.
     */
    private static String DIALOG_LEARN_OR_EXPLORE =
            "learn_or_explore_card";

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View v = LayoutInflater.from(getActivity()).inflate(R.layout.homewok_way_dialog_fragment,
                null);
        // 初始化控件资源
        mFillTable = (TextView) v.findViewById(R.id.fill_in_homework);
        // Read once when the dialog is built; later changes to Constants.homeworkType do not
        // affect a dialog already created.
        final int homeworkType = Constants.homeworkType;
        Log.d(TAG, "homeworkType:" + homeworkType);
        mFillTable.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (homeworkType == 3) {
                    // 选择学习卡或探究卡
                    FragmentManager fm = getActivity().getSupportFragmentManager();
                    DialogFragment dialogFragment = new LearnOrExploreDialog();
                    dialogFragment.show(fm, DIALOG_LEARN_OR_EXPLORE);
                } else if (homeworkType == 1) {
                    // 启动心学习卡页面
                    Log.d(TAG, "启动心学习卡");
                    Intent intent = new Intent(getActivity(), LearnCardActivity.class);
                    // Started from the fragment with code 99; code 98 is used for the explore
                    // card, and the photo picker uses 100.
                    startActivityForResult(intent, 99);
                } else if (homeworkType == 2) {
                    // 启动探究卡
                    Intent intent = new Intent(getActivity(), ExploreCardActivity.class);
                    startActivityForResult(intent, 98);
                }
                // Runs after every branch, including a homeworkType that matches none of them.
                dismiss();
            }
        });
        mChoosePhoto = (TextView) v.findViewById(R.id.choose_photo);
        mChoosePhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d(TAG, "从手机相册选择");
                Intent intent = new Intent(getActivity(), ImageGridActivity.class);
                // Goes through the activity, so request 100's result reaches the host activity's
                // onActivityResult.
                getActivity().startActivityForResult(intent, 100);
                dismiss();
            }
        });
        mCancel = (TextView) v.findViewById(R.id.cancel_one);
        mCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 取消按钮，直接关闭
                dismiss();
            }
        });
        // An AlertDialog holding the inflated custom layout as its only content.
        Dialog dialog = new AlertDialog.Builder(getActivity())
                .setView(v)
                .create();
        Window window = dialog.getWindow();
        // The window is null-checked before styling: bottom gravity, full width and wrapped
        // height, with a transparent background so the layout's own background shows.
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }
        return dialog;
    }

}
