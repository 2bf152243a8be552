/*
 * Connects GoalDetailFragment to its inflated layout. The constructor looks up each required view
 * by id, checks its type and stores it in the matching fragment field. It also attaches click
 * listeners that call deleteGoal, editGoal and completeGoal. unbind reverses this by nulling the
 * fields and detaching the listeners, and it may run only once for each binding.
 */
package com.beltanor.cooper.ui.fragments.goals;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.beltanor.cooper.R;

public class GoalDetailFragment_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value marks the binding as already released.
   */
  private GoalDetailFragment target;

  /**
   * The three clickable views are kept so unbind can remove their listeners.
   */
  private View deleteButtonView;
  private View editButtonView;
  private View completeButtonView;

  public GoalDetailFragment_ViewBinding(final GoalDetailFragment target, View source) {
    this.target = target;

    // Each lookup fails with an error naming the quoted field when the id is missing or the view
    // has another type.
    target.titleEditText = Utils.findRequiredViewAsType(source, R.id.goal_title_edit_text, "field 'titleEditText'", TextView.class);
    target.buttonLinearLayout = Utils.findRequiredViewAsType(source, R.id.buttonsLinearLayout, "field 'buttonLinearLayout'", LinearLayout.class);
    target.dueDate = Utils.findRequiredViewAsType(source, R.id.goal_due_date, "field 'dueDate'", TextView.class);
    target.description = Utils.findRequiredViewAsType(source, R.id.goal_description_text, "field 'description'", TextView.class);
    target.milestonesTitle = Utils.findRequiredViewAsType(source, R.id.milestones_title, "field 'milestonesTitle'", TextView.class);
    target.noMilestones = Utils.findRequiredViewAsType(source, R.id.no_milestones_tv, "field 'noMilestones'", TextView.class);
    target.milestonesRv = Utils.findRequiredViewAsType(source, R.id.milestones_recyclerview, "field 'milestonesRv'", RecyclerView.class);
    target.descriptionTitle = Utils.findRequiredViewAsType(source, R.id.description_title, "field 'descriptionTitle'", TextView.class);
    View view;
    // The view is looked up once, then cast into the field and kept for the listener, because it
    // serves both the field and the click method.
    view = Utils.findRequiredView(source, R.id.delete_button, "field 'deleteButton' and method 'deleteGoal'");
    target.deleteButton = Utils.castView(view, R.id.delete_button, "field 'deleteButton'", Button.class);
    deleteButtonView = view;
    // DebouncingOnClickListener filters rapid repeated clicks, so a quick double tap calls
    // deleteGoal once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.deleteGoal();
      }
    });
    view = Utils.findRequiredView(source, R.id.edit_button, "field 'editButton' and method 'editGoal'");
    target.editButton = Utils.castView(view, R.id.edit_button, "field 'editButton'", Button.class);
    editButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.editGoal();
      }
    });
    view = Utils.findRequiredView(source, R.id.complete_button, "field 'completeButton' and method 'completeGoal'");
    target.completeButton = Utils.castView(view, R.id.complete_button, "field 'completeButton'", Button.class);
    completeButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.completeGoal();
      }
    });
    target.spaceRv = Utils.findRequiredViewAsType(source, R.id.space_rv, "field 'spaceRv'", Space.class);
    target.topicsTitle = Utils.findRequiredViewAsType(source, R.id.topics_title, "field 'topicsTitle'", TextView.class);
    target.selectedTagsLayout = Utils.findRequiredViewAsType(source, R.id.selected_tags_layout, "field 'selectedTagsLayout'", RelativeLayout.class);
    target.selectedTagsRv = Utils.findRequiredViewAsType(source, R.id.selected_tags_rv, "field 'selectedTagsRv'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    GoalDetailFragment target = this.target;
    // A second call throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping these references keeps the fragment from holding the old view tree.
    target.titleEditText = null;
    target.buttonLinearLayout = null;
    target.dueDate = null;
    target.description = null;
    target.milestonesTitle = null;
    target.noMilestones = null;
    target.milestonesRv = null;
    target.descriptionTitle = null;
    target.deleteButton = null;
    target.editButton = null;
    target.completeButton = null;
    target.spaceRv = null;
    target.topicsTitle = null;
    target.selectedTagsLayout = null;
    target.selectedTagsRv = null;

    // Listeners are removed before the stored views are released, so those views no longer call
    // back into the fragment.
    deleteButtonView.setOnClickListener(null);
    deleteButtonView = null;
    editButtonView.setOnClickListener(null);
    editButtonView = null;
    completeButtonView.setOnClickListener(null);
    completeButtonView = null;
  }
}
