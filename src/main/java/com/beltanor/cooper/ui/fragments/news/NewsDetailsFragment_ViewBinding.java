/*
 * Connects the details fragment to its inflated layout: it finds each required view by id, assigns
 * it to the fragment's fields, and sends like button clicks to onLikeButtonClick through a
 * debouncing listener. It also reads two colors and the likes label from resources. unbind
 * reverses this by nulling the view fields and removing the click listener, and it can run only
 * once.
 */
package com.beltanor.cooper.ui.fragments.news;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.content.ContextCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.beltanor.cooper.R;

public class NewsDetailsFragment_ViewBinding implements Unbinder {
  private NewsDetailsFragment target;

  /**
   * Keeps the like button so unbind can still remove its listener after the fragment's field is
   * nulled.
   */
  private View likeButtonView;

  @UiThread
  public NewsDetailsFragment_ViewBinding(final NewsDetailsFragment target, View source) {
    this.target = target;

    View view;
    target.newsImageView = Utils.findRequiredViewAsType(source, R.id.news_image_view, "field 'newsImageView'", ImageView.class);
    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.title_text_view, "field 'titleTextView'", TextView.class);
    target.postedDateTextView = Utils.findRequiredViewAsType(source, R.id.posted_date_text_view, "field 'postedDateTextView'", TextView.class);
    target.numberOfLikesTextView = Utils.findRequiredViewAsType(source, R.id.number_of_likes_text_view, "field 'numberOfLikesTextView'", TextView.class);
    target.descriptionWebView = Utils.findRequiredViewAsType(source, R.id.description_web_view, "field 'descriptionWebView'", WebView.class);
    // The view is found as a plain View first, so the same instance can be cast for the field and
    // also given the click listener; the error text names both uses.
    view = Utils.findRequiredView(source, R.id.like_button, "field 'likeButton' and method 'onLikeButtonClick'");
    target.likeButton = Utils.castView(view, R.id.like_button, "field 'likeButton'", ImageButton.class);
    likeButtonView = view;
    // The listener filters rapid repeated clicks before forwarding one to the fragment.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLikeButtonClick();
      }
    });
    Context context = source.getContext();
    Resources res = context.getResources();
    // Colors are resolved through ContextCompat from the view's context.
    target.colorPrimary = ContextCompat.getColor(context, R.color.colorPrimary);
    target.lightGrey = ContextCompat.getColor(context, R.color.light_grey);
    target.msg_likes = res.getString(R.string.msg_likes);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewsDetailsFragment target = this.target;
    // A second unbind call throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.newsImageView = null;
    target.titleTextView = null;
    target.postedDateTextView = null;
    target.numberOfLikesTextView = null;
    target.descriptionWebView = null;
    target.likeButton = null;

    // The anonymous listener captures the fragment, so removing it stops the button from keeping
    // the fragment reachable.
    likeButtonView.setOnClickListener(null);
    likeButtonView = null;
  }
}
