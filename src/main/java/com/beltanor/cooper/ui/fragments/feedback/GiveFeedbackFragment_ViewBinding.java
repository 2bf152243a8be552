/*
 * Fills GiveFeedbackFragment's seven @BindView fields from the inflated layout when
 * ButterKnife.bind runs in onCreateView, and unbind clears them again. The activity's views that
 * the fragment looks up itself in onResume are not handled here.
 */
package com.beltanor.cooper.ui.fragments.feedback;

import android.view.View;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.beltanor.cooper.R;

public class GiveFeedbackFragment_ViewBinding implements Unbinder {
  private GiveFeedbackFragment target;

  /**
   * A missing id or a view of another type throws at bind time, and the quoted field name goes
   * into the error message.
   */
  @UiThread
  public GiveFeedbackFragment_ViewBinding(GiveFeedbackFragment target, View source) {
    this.target = target;

    target.ratingBar = Utils.findRequiredViewAsType(source, R.id.rating_bar, "field 'ratingBar'", RatingBar.class);
    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.title_edit_text, "field 'titleTextView'", TextView.class);
    target.descriptionTextView = Utils.findRequiredViewAsType(source, R.id.description_text, "field 'descriptionTextView'", TextView.class);
    target.topicsTextView = Utils.findRequiredViewAsType(source, R.id.topics_text, "field 'topicsTextView'", TextView.class);
    target.tagsLayout = Utils.findRequiredViewAsType(source, R.id.tags_layout, "field 'tagsLayout'", RelativeLayout.class);
    target.selectedTagsLayout = Utils.findRequiredViewAsType(source, R.id.selected_tags_layout, "field 'selectedTagsLayout'", RelativeLayout.class);
    target.selectedTagsRv = Utils.findRequiredViewAsType(source, R.id.selected_tags_rv, "field 'selectedTagsRv'", RecyclerView.class);
  }

  /**
   * Works once: target is set to null first, so a second call throws instead of clearing the
   * fields again.
   */
  @Override
  @CallSuper
  public void unbind() {
    GiveFeedbackFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ratingBar = null;
    target.titleTextView = null;
    target.descriptionTextView = null;
    target.topicsTextView = null;
    target.tagsLayout = null;
    target.selectedTagsLayout = null;
    target.selectedTagsRv = null;
  }
}
