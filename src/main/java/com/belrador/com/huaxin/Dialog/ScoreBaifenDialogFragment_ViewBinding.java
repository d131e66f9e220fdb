/*
 * Connects the three views of ScoreBaifenDialogFragment's layout to its package-visible fields and
 * clears them on unbind. The constructor looks up each id in the given root view and throws if a
 * view is missing or has the wrong type.
 */
package com.belrador.com.huaxin.Dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrador.com.huaxin.R;

public class ScoreBaifenDialogFragment_ViewBinding<T extends ScoreBaifenDialogFragment> implements Unbinder {
  protected T target;

  @UiThread
  public ScoreBaifenDialogFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.closeBtn = Utils.findRequiredViewAsType(source, R.id.close_btn, "field 'closeBtn'", ImageView.class);
    target.baifenImageView = Utils.findRequiredViewAsType(source, R.id.baifen_image_view, "field 'baifenImageView'", ImageView.class);
    target.baifenButton = Utils.findRequiredViewAsType(source, R.id.baifen_button, "field 'baifenButton'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // unbind may run only once. A second call finds target null and throws instead of clearing
    // fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.closeBtn = null;
    target.baifenImageView = null;
    target.baifenButton = null;

    this.target = null;
  }
}
