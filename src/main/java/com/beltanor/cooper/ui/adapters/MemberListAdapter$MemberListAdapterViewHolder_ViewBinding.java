/*
 * Sets MemberListAdapterViewHolder.msg_at from the R.string.msg_at resource; ButterKnife.bind in
 * that holder reaches this through the View constructor, which passes the view's context. Nothing
 * is kept, so unbind has nothing to release.
 */
package com.beltanor.cooper.ui.adapters;

import android.content.Context;
import android.view.View;

import butterknife.Unbinder;

import com.beltanor.cooper.R;

public class MemberListAdapter$MemberListAdapterViewHolder_ViewBinding implements Unbinder {

  @Deprecated
  public MemberListAdapter$MemberListAdapterViewHolder_ViewBinding(MemberListAdapter.MemberListAdapterViewHolder target, View source) {
    this(target, source.getContext());
  }

  public MemberListAdapter$MemberListAdapterViewHolder_ViewBinding(MemberListAdapter.MemberListAdapterViewHolder target, Context context) {
    target.msg_at = context.getResources().getString(R.string.msg_at);
  }

  @Override
  public void unbind() {
  }
}
