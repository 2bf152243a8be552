/*
 * Fills MeetingsFragment's view fields and color ints from its inflated layout in the way
 * ButterKnife's generated bindings do, and clears the view fields again on unbind. Views come from
 * findRequiredViewAsType, which fails when an ID is missing or has another type. Colors are
 * resolved once through ContextCompat using the layout's context.
 */
package com.beltanor.cooper.ui.fragments.meeting;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.beltanor.cooper.R;

public class MeetingsFragment_ViewBinding implements Unbinder {
  /**
   * Null after unbind; a second unbind detects this and throws.
   */
  private MeetingsFragment target;

  public MeetingsFragment_ViewBinding(MeetingsFragment target, View source) {
    this.target = target;

    target.meetingsLinearLayout = Utils.findRequiredViewAsType(source, R.id.meetings_linear_layout, "field 'meetingsLinearLayout'", LinearLayout.class);
    target.upcomingTitleLayout = Utils.findRequiredViewAsType(source, R.id.upcoming_meetings_title_layout, "field 'upcomingTitleLayout'", LinearLayout.class);
    target.pastTitleLayout = Utils.findRequiredViewAsType(source, R.id.past_meetings_title_layout, "field 'pastTitleLayout'", LinearLayout.class);
    target.upcomingTitleTv = Utils.findRequiredViewAsType(source, R.id.upcoming_meetings_title_tv, "field 'upcomingTitleTv'", TextView.class);
    target.pastTitleTv = Utils.findRequiredViewAsType(source, R.id.past_meetings_title_tv, "field 'pastTitleTv'", TextView.class);
    target.meetingsFrameLayout = Utils.findRequiredViewAsType(source, R.id.meetingsFrameLayout, "field 'meetingsFrameLayout'", FrameLayout.class);
    // Colors are read into plain ints at bind time, so a later change to the resources is seen
    // only on the next bind.
    Context context = source.getContext();
    target.white = ContextCompat.getColor(context, R.color.white);
    target.lightGrey = ContextCompat.getColor(context, R.color.light_grey);
    target.colorPrimary = ContextCompat.getColor(context, R.color.colorPrimary);
  }

  @Override
  public void unbind() {
    MeetingsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the view fields are nulled; the color ints are primitives and keep their values.
    target.meetingsLinearLayout = null;
    target.upcomingTitleLayout = null;
    target.pastTitleLayout = null;
    target.upcomingTitleTv = null;
    target.pastTitleTv = null;
    target.meetingsFrameLayout = null;
  }
}
