/*
 * Fills FeedbacksFragment's view fields from the inflated layout and its two text fields from
 * resources, and unbind later releases the views. ButterKnife.bind in onCreateView creates it, and
 * one instance serves one bind and one unbind.
 */
package com.beltanor.cooper.ui.fragments.feedback;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.beltanor.cooper.R;

public class FeedbacksFragment_ViewBinding implements Unbinder {
  private FeedbacksFragment target;

  /**
   * Each lookup throws if the id is missing from the layout or the view has another type. The
   * quoted field name goes into that error message, so a layout change fails at bind time instead
   * of leaving a null field.
   */
  @UiThread
  public FeedbacksFragment_ViewBinding(FeedbacksFragment target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.feedbacks_recyclerview, "field 'mRecyclerView'", RecyclerView.class);
    target.addFeedbackButton = Utils.findRequiredViewAsType(source, R.id.add_feedback_button, "field 'addFeedbackButton'", Button.class);
    target.imageView = Utils.findRequiredViewAsType(source, R.id.no_feedback_iv, "field 'imageView'", ImageView.class);
    target.noFeedbackTextView = Utils.findRequiredViewAsType(source, R.id.no_feedback_found_text_view, "field 'noFeedbackTextView'", TextView.class);
    target.ratingNumberBadge = Utils.findRequiredViewAsType(source, R.id.rating_number_badge, "field 'ratingNumberBadge'", TextView.class);
    target.feedbackNumberBadge = Utils.findRequiredViewAsType(source, R.id.feedback_number_badge, "field 'feedbackNumberBadge'", TextView.class);
    target.feedbacksTitleTv = Utils.findRequiredViewAsType(source, R.id.feedbacks_title_tv, "field 'feedbacksTitleTv'", TextView.class);
    target.noFeedbacksLayout = Utils.findRequiredViewAsType(source, R.id.no_feedbacks_ll, "field 'noFeedbacksLayout'", LinearLayout.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.loading_progress_bar, "field 'progressBar'", ProgressBar.class);
    target.ratingBagde = Utils.findRequiredViewAsType(source, R.id.rating_iv, "field 'ratingBagde'", ImageView.class);
    target.feedbackBagde = Utils.findRequiredViewAsType(source, R.id.feedback_iv, "field 'feedbackBagde'", ImageView.class);

    // The strings are resolved once, from the inflated view's context, at bind time.
    Context context = source.getContext();
    Resources res = context.getResources();
    target.noFeedbackText = res.getString(R.string.no_feedback_text);
    target.noReceivedFeedbackText = res.getString(R.string.no_received_feedback_text);
  }

  /**
   * A second call throws because target is already null. The two string fields are left as they
   * are, since they hold no views.
   */
  @Override
  @CallSuper
  public void unbind() {
    FeedbacksFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes any further unbind fail at once.
    this.target = null;

    target.mRecyclerView = null;
    target.addFeedbackButton = null;
    target.imageView = null;
    target.noFeedbackTextView = null;
    target.ratingNumberBadge = null;
    target.feedbackNumberBadge = null;
    target.feedbacksTitleTv = null;
    target.noFeedbacksLayout = null;
    target.progressBar = null;
    target.ratingBagde = null;
    target.feedbackBagde = null;
  }
}
