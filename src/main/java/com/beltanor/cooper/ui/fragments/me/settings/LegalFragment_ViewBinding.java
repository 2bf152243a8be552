/*
 * Binds LegalFragment's terms-of-use and privacy-policy text views to its fields and routes taps
 * on them to termsOfUseClick and privacyPolicyClick. It uses DebouncingOnClickListener, which
 * ignores a further tap that arrives before the previous one has finished being handled. The
 * clicked views are kept in fields so unbind can detach their listeners.
 */
package com.beltanor.cooper.ui.fragments.me.settings;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.beltanor.cooper.R;

public class LegalFragment_ViewBinding implements Unbinder {
  private LegalFragment target;

  private View termsOfUseTextViewClickView;
  private View privacyPolicyTextViewClickView;

  public LegalFragment_ViewBinding(final LegalFragment target, View source) {
    this.target = target;

    View view;
    // The view is found untyped first so the same reference can be cast for the field and also
    // kept for listener removal in unbind.
    view = Utils.findRequiredView(source, R.id.terms_of_use_text_view, "field 'termsOfUse' and method 'termsOfUseClick'");
    target.termsOfUse = Utils.castView(view, R.id.terms_of_use_text_view, "field 'termsOfUse'", TextView.class);
    termsOfUseTextViewClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.termsOfUseClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.privacy_policy_text_view, "field 'privacyPolicy' and method 'privacyPolicyClick'");
    target.privacyPolicy = Utils.castView(view, R.id.privacy_policy_text_view, "field 'privacyPolicy'", TextView.class);
    privacyPolicyTextViewClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.privacyPolicyClick();
      }
    });
  }

  @Override
  public void unbind() {
    LegalFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.termsOfUse = null;
    target.privacyPolicy = null;

    // Removing the listeners drops the anonymous listeners' references to the fragment.
    termsOfUseTextViewClickView.setOnClickListener(null);
    termsOfUseTextViewClickView = null;
    privacyPolicyTextViewClickView.setOnClickListener(null);
    privacyPolicyTextViewClickView = null;
  }
}
