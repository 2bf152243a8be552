/*
 * Binds SearchSelectionFragment's search field, result list and no-result label to the inflated
 * layout, reads its search hint from resources, and clears those three views on unbind.
 */
package com.beltanor.cooper.ui.fragments.skills;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.beltanor.cooper.R;

public class SearchSelectionFragment_ViewBinding implements Unbinder {
  private SearchSelectionFragment target;

  /**
   * Each lookup is required, so a layout lacking one of these ids fails at bind time with the
   * field named in the error.
   */
  public SearchSelectionFragment_ViewBinding(SearchSelectionFragment target, View source) {
    this.target = target;

    target.skillsSearchView = Utils.findRequiredViewAsType(source, R.id.skills_search_view, "field 'skillsSearchView'", SearchView.class);
    target.searchResultsRecyclerView = Utils.findRequiredViewAsType(source, R.id.search_results_recycler_view, "field 'searchResultsRecyclerView'", RecyclerView.class);
    target.noSkillFound = Utils.findRequiredViewAsType(source, R.id.no_skill_found, "field 'noSkillFound'", TextView.class);
    Context context = source.getContext();
    Resources res = context.getResources();
    target.msg_skills_search_hint = res.getString(R.string.msg_skills_search_hint);
  }

  @Override
  public void unbind() {
    SearchSelectionFragment target = this.target;
    // Unbinding twice throws; only the views are cleared, so the hint string stays set.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.skillsSearchView = null;
    target.searchResultsRecyclerView = null;
    target.noSkillFound = null;
  }
}
