/*
 * Binds the loading progress bar and the four badge views of a basic-profile view holder by
 * looking up each id in the given root view. It clears those fields again on unbind. Unbind can
 * succeed only once per binding, because the first call drops the held target.
 */
package com.beltanor.cooper.ui.adapters;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.beltanor.cooper.R;

public class ProfileAdapter$BasicProfileAdapterViewHolder_ViewBinding implements Unbinder {
  private ProfileAdapter.BasicProfileAdapterViewHolder target;

  public ProfileAdapter$BasicProfileAdapterViewHolder_ViewBinding(ProfileAdapter.BasicProfileAdapterViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the source view or the view is not of the
    // requested class; the quoted field name appears in that error.
    target.loadingProgressBar = Utils.findRequiredViewAsType(source, R.id.loading_progress_bar, "field 'loadingProgressBar'", ProgressBar.class);
    target.chatBadge = Utils.findRequiredViewAsType(source, R.id.chat_badge, "field 'chatBadge'", FrameLayout.class);
    target.meetingBadge = Utils.findRequiredViewAsType(source, R.id.meeting_badge, "field 'meetingBadge'", FrameLayout.class);
    target.videoCallBadge = Utils.findRequiredViewAsType(source, R.id.video_call_badge, "field 'videoCallBadge'", FrameLayout.class);
    target.goalsBadge = Utils.findRequiredViewAsType(source, R.id.goals_badge, "field 'goalsBadge'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    ProfileAdapter.BasicProfileAdapterViewHolder target = this.target;
    // A null target means this binding was already undone, so a repeated unbind fails at once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.loadingProgressBar = null;
    target.chatBadge = null;
    target.meetingBadge = null;
    target.videoCallBadge = null;
    target.goalsBadge = null;
  }
}
