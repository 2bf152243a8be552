/*
 * Binds FeedbackTopicsFragment's two recycler views and its topic text field to the inflated
 * layout, throwing if any id is missing or has another type. unbind nulls the three fields and
 * throws if the binding was already cleared.
 */
package com.beltanor.cooper.ui.fragments.feedback;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.beltanor.cooper.R;

public class FeedbackTopicsFragment_ViewBinding implements Unbinder {
  private FeedbackTopicsFragment target;

  @UiThread
  public FeedbackTopicsFragment_ViewBinding(FeedbackTopicsFragment target, View source) {
    this.target = target;

    target.topicsRv = Utils.findRequiredViewAsType(source, R.id.topics_recyclerview, "field 'topicsRv'", RecyclerView.class);
    target.selectedTopicsRv = Utils.findRequiredViewAsType(source, R.id.selected_topics_recyclerview, "field 'selectedTopicsRv'", RecyclerView.class);
    // This runs from onCreateView, so topicEditText is already set when onActivityCreated attaches
    // its focus listener.
    target.topicEditText = Utils.findRequiredViewAsType(source, R.id.topic_selection_editText, "field 'topicEditText'", EditText.class);
  }

  @Override
  public void unbind() {
    FeedbackTopicsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topicsRv = null;
    target.selectedTopicsRv = null;
    target.topicEditText = null;
  }
}
