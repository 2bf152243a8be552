/*
 * Connects the three views of a TopicAdapter row to the holder's fields and clears them again. The
 * constructor looks each view up by id and checks its type, failing with the quoted field name
 * when a view is missing or of the wrong class. unbind nulls the fields and works once only; a
 * second call throws IllegalStateException.
 */
package com.beltanor.cooper.ui.adapters;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.beltanor.cooper.R;

public class TopicAdapter$TopicAdapterViewHolder_ViewBinding implements Unbinder {
  private TopicAdapter.TopicAdapterViewHolder target;

  @UiThread
  public TopicAdapter$TopicAdapterViewHolder_ViewBinding(TopicAdapter.TopicAdapterViewHolder target,
      View source) {
    this.target = target;

    target.feedbackRl = Utils.findRequiredViewAsType(source, R.id.feedback_item_rl, "field 'feedbackRl'", RelativeLayout.class);
    target.tagTextView = Utils.findRequiredViewAsType(source, R.id.tag_textView, "field 'tagTextView'", TextView.class);
    target.cancelButton = Utils.findRequiredViewAsType(source, R.id.cancelButton, "field 'cancelButton'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TopicAdapter.TopicAdapterViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so any later unbind call finds null and throws.
    this.target = null;

    target.feedbackRl = null;
    target.tagTextView = null;
    target.cancelButton = null;
  }
}
