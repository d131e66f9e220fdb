/*
 * Fills the thirteen view fields of the reply detail activity from source and nulls them again in
 * unbind. A missing id, or a view whose class differs from the one asked for, makes the
 * constructor throw IllegalStateException naming the field, so the layout must be inflated first.
 * After unbind, target is null and another unbind throws.
 */
package com.belrador.com.huaxin.appActivity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrador.com.huaxin.R;

/**
 * Binds the view fields of ReplyDetailActivity from the inflated layout and clears them in unbind.
 */
public class ReplyDetailActivity_ViewBinding<T extends ReplyDetailActivity> implements Unbinder {
  protected T target;

  @UiThread
  public ReplyDetailActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", LinearLayout.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // The list id in this layout is recycler.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SwipeRefreshLayout.class);
    // Two buttons are bound: buttonSend from button_send and btSubmit from bt_submit, and they are
    // distinct views.
    target.buttonSend = Utils.findRequiredViewAsType(source, R.id.button_send, "field 'buttonSend'", Button.class);
    target.editText = Utils.findRequiredViewAsType(source, R.id.editText, "field 'editText'", EditText.class);
    target.btSubmit = Utils.findRequiredViewAsType(source, R.id.bt_submit, "field 'btSubmit'", Button.class);
    // bottomView is looked up without a type, so any view class is accepted.
    target.bottomView = Utils.findRequiredView(source, R.id.bottom_view, "field 'bottomView'");
    // commentLayout and commentLineaLayout have separate ids, and both must be LinearLayout.
    target.commentLayout = Utils.findRequiredViewAsType(source, R.id.comment_layout, "field 'commentLayout'", LinearLayout.class);
    target.commentLineaLayout = Utils.findRequiredViewAsType(source, R.id.comment_linea_layout, "field 'commentLineaLayout'", LinearLayout.class);
    target.appbarLayout = Utils.findRequiredViewAsType(source, R.id.appbar_layout, "field 'appbarLayout'", AppBarLayout.class);
    target.commentIcon = Utils.findRequiredViewAsType(source, R.id.comment_icon, "field 'commentIcon'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Throws if unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clears the same thirteen fields the constructor set, so keep both lists in step when adding
    // a view.
    target.back = null;
    target.title = null;
    target.toolbar = null;
    target.recyclerView = null;
    target.refreshLayout = null;
    target.buttonSend = null;
    target.editText = null;
    target.btSubmit = null;
    target.bottomView = null;
    target.commentLayout = null;
    target.commentLineaLayout = null;
    target.appbarLayout = null;
    target.commentIcon = null;

    // Nulling target makes this instance refuse a second unbind.
    this.target = null;
  }
}
