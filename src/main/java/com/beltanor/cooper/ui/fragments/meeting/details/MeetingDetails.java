/*
 * Shows one meeting and carries out the responses the server allows for it. onCreate reads the
 * arguments. onActivityCreated either fills the views at once or fetches the meeting first. setUI
 * is the one place the views are filled, and it runs again after every successful response.
 * respond sends confirm, decline or cancel, replaces the cached upcoming entry with the server's
 * copy and syncs the device or Outlook calendar. Every request goes into one CompositeDisposable,
 * which is cleared along with the view.
 */
package com.beltanor.cooper.ui.fragments.meeting.details;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.beltanor.cooper.QooperApp;
import com.beltanor.cooper.R;
import com.beltanor.cooper.data.cache.InstanceSingleton;
import com.beltanor.cooper.data.local.SharedPreferencesHelper;
import com.beltanor.cooper.data.model.Check;
import com.beltanor.cooper.data.model.Match;
import com.beltanor.cooper.data.model.Meeting;
import com.beltanor.cooper.data.model.enums.CalendarType;
import com.beltanor.cooper.data.model.enums.MeetingRequestResponse;
import com.beltanor.cooper.data.model.enums.MeetingStatus;
import com.beltanor.cooper.data.model.enums.MeetingType;
import com.beltanor.cooper.ui.activities.main.MainActivity;
import com.beltanor.cooper.ui.fragments.calendar_sync.CalendarSyncRequestDialogFragment;
import com.beltanor.cooper.ui.fragments.meeting.MeetingsAdapter;
import com.beltanor.cooper.utils.CalendarSync;
import com.beltanor.cooper.utils.OutlookUtils;
import com.beltanor.cooper.utils.Routing;
import com.beltanor.cooper.utils.TimeUtils;
import com.beltanor.cooper.utils.object_finder.ObjectFinder;
import com.beltanor.cooper.utils.object_finder.ObjectFound;
import com.beltanor.cooper.utils.ui.UIutils;
import com.orhanobut.hawk.Hawk;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Collections;

import timber.log.Timber;

/**
 * One meeting with the actions its Check flags allow. Opened with "meeting" and "match", or with
 * "meeting_id" and "match", in which case the meeting is loaded first.
 */
public class MeetingDetails extends Fragment {

    /**
     * Replaced by the server's copy in getMeeting and respond; the click handlers and setUI read
     * this field.
     */
    private Meeting meeting;
    /**
     * Used only when no meeting argument is present; a passed meeting takes precedence over the
     * id.
     */
    private Integer meetingId;
    /**
     * Passed unchanged to the request-meeting screen when the Change button is tapped.
     */
    private Match match;
    /**
     * Cleared in onDestroyView, so a response that arrives after the view is gone is dropped
     * instead of touching released views.
     */
    private final CompositeDisposable mCompositeDisposable = new CompositeDisposable();

    private TextView titleTextView;
    private TextView nameTextView;
    private TextView dateTimeTextView;
    private TextView statusTextView;
    private TextView kindTextView;
    private TextView placeTextView;
    private TextView tagsTextView;
    private Button confirmButton;
    private Button declineButton;
    private Button videoCallButton;
    private Button noteButton;
    private Button changeButton;
    private Button cancelButton;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Timber.v("onCreate");
        // Without arguments all three fields stay null, and onActivityCreated neither fills nor
        // loads anything.
        if (getArguments() != null) {
            meeting = (Meeting) getArguments().getSerializable("meeting");
            // Read as a Serializable Integer so that a missing key gives null rather than 0, which
            // lets onActivityCreated tell "no id" from an id.
            meetingId = (Integer) getArguments().getSerializable("meeting_id");
            match = (Match) getArguments().getSerializable("match");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_meeting_details, container, false);
        titleTextView = view.findViewById(R.id.meeting_title_text_view);
        nameTextView = view.findViewById(R.id.name_text_view);
        dateTimeTextView = view.findViewById(R.id.date_time_text_view);
        statusTextView = view.findViewById(R.id.meeting_status_text_view);
        kindTextView = view.findViewById(R.id.meeting_kind_text_view);
        placeTextView = view.findViewById(R.id.meeting_place_text_view);
        tagsTextView = view.findViewById(R.id.meeting_tags_text_view);
        confirmButton = view.findViewById(R.id.confirm_button);
        declineButton = view.findViewById(R.id.decline_button);
        videoCallButton = view.findViewById(R.id.video_call_button);
        noteButton = view.findViewById(R.id.note_button);
        changeButton = view.findViewById(R.id.change_button);
        cancelButton = view.findViewById(R.id.cancel_meeting_button);

        // Confirm, decline and cancel share respond; they differ only in the response value sent.
        confirmButton.setOnClickListener(v -> respond(MeetingRequestResponse.CONFIRM));
        declineButton.setOnClickListener(v -> respond(MeetingRequestResponse.DECLINE));
        cancelButton.setOnClickListener(v -> respond(MeetingRequestResponse.CANCEL));
        // The call is identified by the meeting id as a string, together with the meeting user's
        // name.
        videoCallButton.setOnClickListener(v -> Routing.routeToVideoCallActivity(getActivity(), getContext(),
                String.valueOf(meeting.getId()), null, meeting.getUser().getName()));
        noteButton.setOnClickListener(v -> MainActivity.switchToAddMeetingNote(meeting));
        changeButton.setOnClickListener(v -> MainActivity.switchToRequestMeeting(meeting, match));
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A passed meeting is shown with no request. Otherwise a meeting id triggers a load, and
        // with neither the views keep their layout defaults.
        if (meeting != null) {
            setUI();
        } else if (meetingId != null) {
            getMeeting(meetingId);
        }

        // Set by MainActivity when a tapped "meeting accepted" push leads here and no meeting was
        // confirmed before.
        if (Hawk.get("show_sync_prompt_detail", false)) {
            // The flag is reset first, so it is used up once whether or not the dialog is then
            // shown.
            Hawk.put("show_sync_prompt_detail", false);
            // The dialog is skipped when the user has chosen not to be asked again.
            if (!SharedPreferencesHelper.getInstance(getContext()).getSharedPreferenceBoolean("calendar_sync_request_dont_ask_again_key", false)) {
                new CalendarSyncRequestDialogFragment().show(getChildFragmentManager(), CalendarSyncRequestDialogFragment.class.getSimpleName());
            }
        }
    }

    @Override
    public void onDestroyView() {
        // Cleared before the superclass call, so pending requests are disposed while the views
        // still exist.
        mCompositeDisposable.clear();
        super.onDestroyView();
    }

    private void getMeeting(int id) {
        mCompositeDisposable.add(QooperApp.apiEndpoints.getSingleMeeting(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    // A response with no data leaves the screen unfilled and shows no message.
                    if (response.getData() != null) {
                        meeting = response.getData();
                        setUI();
                    }
                }, throwable -> {
                    Timber.e("getSingleMeeting error: %s", throwable.getMessage());
                    UIutils.neutralToast(getActivity(), getString(R.string.error_network));
                }));
    }

    private void respond(MeetingRequestResponse meetingRequestResponse) {
        // Sends the response string and the meeting id, so meeting must already be set when a
        // button is tapped.
        mCompositeDisposable.add(QooperApp.apiEndpoints.respondToMeetingRequest(meetingRequestResponse.getMeetingRequestResponse(), meeting.getId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    // A soft error shows its message and stops; the meeting, the cache and the
                    // calendar stay unchanged.
                    if (response.getSoftError() != null) {
                        UIutils.neutralToast(getActivity(), response.getSoftError().getRetMessage());
                        return;
                    }
                    // As for an accepted-meeting push: decided before the cache holds this
                    // meeting as confirmed.
                    if (meetingRequestResponse == MeetingRequestResponse.CONFIRM) {
                        ((MainActivity) getActivity()).checkPromptShouldBeShown(false);
                    }
                    // The server's copy becomes the shown meeting, with its new status and Check
                    // flags.
                    meeting = response.getData();
                    // Only an entry already in the upcoming cache is replaced; a meeting not
                    // listed there is not added.
                    ObjectFound found = ObjectFinder.findMeeting(meeting, InstanceSingleton.getInstance().getUpcomingMeetingsList());
                    if (found.isObjectFound()) {
                        InstanceSingleton.getInstance().getUpcomingMeetingsList().set(found.getPosition(), meeting);
                    }
                    // Calendar sync runs on the updated meeting, so its new status decides whether
                    // the event is created or deleted.
                    syncCalendar();
                    setUI();
                }, throwable -> {
                    Timber.e("respondToMeetingRequest error: %s", throwable.getMessage());
                    UIutils.neutralToast(getActivity(), getString(R.string.error_network));
                }));
    }

    /**
     * A confirmed meeting gets its calendar event; a declined or cancelled one loses it.
     */
    private void syncCalendar() {
        // The Outlook branch decides by status alone: any status other than confirmed, such as
        // declined or cancelled, sends delete.
        if (QooperApp.getSelectedCalendarType().equals(CalendarType.OUTLOOK.getCalendarType())) {
            boolean confirmed = MeetingStatus.CONFIRMED.getMeetingStatus().equals(meeting.getStatus());
            OutlookUtils.executeOutlookSyncCalendar(meeting, confirmed ? "create" : "delete");
        } else {
            // Other calendar types go to the device calendar, and only when calendar sync is
            // enabled.
            CalendarSync calendarSync = new CalendarSync(getContext(), null);
            if (calendarSync.isCalendarSyncEnabled()) {
                calendarSync.syncCalendarForMeetings(Collections.singletonList(meeting), false);
            }
        }
    }

    private void setUI() {
        titleTextView.setText(meeting.getTitle());
        nameTextView.setText(meeting.getUser().getName());
        // The range is a formatted start and a formatted end time joined by a dash.
        dateTimeTextView.setText(TimeUtils.displayAvailability(getContext(), meeting.getStartTime())
                + " - " + TimeUtils.displayTimeCorrectly(getContext(), meeting.getEndTime()));
        statusTextView.setText(MeetingStatus.display(meeting.getStatus()));
        // Status colours come from the same helper the meetings list uses, so both screens match.
        MeetingsAdapter.setupColorsOfStatusTextView(meeting, statusTextView, getContext());

        if (MeetingType.IN_PERSON.getMeetingType().equals(meeting.getKind())) {
            kindTextView.setText(R.string.label_in_person);
            // An in-person meeting without a location shows an empty place. With a note, the place
            // reads the address followed by the note in brackets, for example "Main St 1 (Room
            // 2)".
            if (meeting.getLocation() == null) {
                placeTextView.setText("");
            } else if (meeting.getLocation().getNote() != null) {
                placeTextView.setText(meeting.getLocation().getAddress() + " (" + meeting.getLocation().getNote() + ")");
            } else {
                placeTextView.setText(meeting.getLocation().getAddress());
            }
        } else {
            kindTextView.setText(R.string.actn_video_call);
            // A third-party link, or else the call takes place in the app.
            placeTextView.setText(TextUtils.isEmpty(meeting.getVideoCallInfo())
                    ? getString(R.string.label_video_call_in_app) : meeting.getVideoCallInfo());
        }

        // Null or empty tags hide the line. Otherwise tags A and B show as the topics label
        // followed by ": A, B".
        if (meeting.getTags() == null || meeting.getTags().isEmpty()) {
            tagsTextView.setVisibility(View.GONE);
        } else {
            tagsTextView.setText(getString(R.string.label_topics) + ": " + TextUtils.join(", ", meeting.getTags()));
            tagsTextView.setVisibility(View.VISIBLE);
        }

        // A missing Check is replaced by a new one, so the flag reads below never dereference
        // null.
        Check check = meeting.getCheck() != null ? meeting.getCheck() : new Check();
        showIf(confirmButton, check.getCanConfirm());
        showIf(declineButton, check.getCanDecline());
        showIf(cancelButton, check.getCanCancel());
        showIf(changeButton, check.getCanEdit());
        showIf(noteButton, check.getCanNote());
        showIf(videoCallButton, check.getCanCall());
        // The video button can be visible yet disabled. Only an explicit true disables it, so null
        // leaves it enabled.
        videoCallButton.setEnabled(!Boolean.TRUE.equals(check.getShouldCallDisabled()));
    }

    /**
     * Treats null like false: only Boolean.TRUE makes the view visible.
     */
    private static void showIf(View view, Boolean flag) {
        view.setVisibility(Boolean.TRUE.equals(flag) ? View.VISIBLE : View.GONE);
    }
}
