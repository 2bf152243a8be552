/*
 * Wires a JoinFragment to its inflated layout. The constructor looks up twelve views under the
 * given root, casts each one to its declared widget type and stores it in the fragment's fields.
 * It then reads four message strings from the root's resources. unbind reverses only the view
 * part: it nulls those twelve fields and forgets the fragment, so a second unbind call throws,
 * while the four strings stay set. The constructor must run on the UI thread, before the fragment
 * touches any bound field.
 */
package com.beltanor.cooper.ui.fragments.join;

import android.content.Context;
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

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.beltanor.cooper.R;

public class JoinFragment_ViewBinding implements Unbinder {
  /**
   * Fragment whose fields are filled. unbind sets this to null, and that null is how a repeated
   * unbind is detected.
   */
  private JoinFragment target;

  @UiThread
  public JoinFragment_ViewBinding(JoinFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws an exception naming the quoted field when the id is missing
    // from source or the view has another type. A layout change that drops or retypes any of these
    // ids therefore fails at bind time rather than later.
    target.organizationImageView = Utils.findRequiredViewAsType(source, R.id.organization_image_view, "field 'organizationImageView'", ImageView.class);
    target.welcomeTextView = Utils.findRequiredViewAsType(source, R.id.welcome_text_view, "field 'welcomeTextView'", TextView.class);
    target.emailEditText = Utils.findRequiredViewAsType(source, R.id.emailEditText, "field 'emailEditText'", EditText.class);
    target.passwordEditText = Utils.findRequiredViewAsType(source, R.id.passwordEditText, "field 'passwordEditText'", EditText.class);
    target.confirmPasswordEditText = Utils.findRequiredViewAsType(source, R.id.confirmPasswordEditText, "field 'confirmPasswordEditText'", EditText.class);
    target.joinProgressBar = Utils.findRequiredViewAsType(source, R.id.join_progress_bar, "field 'joinProgressBar'", ProgressBar.class);
    // The id join_sso_layout is stored in the field joinDividerLayout. Because the id and the
    // field name differ, a layout rename must follow the id, not the field name.
    target.joinDividerLayout = Utils.findRequiredViewAsType(source, R.id.join_sso_layout, "field 'joinDividerLayout'", LinearLayout.class);
    target.ssoJoinButton = Utils.findRequiredViewAsType(source, R.id.join_sso_button, "field 'ssoJoinButton'", Button.class);
    target.submitButton = Utils.findRequiredViewAsType(source, R.id.submit_button, "field 'submitButton'", Button.class);
    target.webview = Utils.findRequiredViewAsType(source, R.id.join_sso_webview, "field 'webview'", WebView.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
    target.linearLayout = Utils.findRequiredViewAsType(source, R.id.linearLayout, "field 'linearLayout'", LinearLayout.class);

    // The strings are read through the bound view's own context, so they follow that context's
    // configuration, such as its locale.
    Context context = source.getContext();
    Resources res = context.getResources();
    target.msg_welcome = res.getString(R.string.msg_welcome);
    target.msg_passwords_dont_match = res.getString(R.string.msg_passwords_dont_match);
    target.msg_enter_password = res.getString(R.string.msg_enter_password);
    target.msg_enter_valid_email = res.getString(R.string.msg_enter_valid_email);
  }

  @Override
  @CallSuper
  public void unbind() {
    JoinFragment target = this.target;
    // this.target is nulled right after this check, so each binding clears exactly once and any
    // later call lands here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only view references are cleared; msg_welcome and the other three strings remain on the
    // fragment.
    target.organizationImageView = null;
    target.welcomeTextView = null;
    target.emailEditText = null;
    target.passwordEditText = null;
    target.confirmPasswordEditText = null;
    target.joinProgressBar = null;
    target.joinDividerLayout = null;
    target.ssoJoinButton = null;
    target.submitButton = null;
    target.webview = null;
    target.scrollView = null;
    target.linearLayout = null;
  }
}
