/*
 * Loads one match's past meetings each time the fragment resumes and shows them through the shared
 * MeetingsAdapter. The match comes from the arguments in onCreate. Each request shows the spinner,
 * sorts the returned list, stores it in InstanceSingleton and rebuilds the adapter from that
 * cache. showState keeps exactly one of the spinner, the empty text, the error text and the list
 * visible.
 */
package com.beltanor.cooper.ui.fragments.meeting.past;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beltanor.cooper.QooperApp;
import com.beltanor.cooper.R;
import com.beltanor.cooper.data.cache.InstanceSingleton;
import com.beltanor.cooper.data.model.Match;
import com.beltanor.cooper.ui.fragments.meeting.MeetingsAdapter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Collections;

import timber.log.Timber;

/**
 * The past tab of MeetingsFragment: a match's past meetings, latest first, loaded on each resume.
 * Uses the upcoming tab's layout.
 */
public class PastMeetingsFragment extends Fragment {

    private Match match;
    private final CompositeDisposable mCompositeDisposable = new CompositeDisposable();

    private ProgressBar loadingProgressBar;
    private TextView errorTextView;
    private TextView noMeetingsFoundTextView;
    private RecyclerView pastMeetingsRecyclerView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Timber.v("onCreate");
        if (getArguments() != null) {
            match = (Match) getArguments().getSerializable("match");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // This layout belongs to the upcoming tab, so its empty text is replaced with the
        // past-meetings label.
        View view = inflater.inflate(R.layout.fragment_upcoming_meetings, container, false);
        loadingProgressBar = view.findViewById(R.id.loading_progress_bar);
        errorTextView = view.findViewById(R.id.error_text_view);
        noMeetingsFoundTextView = view.findViewById(R.id.no_meetings_found_text_view);
        noMeetingsFoundTextView.setText(R.string.label_no_past_meetings);
        pastMeetingsRecyclerView = view.findViewById(R.id.upcoming_meetings_recycler_view);
        pastMeetingsRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Fills the list from the cached past meetings before the request returns.
        setRecyclerView();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so coming back from a meeting screen reloads the list. The match
        // argument must be present.
        getPastMeetings(match.getId());
    }

    @Override
    public void onDestroyView() {
        mCompositeDisposable.clear();
        // Disposes a pending request before the views are released.
        super.onDestroyView();
    }

    private void getPastMeetings(int matchId) {
        showState(loadingProgressBar);
        mCompositeDisposable.add(QooperApp.apiEndpoints.getMeetingsForMatch("past", matchId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    // Sorts in place by comparing right to left, so a later start comes first;
                    // meetings starting on day 5 and day 2 are listed day 5 first.
                    Collections.sort(response.getData(), (left, right) -> right.getStartTime().compareTo(left.getStartTime()));
                    // The sorted list is cached first because setRecyclerView reads the cache, not
                    // the response.
                    InstanceSingleton.getInstance().setPastMeetingsList(response.getData());
                    setRecyclerView();
                    // An empty result shows the no-past-meetings text instead of the list.
                    showState(response.getData().isEmpty() ? noMeetingsFoundTextView : pastMeetingsRecyclerView);
                }, throwable -> {
                    Timber.e("getPastMeetings error: %s", throwable.getMessage());
                    errorTextView.setText(R.string.error_network);
                    showState(errorTextView);
                }));
    }

    private void setRecyclerView() {
        pastMeetingsRecyclerView.setAdapter(new MeetingsAdapter(getContext(), InstanceSingleton.getInstance().getPastMeetingsList(), match));
    }

    /**
     * Shows one of the loading, empty, error and list views and hides the others.
     */
    private void showState(View shown) {
        // Views are compared by identity, so passing any view not in this array hides all four.
        for (View view : new View[]{loadingProgressBar, noMeetingsFoundTextView, errorTextView, pastMeetingsRecyclerView}) {
            view.setVisibility(view == shown ? View.VISIBLE : View.GONE);
        }
    }
}
