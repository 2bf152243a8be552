/*
 * Fills and clears FeedFragment's annotated fields. The constructor looks up the three views in
 * the inflated layout, failing if any id is missing or has another type, and resolves both colour
 * resources to ints through the view's context. unbind nulls the view references and can succeed
 * only once.
 */
package com.beltanor.cooper.ui.fragments.feed;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;

import androidx.annotation.UiThread;
import androidx.core.content.ContextCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.beltanor.cooper.R;

public class FeedFragment_ViewBinding implements Unbinder {
  private FeedFragment target;

  @UiThread
  public FeedFragment_ViewBinding(FeedFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the quoted field, when the view is absent or not of
    // the requested class.
    target.newsRadioButton = Utils.findRequiredViewAsType(source, R.id.news_radio_button, "field 'newsRadioButton'", RadioButton.class);
    target.announcementRadioButton = Utils.findRequiredViewAsType(source, R.id.announcements_radio_button, "field 'announcementRadioButton'", RadioButton.class);
    target.feedFrameLayout = Utils.findRequiredViewAsType(source, R.id.feed_frame_layout, "field 'feedFrameLayout'", FrameLayout.class);
    Context context = source.getContext();
    // The colours are read from the context of the inflated view, so they follow that context's
    // theme.
    target.colorPrimary = ContextCompat.getColor(context, R.color.colorPrimary);
    target.lightGrey = ContextCompat.getColor(context, R.color.light_grey);
  }

  @Override
  public void unbind() {
    FeedFragment target = this.target;
    // A second unbind throws, so only one caller should own and release this binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The colour ints are left as they are because they hold no reference to the view tree.
    target.newsRadioButton = null;
    target.announcementRadioButton = null;
    target.feedFrameLayout = null;
  }
}
