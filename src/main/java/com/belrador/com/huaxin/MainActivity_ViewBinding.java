/*
 * Binds the views of MainActivity's layout to fields of that activity and later clears them. The
 * constructor looks up each view by resource id in the given root view, casts it to the declared
 * type and stores it in the matching field of the target. The description string names that field
 * in the error raised when a required view is absent or has the wrong type. unbind then sets each
 * bound field and the held target to null. The constructor must therefore run before unbind, and
 * unbind works only once.
 */
package com.belrador.com.huaxin;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class MainActivity_ViewBinding<T extends MainActivity> implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind uses null to detect a second call.
   */
  protected T target;

  @UiThread
  public MainActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup is required, so a layout lacking any of these ids fails here and binds nothing
    // further.
    target.fragment = Utils.findRequiredViewAsType(source, R.id.fragment, "field 'fragment'", FrameLayout.class);
    target.firstText = Utils.findRequiredViewAsType(source, R.id.first_text, "field 'firstText'", TextView.class);
    target.firstIco = Utils.findRequiredViewAsType(source, R.id.first_ico, "field 'firstIco'", ImageView.class);
    target.firstLayout = Utils.findRequiredViewAsType(source, R.id.first_layout, "field 'firstLayout'", RelativeLayout.class);
    target.secondText = Utils.findRequiredViewAsType(source, R.id.second_text, "field 'secondText'", TextView.class);
    target.secondIco = Utils.findRequiredViewAsType(source, R.id.second_ico, "field 'secondIco'", ImageView.class);
    target.secondLayout = Utils.findRequiredViewAsType(source, R.id.second_layout, "field 'secondLayout'", RelativeLayout.class);
    target.thirdText = Utils.findRequiredViewAsType(source, R.id.third_text, "field 'thirdText'", TextView.class);
    target.thirdIco = Utils.findRequiredViewAsType(source, R.id.third_ico, "field 'thirdIco'", ImageView.class);
    target.thirdLayout = Utils.findRequiredViewAsType(source, R.id.third_layout, "field 'thirdLayout'", RelativeLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.appbarLayout = Utils.findRequiredViewAsType(source, R.id.appbar_layout, "field 'appbarLayout'", AppBarLayout.class);
    target.fragmentLinearLayout = Utils.findRequiredViewAsType(source, R.id.fragment_linear_layout, "field 'fragmentLinearLayout'", LinearLayout.class);
    target.text_title = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'text_title'", TextView.class);
    target.red_icon = Utils.findRequiredViewAsType(source, R.id.small_red_image_view, "field 'red_icon'", ImageView.class);
    target.assort = Utils.findRequiredViewAsType(source, R.id.assort, "field 'assort'", TextView.class);
    target.searchImageView = Utils.findRequiredViewAsType(source, R.id.search_image_view, "field 'searchImageView'", ImageView.class);
    target.searchLayout = Utils.findRequiredViewAsType(source, R.id.search_layout, "field 'searchLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.fragment = null;
    target.firstText = null;
    target.firstIco = null;
    target.firstLayout = null;
    target.secondText = null;
    target.secondIco = null;
    target.secondLayout = null;
    target.thirdText = null;
    target.thirdIco = null;
    target.thirdLayout = null;
    target.toolbar = null;
    target.appbarLayout = null;
    target.fragmentLinearLayout = null;
    target.text_title = null;
    target.red_icon = null;
    target.assort = null;
    target.searchImageView = null;
    target.searchLayout = null;

    // Dropping the reference lets the activity be collected even if this binder is still held.
    this.target = null;
  }
}
