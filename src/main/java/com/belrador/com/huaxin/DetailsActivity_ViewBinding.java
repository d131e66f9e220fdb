/*
 * The constructor looks up six views in source by id and assigns them to the target's fields.
 * unbind sets those fields back to null. unbind may run only once per binding.
 */
package com.belrador.com.huaxin;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrador.com.huaxin.R;

/**
 * Binds the view fields of DetailsActivity from the inflated layout and clears them in unbind.
 */
public class DetailsActivity_ViewBinding<T extends DetailsActivity> implements Unbinder {
  protected T target;

  @UiThread
  public DetailsActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type; the quoted
    // string names the field in that error.
    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", LinearLayout.class);
    // The layout id title feeds the field tooltitle, not a field named title.
    target.tooltitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'tooltitle'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recyclerView'", RecyclerView.class);
    target.appbarLayout = Utils.findRequiredViewAsType(source, R.id.appbar_layout, "field 'appbarLayout'", AppBarLayout.class);
    target.toolbarRightImageView = Utils.findRequiredViewAsType(source, R.id.toolbar_right_image_view, "field 'toolbarRightImageView'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.back = null;
    target.tooltitle = null;
    target.toolbar = null;
    target.recyclerView = null;
    target.appbarLayout = null;
    target.toolbarRightImageView = null;

    // Clearing the reference last means the binding itself no longer holds the activity.
    this.target = null;
  }
}
