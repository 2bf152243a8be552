/*
 * Shows the matches screen: a row of Mentees, Mentors and Peers titles above a frame that holds
 * one child fragment at a time. On each resume it checks the app version with the server and reads
 * the onboarding and program-update flags from Hawk. It then either reloads the program and user
 * data over the network or lays out the tabs at once from the cached singletons. Which titles are
 * visible depends on the app settings and the user's profile kinds, and each title click swaps its
 * child fragment into the frame. Network calls run on the io scheduler and deliver their results
 * on the main thread, where views are changed.
 */
package com.beltanor.cooper.ui.fragments.matches_list;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.beltanor.cooper.QooperApp;
import com.beltanor.cooper.R;
import com.beltanor.cooper.data.cache.InstanceSingleton;
import com.beltanor.cooper.data.cache.LocalDataSingleton;
import com.beltanor.cooper.data.model.AppSetting;
import com.beltanor.cooper.data.model.Role;
import com.beltanor.cooper.data.model.UserProfile;
import com.beltanor.cooper.data.model.enums.AppSettings;
import com.beltanor.cooper.utils.ProgramUtils;
import com.beltanor.cooper.utils.ui.ColorUtils;
import com.orhanobut.hawk.Hawk;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import timber.log.Timber;

public class MatchesFragment extends Fragment {

    @BindView(R.id.title_group_layout)
    LinearLayout titleGroupLayout;

    @BindView(R.id.mentees_title_layout)
    LinearLayout menteesTitleLayout;

    @BindView(R.id.mentors_title_layout)
    LinearLayout mentorsTitleLayout;

    @BindView(R.id.peers_title_layout)
    LinearLayout peersTitleLayout;

    @BindView(R.id.mentees_title_tv)
    TextView menteesTitleTextView;

    @BindView(R.id.mentors_title_tv)
    TextView mentorsTitleTextView;

    @BindView(R.id.peers_title_tv)
    TextView peersTitleTextView;

    @BindView(R.id.match_frame_layout)
    FrameLayout matchFrameLayout;

    @BindColor(R.color.colorPrimary)
    int colorPrimary;

    @BindColor(R.color.light_grey)
    int lightGrey;

    /**
     * Created once in onCreate and reused by every tab switch, so each tab keeps the same fragment
     * instance across switches.
     */
    private MentoringFragment mentoringFragment;
    private PeersFragment peersFragment;
    private MenteesFragment menteesFragment;

    /**
     * The child fragment manager keeps the tab fragments inside this fragment's frame and its own
     * back stack, not the activity's.
     */
    private FragmentManager matchesFragmentManager;

    /**
     * Taken from Hawk's programUpdate entry or from InstanceSingleton in onResume; getProgramInfo
     * requests this id.
     */
    private int programId;
    /**
     * When true, setUI refreshes the user profiles from the server before placing tabs.
     */
    private boolean isNewOnBoard;
    private boolean isNewProgram;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Timber.v("onCreate");
        QooperApp.mFirebaseAnalytics.logEvent("vw_match_mentor_mentee", null);
        mentoringFragment = new MentoringFragment();
        peersFragment = new PeersFragment();
        menteesFragment = new MenteesFragment();
        matchesFragmentManager = getChildFragmentManager();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_matches, container, false);
        // Binding here fills the view and color fields that onActivityCreated and the tab methods
        // use; they are null before this call.
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs in the background, so its outdated-version dialog can appear over whatever tab the
        // code below opens.
        checkAppVersion();

        // Must be read before setUI runs, because setUI deletes this key.
        if (Hawk.contains("newOnBoarded")) {
            isNewOnBoard = Hawk.get("newOnBoarded");
        } else {
            isNewOnBoard = false;
        }

        // A pending program switch clears the cached lists and waits for the program and user
        // requests before laying out tabs; with no pending switch the tabs are laid out at once
        // from the cached instance.
        if (Hawk.contains("programUpdate")) {
            isNewProgram = true;
            programId = Hawk.get("programUpdate");

            LocalDataSingleton.getInstance().resetLists();
            getProgramInfo();
        } else {
            isNewProgram = false;
            programId = InstanceSingleton.getInstance().getProgramId();

            setUI();
        }

        // Removed on each resume, whether or not a program switch is pending.
        if (Hawk.contains("meeting_title_saved"))
            Hawk.delete("meeting_title_saved");

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // With multiple profiles the title row is shown, and the Peers title is hidden only when
        // both peer settings are off. With a single profile the row appears only when the peer
        // match type setting is on. Whether Mentees or Mentors stays visible is decided later by
        // setUI, called from onResume.
        if (AppSetting.checkIfEnabled(AppSettings.MULTIPLE_USER_PROFILE)) {
            if (!AppSetting.checkIfEnabled(AppSettings.PEER_MATCH) && !AppSetting.checkIfEnabled(AppSettings.MENTOR_PEER_MATCH)) {
                peersTitleLayout.setVisibility(View.GONE);
                menteesTitleLayout.setVisibility(View.VISIBLE);
                mentorsTitleLayout.setVisibility(View.VISIBLE);
            }
            titleGroupLayout.setVisibility(View.VISIBLE);
        } else if (AppSetting.checkIfEnabled(AppSettings.peerMatchType()))
            titleGroupLayout.setVisibility(View.VISIBLE);

        menteesTitleTextView.setText("Mentees");
        mentorsTitleTextView.setText("Mentors");

        menteesTitleLayout.setOnClickListener(view -> switchToMentees());
        mentorsTitleLayout.setOnClickListener(view -> switchToMentors());
        peersTitleLayout.setOnClickListener(view -> switchToPeers());
    }

    /**
     * Both Hawk flags are deleted first, so the next resume takes the cached path instead of
     * reloading the program. Example: a mentor with a single profile sees only the Mentees tab,
     * and it opens.
     */
    private void setUI() {
        Hawk.delete("newOnBoarded");
        Hawk.delete("programUpdate");

        if (!AppSetting.checkIfEnabled(AppSettings.MULTIPLE_USER_PROFILE)) {
            if (ProgramUtils.getMainProfileType().equals(Role.MENTOR.getRole())) {
                menteesTitleLayout.setVisibility(View.VISIBLE);
                switchToMentees();

            } else {
                mentorsTitleLayout.setVisibility(View.VISIBLE);
                switchToMentors();
            }

        } else {
            // More than two profiles get tabs per profile; two or fewer use only the main profile
            // type. After a new onboarding the profiles are first fetched again with getMe, so the
            // tabs include the new profile.
            if (InstanceSingleton.getInstance().getUserProfiles().size() > 2) {
                if (isNewOnBoard)
                    meRequestForMultipleTabs(true);
                else
                    placeMultipleUserTabs();

            } else {
                if (isNewOnBoard)
                    meRequestForMultipleTabs(false);
                else
                    placeTabs();
            }
        }
    }

    /**
     * Integer.valueOf throws if the organization_id resource is not a number. Errors are only
     * logged, and a dialog appears only when the server marks the build outdated. The dialog
     * cannot be cancelled, so OK is the only choice: it closes the app's activities and then opens
     * the store URL from the response.
     */
    private void checkAppVersion() {
        QooperApp.noHeaderApiEndpoints.checkAppVersion("2.18.20", "android",
                Integer.valueOf(getString(R.string.organization_id)))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(generalResponseFlowableResponse -> {

                    Timber.i("checkAppVersion success");
                    if (generalResponseFlowableResponse.getData().isOutdated()) {
                        AlertDialog.Builder downloadApp = new AlertDialog.Builder(getActivity());
                        downloadApp.setCancelable(false);
                        downloadApp.setTitle("New Version")
                                .setMessage("Our new version has arrived. Please update it through the App Store.")
                                .setPositiveButton("OK", (dialog, which) -> {
                                    exitApp();
                                    redirectToAppStore(generalResponseFlowableResponse.getData().getStoreUrl());
                                }).show();
                    }

                }, throwable -> Timber.e("checkAppVersion Request failure: %s", throwable.getMessage()));
    }

    /**
     * On API 16 and up, finishAffinity closes this activity and those below it in the same task;
     * older devices finish this activity and stop the process with System.exit.
     */
    private void exitApp() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
            getActivity().finishAffinity();
        else {
            getActivity().finish();
            System.exit(0);
        }
    }

    private void redirectToAppStore(String storeUrl) {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse(storeUrl)));
        } catch (ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse(storeUrl)));
        }
    }

    /**
     * Both titles start hidden, and each onboarded profile shows one of them: a mentee profile
     * shows Mentors, a mentor profile shows Mentees. Mentees opens when any mentor profile is
     * onboarded, otherwise Mentors. Example: profiles [mentee onboarded, mentor not onboarded,
     * third kind] show only Mentors and open it. If no profile is onboarded, both titles stay
     * hidden but switchToMentors still runs.
     */
    private void placeMultipleUserTabs() {
        mentorsTitleLayout.setVisibility(View.GONE);
        menteesTitleLayout.setVisibility(View.GONE);

        boolean mentorOnBoarded = false;

        for (UserProfile u : InstanceSingleton.getInstance().getUserProfiles()) {
            if (u.isOnboard() && u.getKind().equals(Role.MENTEE.getRole()))
                mentorsTitleLayout.setVisibility(View.VISIBLE);
            else if (u.isOnboard() && u.getKind().equals(Role.MENTOR.getRole())) {
                mentorOnBoarded = true;
                menteesTitleLayout.setVisibility(View.VISIBLE);
            }
        }

        if (mentorOnBoarded)
            switchToMentees();
        else
            switchToMentors();
    }

    /**
     * Colors the chosen title with the organization color and greys the other two. It then
     * replaces the child fragment in the frame with a fade and adds the change to the child back
     * stack.
     */
    private void switchToMentees() {
        menteesTitleTextView.setTextColor(ColorUtils.getOrganizationColorInt(getActivity()));
        peersTitleTextView.setTextColor(lightGrey);
        mentorsTitleTextView.setTextColor(lightGrey);

        matchesFragmentManager.beginTransaction()
                .replace(R.id.match_frame_layout, menteesFragment)
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                .addToBackStack(mentoringFragment.getClass().getSimpleName())
                .commit();
    }

    /**
     * Same steps as switchToMentees, with the Mentors title and mentoringFragment.
     */
    private void switchToMentors() {
        mentorsTitleTextView.setTextColor(ColorUtils.getOrganizationColorInt(getActivity()));
        menteesTitleTextView.setTextColor(lightGrey);
        peersTitleTextView.setTextColor(lightGrey);

        matchesFragmentManager.beginTransaction()
                .replace(R.id.match_frame_layout, mentoringFragment)
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                .addToBackStack(mentoringFragment.getClass().getSimpleName())
                .commit();
    }

    /**
     * Same steps as switchToMentees, with the Peers title and peersFragment.
     */
    private void switchToPeers() {
        peersTitleTextView.setTextColor(ColorUtils.getOrganizationColorInt(getActivity()));
        menteesTitleTextView.setTextColor(lightGrey);
        mentorsTitleTextView.setTextColor(lightGrey);

        matchesFragmentManager.beginTransaction()
                .replace(R.id.match_frame_layout, peersFragment)
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                .addToBackStack(peersFragment.getClass().getSimpleName())
                .commit();
    }

    /**
     * Replaces only the profile list of the cached instance, unlike meRequest, which replaces the
     * whole instance. On failure the error is only logged and no tabs are placed.
     */
    private void meRequestForMultipleTabs(boolean multipleTabs) {
        QooperApp.apiEndpoints.getMe()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    Timber.i("getMe success");
                    InstanceSingleton.getInstance().setUserProfiles(response.getData().getUserProfiles());

                    if (multipleTabs)
                        placeMultipleUserTabs();
                    else
                        placeTabs();

                }, throwable -> Timber.e("getMe Request failure: %s", throwable.getMessage()));
    }

    /**
     * Uses only the main profile type: a mentor sees just Mentees, anyone else just Mentors, and
     * the visible tab opens.
     */
    private void placeTabs() {
        if (ProgramUtils.getMainProfileType().equals(Role.MENTOR.getRole())) {
            menteesTitleLayout.setVisibility(View.VISIBLE);
            mentorsTitleLayout.setVisibility(View.GONE);
            switchToMentees();

        } else {
            mentorsTitleLayout.setVisibility(View.VISIBLE);
            menteesTitleLayout.setVisibility(View.GONE);
            switchToMentors();
        }
    }

    /**
     * Requests the programId read from Hawk;
     * the user data that follows replaces the singleton after this succeeds.
     */
    private void getProgramInfo() {

        // The steps run in a chain: the program request, then meRequest, then setUI. If any step
        // fails, no tabs are placed and the Hawk flags stay set, so the next resume starts the
        // chain again.
        CompositeDisposable compositeDisposable = new CompositeDisposable();
        compositeDisposable.add(
                QooperApp.apiEndpoints.getProgram(programId)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(response -> {
                            Timber.d("setProgramName success");
                            // Kept both in memory and in Hawk under selected_program, so the
                            // choice outlasts the process.
                            LocalDataSingleton.getInstance().setSelectedProgram(response.getData());
                            Hawk.put("selected_program", response.getData());

                            meRequest();
                        }, throwable -> Timber.d("setProgramName error %s", throwable.getMessage())));
    }

    /**
     * Replaces the whole cached instance with the server's user data, then lays out tabs from it.
     */
    private void meRequest() {
        QooperApp.apiEndpoints.getMe()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    Timber.i("getMe success");
                    InstanceSingleton.setInstanceSingletonInstance(response.getData());
                    setUI();

                }, throwable ->
                        Timber.e("getMe Request failure: %s", throwable.getMessage()));
    }


}
