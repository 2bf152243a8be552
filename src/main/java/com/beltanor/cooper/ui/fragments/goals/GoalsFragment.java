/*
 * Shows the goals of one match, passed in under the "match" argument, as a list sorted by due
 * date, or an empty-state panel when there are none. Each resume sets the host activity's title
 * and action button, empties the shared selected-tag list and requests the match's goals from the
 * API, keeping the request in a CompositeDisposable that onPause clears. On success the sorted
 * list is stored in LocalDataSingleton, every goal gets the match set on it, and both the
 * visibility switch and the adapter read that same shared list. On error only the spinner is
 * hidden.
 */
package com.beltanor.cooper.ui.fragments.goals;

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
import com.beltanor.cooper.data.cache.LocalDataSingleton;
import com.beltanor.cooper.data.model.Match;
import com.beltanor.cooper.data.model.MatchGoal;
import com.beltanor.cooper.ui.activities.main.MainActivity;
import com.beltanor.cooper.ui.adapters.MatchGoalAdapter;
import com.beltanor.cooper.utils.network.QResponse;
import com.beltanor.cooper.utils.ui.ColorUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import timber.log.Timber;

public class GoalsFragment extends Fragment {

    @BindView(R.id.goals_recyclerview)
    RecyclerView mRecyclerView;

    @BindView(R.id.add_goal_button)
    Button addGoalButton;

    @BindView(R.id.no_goal_iv)
    ImageView imageView;

    @BindView(R.id.no_goal_found_text_view)
    TextView noGoalTextView;

    @BindView(R.id.no_goals_ll)
    LinearLayout noGoalsLayout;

    @BindView(R.id.loading_progress_bar)
    ProgressBar progressBar;

    /**
     * Text for the empty-state panel, set only when the fetched list has no goals.
     */
    @BindString(R.string.no_goal_text)
    String noGoalText;

    private MatchGoalAdapter mAdapter;

    /**
     * Must be supplied as the "match" argument: every resume reads its id for the request, and it
     * is also set on each goal and passed to the set-goal screen.
     */
    private Match match;

    private TextView screenTitleTextView;

    private Boolean isReload;

    /**
     * Final and reused for the fragment's whole life; clear() in onPause keeps it able to accept
     * the request added on the next resume, which dispose() would not.
     */
    private final CompositeDisposable mDisposable = new CompositeDisposable();

    public GoalsFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // The caller must store a Match under "match"; any other type fails this cast.
            match = (Match) getArguments().getSerializable("match");
            isReload = (Boolean) getArguments().getSerializable("setGoals");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The title view and action button belong to the host activity, so they are looked up on
        // each resume and overwritten with this screen's values.
        screenTitleTextView = getActivity().findViewById(R.id.screenTitleTextView);
        screenTitleTextView.setText(getString(R.string.title_goals));

        Button button = getActivity().findViewById(R.id.action_button);
        button.setVisibility(View.VISIBLE);
        button.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.add_plus));

        // The header button and the in-layout add button both open the set-goal screen for the
        // same match.
        button.setOnClickListener(view -> MainActivity.switchToSetGoal(match));

        addGoalButton.setBackgroundColor(ColorUtils.getOrganizationColorInt(getActivity()));
        addGoalButton.setOnClickListener(view -> MainActivity.switchToSetGoal(match));
        // Colours the add button twice from the organization colour: as a background colour and as
        // a background tint.
        addGoalButton.setBackgroundTintList(ColorStateList.valueOf(ColorUtils.getOrganizationColorInt(requireActivity())));


        // clear tag list
        if (LocalDataSingleton.getSelectedTagsList() != null) {
            // The selected-tag list is shared, so any tags chosen on another screen are dropped
            // when this screen resumes.
            LocalDataSingleton.getSelectedTagsList().clear();
        }
        // Runs on every resume, not only on first display, so returning from the set-goal screen
        // shows a freshly fetched list.
        getMatchGoals(match);
    }

    @Override
    public void onPause() {
        // Drops the pending request; onResume issues a new one.
        mDisposable.clear();
        super.onPause();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Runs after onCreateView, so the bound progress bar exists here; it is shown once per
        // view, while the request repeats on every resume.
        super.onActivityCreated(savedInstanceState);
        // The spinner is hidden by the success and error callbacks.
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_goals, container, false);
        // Assigns every @BindView and @BindString field from v; until this runs those fields are
        // null.
        ButterKnife.bind(this, v);

        return v;
    }

    private void getMatchGoals(Match match) {
        // The fragment's container is cleared in onPause, so a response arriving after the view
        // is gone does not touch the bound views.
        mDisposable.add(QooperApp.apiEndpoints.getMatchGoals(match.getId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        (QResponse<List<MatchGoal>> responseBody) -> {
                            Timber.d("getMatchGoals success %s", responseBody.getData());
                            // Sorts the response list in place, ascending by the natural order of
                            // getDueDate, before it is stored, so the adapter shows the earliest
                            // due date first.
                            Collections.sort(responseBody.getData(), new GoalDateComparator());
                            // Stores the list object itself, so the later steps and the adapter
                            // all see the same list.
                            LocalDataSingleton.getInstance().setGoalList(responseBody.getData());
                            progressBar.setVisibility(View.GONE);
                            // Must come after the list is stored, because setMatchForEachGoal
                            // reads the goals back from LocalDataSingleton.
                            setMatchForEachGoal(match);
                            showRecyclerView();
                            // Builds a new adapter on each successful response, replacing the
                            // previous one.
                            setGoalsRecyclerView();
                        },
                        throwable -> {
                            Timber.d("getMatchGoals error %s", throwable.getMessage());
                            // A failed request leaves the previous list and panel visibility
                            // unchanged.
                            progressBar.setVisibility(View.GONE);
                        }
                )
        );
    }

    /**
     * Mutates the shared goal objects in place, so every holder of the list sees the match set on
     * them.
     */
    private void setMatchForEachGoal(Match match) {
        for (MatchGoal goal : LocalDataSingleton.getInstance().getGoalList()) {
            goal.setMatch(match);
        }
    }

    private void showRecyclerView() {
        // With zero goals the empty panel is shown, the list is hidden and the panel text is set;
        // with one or more, the reverse.
        if (LocalDataSingleton.getInstance().getGoalList().size() > 0) {
            noGoalsLayout.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
        } else {
            noGoalsLayout.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
            noGoalTextView.setText(noGoalText);
        }
    }

    private void setGoalsRecyclerView() {

        mAdapter = new MatchGoalAdapter(getContext(), LocalDataSingleton.getInstance().getGoalList(), getActivity(), match);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));

        // Tells the RecyclerView that its own size does not change when items change.
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * Orders goals by getDueDate; both goals must return a non-null due date for compareTo to
     * work.
     */
    private class GoalDateComparator implements Comparator<MatchGoal> {

        @Override
        public int compare(MatchGoal lhs, MatchGoal rhs) {
            return lhs.getDueDate().compareTo(rhs.getDueDate());
        }
    }
}
