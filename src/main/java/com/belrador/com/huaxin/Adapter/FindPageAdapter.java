/*
 * Shows a list of activity entries, each with points, name, date, time, address and a cover image.
 * One footer row follows at the last position and serves as a loading or empty indicator. The
 * footer's holder is stored in the vh field when it is created, so showFoot, showEmpty and
 * hideFoot can switch its child views later, and binding the footer hides it again. A tap on an
 * entry passes that entry's uuid to the registered click listener.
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
import com.belrador.com.huaxin.Interface.OnRecyclerItemClickListener;
import com.belrador.com.huaxin.Models.AcListResponse;
import com.belrador.com.huaxin.R;
import com.belrador.com.huaxin.util.MyTimeUtils;

import java.util.List;

public class FindPageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final int TYPE_NORMAL = 0;
    private final int TYPE_FOOT = 1;
    /**
     * Cover image used when an entry has no title graph.
     */
    private final String default_back = "http://pic.90sjimg.com/back_pic/qk/back_origin_pic/00/04/12/caf7d043a78c53ad8e9e71d0ffc98122.jpg";
    private Context context;
    private List<AcListResponse> datas;
    private View foot = null;
    /**
     * Holder of the footer row, set in onCreateViewHolder; it stays null until the footer has been
     * created.
     */
    private VH vh;

    private OnRecyclerItemClickListener onRecyclerItemClickListener;

    @Override
    public int getItemViewType(int position) {
        // The footer takes the extra slot that getItemCount adds, so data index i sits at position
        // i. Example: five entries give six positions, and position 5 is the footer.
        if (position == getItemCount() - 1) {
            return TYPE_FOOT;
        }

        return TYPE_NORMAL;
    }

    public FindPageAdapter(Context context, List<AcListResponse> datas) {
        this.context = context;
        this.datas = datas;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh = null;
        if (viewType == TYPE_NORMAL) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_xlcs_item, parent, false);
            vh =  new ViewHolder(view);
        }else if (viewType == TYPE_FOOT) {
            foot = LayoutInflater.from(context).inflate(R.layout.foot_recycler, parent, false);
            vh = new VH(foot);
            this.vh = (VH) vh;

        }

        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Every field is read from datas at this position. getStartAndEndTime builds the date text
        // (element 0) and the time text (element 1) from the start and end times. A fixed drawable
        // is set first and then replaced by the cover chosen below.
        if (getItemViewType(position) == TYPE_NORMAL) {
            ((ViewHolder) holder).integral.setText("可得" + datas.get(position).getIntegral() + "积分");
            ((ViewHolder) holder).acName.setText(datas.get(position).getName());
            ((ViewHolder) holder).date.setText(MyTimeUtils.getStartAndEndTime(datas.get(position).getStartTime(), datas.get(position).getEndTime())[0]);
            ((ViewHolder) holder).time.setText(MyTimeUtils.getStartAndEndTime(datas.get(position).getStartTime(), datas.get(position).getEndTime())[1]);
            ((ViewHolder) holder).address.setText(datas.get(position).getAddress());
            ((ViewHolder) holder).theme.setImageURI(Uri.parse("res://drawable/2130837626"));
            String url = datas.get(position).getTitleGraph();
            // A null title graph falls back to default_back; otherwise the entry's own URL is
            // loaded.
            if (url == null)
                ((ViewHolder) holder).theme.setImageURI(Uri.parse(default_back));
            else
                ((ViewHolder) holder).theme.setImageURI(Uri.parse(url));
            ((ViewHolder) holder).itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onRecyclerItemClickListener != null) {
                        // The position captured at bind time selects the uuid, and nothing happens
                        // if no listener has been set.
                        onRecyclerItemClickListener.onItemClick(datas.get(position).getUuid());
                    }
                }
            });
        } else if (getItemViewType(position) == TYPE_FOOT) {
            // Binding the footer hides it, so it stays hidden until showFoot or showEmpty is
            // called again after the bind.
            hideFoot();
        }

    }

    @Override
    public int getItemCount() {
        // One more than the data count, for the footer. An empty list still yields a single row,
        // the footer.
        return datas.size() + 1;
    }

    /**
     * 空数据
     * 将进度条 布局隐藏，文本显示
     */
    public void showEmpty(){
        // Does nothing until the footer holder exists. Otherwise it shows the footer with the
        // empty view in place of the loading view.
        if (vh != null) {
            vh.item.setVisibility(View.VISIBLE);
            vh.loadView.setVisibility(View.GONE);
            vh.emptyView.setVisibility(View.VISIBLE);
        }


    }

    /**
     * 显示加载
     */
    public void showFoot() {
        // vh is dereferenced directly, so the footer holder must have been created before this is
        // called.
        vh.item.setVisibility(View.VISIBLE);
        vh.loadView.setVisibility(View.VISIBLE);
        vh.emptyView.setVisibility(View.GONE);
    }

    /**
     * 隐藏加载
     */
    public void hideFoot() {
        // Hides the whole footer row, and with it both the loading view and the empty view.
        vh.item.setVisibility(View.GONE);
    }

    class ViewHolder extends RecyclerView.ViewHolder{
        View itemView;
        TextView integral;
        TextView acName;
        TextView time;
        TextView date;
        TextView address;
        SimpleDraweeView theme;
        String uuId;

        public ViewHolder(View view) {
            super(view);
            itemView = view;
            theme = (SimpleDraweeView) view.findViewById(R.id.back);
            integral = (TextView) view.findViewById(R.id.score);
            acName = (TextView) view.findViewById(R.id.title);
            date = (TextView) view.findViewById(R.id.date);
            time = (TextView) view.findViewById(R.id.time);
            address = (TextView) view.findViewById(R.id.address);


        }
    }

    class VH extends RecyclerView.ViewHolder{
        View item;
        View emptyView;
        View loadView;
        public VH(View itemView) {
            super(itemView);
            item = itemView;
            // Both child views are looked up inside the footer layout. The show and hide methods
            // toggle their visibility.
            emptyView = itemView.findViewById(R.id.empty_layout);
            loadView = itemView.findViewById(R.id.loadLayout);
        }
    }

    public void setOnRecyclerItemClickListener(OnRecyclerItemClickListener onRecyclerItemClickListener) {
        this.onRecyclerItemClickListener = onRecyclerItemClickListener;
    }
}
