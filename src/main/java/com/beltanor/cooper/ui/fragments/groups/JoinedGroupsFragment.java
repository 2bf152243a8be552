/*
 * Lists the groups the user has joined, inside GroupsFragment. Every onResume fetches the joined
 * groups from the API and stores them in the joined list of LocalDataSingleton. The fragment then
 * either shows them through GroupsAdapter or shows the empty layout, whose browse button switches
 * the parent to the all-groups tab. When the activity is created while
 * NotificationTrackerSingleton holds a pending route, the fragment forwards it to a MainActivity
 * screen and clears it.
 */
package com.beltanor.cooper.ui.fragments.groups;

import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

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
import com.beltanor.cooper.data.fcm.NotificationTrackerSingleton;
import com.beltanor.cooper.ui.activities.main.MainActivity;
import com.beltanor.cooper.ui.adapters.GroupsAdapter;
import com.beltanor.cooper.ui.fragments.events.EventDetailsFragment;
import com.beltanor.cooper.ui.fragments.learning.main.GroupLearningFragment;
import com.beltanor.cooper.utils.ui.ColorUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import timber.log.Timber;

public class JoinedGroupsFragment extends Fragment {

    @BindView(R.id.load_progress_bar)
    ProgressBar loadingBar;

    @BindView(R.id.no_groups_ll)
    LinearLayout noGroupsLayout;

    @BindView(R.id.joined_recyclerview)
    RecyclerView joinedRv;

    @BindView(R.id.browse_button)
    Button browseButton;

    /**
     * A new container replaces this on each fetch in getJoinedGroupData.
     */
    private CompositeDisposable mCompositeDisposable;

    private GroupsAdapter mAdapter;
    private boolean isSeen;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The cast means this fragment must be a child of GroupsFragment; any other parent throws
        // ClassCastException when the button is tapped.
        browseButton.setOnClickListener(v -> {
            ((GroupsFragment) getParentFragment()).switchToAllGroups();
        });

        // A route is handled only when one is pending, since routeToScreen assumes it is non-null.
        if (NotificationTrackerSingleton.getInstance(getActivity()).getRouteToScreen() != null) {
            routeToScreen();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_groups_joined, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The button is tinted on each resume, so it follows the current organization color.
        browseButton.setBackgroundTintList(ColorStateList.valueOf(ColorUtils.getOrganizationColorInt(requireActivity())));
        getJoinedGroupData();
    }

    private void reloadData() {
        // Expects a non-null cached list, since size() is called directly; zero groups selects the
        // empty layout.
        if(LocalDataSingleton.getInstance().getJoinedGroupList().size() > 0) {
            setGoalsRecyclerView();
        } else {
            noGroupsLayout.setVisibility(View.VISIBLE);
            joinedRv.setVisibility(View.GONE);
        }
    }

    private void getJoinedGroupData(){
        // The spinner stays visible until one of the two callbacks hides it.
        loadingBar.setVisibility(View.VISIBLE);
        mCompositeDisposable = new CompositeDisposable();
        mCompositeDisposable.add(QooperApp.apiEndpoints.getJoinedGroups()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(qResponse -> {
                    Timber.d("getJoinedGroupData success %s", qResponse.getData());
                    // The server result replaces the cached joined list, which reloadData and the
                    // adapter then read.
                    LocalDataSingleton.getInstance().setJoinedGroupList(qResponse.getData());
                    loadingBar.setVisibility(View.GONE);
                    reloadData();
                }, throwable -> {
                    Timber.d("getJoinedGroupData error %s", throwable.getMessage());
                    loadingBar.setVisibility(View.GONE);
                    // On a network error the previously cached list, if there is one, is shown
                    // instead of the empty layout.
                    if (LocalDataSingleton.getInstance().getJoinedGroupList() != null) {
                        reloadData();
                    } else {
                        noGroupsLayout.setVisibility(View.VISIBLE);
                        joinedRv.setVisibility(View.GONE);
                    }
                }));
    }

    private void setGoalsRecyclerView() {
        noGroupsLayout.setVisibility(View.GONE);
        joinedRv.setVisibility(View.VISIBLE);
        // A new adapter is built over the shared cached list on every reload.
        // setHasFixedSize(true) tells RecyclerView that item changes do not alter its own size.
        mAdapter = new GroupsAdapter(getContext(), LocalDataSingleton.getInstance().getJoinedGroupList(), getActivity(), true);
        joinedRv.setLayoutManager(new LinearLayoutManager(getActivity()));
        joinedRv.setItemAnimator(new DefaultItemAnimator());
        joinedRv.setHasFixedSize(true);
        joinedRv.setAdapter(mAdapter);
    }

    /**
     * Compares the route's target name with the simple class names of three fragments and calls
     * the matching MainActivity switch with the route's ids. For example, routeTo
     * EventDetailsFragment with id 12 and id2 5 calls switchToEventDetails(12, 5). Each handled
     * route is cleared so it is not replayed on the next creation, while an unmatched name stays
     * pending.
     */
    private void routeToScreen() {
        if (NotificationTrackerSingleton.getInstance(getActivity()).getRouteToScreen().getRouteTo().equals(DiscussionDetailFragment.class.getSimpleName())) {
            MainActivity.switchToDiscussionDetails(NotificationTrackerSingleton.getInstance(getActivity()).getRouteToScreen().getId(), NotificationTrackerSingleton.getInstance(getActivity()).getRouteToScreen().getId2());
            NotificationTrackerSingleton.getInstance(getActivity()).setRouteToScreen(null);
        }
        else if (NotificationTrackerSingleton.getInstance(getActivity()).getRouteToScreen().getRouteTo().equals(GroupLearningFragment.class.getSimpleName())) {
            // The learning screen takes only id2, narrowed to int.
            MainActivity.switchToLearningDetails(NotificationTrackerSingleton.getInstance(getActivity()).getRouteToScreen().getId2().intValue());
            NotificationTrackerSingleton.getInstance(getActivity()).setRouteToScreen(null);
        }
        else if (NotificationTrackerSingleton.getInstance(getActivity()).getRouteToScreen().getRouteTo().equals(EventDetailsFragment.class.getSimpleName())) {
            MainActivity.switchToEventDetails(NotificationTrackerSingleton.getInstance(getActivity()).getRouteToScreen().getId().intValue(), NotificationTrackerSingleton.getInstance(getActivity()).getRouteToScreen().getId2().intValue());
            NotificationTrackerSingleton.getInstance(getActivity()).setRouteToScreen(null);
        }
    }
}
