package com.beltanor.cooper.ui.fragments.add_note;

import android.content.res.Resources;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.beltanor.cooper.R;

/**
 * Fills the annotated fields of AddNoteFragment from the inflated view and resources; only the
 * view field is cleared on unbind.
 */
public class AddNoteFragment_ViewBinding implements Unbinder {
    private AddNoteFragment target;

    public AddNoteFragment_ViewBinding(AddNoteFragment target, View source) {
        this.target = target;

        target.addNoteEditText = Utils.findRequiredViewAsType(source, R.id.add_note_edit_text, "field 'addNoteEditText'", EditText.class);

        Resources res = source.getContext().getResources();
        target.msg_empty_note = res.getString(R.string.msg_empty_note);
        // The strings are kept after unbind because they hold no reference to the view.
        target.msg_no_note_change = res.getString(R.string.msg_no_note_change);
    }

    @Override
    public void unbind() {
        AddNoteFragment target = this.target;
        // A second unbind fails fast instead of passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.addNoteEditText = null;
    }
}
