/*
 * Chains form fields so that Enter or the send key moves focus to the next field and finally to a
 * confirm button, and submits homework in one of two ways. Text answers pass a completeness check
 * and a confirmation dialog, then go as a JSON body in a POST. Images take two requests: a
 * multipart upload that returns file ids, then a POST whose query string lists those ids. The
 * dialog fields are shared across calls: beforeUpload swaps the submit dialog for a progress
 * fragment, uploadSuccess and uploadError dismiss the progress UI, and refreshListener runs before
 * the success dialog appears.
 */
package com.belrador.com.huaxin.SubmitHomework;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.annotation.IdRes;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.BaseRequest;
import com.belrador.com.huaxin.BaseApplication;
import com.belrador.com.huaxin.CallBack.JsonCallback;
import com.belrador.com.huaxin.CallBack.JsonUploadCallback;
import com.belrador.com.huaxin.Dialog.AttentionsDialogFragment;
import com.belrador.com.huaxin.Dialog.ProgressDialogFragment;
import com.belrador.com.huaxin.Dialog.SubmitDialogFragment;
import com.belrador.com.huaxin.Models.BaseResponse;
import com.belrador.com.huaxin.Models.BaseUploadResponse;
import com.belrador.com.huaxin.Models.SimpleResponse;
import com.belrador.com.huaxin.Models.UploadResponse;
import com.belrador.com.huaxin.R;
import com.belrador.com.huaxin.appNet.Urls;
import com.belrador.com.huaxin.util.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * 描述：一些提交作业需要用到的不好放到FragmentActivity和Fragment里去的帮助方法
 */

public class SubmitHomeworkAdapter {
    private static final String TAG = "SubmitHomeworkAdapter";
    /**
     * Either injected through its setter or created lazily in uploadSuccess, then reused; its
     * finished-activity flag is set again on each success.
     */
    private AttentionsDialogFragment mAttentionsDialogFragment;
    /**
     * Rebuilt by uploadHomeworkWithContent unless it is currently added; dismissed by beforeUpload
     * and confirmCancel.
     */
    private SubmitDialogFragment mSubmitDialogFragment;
    /**
     * Created lazily by beforeUpload and reused for every later upload; dismissed in uploadSuccess
     * and uploadError.
     */
    private ProgressDialogFragment mProgressDialogFragment;
    /**
     * Horizontal byte-progress dialog for the image upload; each upLoadFiles call replaces it with
     * a new instance.
     */
    private ProgressDialog mProgressDialog;
    /**
     * Unit thresholds used by refreshSpeed to choose between B, K and M.
     */
    private static final long ONE_KB = 1024;    // 1K大小
    private static final long ONE_MB = 1024 * 1024;
    /**
     * Optional; it is null-checked before each call, and both success paths call it before showing
     * the success dialog.
     */
    private RefreshListener refreshListener;

    /**
     * 接口提供数据，实现刷新功能
     */
    public interface RefreshListener {
        /**
         * Called after the server accepts a text or image submission.
         */
        void refresh();
    }

    /**
     * 根据id获取TextView
     */
    public TextView getEditTextByReId(View v, @IdRes int id) {
        // Casting also fits EditText, a TextView subclass; a view of another type throws
        // ClassCastException.
        return (TextView) v.findViewById(id);
    }

    public void setRefreshListener(RefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    public void setmAttentionsDialogFragment(AttentionsDialogFragment mAttentionsDialogFragment) {
        this.mAttentionsDialogFragment = mAttentionsDialogFragment;
    }

    /**
     * 设置点击回车后转到下一个填写项
     *
     * @param activity
     * @param current
     * @param next
     */
    public void setNextItemListener(final FragmentActivity activity,
                                    final EditText current, final View next) {
        // Replaces any editor-action listener already on current; returning true consumes the
        // action so the default IME handling does not run.
        current.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // && binds tighter than ||, so this means send action OR (an event exists AND it
                // is Enter); IME actions can arrive with a null event, hence the check.
                if (actionId == EditorInfo.IME_ACTION_SEND ||
                        event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    next.requestFocus();
                    // When focus lands on a button, no more typing follows, so the soft keyboard
                    // is hidden.
                    if (next instanceof Button) {
                        InputMethodManager imm = (InputMethodManager) activity
                                .getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(current.getWindowToken(), 0);
                        next.setFocusable(true);
                        next.setFocusableInTouchMode(true);
                    }
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * 填表操作,一系列EditText操作,添加进一个list里面
     *
     * @param activity
     * @param editTextList
     * @param confirmButton
     */
    public void setFillTableAction(final FragmentActivity activity,
                                   List<EditText> editTextList, Button confirmButton) {
        // Links each field to the one after it, stopping one short of the end. With fields A, B, C
        // this gives A→B and B→C, and then C→confirmButton. The list must be non-empty, or get(-1)
        // throws.
        for (int i = 0; i < editTextList.size() - 1; i++) {
            setNextItemListener(activity, editTextList.get(i), editTextList.get(i + 1));
        }
        setNextItemListener(activity, editTextList.get(editTextList.size() - 1), confirmButton);
    }

    /**
     * 设置点击listener
     *
     * @param activity
     * @param textview
     */
    public void setOnClickListener(final FragmentActivity activity, final TextView textview,
                                   final int index, final int type) {
        // Each click opens EditorActivity, built by its newInstance with this view's index and
        // type.
        textview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = EditorActivity.newInstance(activity, index, type);
                activity.startActivity(intent);
            }
        });
    }

    /**
     * 从EditText的list里面得到String数据
     *
     * @return
     */
    public List<String> getContentsFromEditText(List<EditText> editTexts) {
        // Keeps input order, so the string at index i comes from the EditText at index i.
        List<String> contents = new ArrayList<>();
        for (EditText aEditText : editTexts) {
            contents.add(aEditText.getText().toString());
        }
        return contents;
    }

    /**
     * 上传作业+作业内容,上传之前，最后一次确认
     *
     * @param activity
     * @param hwType
     */
    public void uploadHomeworkWithContent(final FragmentActivity activity, final int hwType,
                                          final String acId, final String[] contents) {
        // Any empty string stops the submission and shows a toast; elements must be non-null,
        // since allComplete calls equals on each.
        if (allComplete(contents)) {
            // The dialog and its listener are rebuilt on each call unless one is showing, so the
            // listener sends this call's activity, hwType and contents.
            if (mSubmitDialogFragment == null || !mSubmitDialogFragment.isAdded()) {
                mSubmitDialogFragment = Utils.GetSubmitDialogFragment();
                mSubmitDialogFragment.setText1(activity.getResources().getString(R.string.submit_question_confirm));
                mSubmitDialogFragment.setSubmitListener(new SubmitDialogFragment.SubmitListener() {
                    @Override
                    public void onConfirm() {
                        HashMap<String, String> params = new HashMap<>();
                        Log.d(TAG, Arrays.toString(contents));
                        // Pairs key i from Constants.Contents.contents with contents[i]. contents
                        // needs at least as many entries as there are keys; extra entries are not
                        // sent.
                        for (int i = 0; i < Constants.Contents.contents.length; i++) {
                            params.put(Constants.Contents.contents[i], contents[i]);
                        }
                        Log.d(TAG, "acId=" + Constants.acId);
                        JSONObject jsonObject = new JSONObject(params);
                        // userId, acId and homeworkType go in the query string (acId comes from
                        // Constants.acId); the answers go as the JSON body.
                        OkGo.<BaseResponse<SimpleResponse>>post(
                                Urls.ADDHOMEWORKWITHCONTENT
                                        + "?userId=" + BaseApplication.userId
                                        + "&acId=" + Constants.acId
                                        + "&homeworkType=" + String.valueOf(hwType))
                                .tag(this)
                                .upJson(jsonObject.toString())
                                .execute(new JsonCallback<BaseResponse<SimpleResponse>>() {
                                    @Override
                                    public void onBefore(BaseRequest request) {
                                        super.onBefore(request);
                                        Log.d(TAG, "正在上传");
                                        beforeUpload(activity);
                                    }

                                    @Override
                                    public void onError(Call call, okhttp3.Response response, Exception e) {
                                        super.onError(call, response, e);
                                        uploadError(activity);
                                        Log.d(TAG, "上传失败");
                                    }

                                    @Override
                                    public void onSuccess(BaseResponse<SimpleResponse> simpleResponse, Call call, okhttp3.Response response) {
                                        Log.d(TAG, "上传成功");
                                        // The refresh runs before the success dialog, so the host
                                        // list is reloaded by the time the user sees it.
                                        if (refreshListener != null) {
                                            refreshListener.refresh();
                                        }
                                        // Passes true for the success dialog's finished-activity
                                        // flag; the image path passes false.
                                        uploadSuccess(activity, true);
                                    }
                                });
                    }

                    @Override
                    public void onCancel() {
                        confirmCancel();
                    }
                });
            }
            // Shows the dialog only when it is not already added, so repeated taps while it is
            // open do not stack a second copy.
            if (mSubmitDialogFragment != null && !mSubmitDialogFragment.isAdded()) {
                Log.d(TAG, "显示提交对话框");
                mSubmitDialogFragment.show(activity.getSupportFragmentManager(), "");
            }
        } else {
            Toast.makeText(activity, activity.getResources().getString(R.string.complete_table_hint),
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Both progress UIs are checked: the text path only uses the fragment, while the image path
     * can have either the horizontal dialog or the fragment showing.
     */
    private void uploadError(FragmentActivity activity) {
        if (mProgressDialogFragment != null) {
            if (mProgressDialogFragment.isAdded()) {
                mProgressDialogFragment.dismiss();
            }
        }
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
        Toast.makeText(activity, "上传失败", Toast.LENGTH_SHORT).show();
    }

    /**
     * 返回是否完成所有栏目
     *
     * @param contents
     * @return
     */
    private boolean allComplete(String[] contents) {
        // Stops at the first empty string; an empty array counts as complete and returns true.
        boolean flag = true;
        for (String content : contents) {
            if (content.equals("")) {
                flag = false;
                break;
            }
        }
        return flag;
    }

    /**
     * 上传作业拍摄的图片
     *
     * @param activity
     * @param imageFiles
     */
    public void uploadHomeworkWithImages(final FragmentActivity activity, final int hwType,
                                         final String acId, final List<File> imageFiles) {
        // 图片数量不为空
        if (!imageFiles.isEmpty()) {
            // An empty list sends nothing and gives the user no feedback.
            Log.d(TAG, "获得了返回结果");
            upLoadFiles(activity, hwType, acId, imageFiles);
        }
    }

    /**
     * 上传图片
     *
     * @param activity
     * @param hwType
     * @param acId
     * @param imageFiles
     */
    private void upLoadFiles(final FragmentActivity activity, final int hwType, final String acId,
                             final List<File> imageFiles) {
        // Pieces of the second request's URL: the base with its query string first, then one
        // "&images=<id>" piece per uploaded file, joined by concatenateStrings. For ids f1 and f2
        // this gives base + "&images=f1&images=f2". acId fills both acId and acReId.
        final List<String> URL = new ArrayList<>();
        URL.add(Urls.ADDHOMEWORKWITHIMAGES + "?userId=" + BaseApplication.userId
                + "&acId=" + acId
                + "&homeworkType=" + String.valueOf(hwType) + "&acReId=" + acId);
        // Not cancelable, so it stays up until the progress callback or the error path dismisses
        // it.
        mProgressDialog = new ProgressDialog(activity);
        //设置进度条
        mProgressDialog.setIndeterminate(false);
        //设置标题
        mProgressDialog.setTitle("提示");
        //设置描述
        mProgressDialog.setMessage("正在上传图片");
        //设置样式
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        //设置对话框是否可以取消
        mProgressDialog.setCancelable(false);
        mProgressDialog.setOnCancelListener(
                new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                    }
                }
        );
        mProgressDialog.show();
        // Step one: a multipart POST with dir=homework that sends every file under the form key
        // "key".
        OkGo.<BaseUploadResponse<UploadResponse>>post(Urls.UPLOADFILE)
                .tag(this)
                .isMultipart(true)
                .params("dir", "homework")
                .addFileParams("key", imageFiles)
                .execute(new JsonUploadCallback<BaseUploadResponse<UploadResponse>>() {
                    @Override
                    public void upProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
                        super.upProgress(currentSize, totalSize, progress, networkSpeed);
                        // progress is a fraction from 0 to 1; for example, 0.456 × 100 = 45.6,
                        // which the int cast truncates to 45.
                        int percent = (int) (progress * 100);
                        mProgressDialog.setProgress(percent);
                        // The number label under the bar shows the speed text instead of counts,
                        // for example "1.50M/s".
                        mProgressDialog.setProgressNumberFormat(refreshSpeed(networkSpeed));
                        // Once all bytes are sent, the horizontal dialog gives way to the progress
                        // fragment while the server responds and the second request runs.
                        if (percent >= 100) {
                            mProgressDialog.dismiss();
                            beforeUpload(activity);
                        }
                    }

                    @Override
                    public void onSuccess(BaseUploadResponse<UploadResponse> uploadResponse, Call call, okhttp3.Response response) {
                        Log.d(TAG, "图片上传完毕");
                        // Each file id in the response becomes one images parameter in the second
                        // URL.
                        for (String s : uploadResponse.getParam().getFid()) {
                            URL.add("&images=" + s);
                        }
                        Log.d(TAG, "URL:" + concatenateStrings(URL));
                        // Step two: the POST has no body; every value is in the URL built above.
                        OkGo.<BaseResponse<SimpleResponse>>post(concatenateStrings(URL))
                                .tag(this)
                                .execute(new JsonCallback<BaseResponse<SimpleResponse>>() {
                                    @Override
                                    public void onBefore(BaseRequest request) {
                                        super.onBefore(request);
                                    }

                                    @Override
                                    public void onSuccess(BaseResponse<SimpleResponse> simpleResponse, Call call, okhttp3.Response response) {
                                        // Same order as the text path: refresh first, then the
                                        // success dialog, with false for its finished-activity
                                        // flag.
                                        Log.d(TAG, "作业上传成功");
                                        if (refreshListener != null) {
                                            refreshListener.refresh();
                                        }
                                        uploadSuccess(activity, false);

                                    }

                                    @Override
                                    public void onError(Call call, okhttp3.Response response, Exception e) {
                                        super.onError(call, response, e);
                                        uploadError(activity);
                                        Log.d(TAG, "作业上传失败" + e.getMessage());
                                    }
                                });
                    }

                    // A failure in step one means the second request is never sent.
                    @Override
                    public void onError(Call call, okhttp3.Response response, Exception e) {
                        super.onError(call, response, e);
                        uploadError(activity);
                        Log.d(TAG, "上传图片失败");
                    }
                });
    }

    /**
     * 连接字符串
     *
     * @param items
     * @return
     */
    private String concatenateStrings(List<String> items) {
        // null input returns null and an empty list returns "", both before any buffer is built.
        if (items == null) {
            return null;
        }
        if (items.size() == 0) {
            return "";
        }
        // Presizes the buffer to the total length so appending never grows it; for example,
        // "a?x=1" plus "&images=f" gives 5 + 9 = 14.
        int bufferSize = 0;
        for (String str : items) {
            bufferSize += str.length();
        }
        StringBuffer buf = new StringBuffer(bufferSize);
        for (String str : items) {
            buf.append(str);
        }
        return buf.toString();
    }

    /**
     * 得到顶端状态栏高度
     *
     * @param context
     * @return
     */
    public int getStatusBarHeight(final Context context) {
        // 默认是25dp的状态栏高度
        int statusBarHeight = dip2px(context, 25);
        // Reflection reads the resource id of the internal status_bar_height dimension and
        // resolves it to pixels; if any step throws, the 25dp fallback, converted to pixels, is
        // returned.
        try {
            Class<?> clazz = Class.forName("com.android.internal.R$dimen");
            Object object = clazz.newInstance();
            // The field holds an int resource id; it goes through toString and parseInt to turn
            // the reflected Object into an int.
            int height = Integer.parseInt(clazz.getField("status_bar_height").get(object).toString());
            statusBarHeight = context.getResources().getDimensionPixelSize(height);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return statusBarHeight;
    }

    /**
     * dp转px
     *
     * @param context
     * @param dpValue
     * @return
     */
    private int dip2px(final Context context, final float dpValue) {
        // density is the dp-to-px factor for the current display.
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds to the nearest pixel for positive values; for example,
        // 25dp at density 2.75 gives 68.75 + 0.5 = 69.25, which becomes 69.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 刷新网速
     *
     * @param networkSpeed
     * @return
     */
    private String refreshSpeed(long networkSpeed) {
        StringBuffer speed = new StringBuffer(10);
        // The comparisons are strict, so exactly 1024 bytes/s prints as "1024B/s"; 1572864 prints
        // as "1.50M/s". String.format uses the default locale, so the decimal separator can vary.
        if (networkSpeed > ONE_MB) {
            speed.append(String.format("%.2f", (networkSpeed * 1.0 / (ONE_MB))) + "M");
        } else if (networkSpeed > ONE_KB) {
            speed.append(String.format("%.2f", (networkSpeed * 1.0 / ONE_KB)) + "K");
        } else {
            speed.append(String.valueOf(networkSpeed) + "B");
        }
        speed.append("/s");
        return speed.toString();
    }

    /**
     * 确认取消
     */
    private void confirmCancel() {
        // Dismisses only when the dialog is added; calling this when nothing is showing does
        // nothing.
        if (mSubmitDialogFragment != null) {
            if (mSubmitDialogFragment.isAdded()) {
                mSubmitDialogFragment.dismiss();
            }
        }
    }

    /**
     * 成功上传
     *
     * @param isFinishedActivity
     */
    private void uploadSuccess(FragmentActivity activity, boolean isFinishedActivity) {
        // The text is set only when this method creates the dialog; an instance injected through
        // the setter keeps its own content.
        if (mAttentionsDialogFragment == null) {
            mAttentionsDialogFragment = Utils.GetAttentionsDialog(activity.getResources()
                    .getString(R.string.submit_successful));
        }
        // The flag is updated even when the dialog is already showing and is not shown again.
        mAttentionsDialogFragment.setIsFinishedActivity(isFinishedActivity);
        if (!mAttentionsDialogFragment.isAdded()) {
            mAttentionsDialogFragment.show(activity.getSupportFragmentManager(), "");

        }
        // The progress UI is closed after the success dialog has been requested.
        if (mProgressDialogFragment != null) {
            if (mProgressDialogFragment.isAdded()) {
                mProgressDialogFragment.dismiss();
            }
        }
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }

    /**
     * 提交之前的清理
     *
     * @param activity
     */
    private void beforeUpload(FragmentActivity activity) {
        // The submit dialog is closed first so that only the progress fragment remains.
        if (mSubmitDialogFragment != null) {
            if (mSubmitDialogFragment.isAdded()) {
                mSubmitDialogFragment.dismiss();
            }
        }
        // Created once and reused; it is shown only when not already added, so the two calls from
        // the image path do not show it twice.
        if (mProgressDialogFragment == null) {
            mProgressDialogFragment = Utils.GetProgressDialogFragment();
        }
        if (!mProgressDialogFragment.isAdded()) {
            mProgressDialogFragment.show(activity.getSupportFragmentManager(), "");
        }
    }

}
