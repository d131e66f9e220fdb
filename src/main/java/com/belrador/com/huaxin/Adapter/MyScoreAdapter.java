/*
 * Shows a score history list. An optional header view goes at position 0 when one is set, the rows
 * come from datas, and the last position is always the footer. getHeaderCount is either 0 or 1,
 * and it shifts the mapping between adapter positions and data indexes in getItemViewType,
 * onBindViewHolder and getItemCount. The header is the caller's own view instance rather than an
 * inflated layout. Load status and the empty flag work as in the other list adapters, with the
 * footer reading them on bind.
 */
package com.belrador.com.huaxin.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belrador.com.huaxin.ActivityType;
import com.belrador.com.huaxin.Models.MyListScoreResponse;
import com.belrador.com.huaxin.R;
import com.belrador.com.huaxin.appConstants.RefreshConstant;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 积分列表：头部（总积分和两个计划），每个已完成活动一行，最后一行是加载/空白的底部。
 */
public class MyScoreAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final int TYPE_HEADER = 0;
    private final int TYPE_NORMAL = 1;
    private final int TYPE_FOOT = 2;
    private Context context;
    private List<MyListScoreResponse> datas;
    /**
     * While this is null there is no header row, and positions start directly at the data.
     */
    private View headerView;
    private int loadStatus = RefreshConstant.NO_LOAD_MORE;
    private boolean ifEmptyView = false;
    private OnItemClickListener onItemClickListener;

    public MyScoreAdapter(Context context, List<MyListScoreResponse> datas) {
        this.context = context;
        this.datas = datas;
    }

    public interface OnItemClickListener {
        void onItemClick(int position, String quId);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setHeaderView(View headerView) {
        this.headerView = headerView;
        // Setting or clearing the header moves every position by one, so the whole list is
        // rebound.
        notifyDataSetChanged();
    }

    private int getHeaderCount() {
        // The result is 1 when a header view is set, otherwise 0.
        return headerView == null ? 0 : 1;
    }

    @Override
    public int getItemViewType(int position) {
        // With a header and 2 items the count is 4: position 0 is the header, 1 and 2 are rows,
        // and 3 is the footer. Without a header the count is 3, and 2 is the footer.
        if (position < getHeaderCount()) {
            return TYPE_HEADER;
        }
        if (position == getItemCount() - 1) {
            return TYPE_FOOT;
        }
        return TYPE_NORMAL;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            // The supplied view is wrapped directly instead of a new one being inflated, so only
            // one header instance exists.
            return new HeaderViewHolder(headerView);
        } else if (viewType == TYPE_FOOT) {
            return new FootViewHolder(LayoutInflater.from(context).inflate(R.layout.foot_recycler, parent, false));
        }
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.recycler_myscore_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ViewHolder) {
            // With a header, adapter position 1 reads datas index 0; without one, the position is
            // used as the index as it is.
            final int index = position - getHeaderCount();
            MyListScoreResponse data = datas.get(index);
            ViewHolder viewHolder = (ViewHolder) holder;
            viewHolder.acName.setText(data.getAcName());
            // For example, an integral of 5 shows as "+5".
            viewHolder.acIntegral.setText("+" + data.getAcIntegral());
            // The finish time is passed to Date as milliseconds since the epoch and shown as a
            // year-month-day string.
            viewHolder.finishedTime.setText(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(data.getFinishedTime())));
            // ActivityType turns the numeric type id into its display name.
            viewHolder.acType.setText(ActivityType.getTypeNameByTypeId(data.getAcType()));
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // 积分记录没有问题或活动的 id
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(index, null);
                    }
                }
            });
        } else if (holder instanceof FootViewHolder) {
            ((FootViewHolder) holder).show(ifEmptyView && datas.size() == 0, loadStatus);
        }
    }

    @Override
    public int getItemCount() {
        // This is the header count plus the rows plus one footer, so with no data and no header
        // the footer alone sits at position 0.
        return getHeaderCount() + datas.size() + 1;
    }

    public void changeMoreStatus(int status) {
        loadStatus = status;
        notifyDataSetChanged();
    }

    //设置完这个要记得刷新
    public void setIfEmptyView(boolean ifEmptyView) {
        this.ifEmptyView = ifEmptyView;
    }

    public void AddFooterItem(List<MyListScoreResponse> items) {
        // The new items are appended after the existing rows, and the caller must notify
        // afterwards.
        datas.addAll(items);
    }

    class HeaderViewHolder extends RecyclerView.ViewHolder {
        public HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView acName;
        TextView acType;
        TextView acIntegral;
        TextView finishedTime;

        public ViewHolder(View view) {
            super(view);
            acName = (TextView) view.findViewById(R.id.ac_name_text_view);
            acType = (TextView) view.findViewById(R.id.ac_type_text_view);
            acIntegral = (TextView) view.findViewById(R.id.ac_integral_text_view);
            finishedTime = (TextView) view.findViewById(R.id.finished_time_text_view);
        }
    }
}
