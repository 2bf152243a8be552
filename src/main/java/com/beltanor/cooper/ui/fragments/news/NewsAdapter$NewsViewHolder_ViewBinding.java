/*
 * Binds one news row: it finds each required child view by id and stores it, typed, in the
 * matching field of the row holder, then reads the plural likes label from string resources. The
 * constructor has to run before the holder's fields are used, and unbind later nulls the view
 * fields so the holder stops referencing them. unbind may run only once per instance.
 */
package com.beltanor.cooper.ui.fragments.news;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.beltanor.cooper.R;

public class NewsAdapter$NewsViewHolder_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; a null value marks the bindings as already
   * released.
   */
  private NewsAdapter.NewsViewHolder target;

  @UiThread
  public NewsAdapter$NewsViewHolder_ViewBinding(NewsAdapter.NewsViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the row view or the view has another
    // type, and the quoted text names the field in that error.
    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.title_text_view, "field 'titleTextView'", TextView.class);
    target.postedDateTextView = Utils.findRequiredViewAsType(source, R.id.posted_date_text_view, "field 'postedDateTextView'", TextView.class);
    target.newsImageView = Utils.findRequiredViewAsType(source, R.id.news_image_view, "field 'newsImageView'", ImageView.class);
    target.numberOfLikesTextView = Utils.findRequiredViewAsType(source, R.id.number_of_likes_text_view, "field 'numberOfLikesTextView'", TextView.class);
    target.likeButton = Utils.findRequiredViewAsType(source, R.id.like_image_view, "field 'likeButton'", ImageButton.class);
    target.badge = Utils.findRequiredViewAsType(source, R.id.badge_text_view, "field 'badge'", TextView.class);
    target.newsInteractionBadge = Utils.findRequiredViewAsType(source, R.id.news_badge_tv, "field 'newsInteractionBadge'", TextView.class);
    Context context = source.getContext();
    Resources res = context.getResources();
    // The label is a plain String read once from resources, so unbind leaves it in place.
    target.msg_likes = res.getString(R.string.msg_likes);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewsAdapter.NewsViewHolder target = this.target;
    // A second unbind call fails here instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTextView = null;
    target.postedDateTextView = null;
    target.newsImageView = null;
    target.numberOfLikesTextView = null;
    target.likeButton = null;
    target.badge = null;
    target.newsInteractionBadge = null;
  }
}
