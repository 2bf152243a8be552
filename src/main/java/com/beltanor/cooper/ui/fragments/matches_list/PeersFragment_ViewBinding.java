/*
 * Fills PeersFragment's annotated view and resource fields from the inflated layout and attaches
 * the search button's click handler, which calls searchPeerButtonClick. The constructor does all
 * the binding in one pass; unbind later drops the view references and the listener.
 */
package com.beltanor.cooper.ui.fragments.matches_list;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.beltanor.cooper.R;

public class PeersFragment_ViewBinding implements Unbinder {
    private PeersFragment target;

    /**
     * Kept so unbind can detach the click listener from the search button.
     */
    private View view7f0a039e;

    public PeersFragment_ViewBinding(final PeersFragment target, View source) {
        this.target = target;

        View view;
        target.peersRecyclerView = Utils.findRequiredViewAsType(source, R.id.peers_recycler_view, "field 'peersRecyclerView'", RecyclerView.class);
        target.noPeersFoundTextView = Utils.findRequiredViewAsType(source, R.id.no_peers_found_text_view, "field 'noPeersFoundTextView'", TextView.class);
        // Looked up once as a plain View because the same view is both the bound field and the
        // click target.
        view = Utils.findRequiredView(source, R.id.search_peer_button, "field 'searchPeerButton' and method 'searchPeerButtonClick'");
        target.searchPeerButton = Utils.castView(view, R.id.search_peer_button, "field 'searchPeerButton'", Button.class);
        view7f0a039e = view;
        // The debouncing listener filters repeated clicks that arrive in quick succession.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.searchPeerButtonClick();
            }
        });

        Context context = source.getContext();
        Resources res = context.getResources();
        // Resolved against the source view's context, so the color follows that context's theme
        // and configuration.
        target.colorPrimary = ContextCompat.getColor(context, R.color.colorPrimary);
        target.msg_cant_add_more_matches = res.getString(R.string.msg_cant_add_more_matches);
        target.peers = res.getString(R.string.msg_peers);
    }

    @Override
    public void unbind() {
        PeersFragment target = this.target;
        // target is cleared before the views, so a second unbind hits this check and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.peersRecyclerView = null;
        target.noPeersFoundTextView = null;
        target.searchPeerButton = null;

        // Clearing the listener drops the anonymous class's captured reference to the fragment.
        view7f0a039e.setOnClickListener(null);
        view7f0a039e = null;
    }
}
