/*
 * Connects ProfileFragment to its inflated view. It looks up the detail RecyclerView and copies
 * nine string resources into the fragment's fields, and unbind later clears the view reference.
 */
package com.beltanor.cooper.ui.fragments.profile;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.beltanor.cooper.R;

public class ProfileFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind is detected.
   */
  private ProfileFragment target;

  public ProfileFragment_ViewBinding(ProfileFragment target, View source) {
    this.target = target;

    // Throws if the view with this id is missing or is not a RecyclerView; the quoted field name
    // appears in that error.
    target.detailRecyclerView = Utils.findRequiredViewAsType(source, R.id.profile_detail_recyclerview, "field 'detailRecyclerView'", RecyclerView.class);
    // Strings are resolved once, at bind time, from the context of the source view.
    Context context = source.getContext();
    Resources res = context.getResources();
    target.msg_new_match_part1 = res.getString(R.string.msg_new_match_part1);
    target.msg_new_match_part2 = res.getString(R.string.msg_new_match_part2);
    target.msg_unmatch = res.getString(R.string.msg_unmatch);
    target.msg_unmatch_feedback = res.getString(R.string.msg_unmatch_feedback);
    target.msg_unmatch_reason = res.getString(R.string.msg_unmatch_reason);
    target.action_unmatch = res.getString(R.string.action_unmatch);
    target.action_cancel = res.getString(R.string.action_cancel);
    target.title_peer = res.getString(R.string.title_peer);
    target.networkError = res.getString(R.string.error_network);
  }

  @Override
  public void unbind() {
    ProfileFragment target = this.target;
    // Calling unbind twice throws rather than doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the view field is cleared; the string fields keep their values on the fragment.
    target.detailRecyclerView = null;
  }
}
