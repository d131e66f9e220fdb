/*
 * Shows a list of replies in a RecyclerView, followed by one extra footer row that shows either a
 * loading view or an empty-state view. getItemCount counts the footer along with the answer list,
 * and getItemViewType marks the last position as the footer. onCreateViewHolder keeps the footer's
 * holder in a field so showEmpty, showFoot and hideFoot can change it later from outside. Each
 * reply row shows the author, the text, a relative time and the vote count. Tapping the vote area
 * sends a vote or cancel-vote request through OkGo and updates the row before the reply arrives.
 */
package com.belrador.com.huaxin.Adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lzy.okgo.OkGo;
import com.belrador.com.huaxin.BaseApplication;
import com.belrador.com.huaxin.CallBack.JsonCallback;
import com.belrador.com.huaxin.Models.AnswerInfoResponse;
import com.belrador.com.huaxin.Models.BaseResponse;
import com.belrador.com.huaxin.R;
import com.belrador.com.huaxin.appActivity.ReplyDetailActivity;
import com.belrador.com.huaxin.appNet.Urls;
import com.belrador.com.huaxin.util.MyTimeUtils;

import java.util.Date;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class ReplyDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View type codes returned by getItemViewType and compared in onCreateViewHolder and
     * onBindViewHolder; the footer gets TYPE_LOAD and every other row gets TYPE_ANSWER.
     */
    private final int TYPE_ANSWER = 1;
    private final int TYPE_LOAD = 2;

    private Context context;
    private List<AnswerInfoResponse> answerData;

    /**
     * Footer holder last built by onCreateViewHolder. showEmpty, showFoot and hideFoot act on it
     * and do nothing while it is still null, so calls made before the footer is first created have
     * no effect.
     */
    private LoadViewHolder loadViewHolder = null;

    public ReplyDetailAdapter(Context context, List<AnswerInfoResponse> answerData) {
        this.context = context;
        this.answerData = answerData;
    }

    @Override
    public int getItemViewType(int position) {
        // The footer is always at the last position; with an empty list the count is 1, so
        // position 0 is the footer.
        if (position == getItemCount() - 1) {
            return TYPE_LOAD;
        }
        return TYPE_ANSWER;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        if (viewType == TYPE_LOAD) {
            View view = LayoutInflater.from(context).inflate(R.layout.recycler_type_load, parent, false);
            loadViewHolder = new LoadViewHolder(view);
            holder = loadViewHolder;
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.recycler_type_answer, parent, false);
            holder = new AnswerViewHolder(view);
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        switch (getItemViewType(position)) {
            case TYPE_ANSWER: {
                // Answer positions index answerData directly because the footer comes after all
                // entries; with 3 answers, positions 0 to 2 map to items 0 to 2 and position 3 is
                // the footer.
                final AnswerInfoResponse answerInfoResponse = answerData.get(position);
                // A type of 1 hides the author, so the model's nickname and picture are not used;
                // any other type shows them.
                if (answerInfoResponse.getType() == 1) {
                    ((AnswerViewHolder) holder).name.setText("匿名");
                    // anonymous replies show a bundled drawable as avatar
                    ((AnswerViewHolder) holder).answerIcon.setImageURI(Uri.parse("res://" + context.getPackageName() + "/2130837626"));
                } else {
                    ((AnswerViewHolder) holder).name.setText(answerInfoResponse.getUserNickName());
                    // Without a picture URL the placeholder is shown, not a recycled row's avatar.
                    if (answerInfoResponse.getUserPic() != null && !answerInfoResponse.getUserPic().equals(""))
                        ((AnswerViewHolder) holder).answerIcon.setImageURI(answerInfoResponse.getUserPic());
                    else
                        ((AnswerViewHolder) holder).answerIcon.setImageURI((Uri) null);
                }

                // When the reply answers another user, that user's name goes in front of the
                // content inside a fixed text; a null or empty name shows the content alone.
                if (answerInfoResponse.getAnswerUserName() != null && !answerInfoResponse.getAnswerUserName().equals("")) {
                    ((AnswerViewHolder) holder).content.setText("回复 " + answerInfoResponse.getAnswerUserName() + " 的评论：" + answerInfoResponse.getContent());
                } else
                    ((AnswerViewHolder) holder).content.setText(answerInfoResponse.getContent());

                ((AnswerViewHolder) holder).time.setText(MyTimeUtils.getTimeString(new Date(System.currentTimeMillis()), answerInfoResponse.getCreatedTime()));
                ((AnswerViewHolder) holder).vote_amount.setText(answerInfoResponse.getVoteNum() + "");
                // Both branches set the icon, so a recycled row never keeps the previous reply's
                // liked state.
                if (answerInfoResponse.isVoted()) {
                    ((AnswerViewHolder) holder).vote_image_view.setImageResource(R.drawable.icon_like);
                } else
                    ((AnswerViewHolder) holder).vote_image_view.setImageResource(R.drawable.icon_like_default);

                ((AnswerViewHolder) holder).vote_apply_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The icon and count change at once, but the model's flag and count change
                        // only in onSuccess. Until then, another tap reads the old state. On error
                        // a toast is shown and the rows are drawn again from the model.
                        if (answerInfoResponse.isVoted()) {
                            ((AnswerViewHolder) holder).vote_image_view.setImageResource(R.drawable.icon_like_default);
                            ((AnswerViewHolder) holder).vote_amount.setText((answerInfoResponse.getVoteNum() - 1) + "");
                            // Cancel request for this reply, sent with the global user id; the
                            // result reaches the callback below.
                            OkGo.get(Urls.CANCELVOTEREPLY)
                                    .tag(this)
                                    .params("userId", BaseApplication.userId)
                                    .params("replyId", answerInfoResponse.getReplyId())
                                    .execute(new JsonCallback<BaseResponse<String>>() {
                                        @Override
                                        public void onError(Call call, Response response, Exception e) {
                                            super.onError(call, response, e);
                                            ((ReplyDetailActivity) context).showToast(e.getMessage());
                                            // onSuccess never ran, so the model still holds its
                                            // state from before the tap, and the rebind undoes the
                                            // icon and count set in onClick.
                                            notifyDataSetChanged();
                                        }

                                        @Override
                                        public void onSuccess(BaseResponse baseResponse, Call call, Response response) {
                                            answerInfoResponse.setVoted(false);
                                            // Example: a voted reply with 5 votes shows 4 right
                                            // after the tap; here the model becomes not voted with
                                            // 4, which matches the row.
                                            answerInfoResponse.setVoteNum(answerInfoResponse.getVoteNum() - 1);
                                        }
                                    });
                        } else {
                            ((AnswerViewHolder) holder).vote_image_view.setImageResource(R.drawable.icon_like);
                            // Grows the icon from 1.0 to 1.2 times its size around its own center
                            // (pivot 0.5, 0.5 relative to itself) over 300 ms, as feedback for a
                            // new vote.
                            ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 1.2f, 1.0f, 1.2f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                            scaleAnimation.setDuration(300);
                            ((AnswerViewHolder) holder).vote_image_view.setAnimation(scaleAnimation);
                            scaleAnimation.start();
                            ((AnswerViewHolder) holder).vote_amount.setText((answerInfoResponse.getVoteNum() + 1) + "");

                            OkGo.get(Urls.VOTEREPLY)
                                    .tag(this)
                                    .params("userId", BaseApplication.userId)
                                    .params("replyId", answerInfoResponse.getReplyId())
                                    .execute(new JsonCallback<BaseResponse<String>>() {
                                        @Override
                                        public void onError(Call call, Response response, Exception e) {
                                            super.onError(call, response, e);
                                            ((ReplyDetailActivity) context).showToast(e.getMessage());
                                            notifyDataSetChanged();
                                        }

                                        @Override
                                        public void onSuccess(BaseResponse baseResponse, Call call, Response response) {
                                            answerInfoResponse.setVoted(true);
                                            // Example: a reply with 5 votes that was not voted
                                            // becomes voted with 6, the count the row already
                                            // shows.
                                            answerInfoResponse.setVoteNum(answerInfoResponse.getVoteNum() + 1);
                                        }
                                    });
                        }

                    }
                });
                break;
            }
            case TYPE_LOAD: {
                // The footer hides itself when there are replies and shows the empty state when
                // there are none; it works through the loadViewHolder field rather than the holder
                // passed in.
                if (answerData.size() > 0) {
                    hideFoot();
                } else showEmpty();
            }
        }

    }

    @Override
    public int getItemCount() {
        // One extra item for the footer, so an empty list still has one row.
        return answerData.size() + 1;
    }

    /**
     * Empty state: the footer row is visible, the loading layout is gone and the empty layout is
     * shown.
     */
    public void showEmpty() {
        if (loadViewHolder != null && loadViewHolder.item != null) {
            loadViewHolder.item.setVisibility(View.VISIBLE);
            loadViewHolder.loadView.setVisibility(View.GONE);
            loadViewHolder.emptyView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Loading state: the footer row is visible, the loading layout is shown and the empty layout
     * is gone.
     */
    public void showFoot() {
        if (loadViewHolder != null && loadViewHolder.item != null) {
            loadViewHolder.item.setVisibility(View.VISIBLE);
            loadViewHolder.loadView.setVisibility(View.VISIBLE);
            loadViewHolder.emptyView.setVisibility(View.GONE);
        }
    }

    /**
     * Hides only the whole footer row; the inner layouts keep their visibility, and showEmpty and
     * showFoot set it again when they make the row visible.
     */
    public void hideFoot() {
        if (loadViewHolder != null && loadViewHolder.item != null) {
            loadViewHolder.item.setVisibility(View.GONE);
        }
    }

    /**
     * Holds the footer row: item is the row itself, and emptyView and loadView are the two layouts
     * the show and hide methods switch between.
     */
    class LoadViewHolder extends RecyclerView.ViewHolder {
        View item;
        View emptyView;
        ImageView emptyImage;
        TextView emptyText;
        View loadView;

        public LoadViewHolder(View itemView) {
            super(itemView);
            this.item = itemView;
            emptyView = itemView.findViewById(R.id.empty_layout);
            emptyImage = (ImageView) itemView.findViewById(R.id.empty_image);
            emptyText = (TextView) itemView.findViewById(R.id.empty_text);
            loadView = itemView.findViewById(R.id.loadLayout);
        }
    }

    /**
     * Holds the views of one reply row, looked up once when the row is created so onBindViewHolder
     * can fill them each time the row is reused.
     */
    class AnswerViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView answerIcon;
        TextView name;
        TextView content;
        TextView time;
        LinearLayout vote_apply_layout;
        ImageView vote_image_view;
        TextView vote_amount;

        public AnswerViewHolder(View itemView) {
            super(itemView);
            answerIcon = (SimpleDraweeView) itemView.findViewById(R.id.answer_icon);
            name = (TextView) itemView.findViewById(R.id.answer_name);
            content = (TextView) itemView.findViewById(R.id.answer_content);
            time = (TextView) itemView.findViewById(R.id.time);
            vote_apply_layout = (LinearLayout) itemView.findViewById(R.id.vote_answer_layout);
            vote_image_view = (ImageView) itemView.findViewById(R.id.like_icon);
            vote_amount = (TextView) itemView.findViewById(R.id.like_amount);
        }
    }
}
