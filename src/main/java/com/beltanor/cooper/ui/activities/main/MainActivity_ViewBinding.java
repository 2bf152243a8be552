/*
 * Binds the main screen: finds the root layout, app bar, back and close controls, title, search
 * card and action views under a root view, stores them on MainActivity, and sends back-button
 * clicks to backButtonPressedBehavior. It also copies four colours, six drawables and thirty-one
 * strings from resources into the activity's fields. unbind clears the eight view fields and the
 * back-button listener but leaves the resource fields set, and throws if called twice.
 */
package com.beltanor.cooper.ui.activities.main;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.beltanor.cooper.R;

public class MainActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value here marks the binding as released.
   */
  private MainActivity target;

  /**
   * Only the back button gets a listener, so it is the only view this binding keeps for unbind.
   */
  private View backButtonClickView;

  public MainActivity_ViewBinding(MainActivity target) {
    // Binds against the window's decor view, so setContentView must run first or the required
    // lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws an IllegalStateException quoting the field name if the id is missing from
    // the layout or the view is not of the given class.
    target.mainActivityRelativeLayout = Utils.findRequiredViewAsType(source, R.id.mainactivityRelativeLayout, "field 'mainActivityRelativeLayout'", RelativeLayout.class);
    target.appBarConstraintLayout = Utils.findRequiredViewAsType(source, R.id.qAppBarConstraintLayout, "field 'appBarConstraintLayout'", ConstraintLayout.class);
    // Looked up once as a plain View so the same instance is both cast into the field and given
    // the click listener.
    view = Utils.findRequiredView(source, R.id.backButton, "field 'backButton' and method 'backButtonPressedBehavior'");
    target.backButton = Utils.castView(view, R.id.backButton, "field 'backButton'", Button.class);
    backButtonClickView = view;
    // The debouncing listener drops clicks that arrive while one is still being handled, so a
    // double tap calls backButtonPressedBehavior once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.backButtonPressedBehavior();
      }
    });
    // The close control is checked as a TextView, not a Button, so code that uses it must stick to
    // TextView methods.
    target.closeButton = Utils.findRequiredViewAsType(source, R.id.closeButton, "field 'closeButton'", TextView.class);
    target.screenTitleTextView = Utils.findRequiredViewAsType(source, R.id.screenTitleTextView, "field 'screenTitleTextView'", TextView.class);
    target.searchCard = Utils.findRequiredViewAsType(source, R.id.search_card, "field 'searchCard'", CardView.class);
    target.actionButton = Utils.findRequiredViewAsType(source, R.id.action_button, "field 'actionButton'", Button.class);
    target.actionTextView = Utils.findRequiredViewAsType(source, R.id.action_text_view, "field 'actionTextView'", TextView.class);

    Context context = source.getContext();
    Resources res = context.getResources();
    // ContextCompat.getColor returns a resolved ARGB int, so the activity holds fixed colour
    // values rather than resource ids.
    target.colorPrimary = ContextCompat.getColor(context, R.color.colorPrimary);
    target.grey = ContextCompat.getColor(context, R.color.grey);
    target.white = ContextCompat.getColor(context, R.color.white);
    target.bottom_navigation_active_item_color = ContextCompat.getColor(context, R.color.bottom_navigation_active_item_color);
    // The six drawables are fetched through the view's context, and ContextCompat handles the
    // differences between API levels in loading them.
    target.downwardArrow = ContextCompat.getDrawable(context, R.drawable.ic_arrow_downward_black_24dp);
    target.backArrow = ContextCompat.getDrawable(context, R.drawable.back);
    target.cancel = ContextCompat.getDrawable(context, R.drawable.cancel);
    target.settings = ContextCompat.getDrawable(context, R.drawable.settings);
    target.addNote = ContextCompat.getDrawable(context, R.drawable.note);
    target.computer = ContextCompat.getDrawable(context, R.drawable.computer);
    // Strings resolve against the configuration at bind time; a locale change takes effect only
    // when a new binding is made.
    target.matchesTitle = res.getString(R.string.title_matches);
    target.meetingsTitle = res.getString(R.string.title_meetings);
    target.groupsTitle = res.getString(R.string.title_groups);
    target.eventsTitle = res.getString(R.string.title_events);
    target.feedTitle = res.getString(R.string.title_feed);
    target.meTitle = res.getString(R.string.title_me);
    target.title_news = res.getString(R.string.title_news);
    target.title_announcement = res.getString(R.string.title_announcements);
    target.organizationTitle = res.getString(R.string.title_organization);
    target.learningTitle = res.getString(R.string.title_learning);
    target.peers = res.getString(R.string.title_peers);
    target.search = res.getString(R.string.title_search);
    target.chat = res.getString(R.string.title_chat);
    target.meetingRequest = res.getString(R.string.title_meeting_request);
    target.note = res.getString(R.string.title_note);
    target.meetingDetails = res.getString(R.string.title_meeting_details);
    target.videoCallSettings = res.getString(R.string.title_video_call_settings);
    target.notificationSettings = res.getString(R.string.title_notification_settings);
    target.eventDetails = res.getString(R.string.title_event_details);
    target.newsDetails = res.getString(R.string.title_news_details);
    target.addMeetingSlot = res.getString(R.string.title_add_meeting_slot);
    target.availability = res.getString(R.string.title_availability);
    target.update = res.getString(R.string.action_update);
    target.save = res.getString(R.string.action_save);
    target.post = res.getString(R.string.post_string);
    target.submit = res.getString(R.string.action_submit);
    target.legal = res.getString(R.string.title_legal);
    target.myProfileTitle = res.getString(R.string.title_my_profile);
    target.settingsTitle = res.getString(R.string.title_settings);
    target.complete = res.getString(R.string.title_complete);
    target.searchTopic = res.getString(R.string.search_topic_title);
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    // Guards against a second unbind: target is nulled before the fields, so a repeat call fails
    // here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mainActivityRelativeLayout = null;
    target.appBarConstraintLayout = null;
    target.backButton = null;
    target.closeButton = null;
    target.screenTitleTextView = null;
    target.searchCard = null;
    target.actionButton = null;
    target.actionTextView = null;

    // Detaching the listener removes the anonymous listener's reference to the activity; the
    // colour, drawable and string fields set above are not cleared.
    backButtonClickView.setOnClickListener(null);
    backButtonClickView = null;
  }
}
