/*
 * Builds or edits a meeting request with a matched user: title, start and end time, video call or
 * in-person with a place picked from autocomplete, plus selected topics. onCreate reads the
 * arguments. A "meeting" argument means editing, and its times and tags seed the calendars and tag
 * list. Otherwise a "match" argument starts a new request, optionally pre-filled from an
 * "availability", and loads that user's availabilities in the background. Pickers, the place
 * lookup and the tag screen fill shared fields; requestMeetingClick validates them, copies them
 * into a Meeting and hands it to RequestMeetingVM, moving to the meetings screen on success.
 */
package com.beltanor.cooper.ui.fragments.meeting.request;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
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
import com.beltanor.cooper.data.cache.LocalDataSingleton;
import com.beltanor.cooper.data.model.AppSetting;
import com.beltanor.cooper.data.model.Availability;
import com.beltanor.cooper.data.model.Location;
import com.beltanor.cooper.data.model.Match;
import com.beltanor.cooper.data.model.Meeting;
import com.beltanor.cooper.data.model.Role;
import com.beltanor.cooper.data.model.enums.AppSettings;
import com.beltanor.cooper.data.model.enums.MeetingType;
import com.beltanor.cooper.ui.activities.main.MainActivity;
import com.beltanor.cooper.ui.adapters.AutoCompleteAdapter;
import com.beltanor.cooper.ui.adapters.PlaceArrayAdapter;
import com.beltanor.cooper.ui.adapters.TopicAdapter;
import com.beltanor.cooper.ui.fragments.feedback.FeedbackSearchSelectionFragment;
import com.beltanor.cooper.ui.fragments.matches_list.MatchesVM;
import com.beltanor.cooper.utils.TimeUtils;
import com.beltanor.cooper.utils.network.NetworkAwareData;
import com.beltanor.cooper.utils.strings.StringUtils;
import com.beltanor.cooper.utils.ui.ColorUtils;
import com.beltanor.cooper.utils.ui.UIutils;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.AutocompletePrediction;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.api.net.FetchPlaceRequest;
import com.google.android.libraries.places.api.net.FetchPlaceResponse;
import com.google.android.libraries.places.api.net.PlacesClient;
import com.orhanobut.hawk.Hawk;

import info.hoang8f.android.segmented.SegmentedGroup;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import timber.log.Timber;

/**
 * Of the callback interfaces, only TagDeleteCallback does work here, through onItemDelete; the
 * GoogleApiClient callbacks only log.
 */
public class RequestMeeting extends Fragment implements GoogleApiClient.OnConnectionFailedListener, GoogleApiClient.ConnectionCallbacks, TopicAdapter.TagDeleteCallback {

    /**
     * ButterKnife fills these strings and the views below in onCreateView, so they are unset
     * before onCreateView runs; most serve as validation toasts and action labels.
     */
    @BindString(R.string.msg_meeting_title)
    String msg_meeting_title;

    @BindString(R.string.msg_meeting_end_time)
    String msg_meeting_end_time;
    @BindString(R.string.msg_meeting_type)
    String msg_meeting_type;

    @BindString(R.string.msg_third_party_video_call)
    String msg_third_party_video_call;
    @BindString(R.string.actn_request)
    String actn_request;
    @BindString(R.string.actn_change)
    String actn_change;

    @BindString(R.string.actn_choose_end)
    String actn_choose_end;
    @BindString(R.string.msg_meeting_date_not_past)
    String msg_meeting_date_not_past;

    @BindString(R.string.actn_choose_start)
    String actn_choose_start;
    @BindString(R.string.msg_end_time_start_time)
    String msg_end_time_start_time;
    @BindString(R.string.msg_pick_location)
    String msg_pick_location;
    @BindString(R.string.msg_choose_place_hint)
    String msg_choose_place_hint;

    @BindString(R.string.msg_success)
    String msg_success;

    @BindColor(R.color.colorPrimary)
    int colorPrimary;

    @BindView(R.id.locationAutoCompleteTextView)
    AutoCompleteTextView autoCompleteTextView;
    @BindView(R.id.videoCallRadioButton)
    RadioButton videoCallRadioButton;
    @BindView(R.id.inPersonRadioButton)
    RadioButton inPersonRadioButton;
    @BindView(R.id.pick_start_time_textView)
    TextView pickStartTimeTextView;
    @BindView(R.id.pick_end_time_text_view)
    TextView pickEndTimeTextView;
    @BindView(R.id.video_call_enabled_text_view)
    TextView videoCallEnabledTextView;
    @BindView(R.id.video_call_third_party_edit_text)
    EditText videoCallThirdPartyEditText;
    @BindView(R.id.add_location_note_edit_text)
    EditText addLocationNoteEditText;
    @BindView(R.id.selected_tags_layout)
    RelativeLayout selectedTagsLayout;
    @BindView(R.id.selected_tags_rv)
    RecyclerView selectedTagsRv;
    @BindView(R.id.meeting_title_edit_text)
    EditText meetingTitleEditText;
    @BindView(R.id.meeting_topics_text)
    TextView topicsTextView;
    @BindView(R.id.select_from_availabilities)
    TextView selectFromAvailabilities;
    @BindView(R.id.segmentedGroup)
    SegmentedGroup segmentedGroup;
    @BindView(R.id.tags_layout)
    RelativeLayout tagsLayout;

    @BindView(R.id.placePickerTextView)
    TextView placePickerTextView;

    /**
     * Found in the activity's layout rather than this fragment's, in onActivityCreated, and used
     * as the submit button for the request.
     */
    TextView requestTextView;
    /**
     * Static, so every instance of this fragment shares it; onCreate replaces it with the
     * singleton list or the meeting's tags, and TopicAdapter receives this same list reference.
     */
    static List<String> tagSelectedList;
    /**
     * Set only by the place lookup success callback; requestMeetingClick refuses an in-person
     * request while it is null.
     */
    private Location mLocation = null;
    private Match match;
    private Meeting meeting;
    /**
     * False when editing an existing meeting, true for a request started from a match; passed to
     * the view model with the meeting.
     */
    private boolean isNewMeeting;
    private Availability availability;
    static GoogleApiClient mGoogleApiClient;
    private PlaceArrayAdapter mPlaceArrayAdapter;
    /**
     * Set when the topic search screen opens and cleared in onResume, but only once a date or time
     * has also been picked.
     */
    private boolean isGoneToSkills;
    private boolean isPickedAnydate;
    private TopicAdapter topicsAdapter;
    private AutoCompleteAdapter adapter;
    private Calendar startCalendar;
    private Calendar endCalendar;
    /**
     * Captured once in onCreate, so the "not in the past" check compares against when the fragment
     * was created, not when submit is tapped.
     */
    private Calendar currentTimeCalendar;
    private Context mContext;
    private Fragment mFragment;
    private RequestMeetingVM requestMeetingVM;
    private String matchRole;
    private PlacesClient placesClient;


    public RequestMeeting() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Timber.v("onCreate");

        QooperApp.mFirebaseAnalytics.logEvent("vw_req_meetings",null);
        // Overwritten further down by getContext(), so the application context is not what
        // mContext ends up holding.
        mContext = getActivity().getApplicationContext();
        // The new list is immediately replaced by the one held in LocalDataSingleton.
        tagSelectedList = new ArrayList<>();
        tagSelectedList = LocalDataSingleton.getSelectedTagsList();

        currentTimeCalendar = Calendar.getInstance(Locale.getDefault());
        startCalendar = Calendar.getInstance(Locale.getDefault());
        endCalendar = Calendar.getInstance(Locale.getDefault());

        // Arguments must exist and hold "meeting" or "match": setupView and getMatchRole
        // dereference match. "meeting" wins when both keys are present.
        if (getArguments().containsKey("meeting")) {
            meeting = (Meeting) getArguments().getSerializable("meeting");
            match = (Match) getArguments().getSerializable("match");

            // The meeting's stored start and end strings become millisecond instants for the two
            // calendars.
            startCalendar.setTimeInMillis(TimeUtils.toMiliseconds(meeting.getStartTime(), true));
            endCalendar.setTimeInMillis(TimeUtils.toMiliseconds(meeting.getEndTime(), true));
            tagSelectedList = meeting.getTags();
            // Mirrors the meeting's tags into LocalDataSingleton, the store onCreate reads for a
            // new request.
            LocalDataSingleton.setSelectedTagsList(meeting.getTags());
            isNewMeeting = false;

        } else if (getArguments().containsKey("match")) {
            match = (Match) getArguments().getSerializable("match");
            // Asynchronous; the result lands later on the main thread and may reveal the
            // availability selector after setupView has already run.
            getAvailabilitiesForUser(match.getUser().getId()); //load this user's availabilities
            // A chosen availability fixes the meeting times; setupView later locks both pickers.
            if (getArguments().containsKey("availability")) {
                availability = (Availability) getArguments().getSerializable("availability");
                startCalendar.setTimeInMillis(TimeUtils.toMiliseconds(availability.getStartTime(), true));
                endCalendar.setTimeInMillis(TimeUtils.toMiliseconds(availability.getEndTime(), true));
            }
             isNewMeeting=true;
        }
        mContext = getContext();
        mFragment = this;

        // Scoped to this fragment, so the view model lives as long as this fragment instance.
        requestMeetingVM = ViewModelProviders.of(this).get(RequestMeetingVM.class);
    }

    /**
     * Runs the request on the io scheduler and delivers on the main thread. On success it stores
     * the list on the match's user and shows the selector if that user is a mentor and the list is
     * non-empty. Errors are only logged.
     */
    private void getAvailabilitiesForUser(int userId) {
        CompositeDisposable disposable = new CompositeDisposable();


        disposable.add(QooperApp.apiEndpoints.getAvailabilitiesForUser(userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        response -> {
                            Timber.d("getAvailabilitiesForUser success " + response.getData());
                            match.getUser().setAvailabilities(response.getData());
                            // getMatchRole reports the role of match.getUser(); only a mentor
                            // exposes selecting from availabilities.
                            if (getMatchRole().equals(Role.MENTOR.getRole())) {
                                if (match.getUser().getAvailabilities() != null && match.getUser().getAvailabilities().size() > 0) {
                                    selectFromAvailabilities.setVisibility(View.VISIBLE);
                                }
                            }

                        },
                        e -> {
                            Timber.d("getAvailabilitiesForUser error %s", e.getMessage());
                        }
                ));

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_meeting_request, container, false);
        // After binding, every @BindView field and bound string above is usable.
        ButterKnife.bind(this, view);
        return view;

    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The action view belongs to the host activity, so it must exist in the activity layout by
        // now; tapping it submits.
        requestTextView = getActivity().findViewById(R.id.action_text_view);
        requestTextView.setOnClickListener(v -> requestMeetingClick());

        segmentedGroup.setTintColor(ColorUtils.getOrganizationColorInt(getActivity()));
        // Must run before setupLocationAutoComplete, which hands this client to the suggestion
        // adapter.
        placesClient = Places.createClient(getContext());
        setupLocationAutoComplete();
        meetingTitleEditText.requestFocus();
        // Tapping the topics area opens the topic search screen; returning brings control back
        // through onResume.
        tagsLayout.setOnClickListener(v -> switchToSearchSkills());
        setupView();

    }


    @Override
    public void onResume() {
        super.onResume();
        // Reconnects the static client when one exists; onPause disconnects it.
        if (mGoogleApiClient != null && !mGoogleApiClient.isConnected()) {
            mGoogleApiClient.connect();
        }
        // The non-short-circuit & on two booleans gives the same result as &&. After returning
        // from topic search with times picked, the time labels are written again from the
        // calendars.
        if (isGoneToSkills & isPickedAnydate) {
            isGoneToSkills = false;
            pickStartTimeTextView.setText(TimeUtils.displayAvailability(mContext, startCalendar));
            pickEndTimeTextView.setText(TimeUtils.displayAvailability(mContext, endCalendar));
        }

        // Topics gate submission: with none selected the submit view and tag row are hidden. The
        // shared list must be non-null here.
        if (tagSelectedList.size() > 0) {
            showSelectedTagsRecyclerview();
            requestTextView.setVisibility(View.VISIBLE);
        } else {
            requestTextView.setVisibility(View.GONE);
            selectedTagsLayout.setVisibility(View.GONE);
            topicsTextView.setText(getString(R.string.select_from_topics));
        }

    }

    /**
     * Builds a fresh horizontal adapter over the shared tag list on every call; deletions inside
     * it come back through onItemDelete.
     */
    private void showSelectedTagsRecyclerview() {
        selectedTagsLayout.setVisibility(View.VISIBLE);
        selectedTagsRv.setHasFixedSize(true);
        LinearLayoutManager llm = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        selectedTagsRv.setLayoutManager(llm);
        selectedTagsRv.setItemAnimator(new DefaultItemAnimator());
        topicsAdapter = new TopicAdapter(getContext(), tagSelectedList, getActivity(), true, true, this);
        selectedTagsRv.setAdapter(topicsAdapter);

    }

    @Override
    public void onPause() {
        if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
            mGoogleApiClient.stopAutoManage(getActivity());
            mGoogleApiClient.disconnect();
        }
        // Stores the current title in Hawk under "meeting_title_saved" each time the fragment
        // pauses.
        if (meetingTitleEditText.getText() != null) {
            Hawk.put("meeting_title_saved", meetingTitleEditText.getText().toString());
        }
        super.onPause();
    }


    @Override
    public void onStop() {
        // Hides any open keyboard before the screen stops, for example on navigating to topic
        // search.
        UIutils.hideSoftKeyboard(getActivity());
        super.onStop();
    }

    /////// CLASS SPECIFIC METHODS /////////////////

    private void setupView() {

        // Editing branch: only an existing meeting passed as argument reaches it.
        if (meeting != null && !isNewMeeting) {   //user has already made this meeting request. So change it.

            requestTextView.setText(actn_change);
            showSelectedTagsRecyclerview();
            meetingTitleEditText.setText(meeting.getTitle());

            // performClick runs the @OnClick handler that shows the matching fields; setChecked
            // alone would not change their visibility.
            if (meeting.getKind().equals(MeetingType.VIDEO_CALL.getMeetingType())) {
                videoCallRadioButton.setChecked(true);
                videoCallRadioButton.performClick();
            } else if (meeting.getKind().equals(MeetingType.IN_PERSON.getMeetingType())) {
                inPersonRadioButton.setChecked(true);
                // Only the address text is restored; mLocation stays null until a new place is
                // picked, and requestMeetingClick requires it for in-person meetings.
                if (meeting.getLocation() != null) {

                    autoCompleteTextView.setVisibility(View.VISIBLE);
                    addLocationNoteEditText.setVisibility(View.VISIBLE);
                    autoCompleteTextView.setText(meeting.getLocation().getAddress());
                    if (meeting.getLocation().getNote() != null) {
                        addLocationNoteEditText.setText(StringUtils.nullStringCheck(meeting.getLocation().getNote()));
                    }
                }
                // The in-person handler shows the location fields again and leaves the restored
                // text in place.
                inPersonRadioButton.performClick();
            }
            pickStartTimeTextView.setText(TimeUtils.displayAvailability(mContext, startCalendar));
            pickEndTimeTextView.setText(TimeUtils.displayAvailability(mContext, endCalendar));

            // Existing third-party call details are shown whatever the meeting kind.
            if (meeting.getVideoCallInfo() != null) {
                videoCallThirdPartyEditText.setVisibility(View.VISIBLE);
                videoCallThirdPartyEditText.setText(meeting.getVideoCallInfo());
            }

        } else {  //if user has not made this meeting request before.

            // New-request branch: defaults to video call via its click handler.
            requestTextView.setText(actn_request);

            videoCallRadioButton.performClick();
            if (getMatchRole().equals(Role.MENTOR.getRole())) {
                if (match.getUser().getAvailabilities() != null && match.getUser().getAvailabilities().size() > 0) {
                    selectFromAvailabilities.setVisibility(View.VISIBLE);
                }
            }

            // A preset availability locks the times and hides the selector, overriding the
            // visibility set just above.
            if (availability != null) {
                setupViewForAvailability();
                selectFromAvailabilities.setVisibility(View.GONE); //there is no need showing option of selecting another availability when already chosen one.
            } else {
                // Availabilities may still be loading here; in that case getAvailabilitiesForUser
                // shows the selector when they arrive.
                if (getMatchRole().equals(Role.MENTOR.getRole())) {
                    if (match.getUser().getAvailabilities() != null && match.getUser().getAvailabilities().size() > 0) {
                        selectFromAvailabilities.setVisibility(View.VISIBLE);
                    }
                }
            }

        }

    }

    /**
     * Navigation only happens inside MainActivity; the transaction replaces the shared container
     * and is added to the back stack, so going back returns to this fragment and onResume reads
     * the updated shared tag list.
     */
    private void switchToSearchSkills() {
        FeedbackSearchSelectionFragment fragment = new FeedbackSearchSelectionFragment();
        isGoneToSkills = true;
        if (getActivity() instanceof MainActivity) {
            getFragmentManager().beginTransaction()
                    .setCustomAnimations(
                            R.animator.slide_up, R.animator.no_animation

                    )
                    .replace(R.id.fragmentContainter, fragment).addToBackStack(fragment.getClass().getSimpleName()).commit();

        }
    }


    /**
     * this is for when user selects one of the available availabilities by mentor that user is meeting with, so we set view as
     * per their availability. the selected time is set as startTime and endTime of the meeting request.
     */
    private void setupViewForAvailability() {
        pickStartTimeTextView.setText(TimeUtils.displayAvailability(mContext, startCalendar));
        pickEndTimeTextView.setText(TimeUtils.displayAvailability(mContext, endCalendar));
        // Disabling both time views keeps the chosen availability's times fixed; the grey text
        // signals they cannot be changed.
        pickEndTimeTextView.setEnabled(false);

        pickStartTimeTextView.setClickable(false);
        pickStartTimeTextView.setTextColor(ContextCompat.getColor(mContext, R.color.light_grey));
        pickEndTimeTextView.setEnabled(false);
        pickEndTimeTextView.setClickable(false);
        pickEndTimeTextView.setTextColor(ContextCompat.getColor(mContext, R.color.light_grey));

    }


    //send out request
    private void requestMeetingClick() {
        //first check if all views have gotten all details, then move forward.
        QooperApp.mFirebaseAnalytics.logEvent("actn_req_meeting",null);
        // Checks run in order and the first failure shows its toast and stops. Title, then start
        // not past, end set, end after start, type chosen, call details, location.
        if (meetingTitleEditText.getText().toString().isEmpty()) {
            Toast.makeText(mContext, msg_meeting_title, Toast.LENGTH_SHORT).show();

        } else if (startCalendar.getTimeInMillis() <= currentTimeCalendar.getTimeInMillis()) {
            Toast.makeText(mContext, msg_meeting_date_not_past, Toast.LENGTH_LONG).show();


        } else if (endCalendar == null) {
            Toast.makeText(mContext, msg_meeting_end_time, Toast.LENGTH_LONG).show();

        } else if (endCalendar.getTimeInMillis() <= startCalendar.getTimeInMillis()) {
            Toast.makeText(mContext, msg_end_time_start_time, Toast.LENGTH_SHORT).show();
            pickEndTimeTextView.setText(actn_choose_end);

        } else if (!videoCallRadioButton.isChecked() && !inPersonRadioButton.isChecked()) {
            Toast.makeText(mContext, msg_meeting_type, Toast.LENGTH_SHORT).show();


        } else if (videoCallRadioButton.isChecked() && !AppSetting.checkIfEnabled(AppSettings.VIDEO_CALL)
                && videoCallThirdPartyEditText.getText().toString().isEmpty()) {
            Toast.makeText(mContext, msg_third_party_video_call, Toast.LENGTH_SHORT).show();


        } else if (inPersonRadioButton.isChecked() && mLocation == null) {
            Toast.makeText(mContext, msg_pick_location, Toast.LENGTH_SHORT).show();


        } else {

            // Disabled until the view model's observer fires, so repeated taps cannot send the
            // request twice.
            requestTextView.setEnabled(false);

            // A new request creates the Meeting here; editing reuses and overwrites the argument
            // object.
            if (meeting == null) {
                meeting = new Meeting();
            }
            meeting.setTitle(meetingTitleEditText.getText().toString());
            // Calendars go back to strings through TimeUtils before sending.
            meeting.setStartTime(TimeUtils.toSimpleDateFormat(startCalendar.getTimeInMillis(), false));
            meeting.setEndTime(TimeUtils.toSimpleDateFormat(endCalendar.getTimeInMillis(), false));
            meeting.setKind(determineMeetingTypeForView().getMeetingType());

            // The note text is attached to the picked location at submit time, not when the place
            // is chosen.
            if (inPersonRadioButton.isChecked()) {
                if (mLocation != null) {
                    meeting.setLocation(mLocation);
                    meeting.getLocation().setNote(addLocationNoteEditText.getText().toString());
                }
            }

            // With the built-in video call off, the third-party text is stored whatever the
            // meeting kind, possibly an empty string.
            if (!AppSetting.checkIfEnabled(AppSettings.VIDEO_CALL)) {  //meaning meeting to take place via excternal video call
                // service, so we set the details provided.
                meeting.setVideoCallInfo(videoCallThirdPartyEditText.getText().toString());
            }

            // The fragment is the lifecycle owner. The button is re-enabled for any response
            // status, but only SUCCESS navigates away.
            requestMeetingVM.newMeeting(meeting, match, availability,isNewMeeting).observe(mFragment, data -> {
                processResponse(data);
                requestTextView.setEnabled(true);


                // A booking made from an availability triggers a refresh of this match through the
                // activity-scoped MatchesVM.
                if (availability != null) {

                    ViewModelProviders.of(getActivity()).get(MatchesVM.class).getSingleMatch(match.getId());
                }
            });
        }

    }


    /**
     * Video call hides the location fields and shows either the built-in notice or the third-party
     * field, depending on the app setting.
     */
    @OnClick(R.id.videoCallRadioButton)
    public void videoCallRadioButtonClickBehavior() {
        setLocationPickerVisibility(View.GONE);
        if (AppSetting.checkIfEnabled(AppSettings.VIDEO_CALL)) {
            videoCallEnabledTextView.setVisibility(View.VISIBLE);
        } else {
            videoCallThirdPartyEditText.setVisibility(View.VISIBLE);
        }

    }

    /**
     * In person shows the three location views and hides both video call views.
     */
    @OnClick(R.id.inPersonRadioButton)
    public void inPersonRadioButtonClickBehavior() {
        setLocationPickerVisibility(View.VISIBLE);
        videoCallEnabledTextView.setVisibility(View.GONE);
        videoCallThirdPartyEditText.setVisibility(View.GONE);

        // Turning focus off drops any focus these fields hold; focusable-in-touch-mode then lets a
        // tap focus them again.
        autoCompleteTextView.setFocusable(false);
        autoCompleteTextView.setFocusableInTouchMode(true);

        addLocationNoteEditText.setFocusable(false);
        addLocationNoteEditText.setFocusableInTouchMode(true);

    }

    /**
     * A date dialog chains into a time dialog. Both start and end are set to the chosen moment, so
     * the user must pick an end next. Calendar.set leaves seconds and milliseconds as they were.
     */
    @OnClick(R.id.pick_start_time_textView)
    public void pickStartTimeClick() {
        UIutils.hideSoftKeyboard(getActivity());
        DatePickerDialog dialog = new DatePickerDialog(getContext(), (view, year, month, date) -> {
            TimePickerDialog timePickerDialog = new TimePickerDialog(getContext(), TimePickerDialog.THEME_HOLO_LIGHT, (view1, hour, minute) -> {
                startCalendar.set(year, month, date, hour, minute);
                endCalendar.set(year, month, date, hour, minute);
                pickStartTimeTextView.setText(TimeUtils.displayAvailability(getContext(), startCalendar));
                pickEndTimeTextView.setText(actn_choose_end);
                isPickedAnydate = true;
            }, startCalendar.get(Calendar.HOUR_OF_DAY), startCalendar.get(Calendar.MINUTE),
                    DateFormat.is24HourFormat(getContext()));
            timePickerDialog.show();
        }, startCalendar.get(Calendar.YEAR), startCalendar.get(Calendar.MONTH), startCalendar.get(Calendar.DATE));
        // The minimum is one second before the captured current time, so today stays selectable
        // while earlier days are blocked.
        dialog.getDatePicker().setMinDate(currentTimeCalendar.getTimeInMillis()-1000);
        dialog.show();

    }

    /**
     * The end always takes the start's date, so meetings cannot cross midnight: a start of 23:00
     * with end 00:30 lands earlier the same day and fails validation. The dialog opens at the
     * start's time.
     */
    @OnClick(R.id.pick_end_time_text_view)
    public void pickEndTime() {
        UIutils.hideSoftKeyboard(getActivity());
        TimePickerDialog timePickerDialog = new TimePickerDialog(getContext(), TimePickerDialog.THEME_HOLO_LIGHT, (view, hour, minute) -> {
            endCalendar.set(startCalendar.get(Calendar.YEAR), startCalendar.get(Calendar.MONTH), startCalendar.get(Calendar.DATE), hour, minute);
            pickEndTimeTextView.setText(TimeUtils.displayAvailability(getContext(), endCalendar));
            isPickedAnydate = true;
        }, startCalendar.get(Calendar.HOUR_OF_DAY), startCalendar.get(Calendar.MINUTE),
                DateFormat.is24HourFormat(getContext()));
        timePickerDialog.show();

    }

    /**
     * Opens the match user's availability list through MainActivity; a null match only logs a
     * warning.
     */
    @OnClick(R.id.select_from_availabilities)
    public void selectFromAvailabilitiesClick() {
        if (match != null) {
            MainActivity.switchToAvailabilities(match);
        } else {

            Timber.w("selectFromAvailabilitiesClick code shouldn't come here but it did");
        }
    }


    /**
     * Only SUCCESS acts here, with a toast and a switch to the meetings screen for this match;
     * other statuses leave the screen as is.
     */
    private void processResponse(NetworkAwareData data) {
        switch (data.getNetworkStatus()) {

            case SUCCESS:
                UIutils.neutralToast(getActivity(), msg_success);
                MainActivity.switchToMeetings(match);
                break;

            default:
                break;
        }
    }


    /**
     * The place label, place field and note field always share one visibility.
     */
    private void setLocationPickerVisibility(int visibility) {
        placePickerTextView.setVisibility(visibility);
        autoCompleteTextView.setVisibility(visibility);
        addLocationNoteEditText.setVisibility(visibility);
    }


    /**
     * Falls back to VIDEO_CALL when neither button is checked, though validation stops submission
     * before that case reaches here.
     */
    private MeetingType determineMeetingTypeForView() {
        MeetingType meetingType = MeetingType.VIDEO_CALL;
        if (inPersonRadioButton.isChecked()) {
            meetingType = MeetingType.IN_PERSON;
        } else if (videoCallRadioButton.isChecked()) {
            meetingType = MeetingType.VIDEO_CALL;
        }

        return meetingType;
    }


    /**
     * Matches the shown user's id against the match's two user ids and returns the role stored for
     * that side. Example: if it equals getMatchedUserId(), getMatchedUserRole() is returned. An id
     * matching neither gives the peer role.
     */
    private String getMatchRole() {
        String userRole = "";
        if (match.getUser().getId().equals(match.getMatchedUserId())) {
            userRole = match.getMatchedUserRole();
        } else if (match.getUser().getId().equals(match.getLookedUserId())) {
            userRole = match.getLookedUserRole();
        } else {
            userRole = Role.PEER.getRole();
        }

        return userRole;
    }


    private void setupLocationAutoComplete() {
        //Here we set up the place autocomplete field backed by the places client
        autoCompleteTextView.setThreshold(2);
        autoCompleteTextView.setHint(msg_choose_place_hint);
        autoCompleteTextView.setOnItemClickListener(autocompleteClickListener);
        adapter = new AutoCompleteAdapter(getContext(), placesClient, false);
        autoCompleteTextView.setAdapter(adapter);
        autoCompleteTextView.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_END);
    }

    @Override
    public void onConnectionSuspended(int cause) {
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        Timber.e("google Api connection failed: " + connectionResult.getErrorMessage());

    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {
        Timber.d("google Api connection succesful: ");

    }

    @Override
    public void onItemDelete(int itemCount) {
        if (itemCount > 0) {
            selectedTagsLayout.setVisibility(View.VISIBLE);
            requestTextView.setVisibility(View.VISIBLE);
        } else {
            selectedTagsLayout.setVisibility(View.GONE);
            requestTextView.setVisibility(View.GONE);
        }
    }

    /**
     * Resolves the tapped prediction to a place id, then fetches ID, NAME, ADDRESS and LAT_LNG. On
     * success it builds a Location stored in mLocation and, when editing, on the meeting.
     */
    private AdapterView.OnItemClickListener autocompleteClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            try {
                AutocompletePrediction item = adapter.getItem(position);
                String placeId = null;
                if (item != null) {
                    placeId = item.getPlaceId();
                }


                // LAT_LNG must be requested here or getLatLng() in the success callback has
                // nothing to return.
                List<Place.Field> placeFields = Arrays.asList(Place.Field.ID, Place.Field.NAME, Place.Field.ADDRESS,
                        Place.Field.LAT_LNG);

                FetchPlaceRequest request = null;
                // No place id means no request, so a tap on a null item does nothing further.
                if (placeId != null) {
                    request = FetchPlaceRequest.builder(placeId, placeFields).build();
                }
                if (request != null) {
                    placesClient.fetchPlace(request).addOnSuccessListener(new OnSuccessListener<FetchPlaceResponse>() {
                        @Override
                        public void onSuccess(FetchPlaceResponse fetchPlaceResponse) {
                            Log.d("onSuccess: ", fetchPlaceResponse.getPlace().getName() + "\n" + fetchPlaceResponse.getPlace().getAddress());
                            Place place = fetchPlaceResponse.getPlace();
                            String name = place.getName();
                            String address = place.getAddress();

                            LatLng latLng = place.getLatLng();

                            Location location = new Location();
                            // The stored address joins name and address with a comma and space,
                            // such as "name, address".
                            location.setAddress(name + ", " + address);
                            location.setLatitude(latLng.latitude);
                            location.setLongitude(latLng.longitude);
                            mLocation = location;
                            // Keeps an edited meeting's location in step with mLocation before
                            // submit.
                            if (meeting != null) {
                                meeting.setLocation(location);
                            }
                            //also hide the keyboard
                            UIutils.hideSoftKeyboard(getActivity());

                        }
                    }).addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(@NonNull Exception e) {
                            // A failed fetch is only logged; mLocation keeps its previous value.
                            e.printStackTrace();
                            Log.d("onFailure: ", e.getLocalizedMessage());
                        }
                    });
                }


            } catch (Exception e) {
                // Any exception while resolving the item or building the request is printed and
                // the tap is ignored.
                e.printStackTrace();
            }
        }
    };


}
