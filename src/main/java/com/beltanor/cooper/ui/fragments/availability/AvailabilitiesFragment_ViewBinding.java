/*
 * Binds the availabilities fragment's list and its empty-state text to views found under a root
 * view, and loads two message strings from resources into the fragment. The text view also gets a
 * debounced click listener that calls the fragment's noAvailabilityFoundClick. unbind later clears
 * the view fields and removes that listener, and it may run only once for each binding.
 */
package com.beltanor.cooper.ui.fragments.availability;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.beltanor.cooper.R;

public class AvailabilitiesFragment_ViewBinding implements Unbinder {
  private AvailabilitiesFragment target;

  private View view7f0a02be;

  @UiThread
  public AvailabilitiesFragment_ViewBinding(final AvailabilitiesFragment target, View source) {
    this.target = target;

    View view;
    target.availabilitiesRecyclerView = Utils.findRequiredViewAsType(source, R.id.availabilities_recycler_view, "field 'availabilitiesRecyclerView'", RecyclerView.class);
    // The text view is looked up once and then cast. The same reference is kept in view7f0a02be so
    // that unbind can remove its listener without a second lookup.
    view = Utils.findRequiredView(source, R.id.no_availability_found_text_view, "field 'noAvailabilityFoundTextView' and method 'noAvailabilityFoundClick'");
    target.noAvailabilityFoundTextView = Utils.castView(view, R.id.no_availability_found_text_view, "field 'noAvailabilityFoundTextView'", TextView.class);
    view7f0a02be = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.noAvailabilityFoundClick();
      }
    });

    Context context = source.getContext();
    Resources res = context.getResources();
    target.no_availability_of_mentor = res.getString(R.string.msg_no_availability_submitted);
    target.msg_no_availability = res.getString(R.string.msg_no_availability);
  }

  @Override
  public void unbind() {
    AvailabilitiesFragment target = this.target;
    // Nulling target marks the binding as cleared, so a second unbind call fails here instead of
    // touching the fragment again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.availabilitiesRecyclerView = null;
    target.noAvailabilityFoundTextView = null;

    // Removing the listener drops the anonymous listener's reference to the fragment. The two
    // string fields are left in place.
    view7f0a02be.setOnClickListener(null);
    view7f0a02be = null;
  }
}
