/*
 * Connects PasscodeFragment's annotated fields to its inflated layout. The constructor finds five
 * views by id, checking each one's type, and copies four strings from the view's resources. unbind
 * nulls only the views, and it can be called just once. The strings stay set after unbind because
 * they are plain values rather than view references.
 */
package com.beltanor.cooper.ui.fragments.pass_code;

import android.content.res.Resources;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.beltanor.cooper.R;

public class PasscodeFragment_ViewBinding implements Unbinder {
  private PasscodeFragment target;

  @UiThread
  public PasscodeFragment_ViewBinding(PasscodeFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType fails naming the quoted field when the id is missing or the view has
    // another type.
    target.submitButton = Utils.findRequiredViewAsType(source, R.id.submit_button, "field 'submitButton'", Button.class);
    target.passcodeEditText = Utils.findRequiredViewAsType(source, R.id.passcode_edit_text, "field 'passcodeEditText'", EditText.class);
    target.checkingPassCodeProgressBar = Utils.findRequiredViewAsType(source, R.id.checking_passcode_progress_bar, "field 'checkingPassCodeProgressBar'", ProgressBar.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
    target.linearLayout = Utils.findRequiredViewAsType(source, R.id.linearLayout, "field 'linearLayout'", LinearLayout.class);

    Resources res = source.getContext().getResources();
    // Strings are read once, at bind time, from the resources of the view's context.
    target.msg_enter_invite_code = res.getString(R.string.msg_enter_invite_code);
    target.language = res.getString(R.string.language);
    target.appId = res.getString(R.string.app_id);
    target.organizationId = res.getString(R.string.organization_id);
  }

  @Override
  @CallSuper
  public void unbind() {
    PasscodeFragment target = this.target;
    // Calling unbind again throws, because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the view references are released; the string fields keep their values.
    target.submitButton = null;
    target.passcodeEditText = null;
    target.checkingPassCodeProgressBar = null;
    target.scrollView = null;
    target.linearLayout = null;
  }
}
