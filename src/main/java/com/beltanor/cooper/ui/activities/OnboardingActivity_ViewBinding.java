/*
 * Binds the onboarding screen: finds its frame, list, app bar, buttons and text views under a root
 * view and stores them on the OnboardingActivity. It routes back-button clicks to
 * onBackButtonClickedBehavior and loads two drawables and twelve strings into the activity's
 * fields. unbind reverses only the view and listener part, clearing the view fields and the click
 * listener, and throws if called a second time.
 */
package com.beltanor.cooper.ui.activities;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.beltanor.cooper.R;

public class OnboardingActivity_ViewBinding implements Unbinder {
  private OnboardingActivity target;

  /**
   * Holds the back button so unbind can clear the listener attached to it.
   */
  private View backButtonClickView;

  public OnboardingActivity_ViewBinding(OnboardingActivity target) {
    // The decor view is searched, so the activity's layout must be set before this runs.
    this(target, target.getWindow().getDecorView());
  }

  public OnboardingActivity_ViewBinding(final OnboardingActivity target, View source) {
    this.target = target;

    View view;
    target.onboardingFrameLayout = Utils.findRequiredViewAsType(source, R.id.frameLayout, "field 'onboardingFrameLayout'", FrameLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.onboarding_recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.appBarConstraintLayout = Utils.findRequiredViewAsType(source, R.id.qAppBarConstraintLayout, "field 'appBarConstraintLayout'", ConstraintLayout.class);
    // One lookup serves both the typed field and the click wiring; the description string names
    // both and appears in the exception if the id is missing.
    view = Utils.findRequiredView(source, R.id.backButton, "field 'backButton' and method 'onBackButtonClickedBehavior'");
    target.backButton = Utils.castView(view, R.id.backButton, "field 'backButton'", Button.class);
    backButtonClickView = view;
    // Clicks that arrive before the previous one is handled are dropped, so the back behaviour
    // runs once per tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackButtonClickedBehavior();
      }
    });
    target.screenTitleTextView = Utils.findRequiredViewAsType(source, R.id.screenTitleTextView, "field 'screenTitleTextView'", TextView.class);
    target.actionButton = Utils.findRequiredViewAsType(source, R.id.action_button, "field 'actionButton'", Button.class);
    target.actionTextView = Utils.findRequiredViewAsType(source, R.id.action_text_view, "field 'actionTextView'", TextView.class);
    // The view under the availabilities id is checked to be a TextView and stored in submitButton,
    // so the activity sees it only through TextView's API.
    target.submitButton = Utils.findRequiredViewAsType(source, R.id.availabilities_text_view, "field 'submitButton'", TextView.class);

    Context context = source.getContext();
    Resources res = context.getResources();
    // ContextCompat loads the drawable for the view's context; these drawables and the strings
    // below stay in the activity's fields after unbind.
    target.downwardArrow = ContextCompat.getDrawable(context, R.drawable.ic_arrow_downward_black_24dp);
    target.backArrow = ContextCompat.getDrawable(context, R.drawable.back);
    target.action_next = res.getString(R.string.action_next);
    target.action_save = res.getString(R.string.action_save);
    target.action_submit = res.getString(R.string.action_submit);
    target.title_availability = res.getString(R.string.title_availability);
    target.title_optional = res.getString(R.string.title_optional);
    target.title_add_meeting_slot = res.getString(R.string.title_add_meeting_slot);
    target.title_profile_information = res.getString(R.string.title_profile_information);
    target.title_step_2 = res.getString(R.string.title_step_2);
    target.title_step_3 = res.getString(R.string.title_step_3);
    target.title_diversity = res.getString(R.string.title_diversity);
    target.title_search = res.getString(R.string.title_search);
    target.currentLocationHint = res.getString(R.string.msg_current_location);
  }

  @Override
  public void unbind() {
    OnboardingActivity target = this.target;
    // A null target means unbind already ran once; because target is cleared before the fields,
    // any later call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.onboardingFrameLayout = null;
    target.mRecyclerView = null;
    target.appBarConstraintLayout = null;
    target.backButton = null;
    target.screenTitleTextView = null;
    target.actionButton = null;
    target.actionTextView = null;
    target.submitButton = null;

    // Detaching the listener releases its reference to the activity.
    backButtonClickView.setOnClickListener(null);
    backButtonClickView = null;
  }
}
