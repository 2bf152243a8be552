/*
 * Form for creating or editing one feedback for userId: a title, a description, a star rating and
 * at least one tag, with the tags picked on FeedbackSearchSelectionFragment and kept in the static
 * tagSelectedList. onCreate reads the arguments. onResume takes over the activity's title, submit
 * text and back button, fills the form once when editing, and shows submit only when a rating
 * above 0, a non-empty title and a tag are all present. Submitting posts a JSON body through
 * setFeedback or editFeedback; on success the cached feedback list is updated and the back button
 * is pressed.
 */
package com.beltanor.cooper.ui.fragments.feedback;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.beltanor.cooper.QooperApp;
import com.beltanor.cooper.R;
import com.beltanor.cooper.data.cache.LocalDataSingleton;
import com.beltanor.cooper.data.model.Feedback;
import com.beltanor.cooper.ui.activities.main.MainActivity;
import com.beltanor.cooper.ui.adapters.TopicAdapter;
import com.beltanor.cooper.utils.network.QResponse;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class GiveFeedbackFragment extends Fragment implements TopicAdapter.TagDeleteCallback {

  @BindView(R.id.title_edit_text) TextView titleTextView;
  @BindView(R.id.description_text) TextView descriptionTextView;
  @BindView(R.id.rating_bar) RatingBar ratingBar;
  @BindView(R.id.topics_text) TextView topicsTextView;
  @BindView(R.id.tags_layout) RelativeLayout tagsLayout;
  @BindView(R.id.selected_tags_layout) RelativeLayout selectedTagsLayout;
  @BindView(R.id.selected_tags_rv) RecyclerView selectedTagsRv;

  private TextView actionTextView;
  private TextView screenTitleTextView;
  private Button backButton;

  private int userId;
  private float ratingValue;
  private boolean isEdit;

  /**
   * Static, so every instance sees the same list and it outlives this fragment while the tag
   * search screen is shown.
   */
  static List<String> tagSelectedList;
  private TopicAdapter topicsAdapter;
  private Feedback feedbackToEdit;
  /**
   * Set after the first loadUI, so coming back from the tag search does not overwrite the user's
   * edits with the stored feedback.
   */
  private boolean isUiLoaded;
  private final CompositeDisposable disposables = new CompositeDisposable();

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    tagSelectedList = new ArrayList<>();
    // onResume calls size() on this list, so outside edit mode getSelectedTagsList() must not
    // return null.
    tagSelectedList = LocalDataSingleton.getSelectedTagsList();

    // "match" is the receiver's id, "feedbacks" the edit flag and "feedback" the entry to edit.
    // With the flag set the entry must be present, since loadUI and the submit click dereference
    // it.
    if (getArguments() != null) {
      userId = getArguments().getInt("match");
      isEdit = getArguments().getBoolean("feedbacks");
      feedbackToEdit = (Feedback) getArguments().getSerializable("feedback");
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

    View view = inflater.inflate(R.layout.fragment_give_feedback, container, false);
    ButterKnife.bind(this, view);

    return view;
  }

  @Override
  public void onDestroyView() {
    // An unfinished submit is disposed with the view, so succesfullySentFeedback never runs and
    // the cached list stays as it was.
    disposables.clear();
    super.onDestroyView();
  }

  @Override
  public void onResume() {
    super.onResume();

    // These views belong to the activity, so they are looked up again on each resume and set for
    // this screen.
    screenTitleTextView = getActivity().findViewById(R.id.screenTitleTextView);
    screenTitleTextView.setText(getString(R.string.title_set_feedbacks));

    actionTextView = getActivity().findViewById(R.id.action_text_view);
    actionTextView.setText(getString(R.string.action_submit));
    // Submit starts hidden and is shown only by the checks below and the two listeners; e.g.
    // rating 3, title "Great" and one tag show it, and clearing the title hides it again.
    actionTextView.setVisibility(View.GONE);
    actionTextView.setOnClickListener(v -> {
      // Edit mode sends to the stored entry's id; otherwise a new feedback goes to userId.
      if (isEdit) {
        editFeedback(feedbackToEdit.getId());
      } else {
        setFeedback(userId);
      }
    });

    backButton = getActivity().findViewById(R.id.backButton);

    if (isEdit && !isUiLoaded) {
      // loadUI puts the feedback's own tags into tagSelectedList once, so later selections made
      // in the search screen are kept.
      loadUI();
      isUiLoaded = true;
    }

    if (tagSelectedList.size() > 0) {
      showSelectedTagsRecyclerview();

      // Reads the bar's current rating directly, which includes a rating loadUI has just set.
      if (ratingBar.getRating() > 0 && titleTextView.getText().toString().length() > 0) {
        actionTextView.setVisibility(View.VISIBLE);
      } else {
        actionTextView.setVisibility(View.GONE);
      }
    } else {
      // With no tags the selected-tags strip is hidden and the topics text asks for a selection.
      selectedTagsLayout.setVisibility(View.GONE);
      actionTextView.setVisibility(View.GONE);
      topicsTextView.setText(getString(R.string.select_from_topics));
    }


    // replaces the listener set in onActivityCreated, so it must keep ratingValue up to date too
    ratingBar.setOnRatingBarChangeListener((ratingBar, rating, fromUser) -> {
      ratingValue = rating;

      if (rating > 0 && titleTextView.getText().toString().length() > 0 && tagSelectedList.size() > 0) {
        actionTextView.setVisibility(View.VISIBLE);
      } else {
        actionTextView.setVisibility(View.GONE);
      }
    });

    // A watcher is added on each resume; each applies the same three checks after every edit, so
    // submit follows the title as it is typed.
    titleTextView.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {

      }

      @Override
      public void afterTextChanged(Editable s) {
        if (ratingValue > 0 && titleTextView.getText().toString().length() > 0 && tagSelectedList.size() > 0) {
          actionTextView.setVisibility(View.VISIBLE);
        } else {
          actionTextView.setVisibility(View.GONE);
        }

      }
    });

  }

  /**
   * Builds a fresh horizontal adapter over tagSelectedList on each call and passes this fragment
   * as its delete callback, so removals reach onItemDelete.
   */
  private void showSelectedTagsRecyclerview() {

    selectedTagsLayout.setVisibility(View.VISIBLE);

    selectedTagsRv.setHasFixedSize(true);
    LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
    selectedTagsRv.setLayoutManager(layoutManager);
    selectedTagsRv.setItemAnimator(new DefaultItemAnimator());
    topicsAdapter = new TopicAdapter(getContext(), tagSelectedList, getActivity(), true, true, this);
    selectedTagsRv.setAdapter(topicsAdapter);
  }

  @Override
  public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

    // Keeps ratingValue in step until onResume installs its fuller listener; ratingValue is what
    // gets sent.
    ratingBar.setOnRatingBarChangeListener((ratingBar, rating, fromUser) -> ratingValue = rating);

    tagsLayout.setOnClickListener(v -> switchToSearchSkills());

  }

  /**
   * Copies the stored entry into the form. The tags go into the existing list object, so the list
   * shared through LocalDataSingleton stays the same one; only a null list is replaced by the
   * entry's own tag list.
   */
  private void loadUI() {

    titleTextView.setText(feedbackToEdit.getTitle());
    ratingBar.setRating(feedbackToEdit.getRating());
    if (tagSelectedList != null) {
      tagSelectedList.clear();
      tagSelectedList.addAll(feedbackToEdit.getTags());
    } else {
      tagSelectedList = feedbackToEdit.getTags();
    }
    descriptionTextView.setText(feedbackToEdit.getDescription());
  }

  /**
   * Replaces this fragment and puts the change on the back stack under the class's simple name, so
   * going back returns here and onResume runs again; outside MainActivity nothing happens.
   */
  private void switchToSearchSkills() {
    FeedbackSearchSelectionFragment fragment = new FeedbackSearchSelectionFragment();
    if (getActivity() instanceof MainActivity) {
      getFragmentManager()
              .beginTransaction()
              .setCustomAnimations(R.animator.slide_up, R.animator.no_animation)
              .replace(R.id.fragmentContainter, fragment)
              .addToBackStack(fragment.getClass()
                      .getSimpleName())
              .commit();
    }
  }

  /**
   * Sends {"progress_feedback": {title, rating, description, receiver_id}, "tags": [...]}. The
   * rating is cast to int, so 3.5 stars go out as 3. Without tags no request is made and a toast
   * asks for one.
   */
  private void setFeedback(int userId) {

    if (tagSelectedList.size() > 0) {
      JsonObject jsonFeedback = new JsonObject();
      JsonObject objectFeedback = new JsonObject();
      objectFeedback.addProperty("title", titleTextView.getText().toString());
      objectFeedback.addProperty("rating", (int) ratingValue);
      objectFeedback.addProperty("description", descriptionTextView.getText().toString());
      objectFeedback.addProperty("receiver_id", userId);

      JsonArray jsonTags = new JsonArray();

      if (tagSelectedList.size() > 0) {
        for (String tag : tagSelectedList) {
          jsonTags.add(tag);
        }
      } else {
        Toast.makeText(getContext(), "No tags selected", Toast.LENGTH_SHORT).show();
      }

      jsonFeedback.add("progress_feedback", objectFeedback);
      jsonFeedback.add("tags", jsonTags);

      disposables.add(QooperApp.apiEndpoints.setFeedback(jsonFeedback)
              .subscribeOn(Schedulers.io())
              .observeOn(AndroidSchedulers.mainThread())
              .subscribe(this::succesfullySentFeedback, this::failedToSendFeedback));

    } else {
      Toast.makeText(getContext(), "Please select at least one tag", Toast.LENGTH_SHORT).show();
    }
  }

  private void succesfullySentFeedback(QResponse<Feedback> response) {
    Timber.d("setFeedback success %s", response.getData());
    // Adds the response to the cached list that FeedbacksFragment reads. After an edit this
    // replaces the old entry.
    List<Feedback> feedbacks = LocalDataSingleton.getInstance().getFeedbackList();
    // -1 means no match, so a new feedback, or an edited one not found in the cache, is appended.
    int index = -1;
    if (isEdit) {
      int feedbackId = feedbackToEdit.getId();
      for (int i = 0; i < feedbacks.size(); i++) {
        if (feedbacks.get(i).getId() == feedbackId) {
          index = i;
          break;
        }
      }
    }
    if (index >= 0) {
      feedbacks.set(index, response.getData());
    } else {
      feedbacks.add(response.getData());
    }

    // Relies on the backButton found in onResume and does what tapping the activity's back button
    // does.
    backButton.performClick();
  }

  /**
   * Only logs; the form stays filled, so the user can submit again.
   */
  private void failedToSendFeedback(Throwable t) {
    Timber.d("setFeedback error %s", t.getMessage());
  }

  /**
   * Builds the same body as setFeedback, receiver_id included, but sends it to the edit endpoint
   * with the entry's id.
   */
  private void editFeedback(int feedbackId) {
    if (tagSelectedList.size() > 0) {
      JsonObject jsonFeedback = new JsonObject();
      JsonObject objectFeedback = new JsonObject();
      objectFeedback.addProperty("title", titleTextView.getText().toString());
      objectFeedback.addProperty("rating", (int) ratingValue);
      objectFeedback.addProperty("description", descriptionTextView.getText().toString());
      objectFeedback.addProperty("receiver_id", userId);

      JsonArray jsonTags = new JsonArray();

      if (tagSelectedList.size() > 0) {
        for (String tag : tagSelectedList) {
          jsonTags.add(tag);
        }
      } else {
        Toast.makeText(getContext(), "No tags selected", Toast.LENGTH_SHORT).show();
      }

      jsonFeedback.add("progress_feedback", objectFeedback);
      jsonFeedback.add("tags", jsonTags);

      disposables.add(QooperApp.apiEndpoints.editFeedback(jsonFeedback, feedbackId)
              .subscribeOn(Schedulers.io())
              .observeOn(AndroidSchedulers.mainThread())
              .subscribe(this::succesfullySentFeedback, this::failedToSendFeedback));

    } else {
      Toast.makeText(getContext(), "Please select at least one tag", Toast.LENGTH_SHORT).show();
    }
  }

  /**
   * The position alone decides the result: above 0 keeps submit and the strip visible, 0 or below
   * hides both, without checking rating or title.
   */
  @Override
  public void onItemDelete(int position) {
    if (position > 0) {
      actionTextView.setVisibility(View.VISIBLE);
      selectedTagsLayout.setVisibility(View.VISIBLE);


    } else {
      actionTextView.setVisibility(View.GONE);
      selectedTagsLayout.setVisibility(View.GONE);
    }
  }
}
