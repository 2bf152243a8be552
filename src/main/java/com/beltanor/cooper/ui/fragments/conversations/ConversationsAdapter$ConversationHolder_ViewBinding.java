/*
 * Binds the six view fields of a conversation row holder to the views in its layout and clears
 * them again on unbind. The constructor looks up each view by id and casts it to the field's type,
 * throwing if a view is missing or of another type. Unbind may be called only once, because the
 * second call finds the target already cleared and throws.
 */
package com.beltanor.cooper.ui.fragments.conversations;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.beltanor.cooper.R;

public class ConversationsAdapter$ConversationHolder_ViewBinding implements Unbinder {
    /**
     * Holder being filled; unbind sets it to null, which is how a repeated unbind is detected.
     */
    private ConversationsAdapter.ConversationHolder target;

    public ConversationsAdapter$ConversationHolder_ViewBinding(ConversationsAdapter.ConversationHolder target,
            View source) {
        this.target = target;

        target.conversationConstraintLayout = Utils.findRequiredViewAsType(source, R.id.conversationConstraintLayout, "field 'conversationConstraintLayout'", ConstraintLayout.class);
        target.pictureImageView = Utils.findRequiredViewAsType(source, R.id.pictureImageView, "field 'pictureImageView'", ImageView.class);
        // The name field is looked up by the nameEditText id, the same id the holder's @BindView
        // names, so both must change together.
        target.nameTextView = Utils.findRequiredViewAsType(source, R.id.nameEditText, "field 'nameTextView'", TextView.class);
        target.dateTextview = Utils.findRequiredViewAsType(source, R.id.dateTextView, "field 'dateTextview'", TextView.class);
        target.lastMessageTextView = Utils.findRequiredViewAsType(source, R.id.lastMessageTextView, "field 'lastMessageTextView'", TextView.class);
        target.badge = Utils.findRequiredViewAsType(source, R.id.badge_text_view, "field 'badge'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ConversationsAdapter.ConversationHolder target = this.target;
        // The target is read into a local and then nulled before the fields are cleared, so a
        // second call always fails here rather than touching the holder again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.conversationConstraintLayout = null;
        target.pictureImageView = null;
        target.nameTextView = null;
        target.dateTextview = null;
        target.lastMessageTextView = null;
        target.badge = null;
    }
}
