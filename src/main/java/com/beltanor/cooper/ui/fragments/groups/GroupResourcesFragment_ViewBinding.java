/*
 * Binds the six @BindView fields of GroupResourcesFragment to views found by id in its inflated
 * layout, and fills its five @BindString fields from resources. unbind() later nulls the view
 * fields and detaches the fragment. This object is created by the ButterKnife.bind(this, view)
 * call in the fragment's onCreateView.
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

public class GroupResourcesFragment_ViewBinding implements Unbinder {
    private GroupResourcesFragment target;

    /**
     * Each lookup throws IllegalStateException naming the quoted field if the inflated layout
     * lacks the id or holds a different view type there.
     */
    @UiThread
    public GroupResourcesFragment_ViewBinding(GroupResourcesFragment target, View source) {
        this.target = target;

        target.progressBar = Utils.findRequiredViewAsType(source, R.id.loading_progress_bar, "field 'progressBar'", ProgressBar.class);
        target.resourcesRecyclerView = Utils.findRequiredViewAsType(source, R.id.group_resources_recycler_view, "field 'resourcesRecyclerView'", RecyclerView.class);
        target.addResourceButton = Utils.findRequiredViewAsType(source, R.id.add_resource_button, "field 'addResourceButton'", Button.class);
        target.imageView = Utils.findRequiredViewAsType(source, R.id.no_resources_iv, "field 'imageView'", ImageView.class);
        target.noResourceTextView = Utils.findRequiredViewAsType(source, R.id.no_resource_found_text_view, "field 'noResourceTextView'", TextView.class);
        target.noResourcesLayout = Utils.findRequiredViewAsType(source, R.id.no_resources_ll, "field 'noResourcesLayout'", LinearLayout.class);

        // The strings are read once here from the view's Context. This includes networkError,
        // which the fragment declares with @BindString(R.string.error_general).
        Context context = source.getContext();
        Resources res = context.getResources();
        target.noResourceText = res.getString(R.string.no_resources_group_text);
        target.joinResourceText = res.getString(R.string.join_resources_text);
        target.joinText = res.getString(R.string.action_join);
        target.publish = res.getString(R.string.action_publish);
        target.networkError = res.getString(R.string.error_general);
    }

    @Override
    @CallSuper
    public void unbind() {
        GroupResourcesFragment target = this.target;
        // A second call throws, because target is nulled before the fields are cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // The string fields are not reset; only the view references are released.
        target.progressBar = null;
        target.resourcesRecyclerView = null;
        target.addResourceButton = null;
        target.imageView = null;
        target.noResourceTextView = null;
        target.noResourcesLayout = null;

    }
}
