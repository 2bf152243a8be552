/*
 * Lists only the events for which the user has an attendance record. The fragment shares the
 * activity-scoped EventsVM, observes its events LiveData and switches among four exclusive states:
 * progress bar, list, empty message and error text. On success it ignores the observed payload and
 * instead filters the event list held by InstanceSingleton, keeping the events whose attendance id
 * is set, then builds a fresh adapter. Views are bound in onCreateView, before the observer is
 * registered in onActivityCreated.
 */
package com.beltanor.cooper.ui.fragments.events;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.beltanor.cooper.QooperApp;
import com.beltanor.cooper.R;
import com.beltanor.cooper.data.cache.InstanceSingleton;
import com.beltanor.cooper.data.model.Event;
import com.beltanor.cooper.utils.network.NetworkAwareData;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class AttendingEventsFragment extends Fragment {

    @BindView(R.id.loading_progress_bar)
    ProgressBar loadingProgressBar;

    @BindView(R.id.attending_events_recycler_view)
    RecyclerView attendingEventsRecyclerView;

    @BindView(R.id.no_attending_events_found)
    TextView noAttendingEventsFound;

    @BindView(R.id.error_text_view)
    TextView errorTextView;

    @BindString(R.string.error_general)
    String networkError;

    /**
     * Obtained from the activity's ViewModel store, so it is the same instance that
     * EventDetailsFragment gets within the same activity.
     */
    private EventsVM eventsVM;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //Analytics
        QooperApp.mFirebaseAnalytics.logEvent("vw_attending_events", null);
        Timber.v("onCreate");

        //Load Events
        eventsVM = ViewModelProviders.of(getActivity()).get(EventsVM.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View root = inflater.inflate(R.layout.fragment_attending_events, container, false);
        ButterKnife.bind(this, root);
        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // With the fragment as lifecycle owner, updates stop once it is destroyed; every new
        // status reaches processResponse on the main thread.
        eventsVM.getEvents().observe(this, this::processResponse);
    }

    private void processResponse(NetworkAwareData<List<Event>> data) {
        switch (data.getNetworkStatus()) {
            case LOADING:
                showLoading();
                break;

            case SUCCESS:

                // A null from the filter means there are no attending events, so the empty message
                // shows; otherwise the filter runs a second time to feed the adapter.
                if (getAttendingEventsList(InstanceSingleton.getInstance().getEventsList()) == null){
                    showNoAttendingEventsFound();
                    return;
                } else {
                    initializeAdapter(getContext(), getAttendingEventsList(InstanceSingleton
                            .getInstance().getEventsList()));
                    showAttendingEvents();
                    return;
                }

            // ERROR shows the general error string bound into networkError, not a message taken
            // from the response.
            case ERROR:
                showErrorMessage(networkError);
                break;
        }
    }

    /**
     * Recreates the layout manager, animator and adapter on each success, replacing whatever list
     * was shown before.
     */
    private void initializeAdapter(Context context, List<Event> attendingEvents) {

        EventsAdapter adapter = new EventsAdapter(attendingEvents, getActivity(), context);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        attendingEventsRecyclerView.setLayoutManager(linearLayoutManager);
        attendingEventsRecyclerView.setItemAnimator(new DefaultItemAnimator());
        attendingEventsRecyclerView.setAdapter(adapter);
    }

    /**
     * Each show method sets all four views, so exactly one of them is visible after any state
     * change.
     */
    private void showLoading() {
        loadingProgressBar.setVisibility(View.VISIBLE);
        attendingEventsRecyclerView.setVisibility(View.GONE);
        noAttendingEventsFound.setVisibility(View.GONE);
        errorTextView.setVisibility(View.GONE);
    }

    private void showNoAttendingEventsFound() {
        loadingProgressBar.setVisibility(View.GONE);
        attendingEventsRecyclerView.setVisibility(View.GONE);
        noAttendingEventsFound.setVisibility(View.VISIBLE);
        errorTextView.setVisibility(View.GONE);
    }

    private void showAttendingEvents() {
        loadingProgressBar.setVisibility(View.GONE);
        attendingEventsRecyclerView.setVisibility(View.VISIBLE);
        noAttendingEventsFound.setVisibility(View.GONE);
        errorTextView.setVisibility(View.GONE);
    }

    private void showErrorMessage(String message) {
        loadingProgressBar.setVisibility(View.GONE);
        attendingEventsRecyclerView.setVisibility(View.GONE);
        noAttendingEventsFound.setVisibility(View.GONE);
        errorTextView.setText(message);
        errorTextView.setVisibility(View.VISIBLE);
    }

    /**
     * Returns the events with a non-null attendance id in their original order, or null when the
     * input is empty or nothing matches; it never returns an empty list. For example, three events
     * with attendance ids null, 7 and null give a one-element list holding the second event.
     */
    private List<Event> getAttendingEventsList(List<Event> allEventsList) {

        List<Event> attendingEvents = new ArrayList<>();

        // An empty input skips the loop and returns null directly.
        if (allEventsList.size() > 0) {

            for (int i = 0; i < allEventsList.size(); i++) {
                if (allEventsList.get(i).getAttendanceId() != null) {
                    attendingEvents.add(allEventsList.get(i));
                }
            }
            if (attendingEvents.size() > 0) {
                return attendingEvents;
            } else {
                return null;
            }
        } else {
            return null;
        }
    }
}
