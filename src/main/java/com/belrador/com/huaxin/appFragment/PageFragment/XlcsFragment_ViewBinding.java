/*
 * Fills this page fragment's list and refresh container from its root view and clears them in
 * unbind. Either lookup throws IllegalStateException if its id is absent or the view has another
 * class, and a second unbind throws.
 */
package com.belrador.com.huaxin.appFragment.PageFragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrador.com.huaxin.R;

/**
 * Binds the view fields of XlcsFragment from the inflated layout and clears them in unbind.
 */
public class XlcsFragment_ViewBinding<T extends XlcsFragment> implements Unbinder {
  protected T target;

  @UiThread
  public XlcsFragment_ViewBinding(T target, View source) {
    this.target = target;

    // The list id in this layout is recycler, not recycler_view.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.recyclerView = null;
    target.refreshLayout = null;

    this.target = null;
  }
}
