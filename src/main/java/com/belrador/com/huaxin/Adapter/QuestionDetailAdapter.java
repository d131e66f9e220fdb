/*
 * Feeds a RecyclerView that shows one question, an optional featured-answer slot, a reply-count
 * row, the loaded replies and a footer, and picks each row's kind from its position alone. The
 * constructor fixes hasProAns and hasProType. getItemViewType, getItemCount and onBindViewHolder
 * all derive the same header offset from hasProType, so the three must be changed together. When
 * the question has no featured answer but the user is an admin, the featured slot becomes a
 * recorder row that takes text or a voice clip, uploads the audio and posts a new answer. Vote
 * taps redraw the row at once and send an OkGo request, and only the success handler updates the
 * shared model objects.
 */
package com.belrador.com.huaxin.Adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.text.InputFilter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.BaseRequest;
import com.belrador.com.huaxin.BaseApplication;
import com.belrador.com.huaxin.CallBack.JsonCallback;
import com.belrador.com.huaxin.CallBack.JsonUploadCallback;
import com.belrador.com.huaxin.Dialog.AttentionsDialogFragment;
import com.belrador.com.huaxin.Dialog.ProgressDialogFragment;
import com.belrador.com.huaxin.Dialog.SubmitDialogFragment;
import com.belrador.com.huaxin.Models.AQListResponse;
import com.belrador.com.huaxin.Models.AnswerInfoResponse;
import com.belrador.com.huaxin.Models.BaseResponse;
import com.belrador.com.huaxin.Models.BaseUploadResponse;
import com.belrador.com.huaxin.Models.SimpleResponse;
import com.belrador.com.huaxin.Models.UploadResponse;
import com.belrador.com.huaxin.R;
import com.belrador.com.huaxin.Recorder.AudioRecorder;
import com.belrador.com.huaxin.Recorder.RecordButton;
import com.belrador.com.huaxin.VoicePlayClickListener;
import com.belrador.com.huaxin.appActivity.QuestionDetailActivity;
import com.belrador.com.huaxin.appActivity.ReplyDetailActivity;
import com.belrador.com.huaxin.appNet.Urls;
import com.belrador.com.huaxin.util.MyTimeUtils;
import com.belrador.com.huaxin.util.RecorderPlayer;
import com.belrador.com.huaxin.util.Utils;

import java.io.File;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * The Context passed in is cast to QuestionDetailActivity and FragmentActivity in the click, vote,
 * toast and recorder paths. It must therefore be a QuestionDetailActivity, or those paths throw
 * ClassCastException when they run.
 */
public class QuestionDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View type codes returned by getItemViewType and matched in onCreateViewHolder and
     * onBindViewHolder. The values only need to differ from one another.
     */
    private final int TYPE_QUESTION = 0;
    private final int TYPE_PRO_ANSWER = 1;
    private final int TYPE_ANSWER_COUNT = 2;
    private final int TYPE_ANSWER = 3;
    private final int TYPE_LOAD = 4;
    /**
     * hasProAns means the question already carries a featured answer. hasProType means a featured
     * slot sits at position 1, showing either that answer or, for an admin without one, the
     * recorder row. Both are set once in the constructor and never change, so the row layout stays
     * fixed for the adapter's life.
     */
    private boolean hasProAns = true;
    private boolean hasProType = true;
    private Context context;
    private int total;
    /**
     * Read by index when replies are bound and by size for the count row, the footer and
     * getItemCount. Positions follow it only after a notify call on this adapter.
     */
    private List<AnswerInfoResponse> answerData;
    private AQListResponse questionData;
    /**
     * Question id copied at construction, sent as quId when an answer is posted and passed to
     * ReplyDetailActivity. addAnswer does nothing while it is null.
     */
    private String mQuId;
    /**
     * Stays null until the footer row is first created. Until then showEmpty, showFoot and
     * hideFoot do nothing.
     */
    private LoadViewHolder loadViewHolder = null;

    public QuestionDetailAdapter(Context context, AQListResponse questionData, List<AnswerInfoResponse> answerData, int total) {
        this.context = context;
        this.questionData = questionData;
        this.answerData = answerData;
        this.total = total;
        mQuId = questionData.getquId();
        // Any non-null answer id counts as a featured answer, including an empty string.
        hasProAns = questionData.getanId() != null;

        // An admin gets the featured slot even with no answer. That slot is then filled by
        // RecordViewHolder rather than ProAnswerViewHolder.
        hasProType = hasProAns || BaseApplication.isAdmin == 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Example with 4 replies and hasProType: 0 is the question, 1 the featured slot, 2 the
        // count, 3 to 6 replies and 7 the footer. Without the featured slot, 1 is the count, 2 to
        // 5 replies and 6 the footer.
        if (position == 0)
            return TYPE_QUESTION;
        // The footer test runs before the header tests. With zero replies and hasProType,
        // getItemCount is 4 and position 3 is the footer, so no reply row is asked for.
        if (position == getItemCount() - 1) {
            return TYPE_LOAD;
        } else {//答案列表
            if (hasProType)//有精选类型(true)
            {
                if (position == 1)
                    return TYPE_PRO_ANSWER;
                if (position == 2)
                    return TYPE_ANSWER_COUNT;
            } else {//无精选
                if (position == 1)
                    return TYPE_ANSWER_COUNT;
            }
            // Every position between the header rows and the footer is a reply. onBindViewHolder
            // maps it back to an index in answerData.
            return TYPE_ANSWER;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // One view type yields two holder classes. onBindViewHolder casts to ProAnswerViewHolder
        // only when hasProAns is true, so the recorder row is never bound and keeps its own state
        // inside its holder.
        if (viewType == TYPE_PRO_ANSWER) {
            if (hasProAns) {
                View view = LayoutInflater.from(context).inflate(R.layout.recycler_type_pro_answer, parent, false);
                holder = new ProAnswerViewHolder(view);
            } else {
                View view = LayoutInflater.from(context).inflate(R.layout.record_layout, parent, false);
                holder = new RecordViewHolder(view);
            }
        } else if (viewType == TYPE_QUESTION) {
            View view = LayoutInflater.from(context).inflate(R.layout.recycler_type_question, parent, false);
            holder = new QuestionViewHolder(view);
        } else if (viewType == TYPE_ANSWER_COUNT) {
            View view = LayoutInflater.from(context).inflate(R.layout.recycler_type_replies, parent, false);
            holder = new CountViewHolder(view);
        } else if (viewType == TYPE_LOAD) {
            View view = LayoutInflater.from(context).inflate(R.layout.recycler_type_load, parent, false);
            // Kept in a field so the footer methods can reach it outside binding. If the
            // RecyclerView creates another footer holder, the field points to the newest one.
            loadViewHolder = new LoadViewHolder(view);
            holder = loadViewHolder;
        } else {//TYPE_ANSWER
            View view = LayoutInflater.from(context).inflate(R.layout.recycler_type_answer, parent, false);
            holder = new AnswerViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // The type is recomputed from the position. Each cast below relies on onCreateViewHolder
        // having built the matching holder class for that same type.
        switch (getItemViewType(position)) {
            case TYPE_ANSWER:
                // skip the header rows that come before the answers
                int num_id = 2;
                // With hasProType, position 3 gives num_id 3 and reads answerData index 0. Without
                // it, position 2 gives num_id 2 and also reads index 0.
                if (hasProType)
                    num_id++;
                final AnswerInfoResponse answerInfoResponse = answerData.get(position - num_id);
                if (answerInfoResponse.getType() == 1) {//匿名
                    answerInfoResponse.setUserNickName("匿名用户");
                    ((AnswerViewHolder) holder).name.setText("匿名用户");
                    ((AnswerViewHolder) holder).answerIcon.setImageURI(Uri.parse("res://" + context.getPackageName() + "/2130837626"));
                } else {
                    ((AnswerViewHolder) holder).name.setText(answerInfoResponse.getUserNickName());
                    // An empty or missing picture clears the image with a null Uri. Otherwise a
                    // recycled holder would keep the previous row's avatar.
                    if (answerInfoResponse.getUserPic() != null && !answerInfoResponse.getUserPic().equals(""))
                        ((AnswerViewHolder) holder).answerIcon.setImageURI(answerInfoResponse.getUserPic());
                    else
                        ((AnswerViewHolder) holder).answerIcon.setImageURI((Uri) null);
                }

                // A reply aimed at another user is shown as "回复 <name> 的评论：" followed by its
                // content. Otherwise only the content is shown.
                if (answerInfoResponse.getAnswerUserName() != null && !answerInfoResponse.getAnswerUserName().equals(""))
                    ((AnswerViewHolder) holder).content.setText("回复 " + answerInfoResponse.getAnswerUserName() + " 的评论：" + answerInfoResponse.getContent());
                else
                    ((AnswerViewHolder) holder).content.setText(answerInfoResponse.getContent());
                ((AnswerViewHolder) holder).time.setText(MyTimeUtils.getTimeString(new Date(System.currentTimeMillis()), answerInfoResponse.getCreatedTime()));
                ((AnswerViewHolder) holder).vote_amount.setText(answerInfoResponse.getVoteNum() + "");

                // The reply-list link appears only when the reply has replies of its own. The GONE
                // branch resets recycled holders that showed it before.
                if (answerInfoResponse.getReplyNum() > 0) {//显示评论列表
                    ((AnswerViewHolder) holder).talk_list_tv.setVisibility(View.VISIBLE);
                    ((AnswerViewHolder) holder).talk_list_tv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Utils.hasLogin decides whether to continue. ReplyDetailActivity
                            // opens only when it returns true, carrying the reply id as toReplyId
                            // and the question id as mQuId.
                            if (Utils.hasLogin((FragmentActivity) context)) {
                                Intent intent = new Intent(context, ReplyDetailActivity.class);
                                intent.putExtra("toReplyId", answerInfoResponse.getReplyId());
                                intent.putExtra("mQuId", mQuId);
                                context.startActivity(intent);

                            }
                        }
                    });
                } else {
                    ((AnswerViewHolder) holder).talk_list_tv.setVisibility(View.GONE);
                }
                //判断是否已点赞
                if (answerInfoResponse.isVoted())
                    ((AnswerViewHolder) holder).vote_image_view.setImageResource(R.drawable.icon_like);
                else
                    ((AnswerViewHolder) holder).vote_image_view.setImageResource(R.drawable.icon_like_default);
                ((AnswerViewHolder) holder).vote_apply_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (Utils.hasLogin((QuestionDetailActivity) context)) {
                            // The icon and count change at once, computed from the model's current
                            // value plus or minus one. isVoted and voteNum on the model change
                            // only in onSuccess; on error the rows are drawn again from the model.
                            if (answerInfoResponse.isVoted()) {
                                ((AnswerViewHolder) holder).vote_image_view.setImageResource(R.drawable.icon_like_default);
                                ((AnswerViewHolder) holder).vote_amount.setText("" + (answerInfoResponse.getVoteNum() - 1));
                                // Cancels the vote with a GET carrying userId and replyId. The tag
                                // is the anonymous click listener object.
                                OkGo.get(Urls.CANCELVOTEREPLY).tag(this).params("userId", BaseApplication.userId).params("replyId", answerInfoResponse.getReplyId()).execute(new JsonCallback<BaseResponse<String>>() {
                                    @Override
                                    public void onError(Call call, Response response, Exception e) {
                                        super.onError(call, response, e);
                                        ((QuestionDetailActivity) context).showToast(e.getMessage());
                                        // Rebinding every row from the model undoes the optimistic
                                        // change, because isVoted and voteNum there still hold the
                                        // old values. Example: voteNum 5 and voted, the tap shows
                                        // 4, the error rebinds and shows 5 again.
                                        notifyDataSetChanged();
                                    }

                                    @Override
                                    public void onSuccess(BaseResponse<String> baseResponse, Call call, Response response) {
                                        // On success the model catches up with what the row
                                        // already shows, so no redraw is needed.
                                        answerInfoResponse.setVoted(false);
                                        answerInfoResponse.setVoteNum(answerInfoResponse.getVoteNum() - 1);
                                    }
                                });
                            } else {
                                ((AnswerViewHolder) holder).vote_image_view.setImageResource(R.drawable.icon_like);
                                // Scales the icon from 1.0 to 1.2 around its centre over 300 ms as
                                // feedback for a new vote.
                                ScaleAnimation animation = new ScaleAnimation(1.0f, 1.2f, 1.0f, 1.2f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                                animation.setDuration(300);
                                ((AnswerViewHolder) holder).vote_image_view.setAnimation(animation);
                                animation.start();
                                ((AnswerViewHolder) holder).vote_amount.setText("" + (answerInfoResponse.getVoteNum() + 1));
                                // Sends the vote as a GET with the same userId and replyId
                                // parameters as the cancel request.
                                OkGo.get(Urls.VOTEREPLY).tag(this).params("userId", BaseApplication.userId).params("replyId", answerInfoResponse.getReplyId()).execute(new JsonCallback<BaseResponse<String>>() {
                                    @Override
                                    public void onError(Call call, Response response, Exception e) {
                                        super.onError(call, response, e);
                                        ((QuestionDetailActivity) context).showToast(e.getMessage());
                                        // As with cancelling, a failed vote shows the error
                                        // message and rebinds from the unchanged model, so the
                                        // icon and count revert.
                                        notifyDataSetChanged();
                                    }

                                    @Override
                                    public void onSuccess(BaseResponse<String> baseResponse, Call call, Response response) {
                                        answerInfoResponse.setVoted(true);
                                        // Example: voteNum 5 and not voted. The tap shows 6 at
                                        // once, and success stores voted true and voteNum 6 on the
                                        // model.
                                        answerInfoResponse.setVoteNum(answerInfoResponse.getVoteNum() + 1);
                                    }
                                });
                            }
                        }
                    }
                });
                // The whole row forwards its reply id, nickname, content and user id to the
                // registered listener on a plain click. With no listener registered, this bind
                // adds no click handler.
                if (answerLongClickListener != null) {
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            answerLongClickListener.onItemLongClick(answerInfoResponse.getReplyId(), answerInfoResponse.getUserNickName(), answerInfoResponse.getContent(), answerInfoResponse.getUserId());
                        }
                    });
                }
                break;
            case TYPE_ANSWER_COUNT:
                ((CountViewHolder) holder).textView.setText(answerData.size() + "");
                break;
            case TYPE_PRO_ANSWER:
                // Binds only when a featured answer exists. In the admin case the recorder row
                // handles its own state.
                if (hasProAns) {
                    // Avatar, job remark, voice and text are each set only when the matching
                    // question field is non-empty.
                    if (questionData.getAnUserPic() != null && !questionData.getAnUserPic().equals("")) {
                        ((ProAnswerViewHolder) holder).headView.setImageURI(Uri.parse(questionData.getAnUserPic()));
                    }
                    ((ProAnswerViewHolder) holder).answerName.setText(questionData.getanUserNickname());

                    if (questionData.getAnUserRemark() != null && !questionData.getAnUserRemark().equals("")) {
                        ((ProAnswerViewHolder) holder).job.setVisibility(View.VISIBLE);
                        ((ProAnswerViewHolder) holder).job.setText(questionData.getAnUserRemark());
                    }
                    // For a voice answer, the play area, listened count and animated icon are
                    // shown. The click goes to VoicePlayClickListener with the icon, duration
                    // text, voice value, answer id, duration and count view.
                    if (questionData.getanVoice() != null && !questionData.getanVoice().equals("")) {
                        ((ProAnswerViewHolder) holder).voiceView.setVisibility(View.VISIBLE);
                        ((ProAnswerViewHolder) holder).count.setText(questionData.getanVoiceListened() + "");
                        // The cast requires mediaplayer_anim to be an animation-list drawable; any
                        // other drawable type throws ClassCastException here.
                        AnimationDrawable animation = (AnimationDrawable) context.getResources().getDrawable(R.drawable.mediaplayer_anim);
                        ((ProAnswerViewHolder) holder).voiceImage.setBackgroundDrawable(animation);
                        ((ProAnswerViewHolder) holder).voiceView.setOnClickListener(new VoicePlayClickListener(context, ((ProAnswerViewHolder) holder).voiceImage, ((ProAnswerViewHolder) holder).voiceText,
                                questionData.getanVoice(), questionData.getanId(), questionData.getAnVoiceDuration(), ((ProAnswerViewHolder) holder).count));
                    }
                    if (questionData.getanContent() != null && !questionData.getanContent().equals("")) {
                        ((ProAnswerViewHolder) holder).answerContent.setVisibility(View.VISIBLE);
                        ((ProAnswerViewHolder) holder).answerContent.setText(questionData.getanContent());
                    }
                    ((ProAnswerViewHolder) holder).time.setText(MyTimeUtils.getTimeString(new Date(System.currentTimeMillis()), questionData.getAnswerDate()));
                    ((ProAnswerViewHolder) holder).vote_amount.setText(questionData.getAnswerVoteNum() + "");
                    // The vote icon mirrors isAnswerVoted on the shared question model.
                    if (questionData.isAnswerVoted())
                        ((ProAnswerViewHolder) holder).vote_image_view.setImageResource(R.drawable.icon_like);
                    else
                        ((ProAnswerViewHolder) holder).vote_image_view.setImageResource(R.drawable.icon_like_default);
                    ((ProAnswerViewHolder) holder).vote_image_view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (Utils.hasLogin((QuestionDetailActivity) context)) {
                                // Uses the same optimistic pattern as replies: the icon and count
                                // change at once, and isAnswerVoted and answerVoteNum change only
                                // in onSuccess. On error only the toast is shown, and the row
                                // keeps what the tap drew.
                                if (questionData.isAnswerVoted()) {
                                    ((ProAnswerViewHolder) holder).vote_image_view.setImageResource(R.drawable.icon_like_default);

                                    ((ProAnswerViewHolder) holder).vote_amount.setText("" + (questionData.getAnswerVoteNum() - 1));
                                    // The featured answer is identified by the question's anId,
                                    // sent as answerId along with userId.
                                    OkGo.get(Urls.CANCELVOTEANSWER).tag(this).params("userId", BaseApplication.userId).params("answerId", questionData.getanId()).execute(new JsonCallback<BaseResponse<String>>() {
                                        @Override
                                        public void onError(Call call, Response response, Exception e) {
                                            super.onError(call, response, e);
                                            ((QuestionDetailActivity) context).showToast(e.getMessage());
                                        }

                                        @Override
                                        public void onSuccess(BaseResponse<String> baseResponse, Call call, Response response) {
                                            questionData.setAnswerVoted(false);
                                            questionData.setAnswerVoteNum(questionData.getAnswerVoteNum() - 1);
                                        }
                                    });
                                } else {
                                    ((ProAnswerViewHolder) holder).vote_image_view.setImageResource(R.drawable.icon_like);

                                    // Same 300 ms scale-up feedback as for reply votes.
                                    ScaleAnimation animation = new ScaleAnimation(1.0f, 1.2f, 1.0f, 1.2f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                                    animation.setDuration(300);
                                    ((ProAnswerViewHolder) holder).vote_image_view.setAnimation(animation);
                                    animation.start();
                                    ((ProAnswerViewHolder) holder).vote_amount.setText("" + (questionData.getAnswerVoteNum() + 1));

                                    // Posts the featured-answer vote with the same userId and
                                    // answerId parameters as the cancel request.
                                    OkGo.get(Urls.VOTEANSWER).tag(this).params("userId", BaseApplication.userId).params("answerId", questionData.getanId()).execute(new JsonCallback<BaseResponse<String>>() {
                                        @Override
                                        public void onError(Call call, Response response, Exception e) {
                                            super.onError(call, response, e);
                                            ((QuestionDetailActivity) context).showToast(e.getMessage());
                                        }

                                        @Override
                                        public void onSuccess(BaseResponse<String> baseResponse, Call call, Response response) {
                                            // Example: answerVoteNum 3 and not voted. The tap
                                            // shows 4, and success stores voted true and count 4.
                                            questionData.setAnswerVoted(true);
                                            questionData.setAnswerVoteNum(questionData.getAnswerVoteNum() + 1);
                                        }
                                    });
                                }
                            }
                        }
                    });
                }
                break;
            case TYPE_QUESTION:
                // Logs the question id at error level each time the question row binds.
                Log.e(toString(), questionData.getquId() + "");
                String userName = questionData.getquUserNickname();
                // A missing or empty asker nickname is shown as the anonymous label.
                if (userName == null || userName.equals("")) {
                    userName = "匿名用户";
                }
                ((QuestionViewHolder) holder).userName.setText(userName);
                ((QuestionViewHolder) holder).count.setText(questionData.getquVoteNum() + "");
                ((QuestionViewHolder) holder).questionContent.setText(questionData.getquContent());
                String pic = questionData.getQuUserPic();
                // The avatar is set only when a picture is present.
                if (pic != null && !pic.equals("")) {
                    ((QuestionViewHolder) holder).headView.setImageURI(Uri.parse(pic));
                }

                // The like icon mirrors isVoted on the question model, and the count above comes
                // from quVoteNum.
                if (questionData.isVoted())
                    ((QuestionViewHolder) holder).likeIcon.setImageResource(R.drawable.icon_like);
                else
                    ((QuestionViewHolder) holder).likeIcon.setImageResource(R.drawable.icon_like_default);
                //点赞
                ((QuestionViewHolder) holder).likeIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (Utils.hasLogin((QuestionDetailActivity) context)) {
                            // Besides redrawing the row, this writes the expected count into the
                            // activity's backintent as voteNum and sets hasVote to 1 (0 when
                            // cancelling), before the request returns. Example: quVoteNum 10 shows
                            // 11 and stores voteNum 11, and success then sets quVoteNum to 11.
                            if (!questionData.isVoted()) {
                                ((QuestionViewHolder) holder).likeIcon.setImageResource(R.drawable.icon_like);
                                ((QuestionViewHolder) holder).count.setText(String.valueOf(questionData.getquVoteNum() + 1));
                                ((QuestionDetailActivity) context).backintent.putExtra("voteNum", questionData.getquVoteNum() + 1);
                                ((QuestionDetailActivity) context).hasVote = 1;

                                // Same 300 ms scale-up feedback as the answer votes.
                                ScaleAnimation animation = new ScaleAnimation(1.0f, 1.2f, 1.0f, 1.2f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                                animation.setDuration(300);
                                ((QuestionViewHolder) holder).likeIcon.setAnimation(animation);
                                animation.start();
                                //点赞
                                OkGo.<BaseResponse<SimpleResponse>>post(Urls.VOTEONE + "?quId=" + questionData.getquId()).
                                        tag(this).params("userId", BaseApplication.userId).execute(new JsonCallback<BaseResponse<SimpleResponse>>() {
                                    @Override
                                    public void onError(Call call, Response response, Exception e) {
                                        super.onError(call, response, e);
                                        ((QuestionDetailActivity) context).showToast(e.getMessage());
                                    }

                                    @Override
                                    public void onSuccess(BaseResponse<SimpleResponse> baseResponse, Call call, Response response) {
                                        questionData.setVoted(true);
                                        questionData.setquVoteNum(questionData.getquVoteNum() + 1);
                                    }
                                });
                            } else {//已点赞
                                ((QuestionViewHolder) holder).likeIcon.setImageResource(R.drawable.icon_like_default);
                                ((QuestionViewHolder) holder).count.setText(String.valueOf(questionData.getquVoteNum() - 1));

                                ((QuestionDetailActivity) context).backintent.putExtra("voteNum", questionData.getquVoteNum() - 1);
                                ((QuestionDetailActivity) context).hasVote = 0;

                                // The question id goes into the URL query string, while userId is
                                // sent as a POST parameter.
                                OkGo.<BaseResponse<SimpleResponse>>post(Urls.CANCELVOTEONE + "?quId=" + questionData.getquId()).
                                        tag(this).params("userId", BaseApplication.userId).execute(new JsonCallback<BaseResponse<SimpleResponse>>() {
                                    @Override
                                    public void onError(Call call, Response response, Exception e) {
                                        super.onError(call, response, e);
                                        ((QuestionDetailActivity) context).showToast(e.getMessage());
                                    }

                                    @Override
                                    public void onSuccess(BaseResponse<SimpleResponse> baseResponse, Call call, Response response) {
                                        // Success resets the model to not voted and lowers
                                        // quVoteNum by one, matching what the row shows.
                                        questionData.setVoted(false);
                                        questionData.setquVoteNum(questionData.getquVoteNum() - 1);
                                    }
                                });
                            }
                        }
                    }
                });
                ((QuestionViewHolder) holder).time.setText(MyTimeUtils.getTimeString(new Date(System.currentTimeMillis()), questionData.getQuCreatedTime()));
                break;
            case TYPE_LOAD:
                // Binding the footer hides it when any replies are loaded and shows the empty
                // state when none are. Both calls act on the loadViewHolder field, not on the
                // holder passed in.
                if (answerData.size() > 0)
                    hideFoot();
                else
                    showEmpty();
                break;
            default:
                break;
        }
    }

    @Override
    public int getItemCount() {
        // Two fixed rows (question and count), one more for the featured slot, plus the footer.
        // Example: 4 replies with hasProType gives 4 + 3 + 1 = 8.
        int add = 2;
        if (hasProType)
            add++;
        return answerData.size() + add + 1;
    }

    /**
     * The listener is read at bind time. Rows bound before it is set keep no row click until they
     * are bound again.
     */
    public void setAnswerLongClickListener(AnswerLongClickListener answerLongClickListener) {
        this.answerLongClickListener = answerLongClickListener;

    }
    private AnswerLongClickListener answerLongClickListener;
    /**
     * Receives the id, nickname, content and user id of a tapped reply row. For anonymous replies
     * the nickname is already the anonymous label.
     */
    public interface AnswerLongClickListener {
        void onItemLongClick(String replyId, String nickname, String content, String userId);
    }
    /**
     * Holds the single TextView that displays the reply count.
     */
    class CountViewHolder extends RecyclerView.ViewHolder {
        TextView textView;

        public CountViewHolder(View view) {
            super(view);
            textView = (TextView) view.findViewById(R.id.replies_count);
        }
    }

    /**
     * Views for the question row. likeIcon both shows the vote state and takes the vote tap.
     */
    class QuestionViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView headView;
        TextView userName, questionContent, time, count;
        ImageView likeIcon;

        public QuestionViewHolder(View itemView) {
            super(itemView);
            headView = (SimpleDraweeView) itemView.findViewById(R.id.head_view_ask);
            userName = (TextView) itemView.findViewById(R.id.user_name_ask);
            questionContent = (TextView) itemView.findViewById(R.id.question_content);
            time = (TextView) itemView.findViewById(R.id.time_ago_text_view);
            count = (TextView) itemView.findViewById(R.id.like_amount);
            likeIcon = (ImageView) itemView.findViewById(R.id.like_icon);
        }
    }

    /**
     * Views for a reply row. Vote taps land on the vote_apply_layout container, while the icon and
     * count inside it are redrawn.
     */
    class AnswerViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView answerIcon;
        TextView name, content, time, vote_amount,talk_list_tv;
        LinearLayout vote_apply_layout;
        ImageView vote_image_view;

        public AnswerViewHolder(View itemView) {
            super(itemView);
            answerIcon = (SimpleDraweeView) itemView.findViewById(R.id.answer_icon);
            name = (TextView) itemView.findViewById(R.id.answer_name);
            content = (TextView) itemView.findViewById(R.id.answer_content);
            time = (TextView) itemView.findViewById(R.id.time);
            vote_apply_layout = (LinearLayout) itemView.findViewById(R.id.vote_answer_layout);
            vote_image_view = (ImageView) itemView.findViewById(R.id.like_icon);
            vote_amount = (TextView) itemView.findViewById(R.id.like_amount);
            talk_list_tv=(TextView)itemView.findViewById(R.id.talk_list_tv);
        }
    }

    /**
     * The composer row. path and duration are filled by recordEnd and cleared by reRecorder, and
     * confirm uses them to decide between a voice upload and a text-only answer.
     */
    class RecordViewHolder extends RecyclerView.ViewHolder {
        int duration = 0;
        String path = "";
        RecordButton recordButton;
        Button recordFinishedButton, confirmButton;
        TextView timeLong, reRecorderTextView;
        EditText editText;
        SubmitDialogFragment submitDialogFragment;
        ProgressDialogFragment progressDialogFragment;
        RecorderPlayer recorderPlayer;

        /**
         * setFilters replaces any filters set in the layout, leaving BaseApplication.emojiFilter
         * as the only one. initRecorder runs last because it needs every view found.
         */
        public RecordViewHolder(View itemView) {
            super(itemView);
            recordButton = (RecordButton) itemView.findViewById(R.id.record_button);
            recordFinishedButton = (Button) itemView.findViewById(R.id.record_finished_button);
            confirmButton = (Button) itemView.findViewById(R.id.button_confirm);
            editText = (EditText) itemView.findViewById(R.id.editText);
            InputFilter[] filters = {BaseApplication.emojiFilter};
            editText.setFilters(filters);
            timeLong = (TextView) itemView.findViewById(R.id.time_long);
            reRecorderTextView = (TextView) itemView.findViewById(R.id.rerecorder_text_view);
            initRecorder();
        }

        private void initRecorder() {
            // Each composer holder gets its own AudioRecorder.
            recordButton.setAudioRecord(new AudioRecorder());
            recordButton.setRecordListener(new RecordButton.RecordListener() {
                @Override
                public void recordEnd(String filePath, float time_long) {
                    String timeLo = String.valueOf((int) time_long) + "秒";
                    timeLong.setVisibility(View.VISIBLE);
                    timeLong.setText(timeLo);
                    path = filePath;
                    duration = (int) time_long;
                    finishRecorder();
                }
            });

            recordFinishedButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Toggles playback. A playing player is paused through the static
                    // RecorderPlayer.pause and the replay icon is restored; otherwise the recorded
                    // path is played.
                    if (recorderPlayer != null && recorderPlayer.isPlaying()) {
                        RecorderPlayer.pause();
                        recordFinishedButton.setBackgroundResource(R.drawable.recorder_rerecord);
                    } else {
                        playRecord(path);
                    }
                }
            });

            reRecorderTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    reRecorder();
                }
            });

            confirmButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Submitting needs either typed text or an existing recording file; with
                    // neither, a prompt toast is shown.
                    Log.e(toString(), "path=" + path);
                    final File file = new File(path);
                    if (editText.getText().toString().equals("") && !file.exists()) {
                        ((QuestionDetailActivity) context).showToast("请输入文字或者录制语音后再提交");
                    } else {
                        // Once confirmed, an existing file is uploaded first and its returned id
                        // becomes the answer's voice. Otherwise the answer is posted with text
                        // only and a null voice.
                        submitDialogFragment = Utils.GetSubmitDialogFragment();
                        submitDialogFragment.setText1(context.getResources().getString(R.string.submit_recorder_confirm));
                        submitDialogFragment.setSubmitListener(new SubmitDialogFragment.SubmitListener() {
                            @Override
                            public void onConfirm() {
                                if (file.exists()) {
                                    upLoadFile(path);
                                } else {
                                    addAnswer(null);
                                }
                            }

                            @Override
                            public void onCancel() {
                                if (submitDialogFragment != null && submitDialogFragment.isAdded()) {
                                    submitDialogFragment.dismiss();
                                }
                            }
                        });
                        // Shows the dialog only when it is not already added, so a repeated tap
                        // does not show it twice.
                        if (submitDialogFragment != null && !submitDialogFragment.isAdded()) {
                            submitDialogFragment.show(((QuestionDetailActivity) context).getSupportFragmentManager(), "");
                        }
                    }
                }
            });
        }

        /**
         * Swaps the record button for the playback and re-record controls. INVISIBLE keeps the
         * record button's space in the layout.
         */
        private void finishRecorder() {
            reRecorderTextView.setVisibility(View.VISIBLE);
            recordFinishedButton.setVisibility(View.VISIBLE);
            recordFinishedButton.setBackgroundResource(R.drawable.recorder_rerecord);
            recordButton.setVisibility(View.INVISIBLE);
        }

        /**
         * Returns to the pre-recording state. Clearing path and duration means confirm no longer
         * finds a file, and the static release call frees the shared player.
         */
        private void reRecorder() {
            recordButton.setVisibility(View.VISIBLE);
            recordFinishedButton.setVisibility(View.GONE);
            reRecorderTextView.setVisibility(View.INVISIBLE);
            timeLong.setText("0秒");
            path = "";
            duration = 0;
            RecorderPlayer.release();
        }

        /**
         * Creates the player lazily, once per holder. The finished listener puts back the replay
         * icon, and the stop icon is shown while playing. A missing file only shows a toast.
         */
        private void playRecord(String path) {
            File file = new File(path);
            if (file.exists()) {
                if (recorderPlayer == null)
                    recorderPlayer = new RecorderPlayer();
                recorderPlayer.playSound(path);
                recorderPlayer.setFinishedListener(new RecorderPlayer.FinishedListener() {
                    @Override
                    public void recorderPlayerFinished() {
                        recordFinishedButton.setBackgroundResource(R.drawable.recorder_rerecord);
                    }
                });
                recordFinishedButton.setBackgroundResource(R.drawable.recorder_stop);
            } else {
                ((QuestionDetailActivity) context).showToast("要播放的音频文件不存在");
            }
        }

        /**
         * Sends the clip as a multipart POST with the file under "key" and "dir" set to audio. On
         * success the first returned fid goes to addAnswer, which reuses the still-open progress
         * dialog.
         */
        private void upLoadFile(String mPath) {
            OkGo.<BaseUploadResponse<UploadResponse>>post(Urls.UPLOADFILE).tag(this).isMultipart(true).params("key", new File(mPath)).params("dir", "audio")
                    .execute(new JsonUploadCallback<BaseUploadResponse<UploadResponse>>() {
                        @Override
                        public void onBefore(BaseRequest request) {
                            super.onBefore(request);
                            Log.e(toString(), "start upload");
                            // The progress dialog is created once per holder and shown when the
                            // upload starts.
                            if (progressDialogFragment == null) {
                                progressDialogFragment = Utils.GetProgressDialogFragment();
                            }
                            progressDialogFragment.show(((QuestionDetailActivity) context).getSupportFragmentManager(), "");
                        }

                        @Override
                        public void upProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
                            super.upProgress(currentSize, totalSize, progress, networkSpeed);

                        }

                        // A failed upload closes both the progress and confirm dialogs before
                        // showing its toast.
                        @Override
                        public void onError(Call call, Response response, Exception e) {
                            super.onError(call, response, e);
                            if (progressDialogFragment != null && progressDialogFragment.isAdded())
                                progressDialogFragment.dismiss();
                            if (submitDialogFragment != null && submitDialogFragment.isAdded())
                                submitDialogFragment.dismiss();
                            ((QuestionDetailActivity) context).showToast("权限不够！");
                        }

                        @Override
                        public void onSuccess(BaseUploadResponse<UploadResponse> listBaseUploadResponse, Call call, Response response) {
                            Log.e("------------fid:", listBaseUploadResponse.getParam().getFid().get(0));
                            addAnswer(listBaseUploadResponse.getParam().getFid().get(0));
                        }
                    });
        }

        /**
         * Does nothing when the question id is null. Otherwise it sends a JSON body with the voice
         * id, user id, duration in seconds as a string and the typed text; a text-only answer
         * carries duration 0.
         */
        private void addAnswer(String anVoice) {
            if (mQuId != null) {
                HashMap<String, String> params = new HashMap<>();
                params.put("anVoice", anVoice);
                params.put("userId", BaseApplication.userId);
                params.put("voiceDuration", String.valueOf(duration));
                params.put("content", editText.getText().toString());
                JSONObject jsonObject = new JSONObject(params);
                // quId travels in the URL query string, and the rest goes as the JSON request
                // body.
                OkGo.<BaseResponse<SimpleResponse>>post(Urls.ADDANSWER + "?quId=" + mQuId).tag(this).upJson(jsonObject.toString()).
                        execute(new JsonCallback<BaseResponse<SimpleResponse>>() {
                            @Override
                            public void onBefore(BaseRequest request) {
                                super.onBefore(request);
                                if (progressDialogFragment == null) {
                                    progressDialogFragment = Utils.GetProgressDialogFragment();
                                }
                                // The upload path may already have shown the dialog, so show is
                                // skipped when it is already added.
                                if (!progressDialogFragment.isAdded())
                                    progressDialogFragment.show(((QuestionDetailActivity) context).getSupportFragmentManager(), "");
                            }

                            @Override
                            public void onError(Call call, Response response, Exception e) {
                                super.onError(call, response, e);
                                // A failed post closes both dialogs and shows a toast.
                                if (progressDialogFragment != null && progressDialogFragment.isAdded())
                                    progressDialogFragment.dismiss();
                                if (submitDialogFragment != null && submitDialogFragment.isAdded())
                                    submitDialogFragment.dismiss();
                                ((QuestionDetailActivity) context).showToast("回复失败");
                            }

                            // Success closes the progress dialog and shows a confirmation dialog.
                            // Its refresh callback sets the activity result to RESULT_OK with
                            // position -1.
                            @Override
                            public void onSuccess(BaseResponse<SimpleResponse> baseResponse, Call call, Response response) {
                                if (progressDialogFragment != null && progressDialogFragment.isAdded())
                                    progressDialogFragment.dismiss();
                                AttentionsDialogFragment attentionsDialogFragment = Utils.GetAttentionsDialog("提交成功");
                                attentionsDialogFragment.show(((QuestionDetailActivity) context).getSupportFragmentManager(), "");
                                attentionsDialogFragment.setOnRefreshListener(new AttentionsDialogFragment.onRefreshListener() {
                                    @Override
                                    public void onRefresh() {
                                        Intent intent = new Intent();
                                        intent.putExtra("position", -1);
                                        ((QuestionDetailActivity) context).setResult(((QuestionDetailActivity) context).RESULT_OK, intent);
                                    }
                                });
                            }
                        });
            }
        }
    }

    /**
     * Views for the featured answer. Votes are taken on vote_image_view, and the voice views are
     * handed to VoicePlayClickListener.
     */
    class ProAnswerViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView headView;
        View voiceView;
        ImageView voiceImage;
        TextView voiceText;
        TextView answerName, job;
        TextView answerContent;
        TextView count;
        LinearLayout vote_answer_layout;
        ImageView vote_image_view;
        TextView vote_amount,time;

        public ProAnswerViewHolder(View itemView) {
            super(itemView);
            headView = (SimpleDraweeView) itemView.findViewById(R.id.head_view_answer);
            voiceView = itemView.findViewById(R.id.answer_voice_layout);
            voiceImage = (ImageView) itemView.findViewById(R.id.anim_image_view);
            voiceText = (TextView) itemView.findViewById(R.id.media_long_text_view);
            answerName = (TextView) itemView.findViewById(R.id.user_name_answer);
            job = (TextView) itemView.findViewById(R.id.job_title);
            answerContent = (TextView) itemView.findViewById(R.id.answer_content);
            count = (TextView) itemView.findViewById(R.id.listened_amount);
            vote_answer_layout = (LinearLayout) itemView.findViewById(R.id.vote_answer_layout);
            vote_image_view = (ImageView) itemView.findViewById(R.id.like_icon);
            vote_amount = (TextView) itemView.findViewById(R.id.like_amount);
            time=(TextView) itemView.findViewById(R.id.time);
        }
    }

    /**
     * item is the whole footer row. Inside it, loadView and emptyView are switched so that one is
     * shown at a time.
     */
    class LoadViewHolder extends RecyclerView.ViewHolder {
        View item, emptyView;
        ImageView emptyImage;
        TextView emptyText;
        View loadView;

        public LoadViewHolder(View itemView) {
            super(itemView);
            item = itemView;
            emptyView = itemView.findViewById(R.id.empty_layout);
            emptyImage = (ImageView) itemView.findViewById(R.id.empty_image);
            emptyText = (TextView) itemView.findViewById(R.id.empty_text);
            loadView = itemView.findViewById(R.id.loadLayout);
        }
    }

    //空白页
    public void showEmpty() {
        // Shows the footer with the empty layout in place of the loading layout.
        if (loadViewHolder != null && loadViewHolder.item != null) {
            loadViewHolder.item.setVisibility(View.VISIBLE);
            loadViewHolder.loadView.setVisibility(View.GONE);
            loadViewHolder.emptyView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows the footer with the loading layout and hides the empty layout.
     */
    public void showFoot() {
        if (loadViewHolder != null && loadViewHolder.item != null) {
            loadViewHolder.item.setVisibility(View.VISIBLE);
            loadViewHolder.loadView.setVisibility(View.VISIBLE);
            loadViewHolder.emptyView.setVisibility(View.GONE);
        }
    }

    /**
     * Hides the whole footer row. It still counts in getItemCount and keeps its position.
     */
    public void hideFoot() {
        if (loadViewHolder != null && loadViewHolder.item != null) {
            loadViewHolder.item.setVisibility(View.GONE);
        }
    }
}
