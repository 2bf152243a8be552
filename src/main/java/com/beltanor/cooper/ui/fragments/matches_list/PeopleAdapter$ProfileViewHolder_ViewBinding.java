/*
 * Attaches the view fields of a PeopleAdapter.ProfileViewHolder to the views inside one inflated
 * row, and loads one drawable and four strings for it from that row's resources. The constructor
 * does all the binding at once: it looks up each view by id under the source view and writes it
 * into the holder. It then reads the resources through the source view's context. unbind() runs
 * once afterwards to drop the view references, and it uses the target field to refuse a second
 * call.
 */
package com.beltanor.cooper.ui.fragments.matches_list;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.beltanor.cooper.R;

public class PeopleAdapter$ProfileViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being bound; it stays non-null until unbind() runs, and the null value is how a
   * repeated unbind is detected.
   */
  private PeopleAdapter.ProfileViewHolder target;

  /**
   * Each lookup searches the subtree under source for the id and casts the view to the given
   * class; lookups run in the order written, so the first missing or mistyped view stops binding
   * and leaves the later fields unset.
   */
  public PeopleAdapter$ProfileViewHolder_ViewBinding(PeopleAdapter.ProfileViewHolder target,
      View source) {
    this.target = target;

    // The quoted text only describes the field in the exception Butter Knife raises when the id is
    // absent or the view has a different type.
    target.profileBadgeLayout = Utils.findRequiredViewAsType(source, R.id.profile_frame_layout, "field 'profileBadgeLayout'", FrameLayout.class);
    target.loadingProgressBar = Utils.findRequiredViewAsType(source, R.id.loading_progress_bar, "field 'loadingProgressBar'", ProgressBar.class);
    target.profileLinearLayout = Utils.findRequiredViewAsType(source, R.id.profile_linear_layout, "field 'profileLinearLayout'", LinearLayout.class);
    target.addMatchImageView = Utils.findRequiredViewAsType(source, R.id.add_match_image_view, "field 'addMatchImageView'", ImageView.class);
    target.consultantImageView = Utils.findRequiredViewAsType(source, R.id.consultantImageView, "field 'consultantImageView'", ImageView.class);
    target.nameTextView = Utils.findRequiredViewAsType(source, R.id.nameEditText, "field 'nameTextView'", TextView.class);
    target.currentPositionAtCompanyTextView = Utils.findRequiredViewAsType(source, R.id.currentPositionAtCompanyTextView, "field 'currentPositionAtCompanyTextView'", TextView.class);
    target.communicationButtonsLayout = Utils.findRequiredViewAsType(source, R.id.communication_buttons_layout, "field 'communicationButtonsLayout'", LinearLayout.class);
    target.chatButton = Utils.findRequiredViewAsType(source, R.id.chat_button, "field 'chatButton'", ConstraintLayout.class);
    target.chatText = Utils.findRequiredViewAsType(source, R.id.chat_text, "field 'chatText'", TextView.class);
    target.chatImage = Utils.findRequiredViewAsType(source, R.id.chat_image, "field 'chatImage'", ImageView.class);
    target.meetingButton = Utils.findRequiredViewAsType(source, R.id.meeting_button, "field 'meetingButton'", ConstraintLayout.class);
    target.meetingText = Utils.findRequiredViewAsType(source, R.id.meeting_text, "field 'meetingText'", TextView.class);
    target.meetingImage = Utils.findRequiredViewAsType(source, R.id.meeting_image, "field 'meetingImage'", ImageView.class);
    target.videoCallButton = Utils.findRequiredViewAsType(source, R.id.video_call_button, "field 'videoCallButton'", ConstraintLayout.class);
    target.videoCallText = Utils.findRequiredViewAsType(source, R.id.video_call_text, "field 'videoCallText'", TextView.class);
    target.videoCallImage = Utils.findRequiredViewAsType(source, R.id.video_call_image, "field 'videoCallImage'", ImageView.class);
    target.goalsButton = Utils.findRequiredViewAsType(source, R.id.goals_button, "field 'goalsButton'", ConstraintLayout.class);
    target.feedbackButton = Utils.findRequiredViewAsType(source, R.id.feedback_button, "field 'feedbackButton'", ConstraintLayout.class);
    target.feedbackImage = Utils.findRequiredViewAsType(source, R.id.feedback_image, "field 'feedbackImage'", ImageView.class);
    target.feedbackText = Utils.findRequiredViewAsType(source, R.id.feedback_text, "field 'feedbackText'", TextView.class);
    target.goalsImage = Utils.findRequiredViewAsType(source, R.id.goals_image, "field 'goalsImage'", ImageView.class);
    target.goalsText = Utils.findRequiredViewAsType(source, R.id.goals_text, "field 'goalsText'", TextView.class);

    // Resources come from the source view's own context, so the drawable is resolved with that
    // context's theme and the strings in its current locale.
    Context context = source.getContext();
    Resources res = context.getResources();
    target.me = ContextCompat.getDrawable(context, R.drawable.me);
    target.error_network = res.getString(R.string.error_network);
    target.msg_new_match_part1 = res.getString(R.string.msg_new_match_part1);
    target.msg_new_match_part2 = res.getString(R.string.msg_new_match_part2);
    target.msg_at = res.getString(R.string.msg_at);
  }

  @Override
  @CallSuper
  public void unbind() {
    PeopleAdapter.ProfileViewHolder target = this.target;
    // target is cleared before the fields, so a second call always reaches this exception rather
    // than clearing anything twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the view fields are cleared; the drawable and the four strings set in the constructor
    // remain on the holder.
    target.profileBadgeLayout = null;
    target.loadingProgressBar = null;
    target.profileLinearLayout = null;
    target.addMatchImageView = null;
    target.consultantImageView = null;
    target.nameTextView = null;
    target.currentPositionAtCompanyTextView = null;
    target.communicationButtonsLayout = null;
    target.chatButton = null;
    target.chatText = null;
    target.chatImage = null;
    target.meetingButton = null;
    target.meetingText = null;
    target.meetingImage = null;
    target.videoCallButton = null;
    target.videoCallText = null;
    target.videoCallImage = null;
    target.goalsButton = null;
    target.feedbackButton = null;
    target.feedbackImage = null;
    target.feedbackText = null;
    target.goalsImage = null;
    target.goalsText = null;
  }
}
