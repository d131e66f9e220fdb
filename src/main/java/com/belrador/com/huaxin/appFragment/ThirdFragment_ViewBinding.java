/*
 * Connects ThirdFragment's view fields to the views of its inflated layout and later disconnects
 * them. The constructor looks up all 19 fields by resource id and checks their types; unbind sets
 * the same 19 fields to null. ButterKnife finds this class by its _ViewBinding name when
 * ThirdFragment calls ButterKnife.bind, and that call runs the constructor.
 */
package com.belrador.com.huaxin.appFragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.belrador.com.huaxin.R;

/**
 * The type parameter lets the same binding fill the fields of ThirdFragment or of any subclass of
 * it.
 */
public class ThirdFragment_ViewBinding<T extends ThirdFragment> implements Unbinder {
  /**
   * This field is non-null while the bindings are live, and unbind sets it to null to mark them as
   * cleared.
   */
  protected T target;

  @UiThread
  public ThirdFragment_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with an exception that carries the quoted field description if
    // the id is missing from the layout or the view has another type, so layout mismatches show up
    // at bind time.
    target.userName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'userName'", TextView.class);
    target.meActivityImageView = Utils.findRequiredViewAsType(source, R.id.me_activity_image_view, "field 'meActivityImageView'", ImageView.class);
    target.myActivityLayout = Utils.findRequiredViewAsType(source, R.id.my_activity_layout, "field 'myActivityLayout'", RelativeLayout.class);
    target.meAqImageView = Utils.findRequiredViewAsType(source, R.id.me_aq_image_view, "field 'meAqImageView'", ImageView.class);
    target.myAqLayout = Utils.findRequiredViewAsType(source, R.id.my_aq_layout, "field 'myAqLayout'", RelativeLayout.class);
    target.meScoreImageView = Utils.findRequiredViewAsType(source, R.id.me_score_image_view, "field 'meScoreImageView'", ImageView.class);
    target.meScoreTextView = Utils.findRequiredViewAsType(source, R.id.me_score_text_view, "field 'meScoreTextView'", TextView.class);
    target.meScoreNumTextView = Utils.findRequiredViewAsType(source, R.id.me_score_num_text_view, "field 'meScoreNumTextView'", TextView.class);
    target.imageView = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'imageView'", ImageView.class);
    target.myScoreLayout = Utils.findRequiredViewAsType(source, R.id.my_score_layout, "field 'myScoreLayout'", RelativeLayout.class);
    target.meStudentCertificationImageView = Utils.findRequiredViewAsType(source, R.id.me_student_certification_image_view, "field 'meStudentCertificationImageView'", ImageView.class);
    target.myStudentCertificationLayout = Utils.findRequiredViewAsType(source, R.id.my_student_certification_layout, "field 'myStudentCertificationLayout'", RelativeLayout.class);
    target.meFeedbackImageView = Utils.findRequiredViewAsType(source, R.id.me_feedback_image_view, "field 'meFeedbackImageView'", ImageView.class);
    target.myFeedbackLayout = Utils.findRequiredViewAsType(source, R.id.my_feedback_layout, "field 'myFeedbackLayout'", RelativeLayout.class);
    target.logoutButton = Utils.findRequiredViewAsType(source, R.id.logout_button, "field 'logoutButton'", Button.class);
    // The avatar is looked up as a SimpleDraweeView because ThirdFragment calls setImageURI on it
    // to load the image from a URL.
    target.headImageView = Utils.findRequiredViewAsType(source, R.id.head_imageView, "field 'headImageView'", SimpleDraweeView.class);
    target.messageRedIcon = Utils.findRequiredViewAsType(source, R.id.message_red_icon, "field 'messageRedIcon'", ImageView.class);
    target.messageLayout = Utils.findRequiredViewAsType(source, R.id.message_layout, "field 'messageLayout'", RelativeLayout.class);
    target.shareButton = Utils.findRequiredViewAsType(source, R.id.share_button, "field 'shareButton'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reading target into a local first lets the guard below reject a second unbind call before
    // any field is touched.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Setting each field to null stops the fragment from holding views after they are gone; code
    // that runs after unbind must not use these fields.
    target.userName = null;
    target.meActivityImageView = null;
    target.myActivityLayout = null;
    target.meAqImageView = null;
    target.myAqLayout = null;
    target.meScoreImageView = null;
    target.meScoreTextView = null;
    target.meScoreNumTextView = null;
    target.imageView = null;
    target.myScoreLayout = null;
    target.meStudentCertificationImageView = null;
    target.myStudentCertificationLayout = null;
    target.meFeedbackImageView = null;
    target.myFeedbackLayout = null;
    target.logoutButton = null;
    target.headImageView = null;
    target.messageRedIcon = null;
    target.messageLayout = null;
    target.shareButton = null;

    // Clearing the target makes any later unbind call throw at the guard instead of clearing the
    // fields again.
    this.target = null;
  }
}
