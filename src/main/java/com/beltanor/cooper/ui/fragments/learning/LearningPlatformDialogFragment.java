/*
 * Shows a yes/no dialog that offers to email the user a learning platform link. A yes tap observes
 * the activity-scoped MainActivityVM for the link. Once a result with data arrives, it opens an
 * email app addressed to the cached user email, with a subject and a body built from string
 * resources, the link and the cached user name, then dismisses the dialog. A no tap only dismisses
 * it. ButterKnife.bind in onCreateView fills the view and string fields, so nothing that reads
 * them may run before that.
 */
package com.beltanor.cooper.ui.fragments.learning;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.beltanor.cooper.QooperApp;
import com.beltanor.cooper.R;
import com.beltanor.cooper.data.cache.InstanceSingleton;
import com.beltanor.cooper.ui.activities.main.MainActivityVM;

import timber.log.Timber;

public class LearningPlatformDialogFragment extends DialogFragment {

  @BindView(R.id.learning_platform_title_text_view) TextView learningPlatformTitleTextView;

  @BindView(R.id.yes_button) Button yesButton;

  @BindView(R.id.no_button) Button noButton;

  private Context mContext;

  @BindString(R.string.title_learning_email_subject)
  String title_learning_email_subject;

  @BindString(R.string.msg_learning_email_body_pt1)
  String msg_learning_email_body_pt1;

  @BindString(R.string.msg_learning_email_body_pt2)
  String msg_learning_email_body_pt2;

  public LearningPlatformDialogFragment() {
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Timber.v("onCreate");
    QooperApp.mFirebaseAnalytics.logEvent("vw_learning_platform_link", null);
    mContext = getContext();
  }

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

    View view = inflater.inflate(R.layout.fragment_learning_platform_dialog, container, false);
    // Fills the annotated views and the three email strings, and wires the two click handlers;
    // createEmailBody and the subject extra read these strings.
    ButterKnife.bind(this, view);

    return view;
  }

  @Override public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
  }

  @OnClick(R.id.yes_button) public void yesButtonClick() {

    // The observer is tied to the activity's lifecycle, not the dialog's. It fires at once if the
    // LiveData already holds a value, and again on later updates.
    ViewModelProviders.of(getActivity())
        .get(MainActivityVM.class)
        .getLearningPlatformLink()
        .observe(getActivity(), data -> {
          // A failed request carries no link.
          if (data.getData() == null) {
            return;
          }
          Timber.d("learning platform link: " + data.getData().getLearningPlatformLink());
          // ACTION_SENDTO with a bare mailto: URI limits handlers to email apps. The recipient is
          // the user's own cached address.
          Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
          emailIntent.setData(Uri.parse("mailto:"));
          emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[] { InstanceSingleton.getInstance().getEmail() });
          emailIntent.putExtra(Intent.EXTRA_SUBJECT, title_learning_email_subject);
          emailIntent.putExtra(Intent.EXTRA_TEXT, createEmailBody(data.getData().getLearningPlatformLink()));
          try {
            // If no app can handle the intent, a toast is shown instead. The dialog is dismissed
            // either way.
            mContext.startActivity(emailIntent);
          } catch (ActivityNotFoundException activityNotFoundException) {
            Toast.makeText(mContext, mContext.getString(R.string.error_no_email_clients), Toast.LENGTH_LONG).show();
          }

          closeDialogFragment();
        });
  }

  @OnClick(R.id.no_button) public void noButtonClick() {
    closeDialogFragment();
  }

  private void closeDialogFragment() {
    dismiss();
  }

  /**
   * Joins the parts with no separators, so any spacing must come from the resources. With pt1 "Hi
   * ", link "L", pt2 " from " and name "N", the body is "Hi L from N". A null link or name is
   * appended as the text "null".
   */
  private String createEmailBody(String learningLink) {
    StringBuilder body = new StringBuilder();
    body.append(msg_learning_email_body_pt1)
        .append(learningLink)
        .append(msg_learning_email_body_pt2)
        .append(InstanceSingleton.getInstance().getName());
    return body.toString();
  }
}
