/*
 * Shows one event's details and lets the user RSVP to it or cancel. onCreate picks the source from
 * the arguments: an "event_id" marks a group event, which is fetched with "groupId" through
 * getSingleGroupEvent, while an "event" supplies only the id for getSingleEvent. Each successful
 * response stores the event and fills the views through setUI on the main thread. The RSVP button
 * then acts on that stored event, calling the group endpoints from this class for group events and
 * going through EventsVM for the others.
 */
package com.beltanor.cooper.ui.fragments.events;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindColor;
import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.beltanor.cooper.QooperApp;
import com.beltanor.cooper.R;
import com.beltanor.cooper.data.model.Event;
import com.beltanor.cooper.ui.activities.main.MainActivity;
import com.beltanor.cooper.utils.Routing;
import com.beltanor.cooper.utils.TimeUtils;
import com.beltanor.cooper.utils.ui.ColorUtils;
import com.beltanor.cooper.utils.ui.GlideOptions;
import com.beltanor.cooper.utils.ui.UIutils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Calendar;

import timber.log.Timber;

public class EventDetailsFragment extends Fragment {

    @BindView(R.id.event_image_view)
    ImageView eventImageView;

    @BindView(R.id.event_title_text_view)
    TextView eventTitleTextView;

    @BindView(R.id.date_time_text_view)
    TextView dateTimeTextView;

    @BindView(R.id.event_description_web_view)
    WebView eventDescriptionWebView;

    @BindView(R.id.location_text_view)
    TextView locationTextView;

    @BindView(R.id.rsvp_button)
    Button rsvpButton;

    /**
     * Button labels and confirmation texts; which label shows depends on whether the event has an
     * attendance id.
     */
    @BindString(R.string.action_rsvp)
    String action_rsvp;

    @BindString(R.string.action_cancel_rsvp)
    String action_cancel_rsvp;

    @BindString(R.string.msg_event_confirmed)
    String msg_event_confirmed;

    @BindString(R.string.msg_event_rsvp_cancel)
    String msg_event_rsvp_cancel;

    @BindColor(R.color.blue)
    int underlineColor;

    private EventsVM eventsVM;
    /**
     * Null until a fetch returns data, except in the "event" path, where it holds the passed-in
     * event until the response replaces it.
     */
    private Event event;

    /**
     * Holds only the non-group detail request; the group requests each use their own local
     * CompositeDisposable.
     */
    private CompositeDisposable mCompositeDisposable;

    /**
     * True only when the fragment was opened with "event_id"; it selects the group API calls in
     * the RSVP handler.
     */
    private boolean isGroup;
    /**
     * Set only in the group path; groupId is read by both group RSVP calls, and eventId by
     * attendToGroupEvent.
     */
    private int groupId;
    private int eventId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //Analytics
        QooperApp.mFirebaseAnalytics.logEvent("vw_event_description", null);
        Timber.v("onCreate");

        if (getArguments() != null) {
            if (getArguments().containsKey("event_id")) {
                // Bundle.getInt returns 0 when "groupId" is absent, so the request then goes out
                // with group 0.
                groupId = getArguments().getInt("groupId");
                eventId = getArguments().getInt("event_id");
                isGroup = true;
                getEventDetail(groupId, eventId); //get group events
            } else if (getArguments().containsKey("event")) {
                // Only the id of the passed event is used here, to fetch a fresh copy that then
                // replaces it.
                event = (Event) getArguments().getSerializable("event");
                getEventDetail(event.getId()); //get org events
            }
        }

        eventsVM = ViewModelProviders.of(getActivity()).get(EventsVM.class);

    }

    /**
     * Fetches a non-group event on the io scheduler and handles the result on the main thread; a
     * response without data leaves the field and the views untouched, and errors are only logged.
     */
    private void getEventDetail(int eventId) {
        mCompositeDisposable = new CompositeDisposable();

        mCompositeDisposable.add(
                QooperApp.apiEndpoints.getSingleEvent(eventId)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                response -> {
                                    if (response.getData() != null) {
                                        this.event = response.getData();
                                        setUI(event);
                                    }
                                },
                                error -> Timber.e("getSingleEvent error: " + error.getMessage())
                        )
        );
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View root = inflater.inflate(R.layout.fragment_event_details, container, false);
        ButterKnife.bind(this, root);
        return root;
    }

    /**
     * Fills every view from the given event. Any exception is caught and logged at verbose level,
     * and the views after the failing step keep their earlier content.
     */
    private void setUI(Event event) {
        try {
            //Load Event View content
            Glide.with(getContext()).load(event.getImageUrl()).apply(GlideOptions.getJustCache()).into(eventImageView);
            eventTitleTextView.setText(event.getTitle());

            Calendar startCalendar = Calendar.getInstance();
            // Start and end are each converted through TimeUtils.toMiliseconds and shown on two
            // lines, start above end.
            startCalendar.setTimeInMillis(TimeUtils.toMiliseconds(event.getStartTime(), true));

            Calendar endCalendar = Calendar.getInstance();
            endCalendar.setTimeInMillis(TimeUtils.toMiliseconds(event.getEndTime(), true));
            dateTimeTextView.setText(TimeUtils.displayEventDate(getContext(), startCalendar) + "\n" + TimeUtils.displayEventDate(getContext(), endCalendar));

            if (event.getLocation() == null) {
                locationTextView.setVisibility(View.GONE);
            } else {
                // A non-empty note is appended after " - ", so address A with note B gives "A -
                // B".
                String fullAddress = event.getLocation().getAddress();
                if (event.getLocation().getNote() != null && !event.getLocation().getNote().isEmpty()) {
                    fullAddress = fullAddress + " - " + event.getLocation().getNote();
                }
                final SpannableString text = new SpannableString(fullAddress);
                // The whole text is one clickable span that passes the location's latitude and
                // longitude to Routing.routeToGoogleMaps.
                text.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        Routing.routeToGoogleMaps(getContext(), event.getLocation().getLatitude(), event.getLocation().getLongitude());
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setUnderlineText(true);
                        ds.setColor(underlineColor);
                    }
                }, 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                locationTextView.setText(text);
                // Without LinkMovementMethod the TextView would not dispatch taps to the
                // ClickableSpan.
                locationTextView.setMovementMethod(LinkMovementMethod.getInstance());
            }

            // JavaScript stays off while the event's HTML description is rendered with an empty
            // base URL.
            eventDescriptionWebView.getSettings().setJavaScriptEnabled(false);
            eventDescriptionWebView.loadDataWithBaseURL("", event.getDescription(), "text/html", "UTF-8", "");

            // No attendance id means the user is not attending yet, so the button offers RSVP in
            // the organization color; otherwise it offers cancellation in light red.
            if (event.getAttendanceId() == null) {
                rsvpButton.setText(action_rsvp);
                rsvpButton.setTextColor(ColorUtils.getOrganizationColorInt(getActivity()));
            } else {
                rsvpButton.setText(action_cancel_rsvp);
                rsvpButton.setTextColor(ContextCompat.getColor(getContext(), R.color.light_red));

            }

        } catch (Exception ex) {
            Timber.v("setUI exception %s", ex.getMessage());
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);


    }

    /**
     * Until a response has set event, a tap does nothing.
     */
    @OnClick(R.id.rsvp_button)
    public void rsvpButtonOnClickListener() {
        if (event == null) return;

        // Group events leave by popping the back stack; other events leave through
        // MainActivity.switchToOrganizationFromTabClick.
        if (isGroup) {
            if (event.getAttendanceId() == null) {
                // The request is asynchronous; the toast and back navigation run before the server
                // answers, and a failure shows an error toast after them.
                attendToGroupEvent();
                UIutils.neutralToast(getActivity(), msg_event_confirmed);
                getFragmentManager().popBackStack();

            } else {
                removeRsvpToGroupEvent(event.getId(), event.getAttendanceId());
                UIutils.neutralToast(getActivity(), msg_event_rsvp_cancel);
                getFragmentManager().popBackStack();
            }
        } else {
            if (event.getAttendanceId() == null) {
                // The toast and the tab switch follow at once, without waiting for EventsVM to
                // report a result.
                eventsVM.rsvpToEvent(event.getId());
                UIutils.neutralToast(getActivity(), msg_event_confirmed);
                MainActivity.switchToOrganizationFromTabClick();
            } else {
                eventsVM.removeRsvpToEvent(event.getId(), event.getAttendanceId());
                UIutils.neutralToast(getActivity(), msg_event_rsvp_cancel);
                MainActivity.switchToOrganizationFromTabClick();

            }
        }
    }

    /**
     * Group counterpart of the single-event fetch, with the same threading and the same handling
     * of empty data, but it uses a local CompositeDisposable instead of the field.
     */
    private void getEventDetail(int groupId, int eventId) {
        CompositeDisposable compositeDisposable = new CompositeDisposable();

        compositeDisposable.add(
                QooperApp.apiEndpoints.getSingleGroupEvent(groupId, eventId)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                response -> {
                                    Timber.d("getEventDetail success %s", response.getData());
                                    if (response.getData() != null) {
                                        event = response.getData();
                                        setUI(event);
                                    }
                                },
                                error -> Timber.d("getResourceDetail error %s", error.getMessage())

                        )
        );
    }

    /**
     * Cancels a group RSVP using the groupId field and the given ids. On success it clears the
     * stored event's attendance id; on failure it shows a general error toast through the
     * application context, since the caller pops this fragment before the answer arrives.
     */
    private void removeRsvpToGroupEvent(int eventId, int attendanceId) {
        CompositeDisposable compositeDisposable = new CompositeDisposable();

        compositeDisposable.add(
                QooperApp.apiEndpoints.removeAttendGroupEvent(groupId, eventId, attendanceId)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                response -> {
                                    Timber.d("removeRsvpToGroupEvent success");
                                    event.setAttendanceId(null);
                                },
                                error -> {
                                    Timber.d("removeRsvpToGroupEvent error %s", error.getMessage());
                                    Toast.makeText(QooperApp.getAppContext(), R.string.error_general, Toast.LENGTH_SHORT).show();
                                }
                        )
        );
    }

    /**
     * Registers attendance for the group event using the groupId and eventId fields. On success it
     * stores the new attendance id from the response data on the event, so the stored event
     * reflects the RSVP.
     */
    private void attendToGroupEvent() {
        CompositeDisposable compositeDisposable = new CompositeDisposable();

        compositeDisposable.add(
                QooperApp.apiEndpoints.attendGroupEvent(groupId, eventId)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                response -> {
                                    Timber.d("attendToGroupEvent success %s", response.getData());
                                    event.setAttendanceId(response.getData().getId());
                                },
                                error -> {
                                    Timber.d("attendToGroupEvent error %s", error.getMessage());
                                    Toast.makeText(QooperApp.getAppContext(), R.string.error_general, Toast.LENGTH_SHORT).show();
                                }
                        )
        );
    }

}
