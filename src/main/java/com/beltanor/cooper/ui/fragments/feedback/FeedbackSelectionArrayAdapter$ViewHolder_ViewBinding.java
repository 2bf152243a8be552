/*
 * Binds one search-result row holder to its item view. It finds the skill label and the cancel
 * button, failing if either is missing or has another type, and loads the network error string
 * from resources. unbind releases the two view fields and can succeed only once.
 */
package com.beltanor.cooper.ui.fragments.feedback;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.beltanor.cooper.R;

public class FeedbackSelectionArrayAdapter$ViewHolder_ViewBinding implements Unbinder {
  private FeedbackSelectionArrayAdapter.ViewHolder target;

  @UiThread
  public FeedbackSelectionArrayAdapter$ViewHolder_ViewBinding(
      FeedbackSelectionArrayAdapter.ViewHolder target, View source) {
    this.target = target;

    target.skillTextView = Utils.findRequiredViewAsType(source, R.id.skillTextView, "field 'skillTextView'", TextView.class);
    // The row layout must contain a Button with this id, because the adapter sets its visibility
    // on every bind.
    target.cancelButton = Utils.findRequiredViewAsType(source, R.id.cancelButton, "field 'cancelButton'", Button.class);
    Context context = source.getContext();
    target.error_network = context.getResources().getString(R.string.error_network);
  }

  @Override
  public void unbind() {
    FeedbackSelectionArrayAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.skillTextView = null;
    target.cancelButton = null;
  }
}
