/*
 * ButterKnife binding for MatchesFragment. The constructor fills each view field by its id and
 * resolves the two color fields from the view's context. unbind sets the view fields back to null.
 * One binding serves one created view, and unbind may run only once.
 */
package com.beltanor.cooper.ui.fragments.matches_list;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.beltanor.cooper.R;

public class MatchesFragment_ViewBinding implements Unbinder {
  private MatchesFragment target;

  public MatchesFragment_ViewBinding(MatchesFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with an error naming the field when the id is missing from the
    // layout or the view has another type.
    target.titleGroupLayout = Utils.findRequiredViewAsType(source, R.id.title_group_layout, "field 'titleGroupLayout'", LinearLayout.class);
    target.menteesTitleLayout = Utils.findRequiredViewAsType(source, R.id.mentees_title_layout, "field 'menteesTitleLayout'", LinearLayout.class);
    target.mentorsTitleLayout = Utils.findRequiredViewAsType(source, R.id.mentors_title_layout, "field 'mentorsTitleLayout'", LinearLayout.class);
    target.peersTitleLayout = Utils.findRequiredViewAsType(source, R.id.peers_title_layout, "field 'peersTitleLayout'", LinearLayout.class);
    target.menteesTitleTextView = Utils.findRequiredViewAsType(source, R.id.mentees_title_tv, "field 'menteesTitleTextView'", TextView.class);
    target.mentorsTitleTextView = Utils.findRequiredViewAsType(source, R.id.mentors_title_tv, "field 'mentorsTitleTextView'", TextView.class);
    target.peersTitleTextView = Utils.findRequiredViewAsType(source, R.id.peers_title_tv, "field 'peersTitleTextView'", TextView.class);
    target.matchFrameLayout = Utils.findRequiredViewAsType(source, R.id.match_frame_layout, "field 'matchFrameLayout'", FrameLayout.class);

    // The colors are resolved once, at bind time, from the context of the source view.
    Context context = source.getContext();
    target.colorPrimary = ContextCompat.getColor(context, R.color.colorPrimary);
    target.lightGrey = ContextCompat.getColor(context, R.color.light_grey);
  }

  @Override
  public void unbind() {
    // Clearing target first makes a second unbind throw. Only the view fields are set to null; the
    // two color ints keep their values.
    MatchesFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleGroupLayout = null;
    target.menteesTitleLayout = null;
    target.mentorsTitleLayout = null;
    target.peersTitleLayout = null;
    target.menteesTitleTextView = null;
    target.mentorsTitleTextView = null;
    target.peersTitleTextView = null;
    target.matchFrameLayout = null;
  }
}
