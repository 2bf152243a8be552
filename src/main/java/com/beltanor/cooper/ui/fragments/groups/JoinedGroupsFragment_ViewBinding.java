/*
 * Copies four views from an inflated layout into a JoinedGroupsFragment's fields and later clears
 * them. The constructor looks up each view by id and checks its type; unbind releases the fragment
 * reference before nulling the fields.
 */
package com.beltanor.cooper.ui.fragments.groups;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.beltanor.cooper.R;

public class JoinedGroupsFragment_ViewBinding implements Unbinder {
  private JoinedGroupsFragment target;

  public JoinedGroupsFragment_ViewBinding(JoinedGroupsFragment target, View source) {
    this.target = target;

    // Each lookup throws if source has no view with that id or the view is not of the given class,
    // so a layout mismatch fails at bind time.
    target.joinedRv = Utils.findRequiredViewAsType(source, R.id.joined_recyclerview, "field 'joinedRv'", RecyclerView.class);
    target.noGroupsLayout = Utils.findRequiredViewAsType(source, R.id.no_groups_ll, "field 'noGroupsLayout'", LinearLayout.class);
    target.loadingBar = Utils.findRequiredViewAsType(source, R.id.load_progress_bar, "field 'loadingBar'", ProgressBar.class);
    target.browseButton = Utils.findRequiredViewAsType(source, R.id.browse_button, "field 'browseButton'", Button.class);
  }

  @Override
  public void unbind() {
    JoinedGroupsFragment target = this.target;
    // The reference is cleared before the fields, so a second unbind call hits this check and
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.joinedRv = null;
    target.noGroupsLayout = null;
    target.loadingBar = null;
    target.browseButton = null;
  }
}
