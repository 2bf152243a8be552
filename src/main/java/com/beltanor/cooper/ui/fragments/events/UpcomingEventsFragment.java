/*
 * Shows the upcoming events list and switches between loading, empty, list and error views. It
 * shares one activity-scoped EventsVM, starts observing its LiveData once the view exists, and
 * renders each SUCCESS from the list held in InstanceSingleton. It builds the adapter once and
 * then only notifies it. After a SUCCESS it opens event details if a notification route is
 * pending. On resume it reloads whenever the goes_background key is present in Hawk.
 */
package com.beltanor.cooper.ui.fragments.events;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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
import com.beltanor.cooper.data.fcm.NotificationTrackerSingleton;
import com.beltanor.cooper.data.model.Event;
import com.beltanor.cooper.ui.activities.main.MainActivity;
import com.beltanor.cooper.ui.fragments.organization.OrganizationFragment;
import com.beltanor.cooper.utils.network.NetworkAwareData;
import com.beltanor.cooper.utils.object_finder.ObjectFinder;
import com.orhanobut.hawk.Hawk;

import java.util.List;

import timber.log.Timber;

public class UpcomingEventsFragment extends Fragment {


    /**
     * Taken from the activity's ViewModel store, so other fragments in the same activity get this
     * same instance and its state.
     */
    private EventsVM eventsVM;

    @BindView(R.id.loading_progress_bar)
    ProgressBar loadingProgressBar;
    @BindView(R.id.events_recycler_view)
    RecyclerView eventsRecyclerView;
    @BindView(R.id.no_events_found_text_view)
    TextView noUpcomingEventsFound;
    @BindView(R.id.error_text_view)
    TextView errorTextView;

    @BindString(R.string.error_general)
    String networkError;

    /**
     * Reset to false on every resume and otherwise only changed through its accessors.
     */
    private boolean isGoingToEventDetail;

    /**
     * Null until the first SUCCESS with a non-empty list.
     */
    public EventsAdapter mEventsAdapter;

    /**
     * Set by a cast in onResume, which throws ClassCastException if the parent fragment is of
     * another type.
     */
    private OrganizationFragment parentFrag;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        QooperApp.mFirebaseAnalytics.logEvent("vw_upcoming_events", null);
        Timber.v("onCreate");
        eventsVM = ViewModelProviders.of(getActivity()).get(EventsVM.class);
    }

    @Override
    public View onCreateView(
      @NonNull LayoutInflater inflater,
      @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_upcoming_events, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Registered after ButterKnife has bound the views in onCreateView, since processResponse
        // touches them straight away. A repeat getEvents call posts the cached list at once.
        eventsVM.getEvents().observe(this, this::processResponse);
    }


    @Override
    public void onResume() {
        super.onResume();
        // The key is deleted after the reload, so each time it is set it causes only one refresh.
        if (Hawk.contains("goes_background")) {
            eventsVM.loadEvents();
            // The adapter may not exist yet if no non-empty SUCCESS has arrived.
            if (mEventsAdapter != null)
                mEventsAdapter.notifyDataSetChanged();
            Hawk.delete("goes_background");
        }
        setGoingToEventDetail(false);
        parentFrag = (OrganizationFragment) getParentFragment();
    }

    private void processResponse(NetworkAwareData<List<Event>> response) {
        switch (response.getNetworkStatus()) {
            case LOADING:
                //show loading indicator
                showLoading();
                break;
            case SUCCESS:
                //set event list
                if (InstanceSingleton.getInstance().
                  getEventsList().size() == 0) {
                    showNoUpcomingEventsFound();
                } else {
                    // The first time the list is non-empty the adapter is built. After that the
                    // same adapter is only told that its data changed.
                    if (eventsRecyclerView.getAdapter() == null) {
                        initializeAdapter(getContext(), InstanceSingleton.getInstance().
                          getEventsList());
                    } else {
                        mEventsAdapter.notifyDataSetChanged();
                    }
                    showUpcomingEvents();

                    if (NotificationTrackerSingleton.getInstance(getActivity()).getRouteToScreen() != null) {
                        routeToEventDetails();
                        // Cleared right after the attempt whether or not a matching event was
                        // found, so each pending route is tried only once.
                        NotificationTrackerSingleton.getInstance(getActivity()).setRouteToScreen(null);
                    }
                }
                break;
            case ERROR:
                //show error
                showErrorMessage(networkError);
                break;
        }
    }

    private void initializeAdapter(Context context, List<Event> eventList) {
        mEventsAdapter = new EventsAdapter(eventList, getActivity(), context);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(context);
        eventsRecyclerView.setLayoutManager(mLayoutManager);
        eventsRecyclerView.setItemAnimator(new DefaultItemAnimator());
        eventsRecyclerView.setAdapter(mEventsAdapter);
    }

    private void showLoading() {
        loadingProgressBar.setVisibility(View.VISIBLE);
        noUpcomingEventsFound.setVisibility(View.GONE);
        eventsRecyclerView.setVisibility(View.GONE);
        errorTextView.setVisibility(View.GONE);
    }

    private void showNoUpcomingEventsFound() {
        loadingProgressBar.setVisibility(View.GONE);
        noUpcomingEventsFound.setVisibility(View.VISIBLE);
        eventsRecyclerView.setVisibility(View.GONE);
        errorTextView.setVisibility(View.GONE);
    }

    private void showUpcomingEvents() {
        loadingProgressBar.setVisibility(View.GONE);
        noUpcomingEventsFound.setVisibility(View.GONE);
        eventsRecyclerView.setVisibility(View.VISIBLE);
        errorTextView.setVisibility(View.GONE);
    }

    private void showErrorMessage(String message) {
        loadingProgressBar.setVisibility(View.GONE);
        noUpcomingEventsFound.setVisibility(View.GONE);
        eventsRecyclerView.setVisibility(View.GONE);
        errorTextView.setText(message);
        errorTextView.setVisibility(View.VISIBLE);
    }

    /**
     * Returns true as soon as any event has a non-null attendance id. For example, ids [null, 12,
     * null] give true at index 1, while an empty list or all nulls give false.
     */
    private boolean showCalendarSyncIfAnyAttening(List<Event> eventList) {
        if (eventList.size() > 0) {
            for (int i = 0; i < eventList.size(); i++) {
                if (eventList.get(i).getAttendanceId() != null) {
                    return true;
                }
            }
            return false;
        } else {
            return false;
        }
    }

    /**
     * Acts only when the route names the EventDetailsFragment class. It then looks up the route's
     * id in the shared list and opens that event, and does nothing if the id is not present.
     */
    private void routeToEventDetails() {
        if (NotificationTrackerSingleton.getInstance(getActivity()).getRouteToScreen().getRouteTo().
          equals(EventDetailsFragment.class.getSimpleName())) {
            if (ObjectFinder.findEvent(NotificationTrackerSingleton.getInstance(getActivity()).
              getRouteToScreen().getId(), InstanceSingleton.getInstance().getEventsList()).isObjectFound()) {
                MainActivity.switchToEventDetails(InstanceSingleton.getInstance().getEventsList()
                  .get(ObjectFinder.findEvent(NotificationTrackerSingleton.getInstance(getActivity())
                    .getRouteToScreen().getId(), InstanceSingleton.getInstance().getEventsList()).getPosition()));
            }
        }
    }

    public boolean isGoingToEventDetail() {
        return isGoingToEventDetail;
    }

    public void setGoingToEventDetail(boolean goingToEventDetail) {
        isGoingToEventDetail = goingToEventDetail;
    }
}
