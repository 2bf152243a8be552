/*
 * Looks up four views of ProgramsFragment's layout by id when constructed and assigns them to the
 * fragment's fields, checking each one's type. unbind nulls those fields again.
 * findRequiredViewAsType throws when an id is absent from the source view.
 */
package com.beltanor.cooper.ui.fragments.me.programs;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.beltanor.cooper.R;

public class ProgramsFragment_ViewBinding implements Unbinder {
  private ProgramsFragment target;

  public ProgramsFragment_ViewBinding(ProgramsFragment target, View source) {
    this.target = target;

    target.joinedProgramsRv = Utils.findRequiredViewAsType(source, R.id.joined_programs_rv, "field 'joinedProgramsRv'", RecyclerView.class);
    target.programsToJoinRv = Utils.findRequiredViewAsType(source, R.id.programs_to_join_rv, "field 'programsToJoinRv'", RecyclerView.class);
    target.joinedTitle = Utils.findRequiredViewAsType(source, R.id.joined_programs_title, "field 'joinedTitle'", TextView.class);
    target.programsToJoinTitle = Utils.findRequiredViewAsType(source, R.id.programs_to_join_title, "field 'programsToJoinTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    ProgramsFragment target = this.target;
    // unbind may run only once, since target is cleared before the fields are nulled and a second
    // call finds it null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.joinedProgramsRv = null;
    target.programsToJoinRv = null;
    target.joinedTitle = null;
    target.programsToJoinTitle = null;
  }
}
