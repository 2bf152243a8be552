/*
 * Wires an EventDetailsFragment to its inflated layout. The constructor finds each required view
 * by id and stores it in the fragment's fields, attaches a click handler to the RSVP button that
 * calls back into the fragment, and reads one color and four strings from resources. unbind undoes
 * the view wiring by nulling the view fields and detaching the click listener, and it may run only
 * once per binding. Color and string fields are left as they are.
 */
package com.beltanor.cooper.ui.fragments.events;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.core.content.ContextCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.beltanor.cooper.R;

public class EventDetailsFragment_ViewBinding implements Unbinder {
  private EventDetailsFragment target;

  /**
   * Holds the RSVP button separately so unbind can still detach its listener after
   * target.rsvpButton has been nulled.
   */
  private View view7f0a0388;

  @UiThread
  public EventDetailsFragment_ViewBinding(final EventDetailsFragment target, View source) {
    this.target = target;

    View view;
    target.eventImageView = Utils.findRequiredViewAsType(source, R.id.event_image_view, "field 'eventImageView'", ImageView.class);
    target.eventTitleTextView = Utils.findRequiredViewAsType(source, R.id.event_title_text_view, "field 'eventTitleTextView'", TextView.class);
    target.dateTimeTextView = Utils.findRequiredViewAsType(source, R.id.date_time_text_view, "field 'dateTimeTextView'", TextView.class);
    target.locationTextView = Utils.findRequiredViewAsType(source, R.id.location_text_view, "field 'locationTextView'", TextView.class);
    target.eventDescriptionWebView = Utils.findRequiredViewAsType(source, R.id.event_description_web_view, "field 'eventDescriptionWebView'", WebView.class);
    // Looked up as a plain View first so one reference serves both the cast into rsvpButton and
    // the listener registration; the description names both uses for the error raised if the id is
    // missing.
    view = Utils.findRequiredView(source, R.id.rsvp_button, "field 'rsvpButton' and method 'rsvpButtonOnClickListener'");
    target.rsvpButton = Utils.castView(view, R.id.rsvp_button, "field 'rsvpButton'", Button.class);
    view7f0a0388 = view;
    // DebouncingOnClickListener filters rapid repeated taps, so one burst of clicks does not run
    // rsvpButtonOnClickListener several times.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.rsvpButtonOnClickListener();
      }
    });
    // Colors and strings are resolved once, from the source view's context, so they reflect the
    // configuration in effect at bind time.
    Context context = source.getContext();
    Resources res = context.getResources();
    target.underlineColor = ContextCompat.getColor(context, R.color.blue);
    target.action_rsvp = res.getString(R.string.action_rsvp);
    target.action_cancel_rsvp = res.getString(R.string.action_cancel_rsvp);
    target.msg_event_confirmed = res.getString(R.string.msg_event_confirmed);
    target.msg_event_rsvp_cancel = res.getString(R.string.msg_event_rsvp_cancel);
  }

  @Override
  public void unbind() {
    EventDetailsFragment target = this.target;
    // A second unbind finds target already null and fails here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so any later unbind call hits the guard above.
    this.target = null;

    target.eventImageView = null;
    target.eventTitleTextView = null;
    target.dateTimeTextView = null;
    target.locationTextView = null;
    target.eventDescriptionWebView = null;
    target.rsvpButton = null;

    // The listener's closure captures the fragment, so it is removed here to drop that reference
    // from the view.
    view7f0a0388.setOnClickListener(null);
    view7f0a0388 = null;
  }
}
