/*
 * Shows events under two tabs, upcoming and attending, each backed by a child fragment that is
 * swapped into a frame layout when its radio button becomes checked. onCreateView creates both
 * child fragments and binds the views; onActivityCreated then installs the radio listeners and
 * checks the upcoming button, which triggers the first swap. While resumed, the fragment registers
 * with the application as its internet connection listener and shows a toast when the connection
 * drops.
 */
package com.beltanor.cooper.ui.fragments.events;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.beltanor.cooper.QooperApp;
import com.beltanor.cooper.R;
import com.beltanor.cooper.utils.network.InternetConnectionListener;
import com.beltanor.cooper.utils.ui.ColorUtils;

public class EventsFragment extends Fragment implements InternetConnectionListener {

    @BindView(R.id.upcoming_radio_button)
    RadioButton upcomingRadioButton;
    @BindView(R.id.attending_radio_button)
    RadioButton attendingRadioButton;
    @BindView(R.id.eventsFrameLayout)
    FrameLayout eventsFrameLayout;

    @BindColor(R.color.colorPrimary)
    int colorPrimary;
    @BindColor(R.color.light_grey)
    int lightGrey;

    /**
     * The child fragment manager keeps the tab transactions and their back stack inside this
     * fragment instead of the activity's.
     */
    private FragmentManager eventsFragmentManager;
    /**
     * Both tab fragments are created once per onCreateView and reused on every switch, so replace
     * swaps the same two instances back and forth.
     */
    private UpcomingEventsFragment upcomingEventsFragment;
    private AttendingEventsFragment attendingEventsFragment;

    public EventsFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        upcomingEventsFragment = new UpcomingEventsFragment();
        attendingEventsFragment = new AttendingEventsFragment();
        eventsFragmentManager = getChildFragmentManager();
        View view = inflater.inflate(R.layout.fragment_events, container, false);
        ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onResume() {
        // Registering in onResume and removing in onPause limits connectivity callbacks to the
        // time this fragment is in the foreground.
        super.onResume();
        ((QooperApp) getActivity().getApplication())
                .setInternetConnectionListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();

        ((QooperApp) getActivity().getApplication())
                .removeInternetConnectionListener();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // register listeners for radio buttons
        upcomingRadioButton.setOnCheckedChangeListener(((buttonView, isChecked) -> {
            if (isChecked) {
                switchToUpcomingEventsFragment();
                buttonView.setTextColor(ColorUtils.getOrganizationColorInt(getActivity()));
            } else {
                buttonView.setTextColor(lightGrey);
            }

        }));

        attendingRadioButton.setOnCheckedChangeListener(((buttonView, isChecked) -> {
            if (isChecked) {
                switchToAttendingEventsFragment();
                buttonView.setTextColor(ColorUtils.getOrganizationColorInt(getActivity()));
            } else {
                buttonView.setTextColor(lightGrey);
            }
        }));

        // by default, the upcoming events are those shown to the user
        upcomingRadioButton.setChecked(true);
    }

    private void switchToUpcomingEventsFragment() {
        // The button is normally already checked when this runs from its own listener; setChecked
        // with an unchanged state does not notify again, so this does not loop.
        upcomingRadioButton.setChecked(true);
        // Each switch adds a back stack entry named after the fragment's class, so Back can return
        // to the tab shown before.
        eventsFragmentManager.beginTransaction().replace(R.id.eventsFrameLayout, upcomingEventsFragment)
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                .addToBackStack(upcomingEventsFragment.getClass().getSimpleName())
                .commit();
    }

    private void switchToAttendingEventsFragment() {
        attendingRadioButton.setChecked(true);
        eventsFragmentManager.beginTransaction().replace(R.id.eventsFrameLayout, attendingEventsFragment)
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                .addToBackStack(attendingEventsFragment.getClass().getSimpleName())
                .commit();
    }

    @Override
    public void onInternetUnavailable() {
        // Called through InternetConnectionListener when the application reports that the
        // connection is lost.
        Toast.makeText(getActivity(), "Koptuk event", Toast.LENGTH_LONG).show();
    }
}
