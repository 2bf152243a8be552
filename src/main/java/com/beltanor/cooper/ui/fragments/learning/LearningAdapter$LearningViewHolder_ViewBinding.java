/*
 * Fills a LearningViewHolder's four view fields from its item view and its title_posted string
 * from resources. unbind clears the views and marks the binding spent, so a second call throws.
 * The title id is resolved through the com.beltanor.cooper.sliconnect R class, while the other ids
 * use com.beltanor.cooper.R.
 */
package com.beltanor.cooper.ui.fragments.learning;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.beltanor.cooper.R;

public class LearningAdapter$LearningViewHolder_ViewBinding implements Unbinder {
  private LearningAdapter.LearningViewHolder target;

  @UiThread
  public LearningAdapter$LearningViewHolder_ViewBinding(LearningAdapter.LearningViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws, naming the quoted field, if its id is missing from the item view or the
    // view has another type.
    target.learningImage = Utils.findRequiredViewAsType(source, R.id.learning_image, "field 'learningImage'", ImageView.class);
    target.postedDateText = Utils.findRequiredViewAsType(source, R.id.posted_date_text_view, "field 'postedDateText'", TextView.class);
    // This id comes from a different R class than the others; it must still match an id present in
    // the inflated row, or this lookup throws.
    target.resourceTitleText = Utils.findRequiredViewAsType(source, com.beltanor.cooper.sliconnect.R.id.resource_title_text_view, "field 'resourceTitleText'", TextView.class);
    target.completedLabel = Utils.findRequiredViewAsType(source, R.id.completed_label_text_view, "field 'completedLabel'", TextView.class);

    Context context = source.getContext();
    Resources res = context.getResources();
    // The string is taken from the item view's context, so it matches that context's locale.
    target.title_posted = res.getString(R.string.title_posted);
  }

  @Override
  @CallSuper
  public void unbind() {
    LearningAdapter.LearningViewHolder target = this.target;
    // target is nulled right after this check, so only the first unbind clears the views;
    // title_posted is left set.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.learningImage = null;
    target.postedDateText = null;
    target.resourceTitleText = null;
    target.completedLabel = null;
  }
}
