/*
 * Hosts a search screen for finding matches of one role, given by the "user_type_key" argument.
 * When the screen opens, and whenever the query is cleared, it shows that role's recommended
 * users. These come from the InstanceSingleton cache when it is non-empty and not flagged for
 * reload in Hawk; otherwise it asks MatchSearchVM with an empty query. A submitted query asks the
 * ViewModel for search results instead. Each request returns the ViewModel's single LiveData,
 * whose LOADING, SUCCESS and ERROR states processResponse turns into one visible content view
 * through the show helpers.
 */
package com.beltanor.cooper.ui.fragments.matches_list;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.beltanor.cooper.R;
import com.beltanor.cooper.data.cache.InstanceSingleton;
import com.beltanor.cooper.data.model.Role;
import com.beltanor.cooper.data.model.User;
import com.beltanor.cooper.utils.network.NetworkAwareData;
import com.beltanor.cooper.utils.ui.UIutils;
import com.orhanobut.hawk.Hawk;

import java.util.List;

import timber.log.Timber;

public class MatchSearchFragment extends Fragment {

    @BindString(R.string.error_general)
    String networkError;

    @BindString(R.string.msg_self_match_search_hint)
    String msg_self_match_search_hint;

    @BindView(R.id.match_search_view)
    SearchView matchSearchView;
    @BindView(R.id.loading_progress_bar)
    ProgressBar loadingProgressBar;
    @BindView(R.id.found_matches_recycler_view)
    RecyclerView foundMatchesRecyclerView;
    @BindView(R.id.no_match_found_text_view)
    TextView noMatchFoundTextView;
    @BindView(R.id.error_text_view)
    TextView errorTextView;
    @BindView(R.id.recommended_title_text_view)
    TextView recommendedTitleTextView;

    private PeopleAdapter peopleAdapter;

    private MatchSearchVM matchSearchVM;
    private String userType;

    /**
     * Set to this in onCreate so the anonymous query listener can pass the fragment as
     * LifecycleOwner, where a bare this would mean the listener.
     */
    private Fragment fragment;

    /**
     * Empty means no search is active; onActivityCreated checks it to decide between restoring the
     * last search results and showing recommendations.
     */
    private String searchedQuery = "";

    public MatchSearchFragment() {
        // Required empty public constructor
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fragment = this;
        // The arguments bundle must exist and carry this key, or getArguments() is null and
        // onCreate throws; the role string picks both the cached list and the server filter.
        userType = getArguments().getString("user_type_key");
        // Scoped to this fragment, so the same ViewModel and its LiveData survive view recreation
        // and configuration changes.
        matchSearchVM = ViewModelProviders.of(this).get(MatchSearchVM.class);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_match_search, container, false);

        // Fills the @BindView and @BindString fields, which onActivityCreated and every show
        // helper rely on, so it must run before them.
        ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Timber.v("onActivityCreated");

        // Created on the main thread, so the delayed query runnables touch views on the UI thread;
        // earlier posts are never cancelled, so each keystroke or submit runs its own runnable.
        Handler handler = new Handler();

        matchSearchView.setOnQueryTextListener(
                new SearchView.OnQueryTextListener() {

                    @Override
                    public boolean onQueryTextSubmit(String query) {

                        // Runs 200 ms later; the query is captured per call, so two quick submits
                        // both reach the ViewModel in order.
                        handler.postDelayed(
                                () -> {

                                    if (query.length() > 0) {

                                        recommendedTitleTextView.setVisibility(View.GONE);

                                    } else {

                                        recommendedTitleTextView.setVisibility(View.VISIBLE);
                                    }

                                    searchedQuery = query;

                                    // Non-empty queries go to the search endpoint and empty ones
                                    // to the recommended flow inside the ViewModel; states arrive
                                    // through processResponse.
                                    matchSearchVM.getMatchSearchResults(query, userType).observe(fragment, MatchSearchFragment.this::processResponse);

                                    UIutils.hideSoftKeyboard(getActivity());
                                }, 200
                        );

                        // Returning true tells SearchView the submit is handled, so it performs no
                        // default search action.
                        return true;
                    }

                    @Override
                    public boolean onQueryTextChange(String query) {

                        handler.postDelayed(
                                () -> {

                                    // Typing text only hides the recommendations title; a search
                                    // request is sent only on submit.
                                    if (query.length() > 0) {

                                        recommendedTitleTextView.setVisibility(View.GONE);

                                    } else {

                                        // Only a cleared query resets searchedQuery, so typing
                                        // without submitting keeps the last submitted query for
                                        // restoration.
                                        searchedQuery = query;

                                        recommendedTitleTextView.setVisibility(View.VISIBLE);

                                        // Reuses the cache unless the Hawk flag names this role;
                                        // for example, a cached list of 5 mentors with no flag
                                        // shows those 5 without a request.
                                        if (isRecommendedFetchedBefore(userType) && !shouldFetchRecommended(userType)) {

                                            initializeAdapter(getContext(), getRecommendedList(userType));
                                            showResults();
                                        } else {

                                            // The empty query makes the ViewModel load
                                            // recommendations; the list is hidden until
                                            // processResponse shows a state.
                                            matchSearchVM.getMatchSearchResults(query, userType).observe(fragment, MatchSearchFragment.this::processResponse);

                                            foundMatchesRecyclerView.setVisibility(View.GONE);
                                        }
                                    }

                                }, 100
                        );

                        return true;
                    }
                }
        );

        // Keeps the search field expanded instead of collapsed to an icon, so it can take focus
        // and show the hint immediately.
        matchSearchView.setIconifiedByDefault(false);
        matchSearchView.requestFocus();
        matchSearchView.setQueryHint(msg_self_match_search_hint);

        UIutils.showSoftKeyboard(getActivity());

        // A non-empty searchedQuery means the view was recreated after a search, so the results
        // stored by the ViewModel in the singleton are shown again.
        if (searchedQuery.length() > 0) {

            initializeAdapter(getContext(), InstanceSingleton.getInstance().getSearchedMatchList());
            showResults();

        } else if (isRecommendedFetchedBefore(userType) && !shouldFetchRecommended(userType)) {

            initializeAdapter(getContext(), getRecommendedList(userType));
            showResults();

        } else {

            // No usable cache: an empty query triggers the recommended flow, which publishes
            // LOADING first.
            matchSearchVM.getMatchSearchResults("", userType).observe(fragment, MatchSearchFragment.this::processResponse);
            foundMatchesRecyclerView.setVisibility(View.GONE);
        }
    }

    /**
     * Maps the role string to its cached list and returns null for any other role; callers reach
     * it only after isRecommendedFetchedBefore returned true, which is false for other roles.
     */
    private List<User> getRecommendedList(String userType) {

        if (userType.equals(Role.MENTEE.getRole())) {

            return InstanceSingleton.getInstance().getMenteeRecommendedList();
        }

        if (userType.equals(Role.MENTOR.getRole())) {

            return InstanceSingleton.getInstance().getMentorRecommendedList();
        }

        if (userType.equals(Role.PEER.getRole())) {

            return InstanceSingleton.getInstance().getPeersRecommendedList();
        }

        return null;
    }

    /**
     * An empty cached list counts as never fetched, so a role with zero recommendations is
     * requested again each time the screen opens or the query is cleared.
     */
    private boolean isRecommendedFetchedBefore(String userType) {

        if (userType.equals(Role.MENTEE.getRole())) {

            return (InstanceSingleton.getInstance().getMenteeRecommendedList().size() > 0);
        }

        if (userType.equals(Role.MENTOR.getRole())) {

            return (InstanceSingleton.getInstance().getMentorRecommendedList().size() > 0);
        }

        if (userType.equals(Role.PEER.getRole())) {

            return (InstanceSingleton.getInstance().getPeersRecommendedList().size() > 0);
        }

        return false;
    }

    /**
     * The Hawk key holds a role string and forces a reload only for that role; the ViewModel
     * deletes it after a successful recommended load, after which the cache is used again.
     */
    private boolean shouldFetchRecommended(String userType) {

        if (Hawk.contains("should_reload_recommended")) {

            return Hawk.get("should_reload_recommended").equals(userType);
        }

        return false;
    }

    @Override
    public void onPause() {


        // Hides the keyboard while the fragment still has its activity, before the superclass
        // pauses it.
        UIutils.hideSoftKeyboard(getActivity());

        super.onPause();
    }

    /**
     * Maps each published state onto the views; a successful empty list shows the no-match text,
     * and ERROR shows the general error string rather than the message carried in data.
     */
    private void processResponse(NetworkAwareData<List<User>> data) {

        switch (data.getNetworkStatus()) {

            case LOADING:

                showLoading();

                break;

            case SUCCESS:

                if (data.getData().size() == 0) {

                    showNoResultsFound();
                } else {

                    initializeAdapter(getContext(), data.getData());

                    showResults();

                }


                break;

            case ERROR:

                showErrorMessage(networkError);

                break;
        }
    }

    private void initializeAdapter(Context context, List<User> data) {

        // A new adapter is built for every result set, receiving the activity, this fragment and
        // the role, and replaces the previous one.
        peopleAdapter = new PeopleAdapter(data, getActivity(), context, this, userType);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(context);
        foundMatchesRecyclerView.setLayoutManager(mLayoutManager);
        foundMatchesRecyclerView.setItemAnimator(new DefaultItemAnimator());
        foundMatchesRecyclerView.setAdapter(peopleAdapter);
        // Tells RecyclerView that content changes don't resize it, letting it skip re-measuring
        // itself.
        foundMatchesRecyclerView.setHasFixedSize(true);
    }

    /**
     * Each state helper shows exactly one of the progress bar, list, no-match text and error text
     * and hides the other three.
     */
    private void showLoading() {

        loadingProgressBar.setVisibility(View.VISIBLE);
        foundMatchesRecyclerView.setVisibility(View.GONE);
        noMatchFoundTextView.setVisibility(View.GONE);
        errorTextView.setVisibility(View.GONE);
    }

    private void showResults() {

        loadingProgressBar.setVisibility(View.GONE);
        foundMatchesRecyclerView.setVisibility(View.VISIBLE);
        noMatchFoundTextView.setVisibility(View.GONE);
        errorTextView.setVisibility(View.GONE);
    }

    private void showNoResultsFound() {

        loadingProgressBar.setVisibility(View.GONE);
        foundMatchesRecyclerView.setVisibility(View.GONE);
        noMatchFoundTextView.setVisibility(View.VISIBLE);

        // The no-match message is formatted with the role string, so it names the kind of match
        // that was searched.
        noMatchFoundTextView.setText(getString(R.string.msg_no_match_found_yes_self_match, userType));

        errorTextView.setVisibility(View.GONE);
    }

    /**
     * Hides the other views and shows msg in errorTextView.
     */
    private void showErrorMessage(String msg) {

        loadingProgressBar.setVisibility(View.GONE);
        foundMatchesRecyclerView.setVisibility(View.GONE);
        noMatchFoundTextView.setVisibility(View.GONE);
        // Only the error state hides the recommendations title; the other helpers leave its
        // visibility to the query handlers.
        recommendedTitleTextView.setVisibility(View.GONE);

        errorTextView.setText(msg);
        errorTextView.setVisibility(View.VISIBLE);
    }

}
