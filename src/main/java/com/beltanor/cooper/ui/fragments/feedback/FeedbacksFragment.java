/*
 * Shows the feedback a user has received, with badges for the count and the average rating, and
 * offers a way to give that user feedback unless the user is the one held by InstanceSingleton.
 * onCreate fixes userId and isFromMe. Each onResume sets up the host activity's action button and
 * starts a chain: the user-detail request, then on its success the feedback-list request, then
 * sorting, caching the list in LocalDataSingleton and building the adapter. All rendering reads
 * that cached list, which is why updateUI can redraw without a request.
 */
package com.beltanor.cooper.ui.fragments.feedback;

import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.beltanor.cooper.QooperApp;
import com.beltanor.cooper.R;
import com.beltanor.cooper.data.cache.InstanceSingleton;
import com.beltanor.cooper.data.cache.LocalDataSingleton;
import com.beltanor.cooper.data.model.Feedback;
import com.beltanor.cooper.data.model.User;
import com.beltanor.cooper.ui.activities.main.MainActivity;
import com.beltanor.cooper.ui.adapters.FeedbackAdapter;
import com.beltanor.cooper.utils.network.QResponse;
import com.beltanor.cooper.utils.ui.ColorUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import timber.log.Timber;

public class FeedbacksFragment extends Fragment {

    @BindView(R.id.feedbacks_recyclerview) RecyclerView mRecyclerView;
    @BindView(R.id.add_feedback_button) Button addFeedbackButton;
    @BindView(R.id.no_feedback_iv)
    ImageView imageView;
    @BindView(R.id.no_feedback_found_text_view) TextView noFeedbackTextView;
    @BindView(R.id.rating_number_badge) TextView ratingNumberBadge;
    @BindView(R.id.feedback_number_badge) TextView feedbackNumberBadge;
    @BindView(R.id.feedbacks_title_tv) TextView feedbacksTitleTv;
    @BindView(R.id.loading_progress_bar)
    ProgressBar progressBar;
    @BindView(R.id.no_feedbacks_ll)
    LinearLayout noFeedbacksLayout;
    @BindView(R.id.rating_iv) ImageView ratingBagde;
    @BindView(R.id.feedback_iv) ImageView feedbackBagde;

    @BindString(R.string.no_feedback_text)
    String noFeedbackText;
    @BindString(R.string.no_received_feedback_text)
    String noReceivedFeedbackText;

    /**
     * True when the shown user's id equals InstanceSingleton's id; it hides the action button and
     * the add-feedback button, and picks the received-feedback empty text.
     */
    private boolean isFromMe;
    private FeedbackAdapter mAdapter;
    /**
     * Filled from the user detail, then overwritten by calculateRating before showRecyclerView
     * puts it on the badge, so the badge shows the local average.
     */
    private String ratingString;
    private int userId;
    private final CompositeDisposable disposables = new CompositeDisposable();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Without arguments userId stays 0, and isFromMe is then true only if
            // InstanceSingleton's id is also 0.
            userId = getArguments().getInt("match");
        }
        isFromMe = userId == InstanceSingleton.getInstance().getId();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_feedbacks, container, false);
        ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        Button actionButton = getActivity().findViewById(R.id.action_button);


        // Empties the list returned by LocalDataSingleton.getSelectedTagsList(), the same getter
        // GiveFeedbackFragment takes its tags from, so a feedback opened from here starts with no
        // tags; the null check covers the case where no list exists yet.
        if (LocalDataSingleton.getSelectedTagsList() != null) {
            LocalDataSingleton.getSelectedTagsList().clear();
        }

        if (isFromMe) {
            actionButton.setVisibility(View.GONE);
        } else {
            actionButton.setVisibility(View.VISIBLE);
        }


        // The button belongs to the activity, so its look and listener are set again on each
        // resume rather than once in onCreateView.
        actionButton.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.post_icon));

        actionButton.setOnClickListener(view -> {
            MainActivity.switchToGiveFeedback(userId, false, null);
        });

        // Starts the request chain; the list is fetched only after this succeeds, so a failure
        // here leaves the progress bar visible and no list shown.
        getUserDetail(userId);

        ratingBagde.getDrawable().setTint(ColorUtils.getOrganizationColorInt(getActivity()));
        feedbackBagde.getDrawable().setTint(ColorUtils.getOrganizationColorInt(getActivity()));

    }

    @Override
    public void onPause() {
        // Disposing drops any response still on its way, so no callback touches the views after
        // the fragment leaves the screen; onResume asks again.
        disposables.clear();
        super.onPause();
    }

    /**
     * Each call adds its subscription to the fragment's disposables, which are cleared in onPause
     * and requested again in onResume.
     */
    private void getUserDetail(int userId) {
        disposables.add(QooperApp.apiEndpoints.getSingleUser(userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::succesfullyFeedbackDetail, this::failedtoGetFeedbackDetail));
    }

    private void getFeedbackList(int userId) {
        disposables.add(QooperApp.apiEndpoints.getFeedbacks(userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::succesfullyFeedbackList, this::failedtoGetFeedbackList));
    }

    private void succesfullyFeedbackDetail(QResponse<User> response) {
        Timber.d("getUserDetail success %s", response.getData());
        ratingString = String.valueOf(response.getData().getFeedbackRating());
        // The list request is made only from here, which keeps the two calls in order.
        getFeedbackList(userId);

    }

    private void failedtoGetFeedbackDetail(Throwable t) {
        Timber.d("getUserDetail error %s", t.getMessage());
    }


    private void succesfullyFeedbackList(QResponse<List<Feedback>> response) {
        Timber.d("getFeedbackList success %s", response.getData());
        // newest feedback first
        Collections.sort(response.getData(), new FeedbackComparator());
        Collections.reverse(response.getData());

        // showRecyclerView, calculateRating, the adapter and GiveFeedbackFragment's success
        // handler all reach this list through LocalDataSingleton.
        LocalDataSingleton.getInstance().setFeedbackList(response.getData());

        progressBar.setVisibility(View.GONE);

        showRecyclerView();

        setFeedbacksRecyclerView();

        // The title is the title_feedback string, a space, then the count in brackets, e.g.
        // "<title> (3)" for three entries.
        feedbacksTitleTv.setText(String.format("%s %s%s%s", getContext().getString(R.string.title_feedback), '(', LocalDataSingleton.getInstance().getFeedbackList().size(), ')'));


    }


    private void failedtoGetFeedbackList(Throwable t) {
        Timber.d("getFeedbackList error %s", t.getMessage());
    }

    private void showRecyclerView() {

        // Runs first so the rating badge below shows the freshly computed average.
        calculateRating();

        feedbackNumberBadge.setText(String.valueOf(LocalDataSingleton.getInstance().getFeedbackList().size()));

        ratingNumberBadge.setText(String.valueOf(ratingString));


        feedbacksTitleTv.setText(String.format("%s %s%s%s", getContext().getString(R.string.title_feedback), '(', LocalDataSingleton.getInstance().getFeedbackList().size(), ')'));

        // An empty list swaps the list for the empty-state layout. On one's own screen the add
        // button stays hidden and the received-feedback text shows; otherwise a button tinted with
        // ColorUtils.getOrganizationColorInt opens the give-feedback screen for userId.
        if (LocalDataSingleton.getInstance().getFeedbackList().size() > 0) {
            noFeedbacksLayout.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
        } else {
            noFeedbacksLayout.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
            if (isFromMe) {
                addFeedbackButton.setVisibility(View.GONE);
                noFeedbackTextView.setText(noReceivedFeedbackText);
            } else {
                addFeedbackButton.setVisibility(View.VISIBLE);
                addFeedbackButton.setBackgroundTintList(ColorStateList.valueOf(ColorUtils.getOrganizationColorInt(requireActivity())));

                noFeedbackTextView.setText(noFeedbackText);
                addFeedbackButton.setOnClickListener(view -> {
                    MainActivity.switchToGiveFeedback(userId, false, null);
                });
            }
        }
    }

    private void setFeedbacksRecyclerView() {

        mAdapter = new FeedbackAdapter(getContext(), LocalDataSingleton.getInstance().getFeedbackList(),

                getActivity(), userId);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        mRecyclerView.setHasFixedSize(true);

        mRecyclerView.setAdapter(mAdapter);

    }
    /**
     * Redraws the badges, title and empty state from the cached list without a request; the
     * adapter is not rebuilt or notified here.
     */
    public void updateUI() {
        showRecyclerView();
    }

    /**
     * Orders by creation time, ascending, using getCreatedAt's own compareTo; a null creation time
     * on the first argument throws a NullPointerException.
     */
    private class FeedbackComparator implements Comparator<Feedback> {

        @Override
        public int compare(Feedback feedback1, Feedback feedback2) {
            return feedback1.getCreatedAt().compareTo(feedback2.getCreatedAt());
        }
    }

    /**
     * Averages getRating over the cached list and formats it with one decimal in the default
     * locale: ratings 4, 5 and 3 sum to 12, and 12 / 3 = 4.0 gives "4.0". An empty list skips the
     * division and formats 0, e.g. "0.0".
     */
    private void calculateRating() {
        int size = LocalDataSingleton.getInstance().getFeedbackList().size();
        float sum = 0;

        for (int i = 0; i < LocalDataSingleton.getInstance().getFeedbackList().size(); i++) {
            sum += LocalDataSingleton.getInstance().getFeedbackList().get(i).getRating();
        }

        ratingString = String.format(("%.1f"), size > 0 ? sum / size : 0);
    }
}
