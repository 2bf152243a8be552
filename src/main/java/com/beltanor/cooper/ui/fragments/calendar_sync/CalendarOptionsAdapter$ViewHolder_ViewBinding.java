/*
 * Binds and clears the single text view of a calendar row holder, so the adapter can read and
 * later release it.
 */
package com.beltanor.cooper.ui.fragments.calendar_sync;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.beltanor.cooper.R;

public class CalendarOptionsAdapter$ViewHolder_ViewBinding implements Unbinder {
  private CalendarOptionsAdapter.ViewHolder target;

  @UiThread
  public CalendarOptionsAdapter$ViewHolder_ViewBinding(CalendarOptionsAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.textView = Utils.findRequiredViewAsType(source, R.id.text, "field 'textView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CalendarOptionsAdapter.ViewHolder target = this.target;
    // Once unbind has run, the stored target is null, so a second call throws instead of silently
    // doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textView = null;
  }
}
