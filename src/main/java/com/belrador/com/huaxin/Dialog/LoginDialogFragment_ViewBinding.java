/*
 * Binds the twelve annotated view fields of LoginDialogFragment by id from the inflated layout and
 * sets them back to null on unbind. The constructor must run on the UI thread after inflation, as
 * ButterKnife.bind does in onCreateView.
 */
package com.belrador.com.huaxin.Dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrador.com.huaxin.R;

public class LoginDialogFragment_ViewBinding<T extends LoginDialogFragment> implements Unbinder {
  protected T target;

  @UiThread
  public LoginDialogFragment_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when an id is missing from the layout or the view has a
    // different type, naming the field in the message, so a layout change that drops one of these
    // ids fails at bind time.
    target.imageView2 = Utils.findRequiredViewAsType(source, R.id.imageView2, "field 'imageView2'", ImageView.class);
    target.weiboLogo = Utils.findRequiredViewAsType(source, R.id.weibo_logo, "field 'weiboLogo'", ImageView.class);
    target.weiboText = Utils.findRequiredViewAsType(source, R.id.weibo_text, "field 'weiboText'", TextView.class);
    target.weiboLogin = Utils.findRequiredViewAsType(source, R.id.weibo_login, "field 'weiboLogin'", LinearLayout.class);
    target.qqLogo = Utils.findRequiredViewAsType(source, R.id.qq_logo, "field 'qqLogo'", ImageView.class);
    target.qqText = Utils.findRequiredViewAsType(source, R.id.qq_text, "field 'qqText'", TextView.class);
    target.loginQq = Utils.findRequiredViewAsType(source, R.id.login_qq, "field 'loginQq'", LinearLayout.class);
    target.lastLogin = Utils.findRequiredViewAsType(source, R.id.last_login, "field 'lastLogin'", TextView.class);
    target.closeBtn = Utils.findRequiredViewAsType(source, R.id.close_btn, "field 'closeBtn'", ImageView.class);
    target.textView3 = Utils.findRequiredViewAsType(source, R.id.textView3, "field 'textView3'", TextView.class);
    target.checkBox = Utils.findRequiredViewAsType(source, R.id.checkBox, "field 'checkBox'", CheckBox.class);
    target.protocolTextView = Utils.findRequiredViewAsType(source, R.id.protocol_text_view, "field 'protocolTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind call throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");


    target.imageView2 = null;
    target.weiboLogo = null;
    target.weiboText = null;
    target.weiboLogin = null;
    target.qqLogo = null;
    target.qqText = null;
    target.loginQq = null;
    target.lastLogin = null;
    target.closeBtn = null;
    target.textView3 = null;
    target.checkBox = null;
    target.protocolTextView = null;

    // Clearing target releases the fragment and marks the binding as used, which the check above
    // relies on.
    this.target = null;
  }
}
