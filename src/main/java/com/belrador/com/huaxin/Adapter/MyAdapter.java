/*
 * Binds a list of the user's questions or answers with no header, so an adapter position is
 * directly an index in datas, and the last position is always the footer. Each row reuses the card
 * binding in HomeAdapter.ViewHolder and also stores the question id and answer id on the holder,
 * so swipe-to-delete code can ask the holder itself. removeItem deletes from the shared list and
 * animates just that row. Load status and the empty flag are read by the footer on bind.
 */
package com.belrador.com.huaxin.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.belrador.com.huaxin.Models.AQListResponse;
import com.belrador.com.huaxin.R;
import com.belrador.com.huaxin.appConstants.RefreshConstant;

import java.util.List;

/**
 * 我的提问/我的回答/搜索问答的列表：每个问题一行，最后一行是加载/空白的底部。没有头部，位置就是 datas 的下标。
 * 每行右侧藏着删除按钮 tv_delete_aq，ItemRemoveRecyclerView 左滑 rootLayout 把它露出来。
 */
public class MyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final int TYPE_NORMAL = 0;
    private final int TYPE_FOOT = 1;
    private Context context;
    private List<AQListResponse> datas;
    private int loadStatus = RefreshConstant.NO_LOAD_MORE;
    private boolean ifEmptyView = false;
    private OnItemClickListener onItemClickListener;

    public MyAdapter(Context context, List<AQListResponse> datas) {
        this.context = context;
        this.datas = datas;
    }

    @Override
    public int getItemViewType(int position) {
        // With 2 items the count is 3, so positions 0 and 1 are rows and 2 is the footer.
        if (position == getItemCount() - 1) {
            return TYPE_FOOT;
        }
        return TYPE_NORMAL;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOT) {
            return new FootViewHolder(LayoutInflater.from(context).inflate(R.layout.foot_recycler, parent, false));
        }
        return new ItemViewHolder(LayoutInflater.from(context).inflate(R.layout.recycler_my_aq_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof ItemViewHolder) {
            final AQListResponse data = datas.get(position);
            ItemViewHolder viewHolder = (ItemViewHolder) holder;
            // Storing the ids on the holder lets getQueID and isDeleteable answer without going
            // back to the list.
            viewHolder.quId = data.getquId();
            viewHolder.anId = data.getanId();
            viewHolder.bind(data);
            // 只在设置了监听时才让行可点击，否则触摸要交给 ItemRemoveRecyclerView 处理滑动删除
            if (onItemClickListener != null) {
                viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The position is captured at bind time and sent along with the question
                        // id.
                        onItemClickListener.onItemClick(position, data.getquId());
                    }
                });
            }
        } else if (holder instanceof FootViewHolder) {
            ((FootViewHolder) holder).show(ifEmptyView && datas.size() == 0, loadStatus);
        }
    }

    @Override
    public int getItemCount() {
        // The extra 1 is the footer row.
        return datas.size() + 1;
    }

    public void removeItem(int position) {
        // The item is removed from the shared list first, so the count is already smaller when
        // RecyclerView is told that this single row has gone.
        datas.remove(position);
        notifyItemRemoved(position);
    }

    public void changeMoreStatus(int status) {
        // A full rebind lets the footer show the new status.
        loadStatus = status;
        notifyDataSetChanged();
    }

    //设置完这个要记得刷新
    public void setIfEmptyView(boolean ifEmptyView) {
        this.ifEmptyView = ifEmptyView;
    }

    public void AddFooterItem(List<AQListResponse> items) {
        // Appends before the footer position without notifying, so the caller must refresh.
        datas.addAll(items);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position, String quId);
    }

    /**
     * The row layout must contain every view id that HomeAdapter.ViewHolder looks up, because its
     * constructor looks them up here too.
     */
    public class ItemViewHolder extends HomeAdapter.ViewHolder {
        /**
         * 整行：内容占满宽度，删除按钮在它右边屏幕外。
         */
        LinearLayout rootLayout;
        private String quId;
        private String anId;

        public ItemViewHolder(View view) {
            super(view);
            rootLayout = (LinearLayout) view.findViewById(R.id.root_layout);
        }

        public String getQueID() {
            return quId;
        }

        /**
         * 已有精选回答的问题不能删除。
         */
        public boolean isDeleteable() {
            // anId is copied from getanId on bind, so a question that has an answer id reports
            // that it cannot be deleted.
            return anId == null;
        }
    }
}
