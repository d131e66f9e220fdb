package com.belrador.com.huaxin.Adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.belrador.com.huaxin.R;
import com.belrador.com.huaxin.appConstants.RefreshConstant;

/**
 * The load-more / empty footer (foot_recycler) that the list adapters show as their last row.
 */
class FootViewHolder extends RecyclerView.ViewHolder {
    private View emptyView;
    private View loadView;

    FootViewHolder(View itemView) {
        super(itemView);
        emptyView = itemView.findViewById(R.id.empty_layout);
        loadView = itemView.findViewById(R.id.loadLayout);
    }

    /**
     * The empty view only when empty; otherwise the loading row while more is loading.
     */
    void show(boolean empty, int loadStatus) {
        emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
        loadView.setVisibility(!empty && loadStatus == RefreshConstant.LOADING_MORE ? View.VISIBLE : View.GONE);
    }
}
