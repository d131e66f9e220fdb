/*
 * The constructor looks up each view under source by id, checks its type and stores it in the
 * activity's field. unbind sets those same fields back to null and forgets the activity.
 * findRequiredViewAsType throws IllegalStateException when an id is absent or the view has another
 * class, so the layout must already be inflated into source. A binding works once: after unbind,
 * calling unbind again throws.
 */
package com.belrador.com.huaxin.appActivity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrador.com.huaxin.R;

/**
 * Binds the view fields of MyScoreActivity from the inflated layout and clears them in unbind.
 */
public class MyScoreActivity_ViewBinding<T extends MyScoreActivity> implements Unbinder {
  protected T target;

  @UiThread
  public MyScoreActivity_ViewBinding(T target, View source) {
    this.target = target;

    // The quoted text is used only to name the field in the error message when the lookup fails.
    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", LinearLayout.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.toolbarRight = Utils.findRequiredViewAsType(source, R.id.toolbar_right, "field 'toolbarRight'", RelativeLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.appbarLayout = Utils.findRequiredViewAsType(source, R.id.appbar_layout, "field 'appbarLayout'", AppBarLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SwipeRefreshLayout.class);
    target.toolbarRightImageView = Utils.findRequiredViewAsType(source, R.id.toolbar_right_image_view, "field 'toolbarRightImageView'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, and failing loudly stops a double release.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.back = null;
    target.title = null;
    target.toolbarRight = null;
    target.toolbar = null;
    target.appbarLayout = null;
    target.recyclerView = null;
    target.refreshLayout = null;
    target.toolbarRightImageView = null;

    // Dropping the activity lets it be collected and arms the guard above.
    this.target = null;
  }
}
