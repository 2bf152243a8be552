/*
 * Connects SignInFragment's annotated view fields and string fields to its inflated layout and
 * resources, and sends clicks on the forgot-password text to forgotPasswordClick. The constructor
 * looks up each view by id and fails if one is missing or of the wrong type, then copies the
 * strings. unbind clears the view fields and the click listener, and it may run only once.
 */
package com.beltanor.cooper.ui.fragments.sign_in;

import android.content.res.Resources;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.beltanor.cooper.R;

public class SignInFragment_ViewBinding implements Unbinder {
  private SignInFragment target;

  /**
   * Kept so that unbind can detach the click listener it registers.
   */
  private View forgotPasswordView;

  public SignInFragment_ViewBinding(SignInFragment target, View source) {
    this.target = target;

    View view;
    target.organizationImageView = Utils.findRequiredViewAsType(source, R.id.organization_image_view, "field 'organizationImageView'", ImageView.class);
    target.emailEditText = Utils.findRequiredViewAsType(source, R.id.emailEditText, "field 'emailEditText'", EditText.class);
    target.passwordEditText = Utils.findRequiredViewAsType(source, R.id.passwordEditText, "field 'passwordEditText'", EditText.class);
    // One lookup serves both the forgotPassword field and the forgotPasswordClick handler.
    view = Utils.findRequiredView(source, R.id.forgot_password_text_view, "field 'forgotPassword' and method 'forgotPasswordClick'");
    target.forgotPassword = Utils.castView(view, R.id.forgot_password_text_view, "field 'forgotPassword'", TextView.class);
    forgotPasswordView = view;
    // DebouncingOnClickListener drops a rapid second tap, so a double tap does not open two reset
    // dialogs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.forgotPasswordClick();
      }
    });
    target.signInProgressBar = Utils.findRequiredViewAsType(source, R.id.sign_in_progress_bar, "field 'signInProgressBar'", ProgressBar.class);
    target.signInDividerLayout = Utils.findRequiredViewAsType(source, R.id.sign_in_sso_layout, "field 'signInDividerLayout'", LinearLayout.class);
    target.ssoSignInButton = Utils.findRequiredViewAsType(source, R.id.sign_in_sso_button, "field 'ssoSignInButton'", Button.class);
    target.submitButton = Utils.findRequiredViewAsType(source, R.id.submit_button, "field 'submitButton'", Button.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
    target.linearLayout = Utils.findRequiredViewAsType(source, R.id.linearLayout, "field 'linearLayout'", LinearLayout.class);

    // The strings are read once, from the bound view's context, and unbind does not clear them.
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
    SignInFragment target = this.target;
    // A second unbind call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.organizationImageView = null;
    target.emailEditText = null;
    target.passwordEditText = null;
    target.forgotPassword = null;
    target.signInProgressBar = null;
    target.signInDividerLayout = null;
    target.ssoSignInButton = null;
    target.submitButton = null;
    target.scrollView = null;
    target.linearLayout = null;

    // Detaching the listener stops the released view from calling back into the fragment.
    forgotPasswordView.setOnClickListener(null);
    forgotPasswordView = null;
  }
}
