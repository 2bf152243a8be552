/*
 * Connects DiscussionFragment's annotated fields to views and string resources from its inflated
 * layout. The constructor finds six views by id, failing at once if any is missing or has the
 * wrong type, and loads four strings through the source view's resources. unbind() nulls only the
 * view fields and the target reference. A second call to unbind throws IllegalStateException.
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

public class DiscussionFragment_ViewBinding implements Unbinder {
  private DiscussionFragment target;

  /**
   * Expects the root view returned by onCreateView; every id below must be present in that layout.
   */
  public DiscussionFragment_ViewBinding(DiscussionFragment target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.discussions_recyclerview, "field 'mRecyclerView'", RecyclerView.class);
    target.addDiscussionButton = Utils.findRequiredViewAsType(source, R.id.add_discussion_button, "field 'addDiscussionButton'", Button.class);
    target.imageView = Utils.findRequiredViewAsType(source, R.id.no_discussion_iv, "field 'imageView'", ImageView.class);
    target.noDiscussionTextView = Utils.findRequiredViewAsType(source, R.id.no_discussion_found_text_view, "field 'noDiscussionTextView'", TextView.class);
    target.noDiscussionsLayout = Utils.findRequiredViewAsType(source, R.id.no_discussion_ll, "field 'noDiscussionsLayout'", LinearLayout.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.loading_progress_bar, "field 'progressBar'", ProgressBar.class);

    // The strings are resolved once at bind time, so they reflect the configuration of that
    // moment.
    Resources res = source.getContext().getResources();
    target.noDiscussionText = res.getString(R.string.no_discussion_text);
    target.joinDiscussionText = res.getString(R.string.join_discussion_text);
    target.joinText = res.getString(R.string.action_join);
    target.postText = res.getString(R.string.post_string);
  }

  @Override
  public void unbind() {
    DiscussionFragment target = this.target;
    // The null target guards against unbinding twice, because the first call already cleared it.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.addDiscussionButton = null;
    target.imageView = null;
    target.noDiscussionTextView = null;
    target.noDiscussionsLayout = null;
    target.progressBar = null;
  }
}
