/*
 * Lists one role's matches for the signed-in user and lets the user start a match search. The role
 * string given to the constructor decides, through isMentorsTab, which cached list, limit kind,
 * texts and own role apply. onActivityCreated observes the activity-scoped MatchesVM. Each SUCCESS
 * emission rebuilds the list from InstanceSingleton rather than from the payload, then acts on any
 * pending notification route. Both the search button and the activity's action button go through
 * checkLimitsBeforeRouting, and the disposable bag holds the meeting lookup that routing may
 * start.
 */
package com.beltanor.cooper.ui.fragments.matches_list;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beltanor.cooper.QooperApp;
import com.beltanor.cooper.R;
import com.beltanor.cooper.data.cache.InstanceSingleton;
import com.beltanor.cooper.data.fcm.NotificationTrackerSingleton;
import com.beltanor.cooper.data.model.AppSetting;
import com.beltanor.cooper.data.model.AppSettingLimit;
import com.beltanor.cooper.data.model.Match;
import com.beltanor.cooper.data.model.Role;
import com.beltanor.cooper.data.model.enums.AppSettingLimitKind;
import com.beltanor.cooper.data.model.enums.AppSettings;
import com.beltanor.cooper.ui.activities.main.MainActivity;
import com.beltanor.cooper.ui.fragments.chat.ChatFragment;
import com.beltanor.cooper.ui.fragments.goals.GoalDetailFragment;
import com.beltanor.cooper.ui.fragments.goals.MilestoneDetailFragment;
import com.beltanor.cooper.ui.fragments.meeting.details.MeetingDetails;
import com.beltanor.cooper.ui.fragments.profile.ProfileFragment;
import com.beltanor.cooper.utils.network.NetworkAwareData;
import com.beltanor.cooper.utils.object_finder.ObjectFinder;
import com.beltanor.cooper.utils.object_finder.ObjectFound;
import com.beltanor.cooper.utils.ui.ColorUtils;
import com.beltanor.cooper.utils.ui.RouteToScreen;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import timber.log.Timber;

/**
 * The Mentors tab of MatchesFragment: the user's mentor matches, or an empty state with a search
 * button. MenteesFragment is the same screen for the other role. Once the matches are loaded it
 * follows the notification route MainActivity stored for the Matches tab.
 */
public class MentoringFragment extends Fragment {

    /** The role of the matches this tab lists and searches for. */
    private final String tabRole;
    /**
     * Taken from the activity's ViewModelProvider, so the tabs of one activity observe the same
     * matches LiveData.
     */
    private MatchesVM matchesVM;
    private RecyclerView recyclerView;
    private TextView noMatchesTextView;
    private Button searchButton;
    /**
     * Holds the meeting request started by routeToMeetingDetails; it is cleared in onDestroy, not
     * onDestroyView.
     */
    private final CompositeDisposable mCompositeDisposable = new CompositeDisposable();

    /**
     * The no-argument constructor the framework calls when it recreates the fragment; it makes the
     * mentors tab.
     */
    public MentoringFragment() {
        this(Role.MENTOR.getRole());
    }

    /**
     * Package-private so a subclass can fix the role. The role is compared with Role.MENTOR, and
     * any other value behaves as the mentees tab.
     */
    MentoringFragment(String tabRole) {
        this.tabRole = tabRole;
    }

    private boolean isMentorsTab() {
        return tabRole.equals(Role.MENTOR.getRole());
    }

    /**
     * Reads the matches from InstanceSingleton, not from the LiveData payload, so processResponse
     * shows whatever that cache holds when SUCCESS arrives.
     */
    private List<Match> getTabMatches() {
        return isMentorsTab() ? InstanceSingleton.getInstance().getMentorList()
                : InstanceSingleton.getInstance().getMenteeList();
    }

    /** The user's own side of this tab's matches: a mentee finds mentors, a mentor finds mentees. */
    private String getOwnRole() {
        return isMentorsTab() ? Role.MENTEE.getRole() : Role.MENTOR.getRole();
    }

    /**
     * Pairs with getOwnRole: the mentors tab checks the mentee self-match limit, so a mentee with
     * 3 mentors and a limit of 3 cannot search for more.
     */
    private AppSettingLimitKind getLimitKind() {
        return isMentorsTab() ? AppSettingLimitKind.MENTEE_SELF_MATCH : AppSettingLimitKind.MENTOR_SELF_MATCH;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        QooperApp.mFirebaseAnalytics.logEvent("vw_" + tabRole, null);
        Timber.v("onCreate");
        matchesVM = ViewModelProviders.of(getActivity()).get(MatchesVM.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The peers tab's layout: a list, an empty-state text and a search button.
        View view = inflater.inflate(R.layout.fragment_peers, container, false);
        recyclerView = view.findViewById(R.id.peers_recycler_view);
        noMatchesTextView = view.findViewById(R.id.no_peers_found_text_view);
        searchButton = view.findViewById(R.id.search_peer_button);
        noMatchesTextView.setText(isMentorsTab() ? R.string.label_no_mentors : R.string.label_no_mentees);
        searchButton.setText(isMentorsTab() ? R.string.label_find_mentors : R.string.label_find_mentees);
        // The empty-state button goes through the same limit check as the action button.
        searchButton.setOnClickListener(v -> checkLimitsBeforeRouting());
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The action button lives in the activity's layout, not this fragment's. Each tab sets its
        // visibility and click listener here, so the tab that runs this last decides them.
        Button actionButton = getActivity().findViewById(R.id.action_button);
        // Self-matching is checked for the user's own side, so the mentors tab asks whether
        // mentees may pick their own mentors.
        if (AppSetting.checkIfEnabled(AppSettings.selfMatchType(getOwnRole()))) {
            actionButton.setVisibility(View.VISIBLE);
            actionButton.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.add_match));
            actionButton.setOnClickListener(view -> checkLimitsBeforeRouting());
        } else {
            actionButton.setVisibility(View.GONE);
        }
        searchButton.setBackgroundColor(ColorUtils.getOrganizationColorInt(getActivity()));

        // The first call loads the matches; later ones republish the cached list.
        matchesVM.getMatches(InstanceSingleton.getInstance().getProgramId())
                .observe(getViewLifecycleOwner(), this::processResponse);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing disposes a pending meeting lookup, so its callback cannot switch screens after
        // the fragment is destroyed.
        mCompositeDisposable.clear();
    }

    /**
     * LOADING and any other status fall to default and leave the views as they are.
     */
    private void processResponse(NetworkAwareData<List<Match>> response) {
        switch (response.getNetworkStatus()) {
            case SUCCESS:
                List<Match> matches = getTabMatches();
                // Zero matches shows the empty state instead of an empty list.
                if (matches.size() == 0) {
                    showNoMatchesFound();
                } else {
                    // A new layout manager, animator and adapter are set on every SUCCESS, so a
                    // republished list rebuilds the whole RecyclerView.
                    recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
                    recyclerView.setItemAnimator(new DefaultItemAnimator());
                    recyclerView.setAdapter(new PeopleAdapter(matches, getActivity(), getContext(), this, tabRole));
                    showMatches();
                }
                // Routing waits for a successful load because routeToScreen looks matches up in
                // the cache. It runs whether or not this tab has matches.
                if (NotificationTrackerSingleton.getInstance(getActivity()).getRouteToScreen() != null) {
                    routeToScreen();
                }
                break;
            case ERROR:
                // The server's message is preferred; a null message falls back to the generic
                // network error.
                Toast.makeText(getContext(), response.getMessage() != null ? response.getMessage()
                        : getString(R.string.error_network), Toast.LENGTH_SHORT).show();
                break;
            default:
                break;
        }
    }

    private void showMatches() {
        recyclerView.setVisibility(View.VISIBLE);
        noMatchesTextView.setVisibility(View.GONE);
        searchButton.setVisibility(View.GONE);
    }

    private void showNoMatchesFound() {
        recyclerView.setVisibility(View.GONE);
        noMatchesTextView.setVisibility(View.VISIBLE);
        searchButton.setVisibility(AppSetting.checkIfEnabled(AppSettings.selfMatchType(getOwnRole()))
                ? View.VISIBLE : View.GONE);
    }

    /**
     * Opens the screen a tapped notification asked for (MainActivity.setRouting). Routes of other
     * tabs are left in place; a Matches-tab route is cleared so it fires once.
     */
    private void routeToScreen() {
        NotificationTrackerSingleton tracker = NotificationTrackerSingleton.getInstance(getActivity());
        RouteToScreen route = tracker.getRouteToScreen();
        String to = route.getRouteTo();
        // Uses the full match list, not just this tab's, since a route can point to a match of
        // either role.
        List<Match> matches = InstanceSingleton.getInstance().getMatchList();

        if (to.equals(MilestoneDetailFragment.class.getSimpleName())) {
            tracker.setRouteToScreen(null);
            // A milestone route needs no match, so it skips the lookup.
            MainActivity.switchToMilestoneDetail(route.getId());
        } else if (to.equals(MeetingDetails.class.getSimpleName())) {
            tracker.setRouteToScreen(null);
            // The meeting id alone does not identify the match, so this starts an asynchronous
            // meeting fetch.
            routeToMeetingDetails(route.getId(), matches);
        } else if (to.equals(ChatFragment.class.getSimpleName())
                || to.equals(ProfileFragment.class.getSimpleName())
                || to.equals(GoalDetailFragment.class.getSimpleName())) {
            tracker.setRouteToScreen(null);
            // The route's id is the match id.
            ObjectFound found = ObjectFinder.findMatch(route.getId(), matches);
            // If the cache lacks the match, routing ends with a warning. The route has already
            // been cleared, so it is not retried.
            if (!found.isObjectFound()) {
                Timber.w("routeToScreen: match %s not found", route.getId());
                return;
            }
            Match match = matches.get(found.getPosition());
            if (to.equals(ChatFragment.class.getSimpleName())) {
                MainActivity.switchToChat(match);
            } else if (to.equals(ProfileFragment.class.getSimpleName())) {
                MainActivity.switchToProfile(match, null, null);
            } else {
                // The goal detail gets the match plus the route's second id.
                MainActivity.switchToGoalDetail(match, route.getId2());
            }
        }
    }

    /** The route holds only the meeting id; the match is the one with the meeting's other user. */
    private void routeToMeetingDetails(int meetingId, List<Match> matches) {
        // The request runs on the io scheduler and its result is delivered on the main thread,
        // where the screen switch happens.
        mCompositeDisposable.add(QooperApp.apiEndpoints.getSingleMeeting(meetingId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    // For example, a meeting whose user has id 42 opens the details with the match
                    // found for user 42.
                    ObjectFound found = ObjectFinder.findMatchWithUserId(
                            response.getData().getUser().getId(), matches);
                    if (found.isObjectFound()) {
                        MainActivity.switchToMeetingDetails(matches.get(found.getPosition()), meetingId);
                    } else {
                        Timber.w("routeToMeetingDetails: no match for meeting %s", meetingId);
                    }
                }, throwable -> Timber.e("getSingleMeeting error: %s", throwable.getMessage())));
    }

    private void checkLimitsBeforeRouting() {
        AppSettingLimitKind limitKind = getLimitKind();
        // The limit applies only when the LIMITS setting and this kind's limit are both enabled.
        // The count is this tab's cached matches, so with a limit of 2, two matches produce the
        // toast while one match goes on to the search.
        if (AppSetting.checkIfEnabled(AppSettings.LIMITS) && AppSettingLimit.checkIfEnabled(limitKind)
                && getTabMatches().size() >= AppSettingLimit.getLimitValue(limitKind)) {
            Timber.v("user has reached the %s limit", tabRole);
            // The toast joins the message, the limit value and the role word with single spaces.
            Toast.makeText(getContext(), getString(R.string.msg_cant_add_more_matches) + " "
                    + AppSettingLimit.getLimitValue(limitKind) + " "
                    + getString(isMentorsTab() ? R.string.msg_mentors : R.string.msg_mentees),
                    Toast.LENGTH_SHORT).show();
        } else {
            // The search opens for this tab's role string.
            MainActivity.switchToMatchSearch(tabRole);
        }
    }
}
