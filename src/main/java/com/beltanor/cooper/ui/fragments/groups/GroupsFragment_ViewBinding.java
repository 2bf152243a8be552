/*
 * Fills the four tab views of GroupsFragment by id and its lightGrey color from resources when
 * ButterKnife binds the fragment, and nulls those views in unbind().
 */
package com.beltanor.cooper.ui.fragments.groups;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.content.ContextCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.beltanor.cooper.R;

public class GroupsFragment_ViewBinding implements Unbinder {
    private GroupsFragment target;

    /**
     * A missing id or a wrong view type throws IllegalStateException naming the field. The color
     * is resolved through ContextCompat to a packed ARGB int.
     */
    @UiThread
    public GroupsFragment_ViewBinding(GroupsFragment target, View source) {
        this.target = target;

        target.joinedTitleLayout = Utils.findRequiredViewAsType(source, R.id.joined_title_layout, "field 'joinedTitleLayout'", LinearLayout.class);
        target.allTitleLayout = Utils.findRequiredViewAsType(source, R.id.all_title_layout, "field 'allTitleLayout'", LinearLayout.class);
        target.allTextView = Utils.findRequiredViewAsType(source, R.id.all_title_textView, "field 'allTextView'", TextView.class);
        target.joinedTextView = Utils.findRequiredViewAsType(source, R.id.joined_title_textView, "field 'joinedTextView'", TextView.class);

        Context context = source.getContext();
        target.lightGrey = ContextCompat.getColor(context, R.color.light_grey);
    }

    @Override
    @CallSuper
    public void unbind() {
        GroupsFragment target = this.target;
        // Each binding allows one unbind(): a second call finds target null and throws. lightGrey
        // is an int and keeps its resolved value.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.joinedTitleLayout = null;
        target.allTitleLayout = null;
        target.allTextView = null;
        target.joinedTextView = null;
    }
}
