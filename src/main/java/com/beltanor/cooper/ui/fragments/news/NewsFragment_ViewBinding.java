/*
 * Links NewsFragment's view fields to the views of an inflated layout and its networkError field
 * to the error_general string. The constructor looks up each view by id and expected type and
 * fails with an exception naming the field if a view is missing or has another type. unbind clears
 * the four view fields and works only once.
 */
package com.beltanor.cooper.ui.fragments.news;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.beltanor.cooper.R;

public class NewsFragment_ViewBinding implements Unbinder {
    private NewsFragment target;

    @UiThread
    public NewsFragment_ViewBinding(NewsFragment target, View source) {
        this.target = target;

        target.loadingProgressBar = Utils.findRequiredViewAsType(source, R.id.loading_progress_bar, "field 'loadingProgressBar'", ProgressBar.class);
        target.newsRecyclerView = Utils.findRequiredViewAsType(source, R.id.news_recycler_view, "field 'newsRecyclerView'", RecyclerView.class);
        target.noNewsFoundTextView = Utils.findRequiredViewAsType(source, R.id.no_news_found_text_view, "field 'noNewsFoundTextView'", TextView.class);
        target.errorTextView = Utils.findRequiredViewAsType(source, R.id.error_text_view, "field 'errorTextView'", TextView.class);

        Context context = source.getContext();
        Resources res = context.getResources();
        // Loaded through the source view's context, so it follows that context's locale and
        // configuration.
        target.networkError = res.getString(R.string.error_general);
    }

    @Override
    public void unbind() {
        NewsFragment target = this.target;
        // The target is cleared before the fields, so a second unbind call hits this check and
        // throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.loadingProgressBar = null;
        target.newsRecyclerView = null;
        target.noNewsFoundTextView = null;
        target.errorTextView = null;
    }
}
