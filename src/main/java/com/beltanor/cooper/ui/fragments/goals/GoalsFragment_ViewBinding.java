/*
 * Assigns GoalsFragment's annotated fields from the inflated layout, loads its string resource,
 * and nulls the view fields again on unbind. Each lookup is required: a missing id or a view of
 * the wrong type makes the constructor throw, with the field name in the message.
 */
package com.beltanor.cooper.ui.fragments.goals;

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

public class GoalsFragment_ViewBinding implements Unbinder {
  private GoalsFragment target;

  public GoalsFragment_ViewBinding(GoalsFragment target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.goals_recyclerview, "field 'mRecyclerView'", RecyclerView.class);
    target.addGoalButton = Utils.findRequiredViewAsType(source, R.id.add_goal_button, "field 'addGoalButton'", Button.class);
    target.imageView = Utils.findRequiredViewAsType(source, R.id.no_goal_iv, "field 'imageView'", ImageView.class);
    target.noGoalTextView = Utils.findRequiredViewAsType(source, R.id.no_goal_found_text_view, "field 'noGoalTextView'", TextView.class);
    target.noGoalsLayout = Utils.findRequiredViewAsType(source, R.id.no_goals_ll, "field 'noGoalsLayout'", LinearLayout.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.loading_progress_bar, "field 'progressBar'", ProgressBar.class);
    // Read once from the source view's resources; unbind leaves this string in place and clears
    // only the view fields.
    target.noGoalText = source.getContext().getResources().getString(R.string.no_goal_text);
  }

  @Override
  public void unbind() {
    GoalsFragment target = this.target;
    // Unbinding works only once; the first call nulls target, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.addGoalButton = null;
    target.imageView = null;
    target.noGoalTextView = null;
    target.noGoalsLayout = null;
    target.progressBar = null;
  }
}
