/*
 * Binds a VideoPlay to its inflated layout by storing the required playVideo view in the
 * fragment's field; unbind clears that field and throws if it is called twice.
 */
package com.beltanor.cooper.ui.fragments.display_full_screen;

import android.view.View;
import android.widget.VideoView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.beltanor.cooper.R;

public class VideoPlay_ViewBinding implements Unbinder {
  private VideoPlay target;

  public VideoPlay_ViewBinding(VideoPlay target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when the id is absent or the view is not a VideoView.
    target.playVideo = Utils.findRequiredViewAsType(source, R.id.playVideo, "field 'playVideo'", VideoView.class);
  }

  @Override
  public void unbind() {
    VideoPlay target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.playVideo = null;
  }
}
