/*
 * Lists activities in a RecyclerView with no header, so each row's position is also its index in
 * datas, and the last position is always the footer. Binding fills a card from an AcListResponse,
 * turning the start and end times into separate date and time strings. Clicks pass the position
 * and the activity uuid to one optional listener. Long clicks are attached only while
 * ifCanLongClick is true at bind time. The footer reads load_more_status and ifEmptyView, and
 * changeMoreStatus rebinds every row.
 */
package com.belrador.com.huaxin.Adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.belrador.com.huaxin.Models.AcListResponse;
import com.belrador.com.huaxin.R;
import com.belrador.com.huaxin.appConstants.RefreshConstant;
import com.belrador.com.huaxin.util.MyTimeUtils;

import java.util.List;

/**
 * 我的活动 / 搜索活动的列表：每个活动一行，最后一行是加载更多或空白页。
 * The footer is included in getItemCount, so load-more listeners can compare against it.
 */
public class MyActivityAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The footer type is chosen only by being at the last position, and every other position is a
     * normal row.
     */
    private final int TYPE_NORMAL = 0;
    private final int TYPE_FOOT = 1;
    /**
     * This fallback cover image is loaded when an activity has no title graph.
     */
    private final String default_back = "http://pic.90sjimg.com/back_pic/qk/back_origin_pic/00/04/12/caf7d043a78c53ad8e9e71d0ffc98122.jpg";
    private Context context;
    private List<AcListResponse> datas;
    /**
     * A RefreshConstant value that the footer reads on bind to decide whether its loading row is
     * visible.
     */
    private int load_more_status = RefreshConstant.NO_LOAD_MORE;
    private boolean ifEmptyView = false;
    /**
     * This is read while rows are bound, so it must be set before the rows that should accept long
     * presses are bound.
     */
    private boolean ifCanLongClick = false;
    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(int position, String acId);

        void onItemLongClick(int position, String data);
    }

    public MyActivityAdapter(Context context, List<AcListResponse> datas) {
        this.context = context;
        // The caller's list is kept by reference, so appends and other changes to it are shared
        // with this adapter.
        this.datas = datas;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * 是否可以长按（取消报名），默认不可以
     */
    public void setIfCanLongClick(boolean ifCanLongClick) {
        this.ifCanLongClick = ifCanLongClick;
    }

    /**
     * 设置完这个要记得刷新
     */
    public void setIfEmptyView(boolean ifEmptyView) {
        this.ifEmptyView = ifEmptyView;
    }

    /**
     * @param status RefreshConstant: LOADING_MORE shows the spinner, the others hide it
     */
    public void changeMoreStatus(int status) {
        load_more_status = status;
        // Rebinds every row, so the footer picks up the new status.
        notifyDataSetChanged();
    }

    public void AddFooterItem(List<AcListResponse> items) {
        // The items go after the existing rows and before the footer, and the caller has to notify
        // afterwards.
        datas.addAll(items);
    }

    @Override
    public int getItemViewType(int position) {
        // With no data the count is 1, so position 0 is the footer.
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
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.fragment_xlcs_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof ViewHolder) {
            // There is no header offset, so position 2 reads datas index 2.
            final AcListResponse data = datas.get(position);
            ViewHolder viewHolder = (ViewHolder) holder;
            // Index 0 of the result goes to the date view and index 1 to the time view.
            String[] times = MyTimeUtils.getStartAndEndTime(data.getStartTime(), data.getEndTime());
            // For example, an integral of 20 shows as 可得20积分.
            viewHolder.integral.setText("可得" + data.getIntegral() + "积分");
            viewHolder.acName.setText(data.getName());
            viewHolder.date.setText(times[0]);
            viewHolder.time.setText(times[1]);
            viewHolder.address.setText(data.getAddress());
            String url = data.getTitleGraph();
            // Only a null title graph falls back to default_back.
            viewHolder.theme.setImageURI(Uri.parse(url == null ? default_back : url));
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(position, data.getUuid());
                    }
                }
            });
            if (ifCanLongClick) {
                viewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        if (onItemClickListener != null) {
                            onItemClickListener.onItemLongClick(position, data.getUuid());
                        }
                        // Returning true consumes the long press, so a click does not also fire
                        // when it is released.
                        return true;
                    }
                });
            }
        } else {
            // 空白页只在设置了ifEmptyView且没有数据时显示
            ((FootViewHolder) holder).show(ifEmptyView && datas.size() == 0, load_more_status);
        }
    }

    @Override
    public int getItemCount() {
        // The extra 1 is the footer, which is why load-more code can compare the last visible
        // position against getItemCount.
        return datas.size() + 1;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView integral;
        TextView acName;
        TextView time;
        TextView date;
        TextView address;
        SimpleDraweeView theme;

        public ViewHolder(View view) {
            super(view);
            theme = (SimpleDraweeView) view.findViewById(R.id.back);
            integral = (TextView) view.findViewById(R.id.score);
            acName = (TextView) view.findViewById(R.id.title);
            date = (TextView) view.findViewById(R.id.date);
            time = (TextView) view.findViewById(R.id.time);
            address = (TextView) view.findViewById(R.id.address);
        }
    }
}
