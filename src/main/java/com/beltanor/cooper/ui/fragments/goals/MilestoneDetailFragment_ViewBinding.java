/*
 * Assigns MilestoneDetailFragment's annotated fields from its layout and routes clicks on the
 * delete, edit and complete buttons to the fragment's handlers. Required lookups throw when an id
 * is missing or the view has the wrong type, naming the field and method in the message. The three
 * button views are also kept in this object's own fields so unbind can remove their listeners
 * after clearing the fragment's references, and unbind may run only once.
 */
package com.beltanor.cooper.ui.fragments.goals;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.beltanor.cooper.R;

public class MilestoneDetailFragment_ViewBinding implements Unbinder {
  private MilestoneDetailFragment target;

  private View deleteButtonView;

  private View editButtonView;

  private View completeButtonView;

  public MilestoneDetailFragment_ViewBinding(MilestoneDetailFragment target, View source) {
    this.target = target;

    target.titleEditText = Utils.findRequiredViewAsType(source, R.id.milestone_title_edit_text, "field 'titleEditText'", TextView.class);
    target.buttonLinearLayout = Utils.findRequiredViewAsType(source, R.id.buttonsLinearLayout, "field 'buttonLinearLayout'", LinearLayout.class);
    target.dueDate = Utils.findRequiredViewAsType(source, R.id.milestone_due_date, "field 'dueDate'", TextView.class);
    target.description = Utils.findRequiredViewAsType(source, R.id.milestone_description_text, "field 'description'", TextView.class);
    target.descriptionTitle = Utils.findRequiredViewAsType(source, R.id.description_title, "field 'descriptionTitle'", TextView.class);
    // One local variable is reused for each button: found once, cast into the fragment's typed
    // field, kept for unbind, then given its listener.
    View view;
    view = Utils.findRequiredView(source, R.id.delete_button, "field 'deleteButton' and method 'deleteMilestone'");
    target.deleteButton = Utils.castView(view, R.id.delete_button, "field 'deleteButton'", Button.class);
    deleteButtonView = view;
    // DebouncingOnClickListener drops clicks arriving before the main thread re-enables it, so a
    // fast double tap does not, for example, open two delete dialogs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Calls through the constructor parameter rather than this.target; unbind removes this
        // listener, so it is not reached after unbinding.
        target.deleteMilestone();
      }
    });
    view = Utils.findRequiredView(source, R.id.edit_button, "field 'editButton' and method 'editMilestone'");
    target.editButton = Utils.castView(view, R.id.edit_button, "field 'editButton'", Button.class);
    editButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.editMilestone();
      }
    });
    view = Utils.findRequiredView(source, R.id.complete_button, "field 'completeButton' and method 'completeMilestone'");
    target.completeButton = Utils.castView(view, R.id.complete_button, "field 'completeButton'", Button.class);
    completeButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.completeMilestone();
      }
    });
  }

  @Override
  public void unbind() {
    MilestoneDetailFragment target = this.target;
    // A second call throws because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleEditText = null;
    target.buttonLinearLayout = null;
    target.dueDate = null;
    target.description = null;
    target.descriptionTitle = null;
    target.deleteButton = null;
    target.editButton = null;
    target.completeButton = null;

    // Listeners are removed after the fields are nulled, so the button views no longer hold
    // listeners that call into the fragment.
    deleteButtonView.setOnClickListener(null);
    deleteButtonView = null;
    editButtonView.setOnClickListener(null);
    editButtonView = null;
    completeButtonView.setOnClickListener(null);
    completeButtonView = null;
  }
}
