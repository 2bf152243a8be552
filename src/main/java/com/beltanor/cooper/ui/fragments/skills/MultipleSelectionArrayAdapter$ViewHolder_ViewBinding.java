/*
 * Binds a MultipleSelectionArrayAdapter row holder to its row view: the constructor looks up the
 * text view and cancel button by id and fills the network error string from resources, and unbind
 * later drops the target and its view references.
 */
package com.beltanor.cooper.ui.fragments.skills;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.beltanor.cooper.R;

public class MultipleSelectionArrayAdapter$ViewHolder_ViewBinding implements Unbinder {
  private MultipleSelectionArrayAdapter.ViewHolder target;

  public MultipleSelectionArrayAdapter$ViewHolder_ViewBinding(MultipleSelectionArrayAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.skillTextView = Utils.findRequiredViewAsType(source, R.id.skillTextView, "field 'skillTextView'", TextView.class);
    target.cancelButton = Utils.findRequiredViewAsType(source, R.id.cancelButton, "field 'cancelButton'", Button.class);

    Context context = source.getContext();
    Resources res = context.getResources();
    target.error_network = res.getString(R.string.error_network);
  }

  @Override
  public void unbind() {
    MultipleSelectionArrayAdapter.ViewHolder target = this.target;
    // Clearing the target first makes unbind single-use, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the two views are nulled; the string field keeps its value.
    target.skillTextView = null;
    target.cancelButton = null;
  }
}
