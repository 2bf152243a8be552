/*
 * Binds _LearningFragment's progress bar, resources list, empty text and error text to views found
 * by id in the given root. It also loads the general error string from the root's resources.
 * unbind nulls the four view fields and may be called only once; the string field is kept.
 */
package com.beltanor.cooper.ui.fragments.learning;

import android.content.res.Resources;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.beltanor.cooper.R;

public class _LearningFragment_ViewBinding implements Unbinder {
  private _LearningFragment target;

  @UiThread
  public _LearningFragment_ViewBinding(_LearningFragment target, View root) {
    this.target = target;

    // Each lookup throws, naming the field, if the id is absent or the view has another type.
    target.progressBar = Utils.findRequiredViewAsType(root, R.id.loading_progress_bar, "field 'progressBar'", ProgressBar.class);
    target.resourcesRecyclerView = Utils.findRequiredViewAsType(root, R.id.resources_recycler_view, "field 'resourcesRecyclerView'", RecyclerView.class);
    target.noResourcesFound = Utils.findRequiredViewAsType(root, R.id.no_resources_found, "field 'noResourcesFound'", TextView.class);
    target.errorTextView = Utils.findRequiredViewAsType(root, R.id.error_text_view, "field 'errorTextView'", TextView.class);

    Resources res = root.getContext().getResources();
    target.networkError = res.getString(R.string.error_general);
  }

  @Override
  @CallSuper
  public void unbind() {
    _LearningFragment target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.progressBar = null;
    target.resourcesRecyclerView = null;
    target.noResourcesFound = null;
    target.errorTextView = null;
  }
}
