/*
 * Shows a single list built from two server lists, messages about the user's questions and
 * notifications, each under its own header row. The two requests run independently; each replaces
 * its own list and then rebuilds items, so the order in which they answer does not matter. Opening
 * the page clears both unread flags and broadcasts, so other screens drop their red dots. Message
 * rows open the question's detail page; notification rows do nothing on tap.
 */
package com.belrador.com.huaxin.appActivity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lzy.okgo.OkGo;
import com.belrador.com.huaxin.BaseApplication;
import com.belrador.com.huaxin.CallBack.JsonCallback;
import com.belrador.com.huaxin.DataBaseModels.MessageBean;
import com.belrador.com.huaxin.DataBaseModels.NotificationResponse;
import com.belrador.com.huaxin.Divider.RecyclerViewDivider;
import com.belrador.com.huaxin.Models.BaseResponse;
import com.belrador.com.huaxin.R;
import com.belrador.com.huaxin.appBase.AppBaseActivity;
import com.belrador.com.huaxin.appNet.Urls;
import com.belrador.com.huaxin.util.MyTimeUtils;
import com.belrador.com.huaxin.util.Utils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 描述：消息通知。一个列表分两段：关于我的问题的消息，和通知。打开即清除未读标记。
 */
public class MessageActivity extends AppBaseActivity {
    /**
     * Holds the last message list received; it starts empty, so the first rebuild shows the empty
     * header.
     */
    private List<MessageBean> messages = new ArrayList<>();
    private List<NotificationResponse> notifies = new ArrayList<>();
    /**
     * 列表的行：String 是段标题，其余是消息或通知。
     */
    private List<Object> items = new ArrayList<>();
    /**
     * Created in initView before freshItems runs, since freshItems calls notifyDataSetChanged on
     * it.
     */
    private MessageAdapter messageAdapter;

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setContentView(R.layout.activity_message);
        initToolBarCanBack((LinearLayout) findViewById(R.id.back), true);
        ((TextView) findViewById(R.id.title)).setText("消息通知");
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        messageAdapter = new MessageAdapter();
        recyclerView.setAdapter(messageAdapter);
        recyclerView.addItemDecoration(new RecyclerViewDivider(this, LinearLayoutManager.VERTICAL, 2, getResources().getColor(R.color.background)));
        // Built before any data arrives, so the page first shows both "empty" headers.
        freshItems();
    }

    @Override
    protected void loadData() {
        super.loadData();
        // The flags are cleared before loading, so a push arriving while the page is open sets
        // them again.
        Utils.setHasNoReadMessage(false);
        Utils.setHasNoReadNotify(false);
        // 让首页和“我的”页的小红点消失
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("com.belrador.com.huaxin.LOCAL_BROADCAST"));
        // Two separate requests; either may answer first.
        getMessages();
        getNotifies();
    }

    private void getMessages() {
        OkGo.get(Urls.GETALLMESSAGE)
                .tag(this)
                .params("userId", BaseApplication.userId)
                .execute(new JsonCallback<BaseResponse<List<MessageBean>>>() {
                    @Override
                    public void onSuccess(BaseResponse<List<MessageBean>> baseResponse, Call call, Response response) {
                        // Cleared first so a reload replaces rather than appends; a null value
                        // leaves the section empty.
                        messages.clear();
                        if (baseResponse.getValue() != null) {
                            messages.addAll(baseResponse.getValue());
                        }
                        freshItems();
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        // Only a toast; the lists keep what they held before.
                        showToast(e.getMessage());
                    }
                });
    }

    private void getNotifies() {
        OkGo.get(Urls.GETNOTIFIES)
                .tag(this)
                .params("userId", BaseApplication.userId)
                .execute(new JsonCallback<BaseResponse<List<NotificationResponse>>>() {
                    @Override
                    public void onSuccess(BaseResponse<List<NotificationResponse>> baseResponse, Call call, Response response) {
                        notifies.clear();
                        if (baseResponse.getValue() != null) {
                            notifies.addAll(baseResponse.getValue());
                        }
                        freshItems();
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        showToast(e.getMessage());
                    }
                });
    }

    /**
     * Rebuilds the rows as header, messages, header, notifications. For example, two messages and
     * no notifications give four rows: "消息", both messages, then "暂无通知".
     */
    private void freshItems() {
        items.clear();
        items.add(messages.size() == 0 ? "暂无消息" : "消息");
        items.addAll(messages);
        items.add(notifies.size() == 0 ? "暂无通知" : "通知");
        items.addAll(notifies);
        // A full refresh, since the row count and positions can change on every rebuild.
        messageAdapter.notifyDataSetChanged();
    }

    class MessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final int TYPE_SECTION = 0;
        private final int TYPE_ITEM = 1;

        @Override
        public int getItemViewType(int position) {
            // Any String in items is a header; every other object is a row.
            return items.get(position) instanceof String ? TYPE_SECTION : TYPE_ITEM;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == TYPE_SECTION) {
                return new SectionViewHolder(LayoutInflater.from(MessageActivity.this).inflate(R.layout.recycler_message_section, parent, false));
            }
            return new ItemViewHolder(LayoutInflater.from(MessageActivity.this).inflate(R.layout.recycler_message_item, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            Object item = items.get(position);
            // The holder's class, fixed by getItemViewType, decides the layout, so a header
            // position always gets a SectionViewHolder.
            if (holder instanceof SectionViewHolder) {
                ((SectionViewHolder) holder).section.setText((String) item);
                return;
            }
            ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
            // Anything that is not a MessageBean is cast to NotificationResponse. This holds while
            // items receives only these two lists and the header strings.
            if (item instanceof MessageBean) {
                final MessageBean message = (MessageBean) item;
                // Holders are recycled between both row kinds, so each branch sets the visibility
                // of head and name every time.
                itemViewHolder.head.setVisibility(View.GONE);
                itemViewHolder.name.setVisibility(View.VISIBLE);
                itemViewHolder.name.setText(message.getUserNickname());
                itemViewHolder.content.setText("问题：" + message.getQuName());
                // getTimeString gets the current date and the message time in milliseconds;
                // messages carry a Date, hence getTime().
                itemViewHolder.time.setText(MyTimeUtils.getTimeString(new Date(), message.getTime().getTime()));
                itemViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(MessageActivity.this, QuestionDetailActivity.class);
                        // The question id travels as the quId extra.
                        intent.putExtra("quId", message.getQuId());
                        startActivity(intent);
                    }
                });
            } else {
                NotificationResponse notify = (NotificationResponse) item;
                itemViewHolder.head.setVisibility(View.VISIBLE);
                itemViewHolder.head.setImageURI(Uri.parse(notify.getHeadViewUrl()));
                itemViewHolder.name.setVisibility(View.GONE);
                itemViewHolder.content.setText(notify.getContent());
                itemViewHolder.time.setText(MyTimeUtils.getTimeString(new Date(), notify.getTime()));
                // Cleared because a recycled holder may still carry a message's click listener.
                itemViewHolder.itemView.setOnClickListener(null);
            }
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }

    /**
     * Holds the header text view, which is bound with the String from items.
     */
    class SectionViewHolder extends RecyclerView.ViewHolder {
        TextView section;

        public SectionViewHolder(View itemView) {
            super(itemView);
            section = (TextView) itemView.findViewById(R.id.section_text_view);
        }
    }

    /**
     * Shared by message and notification rows; which of its views show is set in onBindViewHolder.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView head;
        TextView name;
        TextView content;
        TextView time;

        public ItemViewHolder(View itemView) {
            super(itemView);
            head = (SimpleDraweeView) itemView.findViewById(R.id.head_view);
            name = (TextView) itemView.findViewById(R.id.name_text_view);
            content = (TextView) itemView.findViewById(R.id.content_text_view);
            time = (TextView) itemView.findViewById(R.id.time_text_view);
        }
    }
}
