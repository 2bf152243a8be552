/*
 * Fills MatchSearchFragment's view fields from the inflated layout and its two string fields from
 * resources, and on unbind clears the view fields again. The ButterKnife.bind call in the
 * fragment's onCreateView leads here.
 */
package com.beltanor.cooper.ui.fragments.matches_list;

import android.content.res.Resources;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.beltanor.cooper.R;

/**
 * {@link MatchSearchFragment} view binding class
 */
public class MatchSearchFragment_ViewBinding implements Unbinder {

    /**
     * Null after unbind, which is how a second unbind is detected.
     */
    private MatchSearchFragment target;

    /**
     * Each lookup finds the view by id in source and casts it to the given class, failing at once
     * when a view is missing or of another type; the quoted text names the field in that failure
     * message.
     */
    public MatchSearchFragment_ViewBinding(MatchSearchFragment target, View source) {

        this.target = target;

        target.matchSearchView = Utils.findRequiredViewAsType(
                source,
                R.id.match_search_view,
                "field 'matchSearchView'",
                SearchView.class
        );

        target.loadingProgressBar = Utils.findRequiredViewAsType(
                source,
                R.id.loading_progress_bar,
                "field 'loadingProgressBar'",
                ProgressBar.class
        );

        target.foundMatchesRecyclerView = Utils.findRequiredViewAsType(
                source,
                R.id.found_matches_recycler_view,
                "field 'foundMatchesRecyclerView'",
                RecyclerView.class
        );

        target.noMatchFoundTextView = Utils.findRequiredViewAsType(
                source,
                R.id.no_match_found_text_view,
                "field 'noMatchFoundTextView'",
                TextView.class
        );

        target.errorTextView = Utils.findRequiredViewAsType(
                source,
                R.id.error_text_view,
                "field 'errorTextView'",
                TextView.class
        );

        target.recommendedTitleTextView = Utils.findRequiredViewAsType(
                source,
                R.id.recommended_title_text_view,
                "field 'recommendedTitleTextView'",
                TextView.class
        );

        // Strings come from the inflated view's context, so they follow that context's
        // configuration, such as its locale.
        Resources resources = source.getContext().getResources();

        target.msg_self_match_search_hint = resources.getString(R.string.msg_self_match_search_hint);
        target.networkError = resources.getString(R.string.error_general);
    }

    @Override
    public void unbind() {

        // Clears only the view fields, while the strings stay set; calling unbind twice throws
        // because target is already null.
        MatchSearchFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.matchSearchView = null;
        target.loadingProgressBar = null;
        target.foundMatchesRecyclerView = null;
        target.noMatchFoundTextView = null;
        target.errorTextView = null;
        target.recommendedTitleTextView = null;
    }
}
