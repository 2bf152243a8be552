package com.beltanor.cooper.ui.fragments.announcements;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.beltanor.cooper.R;

/**
 * Binds AnnouncementsFragment's views and error string by id; findRequiredViewAsType throws if any
 * of these views is missing from the layout.
 */
public class AnnouncementsFragment_ViewBinding implements Unbinder {
    private AnnouncementsFragment target;

    public AnnouncementsFragment_ViewBinding(AnnouncementsFragment target, View source) {
        this.target = target;

        target.loadingProgressBar = Utils.findRequiredViewAsType(source, R.id.loading_progress_bar, "field 'loadingProgressBar'", ProgressBar.class);
        target.announcementsRecyclerView = Utils.findRequiredViewAsType(source, R.id.announcements_recycler_view, "field 'announcementsRecyclerView'", RecyclerView.class);
        target.noAnnouncementsFoundTextView = Utils.findRequiredViewAsType(source, R.id.no_announcements_found_text_view, "field 'noAnnouncementsFoundTextView'", TextView.class);
        target.errorTextView = Utils.findRequiredViewAsType(source, R.id.error_text_view, "field 'errorTextView'", TextView.class);

        // The string is read once at bind time and stays set after unbind.
        target.networkError = source.getContext().getResources().getString(R.string.error_general);
    }

    @Override
    public void unbind() {
        AnnouncementsFragment target = this.target;
        // A second unbind throws instead of clearing fields that are already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.loadingProgressBar = null;
        target.announcementsRecyclerView = null;
        target.noAnnouncementsFoundTextView = null;
        target.errorTextView = null;
    }
}
