/*
 * Wires an AttendingEventsFragment to its inflated view. The constructor looks up the four
 * required views by id and type and stores them in the fragment's fields, then resolves the
 * error_general string through the source view's context into networkError. unbind nulls the view
 * fields and marks the binding as cleared, so a second call throws.
 */
package com.beltanor.cooper.ui.fragments.events;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.beltanor.cooper.R;

public class AttendingEventsFragment_ViewBinding implements Unbinder {
  private AttendingEventsFragment target;

  public AttendingEventsFragment_ViewBinding(AttendingEventsFragment target, View source) {
    this.target = target;

    target.loadingProgressBar = Utils.findRequiredViewAsType(source, R.id.loading_progress_bar, "field 'loadingProgressBar'", ProgressBar.class);
    target.attendingEventsRecyclerView = Utils.findRequiredViewAsType(source, R.id.attending_events_recycler_view, "field 'attendingEventsRecyclerView'", RecyclerView.class);
    target.noAttendingEventsFound = Utils.findRequiredViewAsType(source, R.id.no_attending_events_found, "field 'noAttendingEventsFound'", TextView.class);
    target.errorTextView = Utils.findRequiredViewAsType(source, R.id.error_text_view, "field 'errorTextView'", TextView.class);

    // The string comes from the resources of the view's context, so it follows that context's
    // configuration.
    Context context = source.getContext();
    Resources res = context.getResources();
    target.networkError = res.getString(R.string.error_general);
  }

  @Override
  public void unbind() {
    AttendingEventsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.loadingProgressBar = null;
    target.attendingEventsRecyclerView = null;
    target.noAttendingEventsFound = null;
    // networkError is left as it is; only the view references are dropped.
    target.errorTextView = null;
  }
}
