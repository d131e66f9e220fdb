/*
 * The constructor looks up two buttons and two text views in source by id and stores them in the
 * target's fields. unbind sets them back to null and may run only once.
 */
package com.belrador.com.huaxin.Dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrador.com.huaxin.R;

/**
 * Binds the view fields of SubmitDialogFragment from the inflated layout and clears them in unbind.
 */
public class SubmitDialogFragment_ViewBinding<T extends SubmitDialogFragment> implements Unbinder {
  protected T target;

  @UiThread
  public SubmitDialogFragment_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type; the quoted
    // string names the field in that error.
    target.buttonConfirm = Utils.findRequiredViewAsType(source, R.id.button_confirm, "field 'buttonConfirm'", Button.class);
    target.buttonCancel = Utils.findRequiredViewAsType(source, R.id.button_cancel, "field 'buttonCancel'", Button.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.textContent1 = Utils.findRequiredViewAsType(source, R.id.text_content1, "field 'textContent1'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.buttonConfirm = null;
    target.buttonCancel = null;
    target.mTvTitle = null;
    target.textContent1 = null;

    // Clearing the reference last means the binding no longer holds the fragment.
    this.target = null;
  }
}
