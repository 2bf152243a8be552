/*
 * Binds MultipleSelectionFragment's three view fields to the inflated layout, fills its three
 * string fields from resources, and clears the view fields again on unbind.
 */
package com.beltanor.cooper.ui.fragments.skills;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.beltanor.cooper.R;

public class MultipleSelectionFragment_ViewBinding implements Unbinder {
  private MultipleSelectionFragment target;

  /**
   * Each view lookup is required, so a layout missing one of these ids fails here with the field
   * name in the error; the strings are read from the resources of the view's context.
   */
  public MultipleSelectionFragment_ViewBinding(MultipleSelectionFragment target, View source) {
    this.target = target;

    target.enterSkillTitle = Utils.findRequiredViewAsType(source, R.id.multiple_selection_title, "field 'enterSkillTitle'", TextView.class);
    target.skillToAddEditText = Utils.findRequiredViewAsType(source, R.id.multiple_selection_edittext, "field 'skillToAddEditText'", EditText.class);
    target.multipleSelectionRecyclerView = Utils.findRequiredViewAsType(source, R.id.skillsRecyclerView, "field 'multipleSelectionRecyclerView'", RecyclerView.class);
    Context context = source.getContext();
    Resources res = context.getResources();
    target.msg_skills_needed = res.getString(R.string.msg_skills_needed);
    target.msg_enter_specialty = res.getString(R.string.msg_enter_specialty);
    target.msg_enter_interest = res.getString(R.string.msg_enter_interest);
  }

  @Override
  public void unbind() {
    MultipleSelectionFragment target = this.target;
    // A second unbind throws; only the view fields are cleared, so the strings stay set.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.enterSkillTitle = null;
    target.skillToAddEditText = null;
    target.multipleSelectionRecyclerView = null;
  }
}
