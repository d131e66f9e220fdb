/*
 * Binds five views of the search screen: the custom search box, the cancel text, the tab strip, a
 * plain view and the pager. An absent id, or a view of another class where a class is named, makes
 * the constructor throw IllegalStateException. unbind works once and throws after that.
 */
package com.belrador.com.huaxin.appActivity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrador.com.huaxin.Custom.CustomSearchView;
import com.belrador.com.huaxin.R;

/**
 * Binds the view fields of SearchActivity from the inflated layout and clears them in unbind.
 */
public class SearchActivity_ViewBinding<T extends SearchActivity> implements Unbinder {
  protected T target;

  @UiThread
  public SearchActivity_ViewBinding(T target, View source) {
    this.target = target;

    // search_view must be a CustomSearchView in the layout, or the type check throws.
    target.searchView = Utils.findRequiredViewAsType(source, R.id.search_view, "field 'searchView'", CustomSearchView.class);
    target.cancelTextView = Utils.findRequiredViewAsType(source, R.id.cancel_text_view, "field 'cancelTextView'", TextView.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
    // This lookup is untyped, so the field view takes any view class.
    target.view = Utils.findRequiredView(source, R.id.view, "field 'view'");
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.searchView = null;
    target.cancelTextView = null;
    target.tabLayout = null;
    target.view = null;
    target.viewpager = null;

    // Marks the binding as spent.
    this.target = null;
  }
}
