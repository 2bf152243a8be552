/*
 * Fills the view and string fields of JoinActivity that are marked with @BindView and @BindString,
 * and clears them again. The constructor looks each view up by id in the source view and casts it
 * to the field's type. It also reads the string resources through the source view's context.
 * unbind nulls every view field and may be called only once per binding.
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
import butterknife.internal.Utils;

import com.beltanor.cooper.R;

public class JoinActivity_ViewBinding implements Unbinder
{
	private JoinActivity target;

	/**
	 * Uses the window's decor view as the source, so every id is looked up across the whole
	 * activity layout.
	 */
	public JoinActivity_ViewBinding(JoinActivity target) {
		this(target, target.getWindow().getDecorView());
	}

	/**
	 * findRequiredViewAsType fails with an exception naming the field when an id is missing from
	 * the layout or its view has a different type.
	 */
	public JoinActivity_ViewBinding(JoinActivity target, View source) {
		this.target = target;

		target.appBarConstraintLayout = Utils.findRequiredViewAsType(source, R.id.qAppBarConstraintLayout, "field 'appBarConstraintLayout'", ConstraintLayout.class);
		target.backButton = Utils.findRequiredViewAsType(source, R.id.backButton, "field 'backButton'", Button.class);
		target.screenTitleTextView = Utils.findRequiredViewAsType(source, R.id.screenTitleTextView, "field 'screenTitleTextView'", TextView.class);
		target.organizationImageView = Utils.findRequiredViewAsType(source, R.id.organization_image_view, "field 'organizationImageView'", ImageView.class);
		target.welcomeTextView = Utils.findRequiredViewAsType(source, R.id.welcome_text_view, "field 'welcomeTextView'", TextView.class);
		target.emailEditText = Utils.findRequiredViewAsType(source, R.id.emailEditText, "field 'emailEditText'", EditText.class);
		target.passwordEditText = Utils.findRequiredViewAsType(source, R.id.passwordEditText, "field 'passwordEditText'", EditText.class);
		target.confirmPasswordEditText = Utils.findRequiredViewAsType(source, R.id.confirmPasswordEditText, "field 'confirmPasswordEditText'", EditText.class);
		target.joinProgressBar = Utils.findRequiredViewAsType(source, R.id.join_progress_bar, "field 'joinProgressBar'", ProgressBar.class);
		target.joinDividerLayout = Utils.findRequiredViewAsType(source, R.id.join_sso_layout, "field 'joinDividerLayout'", LinearLayout.class);
		target.ssoJoinButton = Utils.findRequiredViewAsType(source, R.id.join_sso_button, "field 'ssoJoinButton'", Button.class);
		target.submitButton = Utils.findRequiredViewAsType(source, R.id.submit_button, "field 'submitButton'", Button.class);
		target.webview = Utils.findRequiredViewAsType(source, R.id.join_sso_webview, "field 'webview'", WebView.class);
		target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
		target.linearLayout = Utils.findRequiredViewAsType(source, R.id.linearLayout, "field 'linearLayout'", LinearLayout.class);

		// String fields are filled from resources and are not cleared by unbind, unlike the view
		// fields.
		Resources res = source.getContext().getResources();

		target.msg_welcome = res.getString(R.string.msg_welcome);
		target.msg_passwords_dont_match = res.getString(R.string.msg_passwords_dont_match);
		target.msg_enter_password = res.getString(R.string.msg_enter_password);
		target.msg_enter_valid_email = res.getString(R.string.msg_enter_valid_email);
	}

	@Override
	public void unbind() {
		JoinActivity target = this.target;
		// A second call throws because target was already set to null by the first call.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		// Clearing target first marks this binding as used before the fields are nulled.
		this.target = null;

		target.appBarConstraintLayout = null;
		target.backButton = null;
		target.screenTitleTextView = null;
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
