/*
 * Binds a LearningDetailsFragment to its layout. It fills six view fields and routes taps on the
 * read-file text and the complete button to readFileClick and completeButtonClick through
 * debouncing listeners. It also loads one color and four strings onto the fragment. The two
 * clickable views are kept so unbind can detach their listeners as well as null the view fields,
 * while the color and strings stay set. Each binding can be unbound once; a second call throws.
 */
package com.beltanor.cooper.ui.fragments.learning;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.content.ContextCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.beltanor.cooper.R;

public class LearningDetailsFragment_ViewBinding implements Unbinder {
  private LearningDetailsFragment target;

  /**
   * Kept only so unbind can remove this view's click listener; the fragment's own field for the
   * view is nulled separately.
   */
  private View readFileClickView;
  private View completeClickView;

  @UiThread
  public LearningDetailsFragment_ViewBinding(final LearningDetailsFragment target, View source) {
    this.target = target;

    target.learningImage = Utils.findRequiredViewAsType(source, R.id.learning_image, "field 'learningImage'", ImageView.class);
    target.resourceTitleTextView = Utils.findRequiredViewAsType(source, com.beltanor.cooper.sliconnect.R.id.resource_title_text_view, "field 'resourceTitleTextView'", TextView.class);
    target.postedDataTextView = Utils.findRequiredViewAsType(source, R.id.posted_date_text_view, "field 'postedDataTextView'", TextView.class);
    target.learningTextWebView = Utils.findRequiredViewAsType(source, R.id.learning_text_webview, "field 'learningTextWebView'", WebView.class);
    View view;
    // findRequiredView followed by castView is used here because the same view serves both as the
    // typed field and as the click source.
    view = Utils.findRequiredView(source, R.id.read_file_text_view, "field 'readFileTextView' and method 'readFileClick'");
    target.readFileTextView = Utils.castView(view, R.id.read_file_text_view, "field 'readFileTextView'", TextView.class);
    readFileClickView = view;
    // The debouncing listener ignores a click that arrives before the previous click's reset has
    // run on the main thread, so a quick double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // target is the final constructor parameter, so this listener keeps a reference to the
        // fragment until unbind removes it.
        target.readFileClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.complete_button, "field 'completeButton' and method 'completeButtonClick'");
    target.completeButton = Utils.castView(view, R.id.complete_button, "field 'completeButton'", Button.class);
    completeClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.completeButtonClick();
      }
    });

    Context context = source.getContext();
    Resources res = context.getResources();
    // ContextCompat.getColor resolves the color against the context's theme on every API level.
    target.lightGrey = ContextCompat.getColor(context, R.color.light_grey);
    target.title_posted = res.getString(R.string.title_posted);
    target.complete = res.getString(R.string.title_complete);
    target.completed = res.getString(R.string.title_completed);
    target.msg_resource_complete = res.getString(R.string.msg_resource_complete);
  }

  @Override
  @CallSuper
  public void unbind() {
    LearningDetailsFragment target = this.target;
    // this.target is nulled right after this check, so a second unbind throws here before touching
    // any view.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.learningImage = null;
    target.resourceTitleTextView = null;
    target.postedDataTextView = null;
    target.learningTextWebView = null;
    target.readFileTextView = null;
    target.completeButton = null;

    // Listeners are cleared before the view references are dropped, so the views stop holding the
    // fragment through the anonymous listeners.
    readFileClickView.setOnClickListener(null);
    readFileClickView = null;
    completeClickView.setOnClickListener(null);
    completeClickView = null;
  }
}
