/*
 * Connects an ImageDisplay to its inflated view. The constructor finds the required image view,
 * stores it in the fragment's image field and routes its clicks to imageClick through a debouncing
 * listener. unbind reverses both steps.
 */
package com.beltanor.cooper.ui.fragments.display_full_screen;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.beltanor.cooper.R;

public class ImageDisplay_ViewBinding implements Unbinder {
  private ImageDisplay target;

  private View view2131362290;

  public ImageDisplay_ViewBinding(final ImageDisplay target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.image, "field 'image' and method 'imageClick'");
    target.image = Utils.castView(view, R.id.image, "field 'image'", ImageView.class);
    // Kept so that unbind can detach the click listener from the same view.
    view2131362290 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.imageClick();
      }
    });
  }

  @Override
  public void unbind() {
    ImageDisplay target = this.target;
    // A second unbind call throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.image = null;

    view2131362290.setOnClickListener(null);
    view2131362290 = null;
  }
}
