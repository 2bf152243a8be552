/*
 * Shows a match's upcoming meetings. It fetches them from the API when the activity is created and
 * again on every resume, sorts them by start time and stores them in InstanceSingleton, then
 * rebuilds the RecyclerView adapter from that shared list. The four show methods toggle the
 * progress bar, list, empty text and error text so that only one is visible at a time. It also
 * takes over the activity's action button for requesting a meeting. A sync snackbar opens a
 * calendar dialog that switches between off, a device calendar needing permission, and an Outlook
 * sign-in through MSAL whose result is saved in Hawk.
 */
package com.beltanor.cooper.ui.fragments.meeting.upcoming;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindDrawable;
import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.beltanor.cooper.QooperApp;
import com.beltanor.cooper.R;
import com.beltanor.cooper.data.cache.InstanceSingleton;
import com.beltanor.cooper.data.model.Match;
import com.beltanor.cooper.data.model.Meeting;
import com.beltanor.cooper.data.model.enums.CalendarType;
import com.beltanor.cooper.ui.activities.main.MainActivity;
import com.beltanor.cooper.ui.fragments.calendar_sync.CalendarOptionsAdapter;
import com.beltanor.cooper.ui.fragments.calendar_sync.CalendarSelectionsDialogFragment;
import com.beltanor.cooper.ui.fragments.meeting.MeetingsAdapter;
import com.beltanor.cooper.ui.fragments.meeting.MeetingsFragment;
import com.beltanor.cooper.utils.CalendarSync;
import com.beltanor.cooper.utils.OutlookUtils;
import com.google.android.material.snackbar.Snackbar;
import com.microsoft.identity.client.AuthenticationCallback;
import com.microsoft.identity.client.IAuthenticationResult;
import com.microsoft.identity.client.exception.MsalClientException;
import com.microsoft.identity.client.exception.MsalException;
import com.microsoft.identity.client.exception.MsalServiceException;
import com.orhanobut.hawk.Hawk;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import timber.log.Timber;

public class UpcomingMeetingsFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener,
        CalendarOptionsAdapter.CalendarSelectionListener {

    @BindDrawable(R.drawable.add_plus)
    Drawable addPlus;
    @BindString(R.string.error_network)
    String networkError;
    @BindView(R.id.coordinator_layout_meetings)
    CoordinatorLayout coordinatorLayout;
    @BindView(R.id.loading_progress_bar)
    ProgressBar loadingProgressBar;
    @BindView(R.id.error_text_view)
    TextView errorTextView;

    @BindView(R.id.upcoming_meetings_recycler_view)
    RecyclerView upcomingMeetingsRecyclerView;
    @BindView(R.id.no_meetings_found_text_view)
    TextView noUpcomingMeetingsFoundTextView;

    Button calendarSyncButton;
    private MeetingsFragment parentFrag;
    private Match match;
    private CompositeDisposable mCompositeDisposable;
    private UpcomingMeetingsVM upcomingMeetingsVM;
    private MeetingsAdapter upcomingMeetingsAdapter;
    private boolean isGoingToClearInteractions;
    private Button addButton;
    private String selectedCalendarType;
    private String[] calendarListItems;
    private CalendarSync mCalendarSync;

    /**
     * Orders meetings ascending by the natural order of their start time type; a meeting with a
     * null start time makes compare throw a NullPointerException, which ends up in the request's
     * error handler.
     */
    private class MeetingDateComparator implements Comparator<Meeting> {
        public int compare(Meeting left, Meeting right) {
            return left.getStartTime().compareTo(right.getStartTime());
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        QooperApp.mFirebaseAnalytics.logEvent("vw_upcoming_meetings", null);
        Timber.v("onCreate");
        // Kept for the sync dialog's permission checks and preference changes; it is built with
        // this fragment as its second argument, unlike the throwaway instance in syncCalendar.
        mCalendarSync = new CalendarSync(getContext(), this);

        // Without a "match" argument the field stays null, and onActivityCreated and onResume then
        // fail on match.getId(), so callers must always supply it.
        if (getArguments() != null) {
            this.match = (Match) getArguments().getSerializable("match");
        }
        upcomingMeetingsVM = ViewModelProviders.of(getActivity()).get(UpcomingMeetingsVM.class);
        parentFrag = (MeetingsFragment) getParentFragment();
        // The item order must line up with getSelectedIndex (0 off, 1 google, 2 outlook), and the
        // lowercased labels must equal the case strings in showMeetingSyncDialog, or a choice does
        // nothing but close the dialog.
        calendarListItems = getResources().getStringArray(R.array.calendar_type_item);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_upcoming_meetings, container, false);
        // Fills the @BindView, @BindDrawable and @BindString fields through
        // UpcomingMeetingsFragment_ViewBinding; the show methods rely on these views being
        // non-null.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Attaches an adapter over whatever list InstanceSingleton already holds, so the
        // RecyclerView has an adapter before the request below answers.
        setRecyclerView();
        getUpcomingMeetings("upcoming", match.getId());
        showAddButton();
    }

    /**
     * The meetingType string is passed straight to the API as a filter; the result, sorted,
     * replaces the shared upcoming list, and the view ends in one of three states: list, empty
     * text or error text.
     */
    private void getUpcomingMeetings(String meetingType, int matchId) {
        showLoading();
        CompositeDisposable d = new CompositeDisposable();
        d.add(
                QooperApp.apiEndpoints.getMeetingsForMatch(meetingType, matchId)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(response -> {
                            Timber.d("getUpcomingMeetings success " + response.getData());
                            // Sorts the response list in place before caching it, so the cache and
                            // the new adapter both see meetings in start time order.
                            Collections.sort(response.getData(), new MeetingDateComparator());
                            InstanceSingleton.getInstance().setUpcomingMeetingsList(response.getData());

                            // A new adapter is built over the freshly cached list instead of
                            // notifying the old one, which still points at the previous list
                            // object.
                            setRecyclerView();
                            // Calendar sync runs only when at least one meeting came back; an
                            // empty response just shows the empty text.
                            if (response.getData().size() > 0) {
                                showUpcomingMeetings();
                                syncCalendar();
                            } else {
                                showNoUpcomingMeetingsFound();
                            }
                        }, throwable -> {
                            // Errors are logged and the network error text replaces the loading
                            // spinner.
                            Timber.d("getUpcomingMeetings error %s", throwable.getMessage());
                            showError(networkError);
                        })
        );
    }

    /**
     * Each call creates a new adapter and layout manager from the current InstanceSingleton list,
     * discarding the previous adapter.
     */
    private void setRecyclerView() {
        initializeAdapter(getActivity(), getContext(), InstanceSingleton.getInstance().getUpcomingMeetingsList());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including the first one right after onActivityCreated, so
        // returning to the screen always reloads the list from the API.
        getUpcomingMeetings("upcoming", match.getId());
        // Set by MainActivity when a meeting was accepted while this tab was not showing.
        if (Hawk.get("show_sync_prompt", false))
            showSyncPrompt();

    }

    @Override
    public void onStop() {
        // The null check covers the case where calendarSyncButton was never assigned.
        if (calendarSyncButton != null)
            calendarSyncButton.setVisibility(View.GONE);
        super.onStop();

    }

    private void initializeAdapter(Activity activity, Context context, List<Meeting> upcomingMeetings) {
        upcomingMeetingsAdapter = new MeetingsAdapter(context, upcomingMeetings, match);
        upcomingMeetingsRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        upcomingMeetingsRecyclerView.setItemAnimator(new DefaultItemAnimator());
        upcomingMeetingsRecyclerView.setAdapter(upcomingMeetingsAdapter);
    }

    /**
     * Each of the four show methods sets all four views, so whichever was called last fully
     * decides what is on screen.
     */
    private void showUpcomingMeetings() {
        loadingProgressBar.setVisibility(View.GONE);
        noUpcomingMeetingsFoundTextView.setVisibility(View.GONE);
        errorTextView.setVisibility(View.GONE);
        upcomingMeetingsRecyclerView.setVisibility(View.VISIBLE);
    }

    private void showNoUpcomingMeetingsFound() {
        loadingProgressBar.setVisibility(View.GONE);
        errorTextView.setVisibility(View.GONE);
        upcomingMeetingsRecyclerView.setVisibility(View.GONE);
        noUpcomingMeetingsFoundTextView.setVisibility(View.VISIBLE);
    }

    /**
     * Called when the meetings request fails; replaces the loading state with the message.
     */
    private void showError(String message) {
        loadingProgressBar.setVisibility(View.GONE);
        noUpcomingMeetingsFoundTextView.setVisibility(View.GONE);
        upcomingMeetingsRecyclerView.setVisibility(View.GONE);
        errorTextView.setText(message);
        errorTextView.setVisibility(View.VISIBLE);
    }

    private void showLoading() {
        loadingProgressBar.setVisibility(View.VISIBLE);
        errorTextView.setVisibility(View.GONE);
        noUpcomingMeetingsFoundTextView.setVisibility(View.GONE);
        upcomingMeetingsRecyclerView.setVisibility(View.GONE);
    }

    private void syncCalendar() {
        // Uses the application context and passes null as the second argument, so this sync does
        // not hold or call back into the fragment; nothing happens unless sync is enabled.
        CalendarSync calendarSync = new CalendarSync(QooperApp.getAppContext().getApplicationContext(), null);
        if (calendarSync.isCalendarSyncEnabled()) {
            calendarSync.updateCalendarForMeetings();
        }
    }

    private void showAddButton() {
        // The button belongs to the activity and is shared, so this fragment resets its icon,
        // enabled state and click handler each time the activity is created; a tap opens the
        // request screen for this match with no meeting passed.
        addButton = getActivity().findViewById(R.id.action_button);
        addButton.setVisibility(View.VISIBLE);
        addButton.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.add_plus));
        addButton.setEnabled(true);
        addButton.setOnClickListener((view) -> {
            MainActivity.switchToRequestMeeting(match, null);
        });
    }

    @Override
    public void onRefresh() {
        Toast.makeText(getContext(), "refreshing", Toast.LENGTH_LONG).show();

    }

    /**
     * Maps the stored calendar type to the dialog's preselected row, for example "outlook" gives
     * 2, the third item; any unknown value falls back to 0, the off row.
     */
    private int getSelectedIndex() {
        switch (QooperApp.getSelectedCalendarType()) {
            case "off":
                return 0;
            case "google":
                return 1;
            case "outlook":
                return 2;
            default:
                return 0;
        }
    }

    public void showSyncPrompt() {

        // Html.fromHtml turns each <br> into a line break, and toString drops styling; the
        // snackbar stays for 5000 ms, and its action opens the calendar choice dialog.
        Snackbar snackbar = Snackbar
                .make(coordinatorLayout, Html.fromHtml("Calendar SYNC  <br> <br> Sync your meetings with Google or Outlook calendars.").toString(), 5000)
                .setAction("SYNC", view -> showMeetingSyncDialog());

        View snackbarView = snackbar.getView();
        snackbarView.setBackgroundColor(Color.WHITE);
        TextView textView = snackbarView.findViewById(R.id.snackbar_text);
        // Raised to five lines so the multi-line message is not cut off at the snackbar's default
        // limit.
        textView.setMaxLines(5);
        textView.setTextColor(Color.BLACK);
        snackbar.show();
        snackbarView.setOnClickListener(view -> {
            snackbar.dismiss();
        });
        // Clearing the flag stops onResume from showing the prompt again until something sets it
        // back to true.
        Hawk.put("show_sync_prompt", false);
        Hawk.put("is_sync_prompt_shown", true);

    }


    private void showMeetingSyncDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle("Choose a calendar type");

        builder.setSingleChoiceItems(calendarListItems, getSelectedIndex(), (dialog, i) -> {
            // Labels are lowercased before matching, so "Google" and "google" select the same
            // branch; switching provider first undoes the previous one, Outlook sign-out or
            // cleared stored calendar, before setting up the new one.
            switch (calendarListItems[i].toLowerCase()) {
                case "off":
                    logoutCurrentCalendar();
                    break;
                case "google":
                    if (QooperApp.getSelectedCalendarType().equals(CalendarType.OUTLOOK.getCalendarType()))
                        OutlookUtils.outlookSignOut();
                    // Without calendar permission only the permission request is made and no
                    // calendar picker opens; with it, the picker is shown as a child fragment.
                    if (!mCalendarSync.hasCalendarSyncPermission())
                        mCalendarSync.requestCalendarPermission();
                    else
                        new CalendarSelectionsDialogFragment().show(this.getChildFragmentManager(), CalendarSelectionsDialogFragment.class.getSimpleName());
                    break;
                case "outlook":
                    // Clears the stored device calendar only when Google was active, then starts
                    // an interactive Outlook sign-in whose outcome arrives in
                    // getAuthInteractiveCallback.
                    if (QooperApp.getSelectedCalendarType().equals(CalendarType.GOOGLE.getCalendarType()))
                        mCalendarSync.deleteFromSharedPreferences();
                    acquireOutlookToken(getActivity());
                    break;
            }
            // The dialog closes after any choice, even while a permission request or sign-in is
            // still pending.
            dialog.dismiss();
        });

        builder.create().show();
    }

    /**
     * The calendar picked in the dialog that showMeetingSyncDialog opens here, as in Settings.
     */
    @Override
    public void onCalendarSelected(me.everything.providers.android.calendar.Calendar calendar) {
        // A null selection changes nothing; otherwise the calendar id is stored first and a sync
        // for meetings is then started with it.
        if (calendar != null) {
            mCalendarSync.saveToSharedPreferences(calendar.id);
            mCalendarSync.syncCalendarForMeetings(null, true);
        }
    }

    private void logoutCurrentCalendar() {
        // Undoes only the provider currently stored, then records "off" in every case; if the type
        // is already off, only the Hawk write happens.
        if (QooperApp.getSelectedCalendarType().equals(CalendarType.OUTLOOK.getCalendarType())) {
            OutlookUtils.outlookSignOut();
        } else if (QooperApp.getSelectedCalendarType().equals(CalendarType.GOOGLE.getCalendarType())) {
            mCalendarSync.deleteFromSharedPreferences();
        }
        Hawk.put("selected_calendar_type", "off");
    }

    public void acquireOutlookToken(Activity activity) {
        // Starts an interactive MSAL token request on the given activity using
        // OutlookUtils.SCOPES; the result is delivered to the callback below.
        QooperApp.outlookApp.acquireToken(activity, OutlookUtils.SCOPES,
                getAuthInteractiveCallback());
    }

    private AuthenticationCallback getAuthInteractiveCallback() {
        return new AuthenticationCallback() {
            @Override
            public void onSuccess(IAuthenticationResult authenticationResult) {
                // Outlook becomes the selected type only after a successful sign-in; on error or
                // cancel the stored type keeps its previous value.
                Hawk.put("selected_calendar_type", "outlook");
                Hawk.put("outlook_token_expiration", authenticationResult.getExpiresOn());
                Hawk.put("outlook_account_name", authenticationResult.getAccount().getUsername());
                OutlookUtils.updateMeWithOutlookAccessToken(authenticationResult.getAccessToken());
            }

            @Override
            public void onError(MsalException exception) {
                // Failed to authenticate
                Log.d("getAuthIntCallback", "Authentication failed: " + exception.toString());
                if (exception instanceof MsalClientException) {
                } else if (exception instanceof MsalServiceException) {
                }
            }

            @Override
            public void onCancel() {
                Log.d("getAuthIntCallback", "User cancelled login.");
            }
        };
    }

}
