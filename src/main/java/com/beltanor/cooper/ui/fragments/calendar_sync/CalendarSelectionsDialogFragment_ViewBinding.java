/*
 * Connects the selection dialog's three annotated fields to views in its inflated layout and
 * clears them again on unbind. Each lookup fails at once if the id is absent or has a different
 * view type, and the error names the field.
 */
package com.beltanor.cooper.ui.fragments.calendar_sync;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.beltanor.cooper.R;

public class CalendarSelectionsDialogFragment_ViewBinding implements Unbinder {
  private CalendarSelectionsDialogFragment target;

  @UiThread
  public CalendarSelectionsDialogFragment_ViewBinding(CalendarSelectionsDialogFragment target,
      View source) {
    this.target = target;

    // Binding happens inside onCreateView, so these fields are null before that call and after
    // unbind.
    target.calendarChoicesTextView = Utils.findRequiredViewAsType(source, R.id.calendar_choices_title_text_view, "field 'calendarChoicesTextView'", TextView.class);
    target.loading = Utils.findRequiredViewAsType(source, R.id.loading_progress_bar, "field 'loading'", ProgressBar.class);
    target.calendarChoicesRecyclerView = Utils.findRequiredViewAsType(source, R.id.calendar_choices_recycler_view, "field 'calendarChoicesRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CalendarSelectionsDialogFragment target = this.target;
    // The target is cleared before its fields, so a repeated unbind throws rather than clearing
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.calendarChoicesTextView = null;
    target.loading = null;
    target.calendarChoicesRecyclerView = null;
  }
}
