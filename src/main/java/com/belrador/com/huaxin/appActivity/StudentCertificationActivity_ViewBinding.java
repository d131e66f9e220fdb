/*
 * Connects each @BindView field of StudentCertificationActivity to its view in the given source
 * view, and clears those fields again on unbind. The constructor looks up every id with
 * findRequiredViewAsType, which fails when a view is missing or has the wrong type, and its
 * message names the field. unbind nulls the same fields in the same order and then drops target,
 * so a second call throws instead of passing silently.
 */
package com.belrador.com.huaxin.appActivity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrador.com.huaxin.Custom.LastInputEditText;
import com.belrador.com.huaxin.R;

public class StudentCertificationActivity_ViewBinding<T extends StudentCertificationActivity> implements Unbinder {
  /**
   * Holds the activity being bound; it is null after unbind, and unbind uses that to detect a
   * repeated call.
   */
  protected T target;

  /**
   * Runs on the UI thread; source is the view tree searched for every id, which for an activity is
   * normally its window's decor view.
   */
  @UiThread
  public StudentCertificationActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup requires the id to exist and to match the given class; the string names the
    // field in the error raised otherwise.
    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", LinearLayout.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.appbarLayout = Utils.findRequiredViewAsType(source, R.id.appbar_layout, "field 'appbarLayout'", AppBarLayout.class);
    target.tvPullDown = Utils.findRequiredViewAsType(source, R.id.tvPullDown, "field 'tvPullDown'", TextView.class);
    target.selectLayout = Utils.findRequiredViewAsType(source, R.id.select_layout, "field 'selectLayout'", LinearLayout.class);
    // The student ID field is bound as LastInputEditText, so the layout must declare that type for
    // this id, not a plain EditText.
    target.studentIdEditView = Utils.findRequiredViewAsType(source, R.id.student_id_edit_view, "field 'studentIdEditView'", LastInputEditText.class);
    target.studentIdWrongTextView = Utils.findRequiredViewAsType(source, R.id.student_id_wrong_text_view, "field 'studentIdWrongTextView'", TextView.class);
    target.studentNameEditView = Utils.findRequiredViewAsType(source, R.id.student_name_edit_view, "field 'studentNameEditView'", EditText.class);
    target.studentNameWrongTextView = Utils.findRequiredViewAsType(source, R.id.student_name_wrong_text_view, "field 'studentNameWrongTextView'", TextView.class);
    target.studentPhoneEditView = Utils.findRequiredViewAsType(source, R.id.student_phone_edit_view, "field 'studentPhoneEditView'", EditText.class);
    target.phoneWrongTextView = Utils.findRequiredViewAsType(source, R.id.phone_wrong_text_view, "field 'phoneWrongTextView'", TextView.class);
    target.submitButton = Utils.findRequiredViewAsType(source, R.id.submit_button, "field 'submitButton'", Button.class);
    target.allLayout = Utils.findRequiredViewAsType(source, R.id.all_layout, "field 'allLayout'", LinearLayout.class);
    target.paperTextView = Utils.findRequiredViewAsType(source, R.id.paper_text_view, "field 'paperTextView'", TextView.class);
    target.paperLayout = Utils.findRequiredViewAsType(source, R.id.paper_layout, "field 'paperLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against unbinding twice, because target is cleared at the end of the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing every field lets the view tree be released even if the activity object outlives it;
    // any field added to the binding must be nulled here too.
    target.back = null;
    target.title = null;
    target.toolbar = null;
    target.appbarLayout = null;
    target.tvPullDown = null;
    target.selectLayout = null;
    target.studentIdEditView = null;
    target.studentIdWrongTextView = null;
    target.studentNameEditView = null;
    target.studentNameWrongTextView = null;
    target.studentPhoneEditView = null;
    target.phoneWrongTextView = null;
    target.submitButton = null;
    target.allLayout = null;
    target.paperTextView = null;
    target.paperLayout = null;

    // Clearing target last makes any further unbind call hit the guard above.
    this.target = null;
  }
}
