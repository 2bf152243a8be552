/*
 * Shows the user's peer matches for the selected program as a list, or an empty-state message, and
 * sends the user to match search when they may add another peer. On each resume it observes the
 * view model's match LiveData for the selected program. On every publish it reads the peer list
 * from InstanceSingleton, not from the published value, and rebuilds the adapter from it. Both add
 * controls (the activity's action button and the in-layout search button) run the same limit check
 * before routing. With the multiple-profile setting on and more than one onboarded profile, the
 * limits of both peer match kinds are summed; otherwise only the kind for the main profile type
 * applies. At the limit a toast is shown instead.
 */
package com.beltanor.cooper.ui.fragments.matches_list;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindColor;
import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.beltanor.cooper.QooperApp;
import com.beltanor.cooper.R;
import com.beltanor.cooper.data.cache.InstanceSingleton;
import com.beltanor.cooper.data.cache.LocalDataSingleton;
import com.beltanor.cooper.data.model.AppSetting;
import com.beltanor.cooper.data.model.AppSettingLimit;
import com.beltanor.cooper.data.model.Match;
import com.beltanor.cooper.data.model.Role;
import com.beltanor.cooper.data.model.UserProfile;
import com.beltanor.cooper.data.model.enums.AppSettingLimitKind;
import com.beltanor.cooper.data.model.enums.AppSettings;
import com.beltanor.cooper.ui.activities.main.MainActivity;
import com.beltanor.cooper.utils.ProgramUtils;
import com.beltanor.cooper.utils.network.NetworkAwareData;
import com.beltanor.cooper.utils.ui.ColorUtils;

import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class PeersFragment extends Fragment {
    private MatchesVM matchesVM;
    @BindView(R.id.peers_recycler_view)
    RecyclerView peersRecyclerView;
    @BindView(R.id.no_peers_found_text_view)
    TextView noPeersFoundTextView;
    private PeopleAdapter peersAdapter;
    @BindView(R.id.search_peer_button)
    Button searchPeerButton;
    private CompositeDisposable mCompositeDisposable;

    private boolean shouldReloadData = false;

    /**
     * Reset to false on each resume; read and written through the public accessors by other code
     * that holds this fragment, such as the adapter it is passed to.
     */
    private boolean isGoingToProfileDetail;
    private MatchesFragment parentFrag;

    // resources
    @BindColor(R.color.colorPrimary)
    int colorPrimary;
    @BindString(R.string.msg_cant_add_more_matches)
    String msg_cant_add_more_matches;
    @BindString(R.string.msg_peers)
    String peers;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        QooperApp.mFirebaseAnalytics.logEvent("vw_peer", null);

        Timber.v("onCreate");
        // Scoped to the activity, so every fragment of the same activity that asks for MatchesVM
        // gets this same instance and its LiveData.
        matchesVM = ViewModelProviders.of(getActivity()).get(MatchesVM.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_peers, container, false);
        // Must run before any bound field is used; onActivityCreated, which runs after this,
        // already touches searchPeerButton.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        setGoingToProfileDetail(false);
        // The list is read from InstanceSingleton each time the match load publishes: right away
        // with what is cached, and again when a load this call starts has arrived.
        MutableLiveData<NetworkAwareData<List<Match>>> matches =
                matchesVM.getMatches(LocalDataSingleton.getInstance().getSelectedProgram().getId());
        // Without this, each resume would add one more observer for the same owner, and one
        // publish would rebuild the adapter once per earlier resume.
        matches.removeObservers(getViewLifecycleOwner());
        matches.observe(getViewLifecycleOwner(), response -> {
            // The published response itself is not read, so the empty state depends only on the
            // cached list, whatever the response holds.
            if (InstanceSingleton.getInstance().getPeersList().size() == 0) {
                showNoPeersFound();
            } else {
                // The adapter is rebuilt on every publish, with the cached list as it stands at
                // that moment.
                initializeAdapter(getContext(), InstanceSingleton.getInstance().getPeersList());
                showPeers();
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The action button lives in the activity's layout, so it is looked up through the
        // activity rather than this fragment's view.
        Button actionButton = getActivity().findViewById(R.id.action_button);
        // When the peer match type is disabled, the add action is hidden here and showNoPeersFound
        // never shows the search button either, so the user has no way to start a peer search from
        // this screen.
        if (AppSetting.checkIfEnabled(AppSettings.peerMatchType())) {
            actionButton.setVisibility(View.VISIBLE);
            actionButton.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.add_match));
            actionButton.setOnClickListener(view -> checkPeerLimitsBeforeRouting());
        } else {
            actionButton.setVisibility(View.GONE);
        }
        searchPeerButton.setBackgroundColor(ColorUtils.getOrganizationColorInt(getActivity()));
    }


    private void initializeAdapter(Context context, List<Match> peersList) {
        peersAdapter = new PeopleAdapter(peersList, getActivity(), getContext(), this, "");
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        peersRecyclerView.setLayoutManager(linearLayoutManager);
        peersRecyclerView.setItemAnimator(new DefaultItemAnimator());
        peersRecyclerView.setAdapter(peersAdapter);
        peersRecyclerView.setHasFixedSize(true);
    }

    private void showPeers() {
        peersRecyclerView.setVisibility(View.VISIBLE);
        noPeersFoundTextView.setVisibility(View.GONE);
        searchPeerButton.setVisibility(View.GONE);
    }

    private void showNoPeersFound() {
        peersRecyclerView.setVisibility(View.GONE);
        noPeersFoundTextView.setVisibility(View.VISIBLE);
        // Only ever made visible here; when the setting is off the button keeps whatever
        // visibility it already had.
        if (AppSetting.checkIfEnabled(AppSettings.peerMatchType())) {
            searchPeerButton.setVisibility(View.VISIBLE);
        }
    }

    @OnClick(R.id.search_peer_button)
    public void searchPeerButtonClick() {
        checkPeerLimitsBeforeRouting();
    }

    private void checkPeerLimitsBeforeRouting() {
        // Both profiles can hold peers only when at least two profiles are onboarded, so only then
        // are both peer limit kinds counted together.
        if (AppSetting.checkIfEnabled(AppSettings.MULTIPLE_USER_PROFILE) && isBothProfileOnboarded()) {
            List<AppSettingLimitKind> matchList = new ArrayList<AppSettingLimitKind>();
            matchList.add(AppSettingLimitKind.MENTOR_PEER_MATCH);
            matchList.add(AppSettingLimitKind.PEER_MATCH);
            checkMultiplePeerLimits(Role.PEER.getRole(), matchList);
        } else {
            // A mentor main profile is checked against the mentor's peer limit, any other against
            // the plain peer limit.
            AppSettingLimitKind appSettingLimitKind =
                    ProgramUtils.getMainProfileType().equals(Role.MENTOR.getRole())
                            ? AppSettingLimitKind.MENTOR_PEER_MATCH : AppSettingLimitKind.PEER_MATCH;
            checkPeerLimits(Role.PEER.getRole(), appSettingLimitKind);
        }
    }

    private void checkMultiplePeerLimits(String role, List<AppSettingLimitKind> appSettingLimitKindList) {
        // Sum of the enabled limits, e.g. PEER_MATCH enabled at 3 and MENTOR_PEER_MATCH disabled
        // gives 3; both enabled at 2 and 3 gives 5.
        int setMaxLimit = 0;
        for (int i = 0; i < appSettingLimitKindList.size(); i++) {
            if (AppSettingLimit.checkIfEnabled(appSettingLimitKindList.get(i))) {
                setMaxLimit += AppSettingLimit.getLimitValue(appSettingLimitKindList.get(i));

            }
        }

        if (AppSetting.checkIfEnabled(AppSettings.LIMITS)) {
            // A sum of 0, from no enabled kind or only zero-valued ones, is read as no limit at
            // all.
            if(setMaxLimit == 0){
                Timber.v("there is no peer match limit & the user can still add peers");
                MainActivity.switchToMatchSearch(role);
            }
            else if (InstanceSingleton.getInstance().getPeersList().size() < setMaxLimit) {
                Timber.v("there is peer match limit but the user can still add peers");
                MainActivity.switchToMatchSearch(role);
            } else {
                Timber.v("user has reached peer limit, no more allowed");
                // Reads as the message, the cap, then the peers label, separated by spaces.
                Toast.makeText(getContext(), msg_cant_add_more_matches +
                        " " + setMaxLimit + " " + peers, Toast.LENGTH_SHORT).show();
            }
        } else {
            Timber.v("no limit, route right away");
            MainActivity.switchToMatchSearch(role);
        }

    }

    /**
     * Unlike the summed check, an enabled limit of 0 is not read as unlimited: no list size is
     * below it, so the toast is shown.
     */
    private void checkPeerLimits(String role, AppSettingLimitKind appSettingLimitKind) {
        if (AppSetting.checkIfEnabled(AppSettings.LIMITS)) {
            // With LIMITS on but this kind disabled, the user routes to search with no count
            // check.
            if (AppSettingLimit.checkIfEnabled(appSettingLimitKind)) { // there is a peer match limit
                if (InstanceSingleton.getInstance().getPeersList().size() < AppSettingLimit
                        .getLimitValue(appSettingLimitKind)) {
                    Timber.v("there is peer match limit but the user can still add peers");
                    MainActivity.switchToMatchSearch(role);
                } else {
                    Timber.v("user has reached peer limit, no more allowed");
                    Toast.makeText(getContext(), msg_cant_add_more_matches + " " +
                            AppSettingLimit.getLimitValue(appSettingLimitKind) + " " + peers, Toast.LENGTH_SHORT).show();
                }
            } else {
                Timber.v("there is limit but no peer match limit");
                MainActivity.switchToMatchSearch(role);
            }
        } else {
            Timber.v("no limit, route right away");
            MainActivity.switchToMatchSearch(role);
        }
    }

    public boolean isGoingToProfileDetail() {
        return isGoingToProfileDetail;
    }

    public void setGoingToProfileDetail(boolean goingToProfileDetail) {
        isGoingToProfileDetail = goingToProfileDetail;
    }

    /**
     * Counts onboarded profiles and returns true only for two or more; an empty profile list gives
     * false.
     */
    private boolean isBothProfileOnboarded(){
        int canProceed = 0;
        for(UserProfile up: InstanceSingleton.getInstance().getUserProfiles()){
            if(up.isOnboard()){
                 canProceed++;
            }
        }
        return canProceed > 1;
    }
}
