/*
 * Binds the views of one meeting row in the way ButterKnife's generated bindings do. The
 * constructor looks up each required view by ID in the inflated row and assigns it to a field of
 * the holder, and unbind sets those fields back to null. findRequiredViewAsType fails if a view is
 * missing or has the wrong type, and names the field in its message. unbind must come after
 * binding and may run only once.
 */
package com.beltanor.cooper.ui.fragments.meeting;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.beltanor.cooper.R;

public class MeetingsAdapter$MeetingsViewHolder_ViewBinding implements Unbinder {
  /**
   * Held only until unbind; null afterwards marks the binding as cleared.
   */
  private MeetingsAdapter.MeetingsViewHolder target;

  public MeetingsAdapter$MeetingsViewHolder_ViewBinding(MeetingsAdapter.MeetingsViewHolder target,
      View source) {
    this.target = target;

    target.meetingItemConstraintLayout = Utils.findRequiredViewAsType(source, R.id.meetingItemConstraintLayout, "field 'meetingItemConstraintLayout'", ConstraintLayout.class);
    target.dateAndTimeTextView = Utils.findRequiredViewAsType(source, R.id.dateAndTimeTextView, "field 'dateAndTimeTextView'", TextView.class);
    target.pictureImageView = Utils.findRequiredViewAsType(source, R.id.pictureImageView, "field 'pictureImageView'", ImageView.class);
    target.meetingStatusTextView = Utils.findRequiredViewAsType(source, R.id.meetingStatusTextView, "field 'meetingStatusTextView'", TextView.class);
    target.meetingTypeImageView = Utils.findRequiredViewAsType(source, R.id.meetingTypeImageView, "field 'meetingTypeImageView'", ImageView.class);
    target.nameTextView = Utils.findRequiredViewAsType(source, R.id.nameTextView, "field 'nameTextView'", TextView.class);
    // The location, badge and note fields use snake_case IDs while the others use camelCase, so
    // both spellings must match the layout.
    target.locationImageView = Utils.findRequiredViewAsType(source, R.id.location_image_view, "field 'locationImageView'", ImageView.class);
    target.locationTextView = Utils.findRequiredViewAsType(source, R.id.location_text_view, "field 'locationTextView'", TextView.class);
    target.badge = Utils.findRequiredViewAsType(source, R.id.badge_text_view, "field 'badge'", TextView.class);
    target.noteImageView = Utils.findRequiredViewAsType(source, R.id.note_image_view, "field 'noteImageView'", ImageView.class);
  }

  @Override
  public void unbind() {
    MeetingsAdapter.MeetingsViewHolder target = this.target;
    // A second unbind throws IllegalStateException because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the holder's references to the row's views.
    target.meetingItemConstraintLayout = null;
    target.dateAndTimeTextView = null;
    target.pictureImageView = null;
    target.meetingStatusTextView = null;
    target.meetingTypeImageView = null;
    target.nameTextView = null;
    target.locationImageView = null;
    target.locationTextView = null;
    target.badge = null;
    target.noteImageView = null;
  }
}
