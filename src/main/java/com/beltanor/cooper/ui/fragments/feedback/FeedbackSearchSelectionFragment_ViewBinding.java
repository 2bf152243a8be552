/*
 * Binds FeedbackSearchSelectionFragment's annotated fields to the inflated layout. The constructor
 * looks up the search view, both recycler views and the empty-result text, throwing if any is
 * missing or has another type. It also reads the search hint string from the view's resources.
 * unbind nulls the four view fields, leaves the hint string in place, and throws on a second call.
 */
package com.beltanor.cooper.ui.fragments.feedback;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.beltanor.cooper.R;

public class FeedbackSearchSelectionFragment_ViewBinding implements Unbinder {
  private FeedbackSearchSelectionFragment target;

  @UiThread
  public FeedbackSearchSelectionFragment_ViewBinding(FeedbackSearchSelectionFragment target,
      View source) {
    this.target = target;

    target.skillsSearchView = Utils.findRequiredViewAsType(source, R.id.skills_search_view, "field 'skillsSearchView'", SearchView.class);
    target.searchResultsRecyclerView = Utils.findRequiredViewAsType(source, R.id.search_results_recycler_view, "field 'searchResultsRecyclerView'", RecyclerView.class);
    target.selectedTagsRecyclerView = Utils.findRequiredViewAsType(source, R.id.selected_horizontal_recycler_view, "field 'selectedTagsRecyclerView'", RecyclerView.class);
    target.noSkillFound = Utils.findRequiredViewAsType(source, R.id.no_skill_found, "field 'noSkillFound'", TextView.class);
    Context context = source.getContext();
    // Resolved once at bind time from the view's context, so setUI can use it as the query hint
    // directly.
    target.msg_skills_search_hint = context.getResources().getString(R.string.msg_skills_search_hint);
  }

  @Override
  public void unbind() {
    FeedbackSearchSelectionFragment target = this.target;
    // The target is cleared before the fields, so a repeated call fails at once instead of nulling
    // the fields a second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.skillsSearchView = null;
    target.searchResultsRecyclerView = null;
    target.selectedTagsRecyclerView = null;
    target.noSkillFound = null;
  }
}
