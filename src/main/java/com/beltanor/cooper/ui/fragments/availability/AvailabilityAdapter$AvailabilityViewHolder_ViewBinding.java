/*
 * Binds an availability row holder's time and recurrence text views from its item view, and copies
 * the repeats label and the slot-taken message from resources into the holder. unbind nulls only
 * the two view fields, and it throws if called twice.
 */
package com.beltanor.cooper.ui.fragments.availability;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.beltanor.cooper.R;

public class AvailabilityAdapter$AvailabilityViewHolder_ViewBinding implements Unbinder {
  private AvailabilityAdapter.AvailabilityViewHolder target;

  @UiThread
  public AvailabilityAdapter$AvailabilityViewHolder_ViewBinding(
      AvailabilityAdapter.AvailabilityViewHolder target, View source) {
    this.target = target;

    // Both lookups are required, so the row layout must contain these two ids with
    // TextView-compatible types.
    target.meetingTimeTextView = Utils.findRequiredViewAsType(source, R.id.meeting_time_text_view, "field 'meetingTimeTextView'", TextView.class);
    target.recurrenceTextView = Utils.findRequiredViewAsType(source, R.id.recurrence_text_view, "field 'recurrenceTextView'", TextView.class);

    Context context = source.getContext();
    Resources res = context.getResources();
    target.repeats = res.getString(R.string.msg_repeats);
    target.msg_meeting_slot_taken = res.getString(R.string.msg_meeting_slot_taken);
  }

  @Override
  public void unbind() {
    AvailabilityAdapter.AvailabilityViewHolder target = this.target;
    // The target is captured locally before the field is nulled, so the rest of unbind still has
    // the holder to clear.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.meetingTimeTextView = null;
    target.recurrenceTextView = null;
  }
}
