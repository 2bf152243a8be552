/*
 * Connects GroupDetailFragment's @BindView fields to the views in its inflated layout and later
 * disconnects them. The constructor runs when ButterKnife.bind is called with the fragment and its
 * root view; it looks up each id under that view and assigns the result to the matching field.
 * unbind clears the same fields and the stored target, so each binding instance can be unbound
 * only once.
 */
package com.beltanor.cooper.ui.fragments.groups;

import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.beltanor.cooper.R;

public class GroupDetailFragment_ViewBinding implements Unbinder {
  /**
   * The fragment whose fields are filled. unbind sets it to null, which is how a second unbind
   * call is detected.
   */
  private GroupDetailFragment target;

  @UiThread
  public GroupDetailFragment_ViewBinding(GroupDetailFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing under source or the view is not of the
    // given class. The quoted field name is used in that error message.
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.group_detail_scroll, "field 'scrollView'", ScrollView.class);
    target.discussionLayout = Utils.findRequiredViewAsType(source, R.id.discussions_layout, "field 'discussionLayout'", RelativeLayout.class);
    target.resourcesLayout = Utils.findRequiredViewAsType(source, R.id.resources_layout, "field 'resourcesLayout'", RelativeLayout.class);
    target.eventsLayout = Utils.findRequiredViewAsType(source, R.id.events_layout, "field 'eventsLayout'", RelativeLayout.class);
    target.groupTopImage = Utils.findRequiredViewAsType(source, R.id.group_image, "field 'groupTopImage'", ImageView.class);
    target.groupTitle = Utils.findRequiredViewAsType(source, R.id.group_title, "field 'groupTitle'", TextView.class);
    target.groupDate = Utils.findRequiredViewAsType(source, R.id.group_item_date, "field 'groupDate'", TextView.class);
    target.discussionsNumber = Utils.findRequiredViewAsType(source, R.id.discussions_number_badge, "field 'discussionsNumber'", TextView.class);
    target.resourcesNumber = Utils.findRequiredViewAsType(source, R.id.resources_number_badge, "field 'resourcesNumber'", TextView.class);
    target.eventsNumber = Utils.findRequiredViewAsType(source, R.id.events_number_badge, "field 'eventsNumber'", TextView.class);
    target.discussionsImage = Utils.findRequiredViewAsType(source, R.id.discussion_iv, "field 'discussionsImage'", ImageView.class);
    target.learningImage = Utils.findRequiredViewAsType(source, R.id.learning_iv, "field 'learningImage'", ImageView.class);
    target.eventsImage = Utils.findRequiredViewAsType(source, R.id.events_iv, "field 'eventsImage'", ImageView.class);
    target.memberNumber = Utils.findRequiredViewAsType(source, R.id.member_number_text_view, "field 'memberNumber'", TextView.class);
    target.memberCountLayout = Utils.findRequiredViewAsType(source, R.id.member_count_rl, "field 'memberCountLayout'", RelativeLayout.class);
    target.topicRv = Utils.findRequiredViewAsType(source, R.id.topic_recyclerview, "field 'topicRv'", RecyclerView.class);
    target.groupDescriptionWebView = Utils.findRequiredViewAsType(source, R.id.group_description_web_view, "field 'groupDescriptionWebView'", WebView.class);
    target.joinButton = Utils.findRequiredViewAsType(source, R.id.join_button, "field 'joinButton'", Button.class);
  }

  /**
   * Nulls every field the constructor assigned, so the fragment no longer references the old view
   * hierarchy. A second call finds target already null and throws IllegalStateException.
   */
  @Override
  @CallSuper
  public void unbind() {
    GroupDetailFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.scrollView = null;
    target.discussionLayout = null;
    target.resourcesLayout = null;
    target.eventsLayout = null;
    target.groupTopImage = null;
    target.groupTitle = null;
    target.groupDate = null;
    target.discussionsNumber = null;
    target.resourcesNumber = null;
    target.eventsNumber = null;
    target.discussionsImage = null;
    target.learningImage = null;
    target.eventsImage = null;
    target.memberNumber = null;
    target.memberCountLayout = null;
    target.topicRv = null;
    target.groupDescriptionWebView = null;
    target.joinButton = null;
  }
}
