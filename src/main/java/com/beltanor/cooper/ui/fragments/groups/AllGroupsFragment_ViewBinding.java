/*
 * Connects AllGroupsFragment to its inflated layout for ButterKnife. The constructor looks up the
 * recycler view, the empty-state layout and the progress bar by id and assigns them into the
 * fragment's fields. unbind sets those fields back to null and forgets the fragment.
 */
package com.beltanor.cooper.ui.fragments.groups;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.beltanor.cooper.R;

public class AllGroupsFragment_ViewBinding implements Unbinder {
  private AllGroupsFragment target;

  @UiThread
  public AllGroupsFragment_ViewBinding(AllGroupsFragment target, View source) {
    this.target = target;

    target.allGroupsRv = Utils.findRequiredViewAsType(source, R.id.all_groups_recyclerview, "field 'allGroupsRv'", RecyclerView.class);
    target.noGroupsLayout = Utils.findRequiredViewAsType(source, R.id.no_groups_ll, "field 'noGroupsLayout'", LinearLayout.class);
    target.loadingBar = Utils.findRequiredViewAsType(source, R.id.load_progress_bar, "field 'loadingBar'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AllGroupsFragment target = this.target;
    // A second unbind throws instead of passing silently, because target was set to null by the
    // first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.allGroupsRv = null;
    target.noGroupsLayout = null;
    target.loadingBar = null;
  }
}
