/*
 * Links DurationDialogFragment's timePicker and okButton fields to views in the inflated layout
 * and sends OK taps to okButtonOnClickBehavior, and unbind undoes both links.
 */
package com.beltanor.cooper.ui.fragments.meeting.request;

import android.view.View;
import android.widget.Button;
import android.widget.TimePicker;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.beltanor.cooper.R;

public class DurationDialogFragment_ViewBinding implements Unbinder {
  private DurationDialogFragment target;

  private View view7f0a02f3;

  public DurationDialogFragment_ViewBinding(final DurationDialogFragment target, View source) {
    this.target = target;

    View view;
    target.timePicker = Utils.findRequiredViewAsType(source, R.id.duration_time_picker, "field 'timePicker'", TimePicker.class);
    view = Utils.findRequiredView(source, R.id.ok_button, "field 'okButton' and method 'okButtonOnClickBehavior'");
    target.okButton = Utils.castView(view, R.id.ok_button, "field 'okButton'", Button.class);
    view7f0a02f3 = view;
    // The debouncing listener filters rapid repeated taps, so one tap on OK does not report the
    // duration twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.okButtonOnClickBehavior();
      }
    });
  }

  @Override
  public void unbind() {
    DurationDialogFragment target = this.target;
    // target is cleared before the fields, so a second unbind call fails here instead of touching
    // the fragment again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.timePicker = null;
    target.okButton = null;

    // Removing the listener stops the button from keeping the fragment alive through the anonymous
    // listener.
    view7f0a02f3.setOnClickListener(null);
    view7f0a02f3 = null;
  }
}
