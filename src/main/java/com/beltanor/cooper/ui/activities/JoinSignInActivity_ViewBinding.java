/*
 * Wires a JoinSignInActivity's bound fields to the views and string resources they name, and
 * clears the view fields again on unbind. The one-argument constructor looks views up under the
 * window's decor view, and the two-argument one looks them up under the given source view. So the
 * content view must be set before binding, or the required lookups throw. unbind can run once per
 * binding: a second call throws IllegalStateException.
 */
package com.beltanor.cooper.ui.activities;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.beltanor.cooper.R;

public class JoinSignInActivity_ViewBinding implements Unbinder {

  private JoinSignInActivity target;

  public JoinSignInActivity_ViewBinding(JoinSignInActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public JoinSignInActivity_ViewBinding(JoinSignInActivity target, View source) {
    this.target = target;

    // Each findRequiredViewAsType call throws if the id is absent or the view is not of the given
    // class, and the quoted field name appears in that error.
    target.appBarConstraintLayout = Utils.findRequiredViewAsType(source, R.id.qAppBarConstraintLayout, "field 'appBarConstraintLayout'", ConstraintLayout.class);
    target.backButton = Utils.findRequiredViewAsType(source, R.id.backButton, "field 'backButton'", Button.class);
    target.screenTitleTextView = Utils.findRequiredViewAsType(source, R.id.screenTitleTextView, "field 'screenTitleTextView'", TextView.class);
    target.actionButton = Utils.findRequiredViewAsType(source, R.id.action_button, "field 'actionButton'", Button.class);
    target.actionTextView = Utils.findRequiredViewAsType(source, R.id.action_text_view, "field 'actionTextView'", TextView.class);
    target.cooperLoginFrameLayout = Utils.findRequiredViewAsType(source, R.id.frameLayout, "field 'cooperLoginFrameLayout'", FrameLayout.class);
    // The strings are read through the source view's context, so they come from that context's
    // resources.
    Context context = source.getContext();
    Resources res = context.getResources();
    target.submit = res.getString(R.string.action_submit);
    target.join = res.getString(R.string.action_join);
    target.sign_in = res.getString(R.string.action_sign_in);
  }

  @Override
  public void unbind() {
    JoinSignInActivity target = this.target;
    // target doubles as the bound flag: null means unbind has already run for this binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only view fields are cleared; submit, join and sign_in keep their values after unbind.
    target.appBarConstraintLayout = null;
    target.backButton = null;
    target.screenTitleTextView = null;
    target.actionButton = null;
    target.actionTextView = null;
    target.cooperLoginFrameLayout = null;
  }
}
