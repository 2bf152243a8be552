/*
 * Connects GroupEventsFragment to its inflated layout. The constructor looks up six required views
 * by id and casts each into a field of the fragment, then reads four string resources into its
 * String fields. unbind() later clears the view fields and detaches the target, and each binding
 * accepts only one unbind() call.
 */
package com.beltanor.cooper.ui.fragments.groups;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.beltanor.cooper.R;

public class GroupEventsFragment_ViewBinding implements Unbinder {
    private GroupEventsFragment target;

    /**
     * ButterKnife creates this when ButterKnife.bind(fragment, view) runs, so source must be the
     * fragment's inflated root. Each lookup throws IllegalStateException naming the quoted field
     * if the layout lacks the id or holds a different view type there.
     */
    @UiThread
    public GroupEventsFragment_ViewBinding(GroupEventsFragment target, View source) {
        this.target = target;

        target.progressBar = Utils.findRequiredViewAsType(source, R.id.loading_progress_bar, "field 'progressBar'", ProgressBar.class);
        target.eventsRecyclerView = Utils.findRequiredViewAsType(source, R.id.group_events_recycler_view, "field 'eventsRecyclerView'", RecyclerView.class);
        target.addEventButton = Utils.findRequiredViewAsType(source, R.id.add_event_button, "field 'addEventButton'", Button.class);
        target.imageView = Utils.findRequiredViewAsType(source, R.id.no_events_iv, "field 'imageView'", ImageView.class);
        target.noEventTextView = Utils.findRequiredViewAsType(source, R.id.no_event_found_text_view, "field 'noEventTextView'", TextView.class);
        target.noEventsLayout = Utils.findRequiredViewAsType(source, R.id.no_events_ll, "field 'noEventsLayout'", LinearLayout.class);

        // The strings come from the view's own Context, so they follow that context's locale and
        // configuration at bind time.
        Context context = source.getContext();
        Resources res = context.getResources();
        target.noEventText = res.getString(R.string.no_events_text);
        target.joinEventText = res.getString(R.string.join_events_text);
        target.joinText = res.getString(R.string.action_join);
        target.publish = res.getString(R.string.action_publish);
    }

    @Override
    @CallSuper
    public void unbind() {
        GroupEventsFragment target = this.target;
        // target is nulled before the fields are cleared, so a second unbind() throws instead of
        // running again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Only the view references are cleared; the four strings stay set on the fragment.
        target.progressBar = null;
        target.eventsRecyclerView = null;
        target.addEventButton = null;
        target.imageView = null;
        target.noEventTextView = null;
        target.noEventsLayout = null;
    }
}
