/*
 * ButterKnife binding for UpcomingEventsFragment. The constructor looks up the four views by id in
 * the inflated layout, sets them on the fragment fields by type, and reads the general error
 * string. unbind clears the views and may run only once.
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

public class UpcomingEventsFragment_ViewBinding implements Unbinder {
  private UpcomingEventsFragment target;

  public UpcomingEventsFragment_ViewBinding(UpcomingEventsFragment target, View source) {
    this.target = target;

    // Each lookup fails with an exception naming the field if the id is missing or the view has
    // another type.
    target.loadingProgressBar = Utils.findRequiredViewAsType(source, R.id.loading_progress_bar, "field 'loadingProgressBar'", ProgressBar.class);
    target.eventsRecyclerView = Utils.findRequiredViewAsType(source, R.id.events_recycler_view, "field 'eventsRecyclerView'", RecyclerView.class);
    target.noUpcomingEventsFound = Utils.findRequiredViewAsType(source, R.id.no_events_found_text_view, "field 'noUpcomingEventsFound'", TextView.class);
    target.errorTextView = Utils.findRequiredViewAsType(source, R.id.error_text_view, "field 'errorTextView'", TextView.class);

    Context context = source.getContext();
    Resources res = context.getResources();
    // Resolved once, at bind time, from the layout's context.
    target.networkError = res.getString(R.string.error_general);
  }

  @Override
  public void unbind() {
    UpcomingEventsFragment target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the view fields are cleared, and networkError keeps its string.
    target.loadingProgressBar = null;
    target.eventsRecyclerView = null;
    target.noUpcomingEventsFound = null;
    target.errorTextView = null;
  }
}
