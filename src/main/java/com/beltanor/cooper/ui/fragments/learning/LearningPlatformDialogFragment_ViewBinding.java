/*
 * Binds LearningPlatformDialogFragment to its inflated layout. The constructor finds the title
 * text and both buttons by id, stores them in the fragment's fields, wires each button to its
 * click method, and reads the three email strings from the root view's resources. unbind undoes
 * the view part and may be called only once per binding.
 */
package com.beltanor.cooper.ui.fragments.learning;

import android.content.res.Resources;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.beltanor.cooper.R;

public class LearningPlatformDialogFragment_ViewBinding implements Unbinder {
  private LearningPlatformDialogFragment target;

  private View yesButtonView;
  private View noButtonView;

  @UiThread
  public LearningPlatformDialogFragment_ViewBinding(LearningPlatformDialogFragment target, View root) {
    this.target = target;

    // Each lookup throws an exception naming the field if the id is absent or the view has another
    // type.
    target.learningPlatformTitleTextView = Utils.findRequiredViewAsType(root, R.id.learning_platform_title_text_view, "field 'learningPlatformTitleTextView'", TextView.class);
    View view = Utils.findRequiredView(
        root, R.id.yes_button, "field 'yesButton' and method 'yesButtonClick'");
    target.yesButton = Utils.castView(view, R.id.yes_button, "field 'yesButton'", Button.class);
    yesButtonView = view;
    // The debouncing listener drops taps that come in quick succession, so a double tap calls
    // yesButtonClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.yesButtonClick();
      }
    });
    view = Utils.findRequiredView(
        root, R.id.no_button, "field 'noButton' and method 'noButtonClick'");
    target.noButton = Utils.castView(view, R.id.no_button, "field 'noButton'", Button.class);
    noButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.noButtonClick();
      }
    });

    Resources res = root.getContext().getResources();
    target.title_learning_email_subject = res.getString(R.string.title_learning_email_subject);
    target.msg_learning_email_body_pt1 = res.getString(R.string.msg_learning_email_body_pt1);
    target.msg_learning_email_body_pt2 = res.getString(R.string.msg_learning_email_body_pt2);
  }

  @Override
  @CallSuper
  public void unbind() {
    LearningPlatformDialogFragment target = this.target;
    // Nulling target makes a second call throw here rather than touch cleared fields. The string
    // fields are left set, since they hold no views.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.learningPlatformTitleTextView = null;
    target.yesButton = null;
    target.noButton = null;

    yesButtonView.setOnClickListener(null);
    yesButtonView = null;
    noButtonView.setOnClickListener(null);
    noButtonView = null;
  }
}
