/*
 * Generated binding that fills the view holder's title_posted field from the title_posted string
 * resource; the View constructor just delegates using that view's context.
 */
package com.beltanor.cooper.ui.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import butterknife.Unbinder;

import com.beltanor.cooper.R;

// Generated code from Butter Knife. Do not modify!
@SuppressLint("ResourceType")
public class GroupsAdapter$GroupsAdapterViewHolder_ViewBinding implements Unbinder {

  @Deprecated
  public GroupsAdapter$GroupsAdapterViewHolder_ViewBinding(GroupsAdapter.GroupsAdapterViewHolder target, View source) {
    this(target, source.getContext());
  }

  public GroupsAdapter$GroupsAdapterViewHolder_ViewBinding(GroupsAdapter.GroupsAdapterViewHolder target, Context context) {
    Resources res = context.getResources();
    target.title_posted = res.getString(R.string.title_posted);
  }

  /**
   * Nothing to release, since only a string was bound.
   */
  @Override
  public void unbind() {
  }
}
