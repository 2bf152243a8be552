/*
 * Binds SettingsFragment's views and resources. Six text views are assigned to fields and also
 * wired, through debouncing listeners, to their click handlers: notification settings, request
 * data, feedback, legal, logout and delete account. The calendar text view, the calendar and email
 * layouts, the email and version text views and the WebView are only assigned. The primary color
 * and six strings are then read from the source view's context. unbind nulls the view fields and
 * detaches the six listeners, while the color and string fields keep their values.
 */
package com.beltanor.cooper.ui.fragments.me.settings;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.beltanor.cooper.R;

public class SettingsFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which clears it.
   */
  private SettingsFragment target;

  /**
   * These six references exist only so unbind can remove the click listeners it set.
   */
  private View notificationSettingsClickView;
  private View requestDataClickView;
  private View feedbackClickView;
  private View legalClickView;
  private View logoutClickView;
  private View deleteAccountClickView;

  public SettingsFragment_ViewBinding(final SettingsFragment target, View source) {
    this.target = target;

    View view;
    // The error text passed in names both the field and the handler method, and it is used if the
    // id is missing.
    view = Utils.findRequiredView(source, R.id.notification_settings_text_view, "field 'notificationSettingsTextView' and method 'manageNotificationsTextViewClick'");
    target.notificationSettingsTextView = Utils.castView(view, R.id.notification_settings_text_view, "field 'notificationSettingsTextView'", TextView.class);
    notificationSettingsClickView = view;
    // DebouncingOnClickListener ignores a second tap that arrives before the first has finished
    // being handled, so a double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.manageNotificationsTextViewClick();
      }
    });
    // Views without a click handler are looked up and type-checked in one step.
    target.selectedCalendarTextView = Utils.findRequiredViewAsType(source, R.id.selected_calendar_text_view, "field 'selectedCalendarTextView'", TextView.class);
    target.syncCalendarLayout = Utils.findRequiredViewAsType(source, R.id.sync_calendar_layout, "field 'syncCalendarLayout'", ConstraintLayout.class);
    view = Utils.findRequiredView(source, R.id.request_data_text_view, "field 'requestDataTextView' and method 'sendRequestDataTextViewClickBehavior'");
    target.requestDataTextView = Utils.castView(view, R.id.request_data_text_view, "field 'requestDataTextView'", TextView.class);
    requestDataClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sendRequestDataTextViewClickBehavior();
      }
    });
    view = Utils.findRequiredView(source, R.id.feedback_text_view, "field 'feedbackTextView' and method 'sendFeedbackTextViewClickBehavior'");
    target.feedbackTextView = Utils.castView(view, R.id.feedback_text_view, "field 'feedbackTextView'", TextView.class);
    feedbackClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sendFeedbackTextViewClickBehavior();
      }
    });
    view = Utils.findRequiredView(source, R.id.legal_text_view, "field 'legalTextView' and method 'legalTextViewClick'");
    target.legalTextView = Utils.castView(view, R.id.legal_text_view, "field 'legalTextView'", TextView.class);
    legalClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.legalTextViewClick();
      }
    });
    target.emailSettingsLayout = Utils.findRequiredViewAsType(source, R.id.email_settings_layout, "field 'emailSettingsLayout'", ConstraintLayout.class);
    target.emailTextView = Utils.findRequiredViewAsType(source, R.id.email_text_view, "field 'emailTextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.logout_text_view, "field 'logoutTextView' and method 'logoutTextViewClickBehavior'");
    target.logoutTextView = Utils.castView(view, R.id.logout_text_view, "field 'logoutTextView'", TextView.class);
    logoutClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.logoutTextViewClickBehavior();
      }
    });
    view = Utils.findRequiredView(source, R.id.delete_account_text_view, "field 'deleteAccountTextView' and method 'deleteAccountTextViewClickBehavior'");
    target.deleteAccountTextView = Utils.castView(view, R.id.delete_account_text_view, "field 'deleteAccountTextView'", TextView.class);
    deleteAccountClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.deleteAccountTextViewClickBehavior();
      }
    });
    target.versionTextView = Utils.findRequiredViewAsType(source, R.id.version_text_view, "field 'versionTextView'", TextView.class);
    // The WebView field is bound to the view with id delete_sso_webview.
    target.webView = Utils.findRequiredViewAsType(source, R.id.delete_sso_webview, "field 'webView'", WebView.class);
    // Resources come from the inflated view's context, so color and strings follow that context's
    // configuration at bind time.
    Context context = source.getContext();
    Resources res = context.getResources();
    // ContextCompat.getColor returns the resolved color int on every API level.
    target.colorPrimary = ContextCompat.getColor(context, R.color.colorPrimary);
    // The strings are read once here and are not refreshed until the fragment is bound again.
    target.action_yes = res.getString(R.string.action_yes);
    target.action_no = res.getString(R.string.action_no);
    target.error_no_email_clients = res.getString(R.string.error_no_email_clients);
    target.title_feedback = res.getString(R.string.title_feedback);
    target.title_request_data = res.getString(R.string.title_request_data);
    target.body_request_data = res.getString(R.string.body_request_data);
  }

  @Override
  public void unbind() {
    SettingsFragment target = this.target;
    // A second unbind throws, because target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only view fields are nulled; colorPrimary and the string fields keep their values.
    target.notificationSettingsTextView = null;
    target.selectedCalendarTextView = null;
    target.syncCalendarLayout = null;
    target.requestDataTextView = null;
    target.feedbackTextView = null;
    target.legalTextView = null;
    target.emailSettingsLayout = null;
    target.emailTextView = null;
    target.logoutTextView = null;
    target.deleteAccountTextView = null;
    target.versionTextView = null;
    target.webView = null;

    // Detaching each listener drops the anonymous class's reference to the fragment before the
    // stored view is released.
    notificationSettingsClickView.setOnClickListener(null);
    notificationSettingsClickView = null;
    requestDataClickView.setOnClickListener(null);
    requestDataClickView = null;
    feedbackClickView.setOnClickListener(null);
    feedbackClickView = null;
    legalClickView.setOnClickListener(null);
    legalClickView = null;
    logoutClickView.setOnClickListener(null);
    logoutClickView = null;
    deleteAccountClickView.setOnClickListener(null);
    deleteAccountClickView = null;
  }
}
