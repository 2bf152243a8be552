/*
 * Looks up the login screen's views under a root view, stores each in a field of the
 * LoginActivity, wires the forgot-password text to the activity's handler, and copies seven
 * message and action strings from resources into it. The constructor does all the binding at once.
 * unbind later clears the view fields and detaches the click listener, and it may run only once.
 * Because the fields are filled by this binding, the activity can use them only after the binding
 * has been made on a laid-out view.
 */
package com.beltanor.cooper.ui.activities;

import android.content.res.Resources;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.beltanor.cooper.R;

public class LoginActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is what makes a second unbind call fail.
   */
  private LoginActivity target;

  /**
   * Kept so unbind can remove the click listener set below; the other views get no listener, so no
   * reference to them is kept here.
   */
  private View forgotPasswordClickView;

  public LoginActivity_ViewBinding(LoginActivity target) {
    // Uses the window's decor view as the search root, so the content view must already be set or
    // the required lookups below throw.
    this(target, target.getWindow().getDecorView());
  }

  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws an IllegalStateException naming the quoted field when the id is
    // absent or the view has another type, so a layout that drops or retypes one of these ids
    // fails here at bind time.
    target.appBarConstraintLayout = Utils.findRequiredViewAsType(source, R.id.qAppBarConstraintLayout, "field 'appBarConstraintLayout'", ConstraintLayout.class);
    target.backButton = Utils.findRequiredViewAsType(source, R.id.backButton, "field 'backButton'", Button.class);
    target.screenTitleTextView = Utils.findRequiredViewAsType(source, R.id.screenTitleTextView, "field 'screenTitleTextView'", TextView.class);
    target.organizationImageView = Utils.findRequiredViewAsType(source, R.id.organization_image_view, "field 'organizationImageView'", ImageView.class);
    target.emailEditText = Utils.findRequiredViewAsType(source, R.id.emailEditText, "field 'emailEditText'", EditText.class);
    target.passwordEditText = Utils.findRequiredViewAsType(source, R.id.passwordEditText, "field 'passwordEditText'", EditText.class);
    // Fetched as a plain View first because the same instance serves both as the TextView field
    // and as the click source.
    view = Utils.findRequiredView(source, R.id.forgot_password_text_view, "field 'forgotPassword' and method 'forgotPasswordClick'");
    target.forgotPassword = Utils.castView(view, R.id.forgot_password_text_view, "field 'forgotPassword'", TextView.class);
    forgotPasswordClickView = view;
    // The debouncing listener ignores further clicks until the current one has been handled, so a
    // quick double tap runs forgotPasswordClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.forgotPasswordClick();
      }
    });
    target.signInProgressBar = Utils.findRequiredViewAsType(source, R.id.sign_in_progress_bar, "field 'signInProgressBar'", ProgressBar.class);
    target.signInDividerLayout = Utils.findRequiredViewAsType(source, R.id.sign_in_sso_layout, "field 'signInDividerLayout'", LinearLayout.class);
    target.ssoSignInButton = Utils.findRequiredViewAsType(source, R.id.sign_in_sso_button, "field 'ssoSignInButton'", Button.class);
    target.submitButton = Utils.findRequiredViewAsType(source, R.id.submit_button, "field 'submitButton'", Button.class);
    target.webview = Utils.findRequiredViewAsType(source, R.id.sign_in_sso_webview, "field 'webview'", WebView.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
    target.linearLayout = Utils.findRequiredViewAsType(source, R.id.linearLayout, "field 'linearLayout'", LinearLayout.class);

    // Strings come from the source view's context, so they match its locale and configuration at
    // bind time and are not refreshed afterwards.
    Resources res = source.getContext().getResources();
    target.msg_fill_credentials = res.getString(R.string.msg_fill_credentials);
    target.msg_reset_email = res.getString(R.string.msg_reset_email);
    target.msg_reset_feedback = res.getString(R.string.msg_reset_feedback);
    target.action_send = res.getString(R.string.action_send);
    target.msg_need_valid_email = res.getString(R.string.msg_need_valid_email);
    target.msg_check_email_inbox_for_reset = res.getString(R.string.msg_check_email_inbox_for_reset);
    target.action_cancel = res.getString(R.string.action_cancel);
  }

  @Override
  public void unbind() {
    LoginActivity target = this.target;
    // The target reference is cleared before the fields, so a repeat unbind call lands on this
    // check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.appBarConstraintLayout = null;
    target.backButton = null;
    target.screenTitleTextView = null;
    target.organizationImageView = null;
    target.emailEditText = null;
    target.passwordEditText = null;
    target.forgotPassword = null;
    target.signInProgressBar = null;
    target.signInDividerLayout = null;
    target.ssoSignInButton = null;
    target.submitButton = null;
    target.webview = null;
    target.scrollView = null;
    target.linearLayout = null;

    // Removing the listener drops the anonymous listener's hold on the activity; the string fields
    // set in the constructor are left as they are.
    forgotPasswordClickView.setOnClickListener(null);
    forgotPasswordClickView = null;
  }
}
