/*
 * Connects UpcomingMeetingsFragment's annotated fields to its inflated layout and resources. The
 * constructor, run through ButterKnife.bind in onCreateView, looks up each required view by id and
 * assigns it cast to the field's type, then loads the drawable and string resources from the
 * view's context. unbind nulls the five view fields and its own target reference, so a second
 * unbind throws IllegalStateException.
 */
package com.beltanor.cooper.ui.fragments.meeting.upcoming;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.beltanor.cooper.R;

public class UpcomingMeetingsFragment_ViewBinding implements Unbinder {
  private UpcomingMeetingsFragment target;

  @UiThread
  public UpcomingMeetingsFragment_ViewBinding(UpcomingMeetingsFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is missing from the layout or the view has another
    // type; the quoted field name is used in that failure message.
    target.coordinatorLayout = Utils.findRequiredViewAsType(source, R.id.coordinator_layout_meetings, "field 'coordinatorLayout'", CoordinatorLayout.class);
    target.loadingProgressBar = Utils.findRequiredViewAsType(source, R.id.loading_progress_bar, "field 'loadingProgressBar'", ProgressBar.class);
    target.errorTextView = Utils.findRequiredViewAsType(source, R.id.error_text_view, "field 'errorTextView'", TextView.class);
    target.upcomingMeetingsRecyclerView = Utils.findRequiredViewAsType(source, R.id.upcoming_meetings_recycler_view, "field 'upcomingMeetingsRecyclerView'", RecyclerView.class);
    target.noUpcomingMeetingsFoundTextView = Utils.findRequiredViewAsType(source, R.id.no_meetings_found_text_view, "field 'noUpcomingMeetingsFoundTextView'", TextView.class);
    Context context = source.getContext();
    Resources res = context.getResources();
    // The drawable and string are resolved once, at bind time, and unbind leaves both set.
    target.addPlus = ContextCompat.getDrawable(context, R.drawable.add_plus);
    target.networkError = res.getString(R.string.error_network);
  }

  @Override
  @CallSuper
  public void unbind() {
    UpcomingMeetingsFragment target = this.target;
    // Clearing target before nulling the fields makes any later unbind call fail here rather than
    // touch the fragment again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.coordinatorLayout = null;
    target.loadingProgressBar = null;
    target.errorTextView = null;
    target.upcomingMeetingsRecyclerView = null;
    target.noUpcomingMeetingsFoundTextView = null;
  }
}
