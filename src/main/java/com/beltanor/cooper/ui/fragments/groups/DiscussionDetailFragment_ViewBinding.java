/*
 * Wires the views of an inflated discussion-detail layout into a DiscussionDetailFragment's
 * fields, and later detaches them. The constructor looks up every view by resource id and also
 * loads one string resource. Butter Knife's Utils.findRequiredViewAsType throws if an id is absent
 * or has the wrong view type, so a layout missing any of these ids fails at bind time rather than
 * later. unbind() runs once: it drops the target reference and nulls the view fields, and a second
 * call throws.
 */
package com.beltanor.cooper.ui.fragments.groups;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.beltanor.cooper.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class DiscussionDetailFragment_ViewBinding implements Unbinder {
  /**
   * Holds the bound fragment until unbind(); null afterwards marks the binding as already cleared.
   */
  private DiscussionDetailFragment target;

  /**
   * Must receive the root view of the layout that contains every id below; the quoted "field
   * '...'" text names the field in the exception when a lookup fails.
   */
  public DiscussionDetailFragment_ViewBinding(DiscussionDetailFragment target, View source) {
    this.target = target;

    target.discussionDate = Utils.findRequiredViewAsType(source, R.id.discussions_item_date, "field 'discussionDate'", TextView.class);
    target.discussionTitle = Utils.findRequiredViewAsType(source, R.id.discussions_item_title, "field 'discussionTitle'", TextView.class);
    target.publisherImage = Utils.findRequiredViewAsType(source, R.id.publisher_image_view, "field 'publisherImage'", ImageView.class);
    target.publisherName = Utils.findRequiredViewAsType(source, R.id.publisher_name_tv, "field 'publisherName'", TextView.class);
    target.descriptionWebView = Utils.findRequiredViewAsType(source, R.id.discussion_description_web_view, "field 'descriptionWebView'", WebView.class);
    target.upVotes = Utils.findRequiredViewAsType(source, R.id.detail_upVotes_tv, "field 'upVotes'", TextView.class);
    target.comments = Utils.findRequiredViewAsType(source, R.id.detail_comments_tv, "field 'comments'", TextView.class);
    target.commentsTitle = Utils.findRequiredViewAsType(source, R.id.comments_title, "field 'commentsTitle'", TextView.class);
    target.commentsRv = Utils.findRequiredViewAsType(source, R.id.comments_recyclerview, "field 'commentsRv'", RecyclerView.class);
    target.noCommentText = Utils.findRequiredViewAsType(source, R.id.no_comment_textview, "field 'noCommentText'", TextView.class);
    target.noCommentLayout = Utils.findRequiredViewAsType(source, R.id.no_comment_ll, "field 'noCommentLayout'", LinearLayout.class);
    target.upvoteIcon = Utils.findRequiredViewAsType(source, R.id.upVote_icon, "field 'upvoteIcon'", ImageView.class);
    target.upVoteLayout = Utils.findRequiredViewAsType(source, R.id.vote_rl, "field 'upVoteLayout'", RelativeLayout.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.loading_progress_bar, "field 'progressBar'", ProgressBar.class);
    target.commentFab = Utils.findRequiredViewAsType(source, R.id.comment_fab, "field 'commentFab'", FloatingActionButton.class);
    target.selectedTagsLayout = Utils.findRequiredViewAsType(source, R.id.selected_tags_layout, "field 'selectedTagsLayout'", RelativeLayout.class);
    target.selectedTagsRv = Utils.findRequiredViewAsType(source, R.id.selected_tags_rv, "field 'selectedTagsRv'", RecyclerView.class);
    // Resolved through the source view's context, so the string follows that context's locale and
    // configuration at bind time.
    target.commentString = source.getContext().getResources().getString(R.string.comments);
  }

  @Override
  public void unbind() {
    // Copies the target into a local before clearing the member, so the fields can still be nulled
    // after the binding is marked cleared.
    DiscussionDetailFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only view references are released; commentString is left on the fragment because it holds no
    // view.
    target.discussionDate = null;
    target.discussionTitle = null;
    target.publisherImage = null;
    target.publisherName = null;
    target.descriptionWebView = null;
    target.upVotes = null;
    target.comments = null;
    target.commentsTitle = null;
    target.commentsRv = null;
    target.noCommentText = null;
    target.noCommentLayout = null;
    target.upvoteIcon = null;
    target.upVoteLayout = null;
    target.progressBar = null;
    target.commentFab = null;
    target.selectedTagsLayout = null;
    target.selectedTagsRv = null;
  }
}
