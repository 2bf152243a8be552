/*
 * Connects the sync request dialog's yes label, no label and don't-ask checkbox to views in its
 * layout, and nulls those fields on unbind. A missing id or a mismatched view type stops binding
 * with an error that names the field.
 */
package com.beltanor.cooper.ui.fragments.calendar_sync;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.beltanor.cooper.R;

public class CalendarSyncRequestDialogFragment_ViewBinding implements Unbinder {
  private CalendarSyncRequestDialogFragment target;

  @UiThread
  public CalendarSyncRequestDialogFragment_ViewBinding(CalendarSyncRequestDialogFragment target,
      View source) {
    this.target = target;

    // The dialog's onActivityCreated sets listeners on all three fields, so they must be bound
    // first.
    target.yesTextView = Utils.findRequiredViewAsType(source, R.id.yes_text_view, "field 'yesTextView'", TextView.class);
    target.noTextView = Utils.findRequiredViewAsType(source, R.id.no_text_view, "field 'noTextView'", TextView.class);
    target.dontAskAgainCheckBox = Utils.findRequiredViewAsType(source, R.id.dont_ask_again_check_box, "field 'dontAskAgainCheckBox'", CheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CalendarSyncRequestDialogFragment target = this.target;
    // Clearing the target first makes a second unbind throw instead of repeating the work.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.yesTextView = null;
    target.noTextView = null;
    target.dontAskAgainCheckBox = null;
  }
}
