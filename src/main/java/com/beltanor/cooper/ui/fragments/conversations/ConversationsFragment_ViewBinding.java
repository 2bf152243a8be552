/*
 * Looks up the conversations fragment's four views by id into its fields and loads the general
 * error string from resources; unbind clears the views again. Each lookup throws if its id is
 * missing or the view has another type, and a second unbind throws as well.
 */
package com.beltanor.cooper.ui.fragments.conversations;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.beltanor.cooper.R;

public class ConversationsFragment_ViewBinding implements Unbinder {
    /**
     * Fragment being filled; nulled by unbind to detect a repeated call.
     */
    private ConversationsFragment target;

    public ConversationsFragment_ViewBinding(ConversationsFragment target, View source) {
        this.target = target;

        target.loadingProgressBar = Utils.findRequiredViewAsType(source, R.id.loading_progress_bar, "field 'loadingProgressBar'", ProgressBar.class);
        target.errorTextView = Utils.findRequiredViewAsType(source, R.id.error_text_view, "field 'errorTextView'", TextView.class);
        target.conversationsRecyclerView = Utils.findRequiredViewAsType(source, R.id.conversationsRecyclerView, "field 'conversationsRecyclerView'", RecyclerView.class);
        target.noChatsFound = Utils.findRequiredViewAsType(source, R.id.no_chats_found, "field 'noChatsFound'", LinearLayout.class);

        // The error string is resolved through the inflated view's context, so it follows that
        // context's current configuration.
        Context context = source.getContext();
        Resources res = context.getResources();
        target.networkError = res.getString(R.string.error_general);
    }

    @Override
    @CallSuper
    public void unbind() {
        ConversationsFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Only the view fields are cleared; the loaded error string stays on the fragment.
        target.loadingProgressBar = null;
        target.errorTextView = null;
        target.conversationsRecyclerView = null;
        target.noChatsFound = null;
    }
}
