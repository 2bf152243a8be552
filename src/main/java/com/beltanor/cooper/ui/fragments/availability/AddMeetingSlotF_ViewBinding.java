/*
 * Binds AddMeetingSlotF's annotated view fields, click methods and string fields to an inflated
 * layout. The constructor finds each required view by id, casts it to the field's type and assigns
 * it. For the three clickable views it attaches a DebouncingOnClickListener that calls the
 * matching fragment method, then copies the string resources into the fragment. unbind undoes this
 * by nulling the fragment's view fields and removing the listeners from the three views it kept.
 */
package com.beltanor.cooper.ui.fragments.availability;

import android.content.res.Resources;
import android.view.View;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.beltanor.cooper.R;

public class AddMeetingSlotF_ViewBinding implements Unbinder {
  private AddMeetingSlotF target;

  /**
   * Each of these three fields keeps a clickable view so that unbind can remove its listener.
   */
  private View view7f0a03ec;

  private View view7f0a0155;

  private View view7f0a0113;

  public AddMeetingSlotF_ViewBinding(final AddMeetingSlotF target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with a message naming this field and method if the layout has no view
    // with this id.
    view = Utils.findRequiredView(source, R.id.start_display_text_view, "field 'startDisplayTextView' and method 'onStartDisplayClick'");
    target.startDisplayTextView = Utils.castView(view, R.id.start_display_text_view, "field 'startDisplayTextView'", TextView.class);
    view7f0a03ec = view;
    // DebouncingOnClickListener drops a second click that arrives right after the first, so a
    // double tap does not open two picker dialogs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onStartDisplayClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.end_display_text_view, "field 'endDisplayTextView' and method 'onEndDisplayClick'");
    target.endDisplayTextView = Utils.castView(view, R.id.end_display_text_view, "field 'endDisplayTextView'", TextView.class);
    view7f0a0155 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEndDisplayClick();
      }
    });
    // These two views are bound without a click listener, so they need no field here for unbind.
    target.repeatTitleTextView = Utils.findRequiredViewAsType(source, R.id.repeat_title_text_view, "field 'repeatTitleTextView'", TextView.class);
    target.recurrenceSpinner = Utils.findRequiredViewAsType(source, R.id.recurrence_selector_spinner, "field 'recurrenceSpinner'", Spinner.class);
    view = Utils.findRequiredView(source, R.id.delete_button, "field 'deleteButton' and method 'deleteButton'");
    target.deleteButton = Utils.castView(view, R.id.delete_button, "field 'deleteButton'", Button.class);
    view7f0a0113 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.deleteButton();
      }
    });

    // Strings are read from the source view's context, so they follow that context's current
    // configuration, such as its locale.
    Resources res = source.getContext().getResources();
    target.msg_availability_cant_be_in_the_past = res.getString(R.string.msg_availability_cant_be_in_the_past);
    target.msg_end_time_before_start = res.getString(R.string.msg_end_time_before_start);
    target.actn_choose_start = res.getString(R.string.actn_choose_start);
    target.actn_choose_end = res.getString(R.string.actn_choose_end);
    target.network_error = res.getString(R.string.error_network);
    target.msg_availability_deleted = res.getString(R.string.msg_availability_deleted);
    target.msg_availability_submitted = res.getString(R.string.msg_availability_submitted);
    target.msg_availability_updated = res.getString(R.string.msg_availability_updated);
  }

  @Override
  public void unbind() {
    AddMeetingSlotF target = this.target;
    // The target is cleared before the fields are, so a second unbind throws instead of nulling
    // the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.startDisplayTextView = null;
    target.endDisplayTextView = null;
    target.repeatTitleTextView = null;
    target.recurrenceSpinner = null;
    target.deleteButton = null;

    // Removing the listeners drops their references to the fragment held by the views.
    view7f0a03ec.setOnClickListener(null);
    view7f0a03ec = null;
    view7f0a0155.setOnClickListener(null);
    view7f0a0155 = null;
    view7f0a0113.setOnClickListener(null);
    view7f0a0113 = null;
  }
}
