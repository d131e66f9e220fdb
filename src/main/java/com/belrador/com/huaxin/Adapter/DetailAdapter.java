/*
 * Shows a list of strings inside up to three views supplied by the caller: a header at position 0,
 * a bottom view at the last position and an optional call view just above the bottom. getItemCount
 * adds one slot for each view that is set, and getItemViewType maps positions onto that layout.
 * Only the string rows are inflated and bound with text; the other views are wrapped as they are.
 */
package com.belrador.com.huaxin.Adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belrador.com.huaxin.R;

import java.util.ArrayList;
import java.util.List;

import me.codeboy.android.aligntextview.AlignTextView;

public class DetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    private final int TYPE_HEADER = 0;
    private final int TYPE_ITEM = 1, TYPE_BOTTOM = 2, TYPE_CALL = 3;
    List<String> datas = new ArrayList<>();
    private View header = null;
    private View bottom = null;
    private View call = null;

    /**
     * The last position is checked first, so a call view sits directly above the bottom. Example:
     * with header, call, bottom and three strings there are six positions: 0 header, 1 to 3
     * strings, 4 call, 5 bottom.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return TYPE_HEADER;
        }else if (position == getItemCount() - 1){
            return TYPE_BOTTOM;
        }
        else if (position == getItemCount() - 2 && call != null){
            return TYPE_CALL;
        }
        else
            return TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh = null;
        if (viewType == TYPE_ITEM) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_detail_item, parent, false);
            vh =  new ItemViewHolder(view);
        }
        else if (viewType == TYPE_HEADER && header != null){
            vh = new HeaderViewHolder(header);
        }
        else if (viewType == TYPE_BOTTOM && bottom != null)
            vh = new HeaderViewHolder(bottom);
        else if (viewType == TYPE_CALL && call != null)
            vh = new HeaderViewHolder(call);

        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // String rows are offset by one because the header takes position 0. The extra views carry
        // their own content and are not bound.
        if (datas.size() != 0 && getItemViewType(position) == TYPE_ITEM)
            ((ItemViewHolder)holder).textView.setText(datas.get(position - 1));
    }

    @Override
    public int getItemCount() {
        // Each view that has been set adds one to the count.
        int head = 0;
        if (header != null)
            head++;
        if (bottom != null)
            head++;
        if (call != null)
            head++;
        return datas.size() + head;
    }

    /**
     * 添加内容
     * @param data
     */
    public void addItem(String data){
        datas.add(data);
        // After the add, the new string has index size minus one, which is adapter position size
        // because the header holds position 0.
        notifyItemInserted(datas.size());
    }

    /**
     * 设置头处内容
     * @param view
     */
    public void setHeader(View view){
        header = view;
        // TYPE_HEADER is 0, so this reports an insertion at the first position.
        notifyItemInserted(TYPE_HEADER);
    }

    /**
     * 设置尾处内容
     * @param view
     */
    public void setBottom(View view){
        bottom = view;
        // getItemCount already includes the new view at this point, so the reported position is
        // the last one.
        notifyItemInserted(getItemCount() - 1);
    }

    /**
     * 设置倒数第二条内容
     * @param view
     */
    public void setCall(View view){
        call = view;
        notifyItemInserted(getItemCount() - 2);
    }

    class ItemViewHolder extends RecyclerView.ViewHolder{
        AlignTextView textView;
        public ItemViewHolder(View view) {
            super(view);
            textView = (AlignTextView) view.findViewById(R.id.text);

        }
    }

    class HeaderViewHolder extends RecyclerView.ViewHolder{

        public HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }
}
