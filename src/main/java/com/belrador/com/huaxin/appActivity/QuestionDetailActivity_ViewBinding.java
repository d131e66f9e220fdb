/*
 * Fills the eleven view fields of the question detail activity from source and clears them again
 * in unbind. Each lookup throws IllegalStateException if its id is missing, or if a type is given
 * and the view has another class. Every id below must therefore exist in the inflated layout.
 * unbind may run only once, and the null target marks the binding as spent.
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
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrador.com.huaxin.R;

/**
 * Binds the view fields of QuestionDetailActivity from the inflated layout and clears them in unbind.
 */
public class QuestionDetailActivity_ViewBinding<T extends QuestionDetailActivity> implements Unbinder {
  protected T target;

  @UiThread
  public QuestionDetailActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", LinearLayout.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.toolbarRightImageView = Utils.findRequiredViewAsType(source, R.id.toolbar_right_image_view, "field 'toolbarRightImageView'", ImageView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.buttonAnonymity = Utils.findRequiredViewAsType(source, R.id.button_anonymity, "field 'buttonAnonymity'", CheckBox.class);
    // The field buttonConfirm is filled from the id button_send, so renaming the id breaks this
    // lookup.
    target.buttonConfirm = Utils.findRequiredViewAsType(source, R.id.button_send, "field 'buttonConfirm'", Button.class);
    target.editText = Utils.findRequiredViewAsType(source, R.id.editText, "field 'editText'", EditText.class);
    // This layout uses the id recycler for its list, not recycler_view.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SwipeRefreshLayout.class);
    target.appbarLayout = Utils.findRequiredViewAsType(source, R.id.appbar_layout, "field 'appbarLayout'", AppBarLayout.class);
    // There is no type check here, so commentLayout gets whatever view carries comment_layout.
    target.commentLayout = Utils.findRequiredView(source, R.id.comment_layout, "field 'commentLayout'");
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws instead of quietly succeeding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.back = null;
    target.title = null;
    target.toolbarRightImageView = null;
    target.toolbar = null;
    target.buttonAnonymity = null;
    target.buttonConfirm = null;
    target.editText = null;
    target.recyclerView = null;
    target.refreshLayout = null;
    target.appbarLayout = null;
    // Every field filled in the constructor is cleared here, so a new field needs a line in both
    // places.
    target.commentLayout = null;

    this.target = null;
  }
}
