/*
 * Hosts two meeting tabs, upcoming and past, in one frame and switches between them when their
 * title rows are tapped. onCreate reads the Match from the arguments and creates one instance of
 * each child fragment, and both are reused on every switch. Each switch colors the chosen title
 * with the organization color and the other one light grey, passes the match to the child in a new
 * Bundle, and replaces the frame's content through the child fragment manager. onActivityCreated
 * relies on the views bound in onCreateView; it wires up the clicks and opens the upcoming tab
 * unless the frame already holds a child.
 */
package com.beltanor.cooper.ui.fragments.meeting;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.beltanor.cooper.QooperApp;
import com.beltanor.cooper.R;
import com.beltanor.cooper.data.cache.LocalDataSingleton;
import com.beltanor.cooper.data.model.Match;
import com.beltanor.cooper.ui.fragments.meeting.past.PastMeetingsFragment;
import com.beltanor.cooper.ui.fragments.meeting.upcoming.UpcomingMeetingsFragment;
import com.beltanor.cooper.utils.ui.ColorUtils;

import timber.log.Timber;

/**
 * The fragment for displaying the list of {@link Meeting}s.
 */

public class MeetingsFragment extends Fragment {
    @BindView(R.id.meetings_linear_layout)
    LinearLayout meetingsLinearLayout;
    @BindView(R.id.upcoming_meetings_title_layout)
    LinearLayout upcomingTitleLayout;
    @BindView(R.id.past_meetings_title_layout)
    LinearLayout pastTitleLayout;
    @BindView(R.id.upcoming_meetings_title_tv)
    TextView upcomingTitleTv;
    @BindView(R.id.past_meetings_title_tv)
    TextView pastTitleTv;
    @BindView(R.id.meetingsFrameLayout)
    FrameLayout meetingsFrameLayout;

    @BindColor(R.color.white)
    int white;
    @BindColor(R.color.light_grey)
    int lightGrey;
    @BindColor(R.color.colorPrimary)
    int colorPrimary;


    /**
     * Null when no arguments were given; it is then passed on as null to both tabs.
     */
    private Match match;
    private FragmentManager meetingsFragmentManager;
    private UpcomingMeetingsFragment upcomingMeetingsFragment;
    private PastMeetingsFragment pastMeetingsFragment;




    public MeetingsFragment() {
        // Required empty public constructor.
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        QooperApp.mFirebaseAnalytics.logEvent("vw_meetings", null);
        Timber.v("onCreate");
        // "match" is the same key used for the child bundles in the switch methods.
        if (getArguments() != null) {
            match = (Match) getArguments().getSerializable("match");
        }

        // Created on each onCreate and reused on every tab switch, so a tab is re-added rather
        // than rebuilt.
        upcomingMeetingsFragment = new UpcomingMeetingsFragment();
        pastMeetingsFragment = new PastMeetingsFragment();
        // The child manager keeps tab transactions and their back stack inside this fragment.
        meetingsFragmentManager = getChildFragmentManager();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_meetings, container, false);
        // Binding here fills the title views and color ints that onActivityCreated and the switch
        // methods use.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Resets the selected tags list held by LocalDataSingleton.
        if (LocalDataSingleton.getSelectedTagsList() != null) {
            LocalDataSingleton.getSelectedTagsList().clear();
        }
        upcomingTitleLayout.setOnClickListener(v -> {
            switchToUpcomingMeetingsFragment();
        });
        pastTitleLayout.setOnClickListener(v -> {
            switchToPastMeetingsFragment();
        });
        // Opens the upcoming tab by default; after recreation the restored tab is kept and only
        // the title colors are set again.
        Fragment current = meetingsFragmentManager.findFragmentById(R.id.meetingsFrameLayout);
        if (current == null) {
            switchToUpcomingMeetingsFragment();
        } else {
            // Any child that is not a PastMeetingsFragment counts as the upcoming tab.
            boolean past = current instanceof PastMeetingsFragment;
            int organizationColor = ColorUtils.getOrganizationColorInt(getActivity());
            upcomingTitleTv.setTextColor(past ? lightGrey : organizationColor);
            pastTitleTv.setTextColor(past ? organizationColor : lightGrey);
        }
    }

    /**
     * Replaces the current fragment to be displayed to {@link UpcomingMeetingsFragment}. This is the default view when the user has opened the {@link MeetingsFragment}.
     */
    private void switchToUpcomingMeetingsFragment() {
        pastTitleTv.setTextColor(lightGrey);
        upcomingTitleTv.setTextColor(ColorUtils.getOrganizationColorInt(getActivity()));

        Bundle upcomingFragmentBundle = new Bundle();
        upcomingFragmentBundle.putSerializable("match", match);
        upcomingMeetingsFragment.setArguments(upcomingFragmentBundle);

        // Each switch is pushed onto the child back stack under the class's simple name, so Back
        // steps through earlier tab choices.
        meetingsFragmentManager.beginTransaction().replace(R.id.meetingsFrameLayout, upcomingMeetingsFragment)
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                .addToBackStack(upcomingMeetingsFragment.getClass().getSimpleName())
                .commit();
    }

    /**
     * Replaces the current fragment to be displayed to {@link PastMeetingsFragment}.
     */
    private void switchToPastMeetingsFragment() {
        upcomingTitleTv.setTextColor(lightGrey);
        pastTitleTv.setTextColor(ColorUtils.getOrganizationColorInt(getActivity()));

        // A new bundle is built on each switch, so the past tab receives the match currently held.
        Bundle pastFragmentBundle = new Bundle();
        pastFragmentBundle.putSerializable("match", match);
        pastMeetingsFragment.setArguments(pastFragmentBundle);

        meetingsFragmentManager.beginTransaction().replace(R.id.meetingsFrameLayout, pastMeetingsFragment)
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                .addToBackStack(pastMeetingsFragment.getClass().getSimpleName())
                .commit();
    }


}
