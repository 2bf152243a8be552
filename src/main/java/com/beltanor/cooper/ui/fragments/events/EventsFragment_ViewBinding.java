/*
 * Binds an EventsFragment to its layout: the constructor finds the two radio buttons and the frame
 * layout and resolves two colors, and unbind nulls the three view fields once, throwing if called
 * again.
 */
package com.beltanor.cooper.ui.fragments.events;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;

import androidx.annotation.UiThread;
import androidx.core.content.ContextCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.beltanor.cooper.R;

public class EventsFragment_ViewBinding implements Unbinder {
  private EventsFragment target;

  @UiThread
  public EventsFragment_ViewBinding(EventsFragment target, View source) {
    this.target = target;

    target.upcomingRadioButton = Utils.findRequiredViewAsType(source, R.id.upcoming_radio_button, "field 'upcomingRadioButton'", RadioButton.class);
    target.attendingRadioButton = Utils.findRequiredViewAsType(source, R.id.attending_radio_button, "field 'attendingRadioButton'", RadioButton.class);
    target.eventsFrameLayout = Utils.findRequiredViewAsType(source, R.id.eventsFrameLayout, "field 'eventsFrameLayout'", FrameLayout.class);

    // Colors are resolved through the source view's context at bind time; ContextCompat handles
    // older platform versions.
    Context context = source.getContext();
    target.colorPrimary = ContextCompat.getColor(context, R.color.colorPrimary);
    target.lightGrey = ContextCompat.getColor(context, R.color.light_grey);
  }

  @Override
  public void unbind() {
    EventsFragment target = this.target;
    // A repeated unbind fails here because target was cleared by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the views are released; colorPrimary and lightGrey stay set on the fragment.
    target.upcomingRadioButton = null;
    target.attendingRadioButton = null;
    target.eventsFrameLayout = null;
  }
}
