/*
 * Copies six views and two strings into a MemberListFragment's fields and later clears the views
 * again. The constructor looks up each view by id with a type check, which throws on a missing or
 * mistyped view. The strings are resolved from the resources of the source view's context. Unbind
 * releases the fragment reference before nulling the fields.
 */
package com.beltanor.cooper.ui.fragments.groups;

import android.content.res.Resources;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.beltanor.cooper.R;

public class MemberListFragment_ViewBinding implements Unbinder {
  private MemberListFragment target;

  public MemberListFragment_ViewBinding(MemberListFragment target, View source) {
    this.target = target;

    target.memberListRv = Utils.findRequiredViewAsType(source, R.id.member_list_recyclerview, "field 'memberListRv'", RecyclerView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.loading_progress_bar, "field 'progressBar'", ProgressBar.class);
    target.addMemberButton = Utils.findRequiredViewAsType(source, R.id.add_member_button, "field 'addMemberButton'", Button.class);
    target.imageView = Utils.findRequiredViewAsType(source, R.id.no_member_iv, "field 'imageView'", ImageView.class);
    target.noMemberTextView = Utils.findRequiredViewAsType(source, R.id.no_member_found_text_view, "field 'noMemberTextView'", TextView.class);
    target.noMembersLayout = Utils.findRequiredViewAsType(source, R.id.no_member_ll, "field 'noMembersLayout'", LinearLayout.class);
    // The strings are read once at bind time, so they keep that context's locale until the
    // fragment is bound again.
    Resources res = source.getContext().getResources();
    target.noMemberText = res.getString(R.string.no_member_text);
    target.joinText = res.getString(R.string.action_join);
  }

  @Override
  public void unbind() {
    MemberListFragment target = this.target;
    // The reference is cleared first, so calling unbind twice throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the view fields are nulled; the two string fields keep their values.
    target.memberListRv = null;
    target.progressBar = null;
    target.addMemberButton = null;
    target.imageView = null;
    target.noMemberTextView = null;
    target.noMembersLayout = null;
  }
}
