/*
 * A RecyclerView whose rows can be swiped left to reveal a delete button on their right, and which
 * deletes the row's question on the server once the user confirms. On a press, onTouchEvent picks
 * the touched row; it then follows horizontal moves with scrollBy and, on release, starts a
 * Scroller animation either to the button width or back to zero. computeScroll drives that
 * animation and settles a four-value button state. The delete button opens a confirmation dialog;
 * on confirm, an OkGo POST runs with progress, success and failure dialogs and reports the row
 * position through OnItemClickListener. Taps that neither swipe a row nor drag the list go to the
 * same listener as item clicks.
 */
package com.belrador.com.huaxin.Adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;
import android.widget.Scroller;
import android.widget.TextView;
import android.widget.Toast;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.BaseRequest;
import com.belrador.com.huaxin.CallBack.JsonCallback;
import com.belrador.com.huaxin.Custom.OnItemClickListener;
import com.belrador.com.huaxin.Dialog.AttentionsDialogFragment;
import com.belrador.com.huaxin.Dialog.FailureDialogFragment;
import com.belrador.com.huaxin.Dialog.ProgressDialogFragment;
import com.belrador.com.huaxin.Dialog.SubmitDialogFragment;
import com.belrador.com.huaxin.Models.BaseResponse;
import com.belrador.com.huaxin.Models.SimpleResponse;
import com.belrador.com.huaxin.R;
import com.belrador.com.huaxin.appNet.Urls;
import com.belrador.com.huaxin.util.Utils;

import okhttp3.Call;
import okhttp3.Response;

public class ItemRemoveRecyclerView extends RecyclerView {

    private static final String TAG = "ItemRemoveRecyclerView";
    /**
     * Fragment tag under which the failure dialog is shown.
     */
    private static final String FAILURE_DIALOG_TAG = "w ";
    private Context mContext;

    /**
     * Width of the delete button, read again on each press that picks a row. It is both the scroll
     * offset of an open row and the upper limit of a swipe.
     */
    private int mMaxLength;
    private Scroller mScroller;
    private VelocityTracker mVelocityTracker;//用于判断甩动滑动
    private LinearLayout mItemLayout; //liner item
    private TextView mDelete; //删除按钮
    /**
     * Coordinates of the previous event, used to compute the delta of each move.
     */
    private int mLastX = 0;
    private int mLastY = 0;
    //记录右侧按钮的四种状态
    private int mDeleteBtnState;
    /**
     * State cycle: HIDE, then SHOWING while opening, SHOW when open, HIDING while closing, and
     * back to HIDE. The transitional values are set when an animation starts and replaced in
     * computeScroll when it ends. The field starts at 0, so a new view begins in HIDE.
     */
    private static final int DELETE_BTN_STATE_HIDE = 0;
    private static final int DELETE_BTN_STATE_HIDING = 1;
    private static final int DELETE_BTN_STATE_SHOWING = 2;
    private static final int DELETE_BTN_STATE_SHOW = 3;

    private OnItemClickListener mListener;

    /**
     * Row data captured on each press made in the hidden state. The delete flow and the click
     * callback read these fields, so they refer to the row that was pressed most recently.
     */
    private int mPosition; //mItemLayout的position
    private String mCurQuid;
    private MyAdapter.ItemViewHolder mCurViewHolder; //当前点击的条目



    /**
     * isItemMoving is set by a mostly horizontal move and cleared on release. isDragging mirrors
     * the list's drag state. isStartScroll marks that an animation was started, so computeScroll
     * updates the state only once when it ends.
     */
    private boolean isItemMoving = false; //item是否正在滑动；
    private boolean isDragging = false;   //判断操作是拖动还是点击
    private boolean isStartScroll = false; //删除按钮布局是否正在滑动过程中

    /**
     * Each dialog is created on first use and reused afterwards.
     */
    private SubmitDialogFragment mSubmitDialogFragment;
    private FailureDialogFragment mFailureDialogFragment;
    private AttentionsDialogFragment mAttentionsDialogFragment;
    private ProgressDialogFragment mProgressDialogFragment;

    public ItemRemoveRecyclerView(Context context) {
        this(context, null);
    }

    public ItemRemoveRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ItemRemoveRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        mScroller = new Scroller(context, new LinearInterpolator());
        // The tracker obtained here is recycled in onDetachedFromWindow.
        mVelocityTracker = VelocityTracker.obtain();
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // Every event is fed to the tracker so the velocity read at ACTION_UP covers the whole
        // gesture. After a detach the tracker is obtained again.
        if (mVelocityTracker == null) mVelocityTracker = VelocityTracker.obtain();
        mVelocityTracker.addMovement(e);
        int x = (int) e.getX();
        int y = (int) e.getY();
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                Log.d(TAG, "mDeleteBtnState:"+mDeleteBtnState);
                // A press picks a new row only while the button is fully hidden; in any other
                // state the previously picked row stays current.
                if (mDeleteBtnState == DELETE_BTN_STATE_HIDE) {
                    //点击子View确定出发item
                    View view = findChildViewUnder(x, y);
                    // A press on empty space, or on a row whose holder is not a
                    // MyAdapter.ItemViewHolder, is left unhandled and does not update mLastX or
                    // mLastY.
                    if (view == null) return false;
                    Log.d(TAG, "view为null");
                    if (!(getChildViewHolder(view) instanceof MyAdapter.ItemViewHolder)) {
                        return false;
                    }
                    //点击的条目
                    final MyAdapter.ItemViewHolder viewHolder = (MyAdapter.ItemViewHolder) getChildViewHolder(view);

                    if(viewHolder == null){
                        Log.d(TAG, "获取viewHolder失败");
                    }else
                        Log.d(TAG, "成功获取到viewHolder");
                    mCurViewHolder = viewHolder;
                    mItemLayout = viewHolder.rootLayout;
                    // The position is read at press time, so a later onDeleteClick reports the
                    // position the row had when it was touched.
                    mPosition  = viewHolder.getAdapterPosition();
                    mCurQuid = viewHolder.getQueID();
                    Log.d(TAG, mCurQuid);
                    mDelete = (TextView) mItemLayout.findViewById(R.id.tv_delete_aq);
                    //获取右侧布局的宽度
                    mMaxLength = mDelete.getWidth();

                    // The listener is set again on each such press and replaces the previous one.
                    // The dialog it opens is built only the first time, so its confirm callback
                    // reads mCurViewHolder and mPosition when it runs rather than holding on to
                    // one row.
                    mDelete.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mSubmitDialogFragment == null) {
                                mSubmitDialogFragment = Utils.GetSubmitDialogFragment();
                                mSubmitDialogFragment.setText1(getResources().getString(R.string.delete_question_hint));
                                mSubmitDialogFragment.setTitleVisiblity(View.VISIBLE);
                                mSubmitDialogFragment.setSubmitListener(new SubmitDialogFragment.SubmitListener() {
                                    @Override
                                    public void onConfirm() {
                                        // A row that reports itself as not deletable gets a
                                        // failure dialog and no request is sent.
                                        if (mCurViewHolder.isDeleteable()){
                                            // The question id is sent in the quId query parameter
                                            // of the POST.
                                            OkGo.post(Urls.DELETEQUESTION + "?quId=" + mCurViewHolder.getQueID())
                                                    .execute(new JsonCallback<BaseResponse<SimpleResponse>>() {
                                                        @Override
                                                        public void onBefore(BaseRequest request) {
                                                            super.onBefore(request);
                                                            Log.d(TAG, "正在上传");
                                                            // Shows the progress dialog and closes the
                                                            // confirmation before the request goes out.
                                                            beforeUpload(mContext);
                                                        }

                                                        @Override
                                                        public void onSuccess(BaseResponse<SimpleResponse> baseResponse, Call call, Response response) {
                                                            Log.d(TAG, "上传成功");
                                                            uploadSuccess(mContext);
                                                            // The position is handed to the listener for
                                                            // removal. The row is then scrolled back and the
                                                            // state reset to HIDE, so the next press can pick a
                                                            // row again.
                                                            mListener.onDeleteClick(mPosition);
                                                            mItemLayout.scrollTo(0, 0);
                                                            mDeleteBtnState = DELETE_BTN_STATE_HIDE;
                                                        }

                                                        @Override
                                                        public void onError(Call call, Response response, Exception e) {
                                                            super.onError(call, response, e);
                                                            // A failed request only closes the progress dialog
                                                            // and shows a toast; the row stays where it is and
                                                            // the state is unchanged.
                                                            uploadError(mContext);
                                                            Log.d(TAG, "上传失败");
                                                        }
                                                    });
                                        }else {
                                            if (mFailureDialogFragment == null) {
                                                mFailureDialogFragment = Utils.GetFailtureDialogFragment();
                                                mFailureDialogFragment.setTitle(getResources().getString(R.string.hint));
                                                mFailureDialogFragment.setContent(getResources().getString(R.string.delete_failed_hint));
                                                mFailureDialogFragment.setOnConfirmListener(new FailureDialogFragment.ConfirmListener() {
                                                    @Override
                                                    public void confirm() {
                                                        mFailureDialogFragment.dismiss();
                                                    }
                                                });
                                            }

                                            // Shown only when the context is a FragmentActivity
                                            // and the dialog is not already added. The
                                            // confirmation is closed after the failure dialog is
                                            // shown.
                                            if (mFailureDialogFragment != null && !mFailureDialogFragment.isAdded()) {
                                                if (mContext instanceof FragmentActivity) {
                                                    FragmentActivity activity = (FragmentActivity) mContext;
                                                    mFailureDialogFragment.show(activity.getSupportFragmentManager(), FAILURE_DIALOG_TAG);
                                                    if(mSubmitDialogFragment != null && mSubmitDialogFragment.isAdded()) {
                                                        mSubmitDialogFragment.dismiss();
                                                    }
                                                }
                                            }
                                        }



                                    }

                                    @Override
                                    public void onCancel() {
                                        confirmCancel();
                                    }
                                });
                            }
                            // The isAdded check stops a repeated click from showing the same
                            // fragment twice. A context that is not a FragmentActivity shows
                            // nothing.
                            if (mSubmitDialogFragment != null && !mSubmitDialogFragment.isAdded()) {
                                Log.d(TAG, "显示提交对话框");
                                if (mContext instanceof FragmentActivity) {
                                    FragmentActivity activity = (FragmentActivity) mContext;
                                    mSubmitDialogFragment.show(activity.getSupportFragmentManager(), "");
                                }

                            }
                        }
                    });

                    // break instead of return, so this press also reaches RecyclerView's own
                    // handling and updates mLastX and mLastY.
                    break;
                }
                // Any touch while the button is fully shown animates it closed over 200 ms. The
                // state stays HIDING until computeScroll ends the animation, so no other row is
                // picked meanwhile.
                if (mDeleteBtnState == DELETE_BTN_STATE_SHOW) {
                    //点击除删除按钮的区域，将已经显示出来的删除按钮隐藏起来，快捷效果
                    mScroller.startScroll(mItemLayout.getScrollX(), 0, -mMaxLength, 0, 200);
                    isStartScroll = true;
                    invalidate();
                    mDeleteBtnState = DELETE_BTN_STATE_HIDING;
                }

                // Returning here skips both the super call and the update of mLastX and mLastY for
                // this press.
                return false;
            case MotionEvent.ACTION_MOVE:
                // dx is positive when the finger moves left, which raises scrollX and pulls the
                // button into view.
                int dx = mLastX - x; //手指移动时的水平偏移量
                int dy = mLastY - y;
                int scrollX = mItemLayout.getScrollX();
                //当dx在水平方向的移动距离大于竖直方向
                if (Math.abs(dx) > Math.abs(dy)) {
                    //移动即将开始
                    isItemMoving = true;
                    //scrollX + dx 表示即将scrollX的值
                     if (scrollX + dx <= 0) {
                        //将要滑倒左侧最顶端，强制滑到最顶端
                        mItemLayout.scrollTo(0, 0);
                        return true;
                    } else if (scrollX + dx >= mMaxLength) {
                        //将要超出删除按钮的宽度，强制滑到最大距离
                        mItemLayout.scrollTo(mMaxLength, 0);
                        return true;
                    }

                    // Moves that stay inside 0 to mMaxLength scroll by the raw delta, while the
                    // clamps above return early. Example: with width 200, scrollX 150 and dx 80
                    // give 230, so the row is set to 200 instead.
                    mItemLayout.scrollBy(dx, 0);//滑动使用scrollBy
                }
                // A mostly vertical move leaves the row where it is and falls through to the
                // list's own scrolling.
                break;
            case MotionEvent.ACTION_UP:
                //当在item上手指抬起来的时候，不是滑动这处理事件否则无法传递onItemClick
                if (!isItemMoving && !isDragging && mListener != null) {
                    // A release counts as a click only if no horizontal move was seen and the list
                    // was not being dragged.
                    mListener.onItemClick(mItemLayout, mPosition, mCurQuid);
                }
                isItemMoving = false;
                //获取滑动速度
                mVelocityTracker.computeCurrentVelocity(1000);
                // computeCurrentVelocity(1000) gives pixels per second, and a negative x velocity
                // means a leftward fling.
                float xVelocity = mVelocityTracker.getXVelocity();
                float yVelocity = mVelocityTracker.getYVelocity();

                // dealx is the distance still left to the chosen end. A fling faster than 100 px/s
                // that is more horizontal than vertical sets the direction: leftward opens to
                // mMaxLength and rightward closes to 0.
                int dealx = 0; //处理后的dx
                int upScrollX = mItemLayout.getScrollX();
                //x方向上的速度大于y方向
                if (Math.abs(xVelocity) > 100 && Math.abs(xVelocity) > Math.abs(yVelocity)) {
                    if (xVelocity <= -100) {
                        dealx = mMaxLength - upScrollX;
                        mDeleteBtnState = DELETE_BTN_STATE_SHOWING;
                    } else if (xVelocity > 100) {
                        dealx = -upScrollX;
                        mDeleteBtnState = DELETE_BTN_STATE_HIDING;
                    }
                } else {
                    // Without such a fling, the release position decides, with the integer half of
                    // mMaxLength as the threshold. Example: with width 200, a release at scrollX
                    // 120 is at least 100, so dealx is 80 and the row opens; a release at 90 gives
                    // dealx -90 and the row closes.
                    if (upScrollX >= mMaxLength / 2) {
                        //已经滑出显示区域的一半,显示
                        dealx = mMaxLength - upScrollX;
                        mDeleteBtnState = DELETE_BTN_STATE_SHOWING;
                    } else if (upScrollX < mMaxLength / 2) {
                        //显示区域小于一半，隐藏
                        dealx = -upScrollX;
                        mDeleteBtnState = DELETE_BTN_STATE_HIDING;
                    }
                }
                // Both outcomes animate over 200 ms from the current offset. computeScroll applies
                // the frames and turns SHOWING or HIDING into SHOW or HIDE when the animation
                // finishes.
                mScroller.startScroll(upScrollX, 0, dealx, 0, 200);
                isStartScroll = true;
                invalidate();
                // Clearing the tracker keeps this gesture's motion out of the next velocity
                // reading.
                mVelocityTracker.clear();
                break;
            default:
                break;
        }
        mLastX = x;
        mLastY = y;
        // Events that break out of the switch also go to RecyclerView, so scrolling the list keeps
        // working.
        return super.onTouchEvent(e);
    }

    /**
     * 取消提交点击事件
     */
    private void confirmCancel() {
        // Only closes the confirmation if it is showing; nothing else changes.
        if (mSubmitDialogFragment != null && mSubmitDialogFragment.isAdded())
            mSubmitDialogFragment.dismiss();
    }

    /**
     * 请求返回成功后要进行的操作
     *
     * @param context
     */
    private void uploadSuccess(Context context) {

        // Built once and reused, so later deletions show the same dialog again.
        if (mAttentionsDialogFragment == null) {
            mAttentionsDialogFragment = Utils.GetAttentionsDialog(context.getResources().getString(R.string.delete_successfully));
            mAttentionsDialogFragment.setIsFinishedActivity(false);
        }
        if (context instanceof FragmentActivity) {
            FragmentActivity activity = (FragmentActivity) context;
            if (!mAttentionsDialogFragment.isAdded()) {
                mAttentionsDialogFragment.show(activity.getSupportFragmentManager(), "");
            }
        }
        // The progress dialog opened in beforeUpload is closed after the success dialog is shown.
        if (mProgressDialogFragment != null && mProgressDialogFragment.isAdded())
            mProgressDialogFragment.dismiss();
    }

    /**
     * 请求返回后，失败要进行的操作
     *
     * @param context
     */
    private void uploadError(Context context) {
        // Closes the progress dialog, if it is showing, before the toast appears.
        if (mProgressDialogFragment != null && mProgressDialogFragment.isAdded())
            mProgressDialogFragment.dismiss();
        Toast.makeText(context, "上传失败", Toast.LENGTH_SHORT).show();
    }

    /**
     * 在请求开始之前要做的操作
     *
     * @param context
     */
    private void beforeUpload(Context context) {

        // Built once and reused for later requests.
        if (mProgressDialogFragment == null) {
            mProgressDialogFragment = Utils.GetProgressDialogFragment();
        }
        if (context instanceof FragmentActivity) {
            FragmentActivity activity = (FragmentActivity) context;
            if (!mProgressDialogFragment.isAdded()) {
                mProgressDialogFragment.show(activity.getSupportFragmentManager(), "");
            }
        }

        // The confirmation is closed after the progress dialog has been asked to show, so the
        // progress dialog takes its place.
        if (mSubmitDialogFragment != null && mSubmitDialogFragment.isAdded())
            mSubmitDialogFragment.dismiss();
    }

    @Override
    public void computeScroll() {
        // computeScrollOffset stays true while the animation runs. Each frame moves the picked row
        // and invalidates again, so computeScroll is called on the next draw.
        if (mScroller.computeScrollOffset()) {
            mItemLayout.scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
            invalidate();
        } else if (isStartScroll) {
            //在滑动完成的时候，更新删除按钮的状态值
            isStartScroll = false;
            // isStartScroll limits this to the first idle call after an animation, so later draws
            // leave the state alone.
            if (mDeleteBtnState == DELETE_BTN_STATE_HIDING) {
                mDeleteBtnState = DELETE_BTN_STATE_HIDE;
            }
            if (mDeleteBtnState == DELETE_BTN_STATE_SHOWING) {
                mDeleteBtnState = DELETE_BTN_STATE_SHOW;
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Releases the tracker; the next touch obtains a new one.
        if (mVelocityTracker != null) mVelocityTracker.recycle();
        mVelocityTracker = null;
        super.onDetachedFromWindow();
    }

    /**
     * 判断是否处于拖拽状态
     *
     * @param state
     */
    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        // True only while the user is dragging the list. It is read on release to suppress the
        // item click after a list scroll.
        isDragging = state == SCROLL_STATE_DRAGGING;
    }

    //item的点击监听
    public void setOnItemClickListener(OnItemClickListener listener) {
        // The listener receives item clicks and also the position of each row deleted on the
        // server.
        mListener = listener;
    }

}
