/*
 * Binds one event list row's holder to its views and resources. The constructor fills ten view
 * fields, three color ints and four strings; a missing id or a view of the wrong type makes the
 * lookup throw. No click listeners are set here because the adapter sets them each time a row is
 * bound. unbind nulls only the view fields and throws if it is called a second time.
 */
package com.beltanor.cooper.ui.fragments.events;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.beltanor.cooper.R;

public class EventsAdapter$EventViewHolder_ViewBinding implements Unbinder {
  private EventsAdapter.EventViewHolder target;

  @UiThread
  public EventsAdapter$EventViewHolder_ViewBinding(EventsAdapter.EventViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view is not of the requested class;
    // the quoted text names the field in that error message.
    target.eventLayout = Utils.findRequiredViewAsType(source, R.id.event_layout, "field 'eventLayout'", ConstraintLayout.class);
    target.eventImageView = Utils.findRequiredViewAsType(source, R.id.event_image_view, "field 'eventImageView'", ImageView.class);
    // Both RSVP buttons are bound here; the adapter shows one and hides the other depending on
    // whether the event has an attendance id.
    target.activeRsvpButton = Utils.findRequiredViewAsType(source, R.id.active_rsvp_button, "field 'activeRsvpButton'", ImageButton.class);
    target.rsvpButton = Utils.findRequiredViewAsType(source, R.id.rsvp_button, "field 'rsvpButton'", ImageButton.class);
    target.monthTextView = Utils.findRequiredViewAsType(source, R.id.month_text_view, "field 'monthTextView'", TextView.class);
    target.dayOfMonthTextView = Utils.findRequiredViewAsType(source, R.id.day_of_month_text_view, "field 'dayOfMonthTextView'", TextView.class);
    target.eventTitleTextView = Utils.findRequiredViewAsType(source, R.id.event_title_text_view, "field 'eventTitleTextView'", TextView.class);
    target.dateTextView = Utils.findRequiredViewAsType(source, R.id.date_text_view, "field 'dateTextView'", TextView.class);
    target.locationTextView = Utils.findRequiredViewAsType(source, R.id.location_text_view, "field 'locationTextView'", TextView.class);
    target.badge = Utils.findRequiredViewAsType(source, R.id.badge_text_view, "field 'badge'", TextView.class);

    // Resources come from the row view's context, which is the RecyclerView's context used when
    // the row was inflated.
    Context context = source.getContext();
    Resources res = context.getResources();
    // Color ints are resolved once per holder, not per bind, so a recycled holder reuses the
    // values read here.
    target.colorPrimary = ContextCompat.getColor(context, R.color.colorPrimary);
    target.gray = ContextCompat.getColor(context, R.color.grey);
    target.white = ContextCompat.getColor(context, R.color.white);
    target.action_rsvp = res.getString(R.string.action_rsvp);
    target.action_cancel_rsvp = res.getString(R.string.action_cancel_rsvp);
    target.msg_event_confirmed = res.getString(R.string.msg_event_confirmed);
    target.msg_event_rsvp_cancel = res.getString(R.string.msg_event_rsvp_cancel);
  }

  @Override
  public void unbind() {
    EventsAdapter.EventViewHolder target = this.target;
    // Guards against a double unbind, which would otherwise null fields that a new binding may
    // have set.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only view references are cleared; the color ints and strings stay on the holder.
    target.eventLayout = null;
    target.eventImageView = null;
    target.activeRsvpButton = null;
    target.rsvpButton = null;
    target.monthTextView = null;
    target.dayOfMonthTextView = null;
    target.eventTitleTextView = null;
    target.dateTextView = null;
    target.locationTextView = null;
    target.badge = null;
  }
}
