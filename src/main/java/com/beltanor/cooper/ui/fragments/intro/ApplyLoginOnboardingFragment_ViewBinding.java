/*
 * Connects ApplyLoginOnboardingFragment to its inflated view. The constructor looks up the three
 * views by id, stores them in the fragment's fields, wires both buttons to the fragment's click
 * methods and resolves the underline color; unbind clears those fields and listeners again. unbind
 * may run only once, and a second call throws IllegalStateException.
 */
package com.beltanor.cooper.ui.fragments.intro;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.core.content.ContextCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.beltanor.cooper.R;

public class ApplyLoginOnboardingFragment_ViewBinding implements Unbinder {
    private ApplyLoginOnboardingFragment target;

    /**
     * Kept here so unbind can still detach the listeners after the fragment's button fields have
     * been nulled.
     */
    private View joinButtonClickView;
    private View signInButtonClickView;

    @UiThread
    public ApplyLoginOnboardingFragment_ViewBinding(ApplyLoginOnboardingFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredView fails if the id is missing from the layout, and its message names both
        // the field and the click method that depend on it.
        view = Utils.findRequiredView(source, R.id.join_button, "field 'joinButton' and method 'joinButtonClickBehavior'");
        target.joinButton = Utils.castView(view, R.id.join_button, "field 'joinButton'", Button.class);
        joinButtonClickView = view;
        // DebouncingOnClickListener ignores a click that follows another too closely, so a double
        // tap runs joinButtonClickBehavior once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.joinButtonClickBehavior();
            }
        });
        view = Utils.findRequiredView(source, R.id.sign_in_button, "field 'signInButton' and method 'signInButtonClickBehavior'");
        target.signInButton = Utils.castView(view, R.id.sign_in_button, "field 'signInButton'", Button.class);
        signInButtonClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.signInButtonClickBehavior();
            }
        });
        target.termsAndPolicyTextView = Utils.findRequiredViewAsType(source, R.id.termsAndPolicyTextView, "field 'termsAndPolicyTextView'", TextView.class);
        // Resolved once at bind time from the view's context; unbind does not reset
        // underlineColor.
        target.underlineColor = ContextCompat.getColor(source.getContext(), R.color.colorPrimary);
    }

    @Override
    public void unbind() {
        ApplyLoginOnboardingFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first makes any repeated unbind fail the null check above.
        this.target = null;

        target.joinButton = null;
        target.signInButton = null;
        target.termsAndPolicyTextView = null;

        joinButtonClickView.setOnClickListener(null);
        joinButtonClickView = null;
        signInButtonClickView.setOnClickListener(null);
        signInButtonClickView = null;
    }
}
