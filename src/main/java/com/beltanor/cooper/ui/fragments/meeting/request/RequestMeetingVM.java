/*
 * Sends a new meeting request or a change to an existing meeting to the server, and reports the
 * outcome to the UI through one LiveData of NetworkAwareData<Boolean>. newMeeting records which of
 * the two is wanted and calls requestMeeting. requestMeeting builds a query map from the meeting,
 * match, availability and the globally selected tags, then calls requestMeeting or changeMeeting
 * on QooperApp.apiEndpoints on an IO thread and handles the reply on the main thread. A success
 * updates the cached upcoming-meetings list in InstanceSingleton and posts SUCCESS, then navigates
 * through MainActivity's static methods. A change also removes the old calendar event. Soft errors
 * and failures post ERROR.
 */
package com.beltanor.cooper.ui.fragments.meeting.request;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.beltanor.cooper.QooperApp;
import com.beltanor.cooper.data.cache.InstanceSingleton;
import com.beltanor.cooper.data.cache.LocalDataSingleton;
import com.beltanor.cooper.data.model.Availability;
import com.beltanor.cooper.data.model.Match;
import com.beltanor.cooper.data.model.Meeting;
import com.beltanor.cooper.data.model.enums.CalendarType;
import com.beltanor.cooper.data.model.enums.MeetingType;
import com.beltanor.cooper.ui.activities.main.MainActivity;
import com.beltanor.cooper.utils.CalendarSync;
import com.beltanor.cooper.utils.OutlookUtils;
import com.beltanor.cooper.utils.network.NetworkAwareData;
import com.beltanor.cooper.utils.network.NetworkStatus;
import com.beltanor.cooper.utils.network.QResponse;
import com.google.gson.JsonArray;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

import timber.log.Timber;

public class RequestMeetingVM extends AndroidViewModel {

    /*
     **********************
     * INSTANCE VARIABLES *
     **********************
     */
    private Disposable disposable;
    /**
     * Created once and handed back on every call, so an observer attached earlier also receives
     * the results of later requests.
     */
    private MutableLiveData<NetworkAwareData<Boolean>> newMeeting;
    /**
     * Written on each call before requestMeeting reads it, and it decides both which fields are
     * sent and which endpoint is called.
     */
    private boolean isNewMeeting;

    /*
     ********************
     * PUBLIC INTERFACE *
     ********************
     */

    public RequestMeetingVM(Application app) {
        super(app);
    }

    /**
     * Each call starts a new request right away, and the result arrives later on the main thread
     * through the returned LiveData.
     */
    MutableLiveData<NetworkAwareData<Boolean>> newMeeting(Meeting meeting, Match match, Availability availability, boolean isNewMeeting) {
        if (newMeeting == null) newMeeting = new MutableLiveData<>();
        this.isNewMeeting = isNewMeeting;
        requestMeeting(meeting, match, availability);
        return newMeeting;
    }

    /*
     ************************************
     * UTILITY / HELPER METHOD INTERFACE *
     ************************************
     */

    private void requestMeeting(final Meeting meeting, final Match match, Availability availability) {

        // A fresh result object for each request, captured by the callbacks below, so results of
        // overlapping requests do not share one instance.
        final NetworkAwareData<Boolean> requestMeetingResponse = new NetworkAwareData<>();

        // Keys are the server's field names, and the values mix strings, numbers, a boolean and a
        // JsonArray, hence the Object value type.
        Map<String, Object> queries = new HashMap<>();
        queries.put("title", meeting.getTitle());
        queries.put("start_time", meeting.getStartTime());
        queries.put("end_time", meeting.getEndTime());
        queries.put("kind", meeting.getKind());
        // The invited user and match ids are sent only for a new meeting, so match must be
        // non-null in that case; a change is identified by the meeting id passed to changeMeeting
        // instead.
        if (isNewMeeting) {
            queries.put("invited_user_id", match.getUser().getId());
            queries.put("match_id", match.getId());
        }
        // Location fields are sent only for an in-person meeting that has a location, and the note
        // only when it is non-empty, so a blank note is left out rather than sent as "".
        if (meeting.getKind().equals(MeetingType.IN_PERSON.getMeetingType()) && meeting.getLocation() != null) {
            queries.put("address", meeting.getLocation().getAddress());
            queries.put("latitude", meeting.getLocation().getLatitude());
            queries.put("longitude", meeting.getLocation().getLongitude());
            if (meeting.getLocation().getNote() != null && !meeting.getLocation().getNote().isEmpty()) {
                queries.put("note", meeting.getLocation().getNote());
            }
        }
        if (meeting.getVideoCallInfo() != null) {
            queries.put("video_call_info", meeting.getVideoCallInfo());
        }
        // Only a flag is sent; none of the availability's own contents go into the query.
        if (availability != null) {
            queries.put("is_requesting_with_availability", true);
        }
        // When a tag list exists, "tags" is always sent, even as an empty JsonArray for an empty
        // list, while a null list leaves the key out.
        if (LocalDataSingleton.getSelectedTagsList() != null) {
            JsonArray addTags = new JsonArray();
            if (LocalDataSingleton.getSelectedTagsList().size() > 0) {
                for (String tag : LocalDataSingleton.getSelectedTagsList()) {
                    addTags.add(tag);
                }
            }
            queries.put("tags", addTags);
        }

        if (isNewMeeting) {
            // Subscribing on the IO scheduler and observing on the main thread keeps the network
            // call off the UI thread and lets setValue run on the main thread, which
            // MutableLiveData requires.
            disposable = QooperApp.apiEndpoints.requestMeeting(queries)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<QResponse<Meeting>>() {
                        @Override
                        public void accept(QResponse<Meeting> response) throws Exception {

                            // check for soft errors
                            if (response.getSoftError() != null) {
                                Timber.i("requestMeeting soft error");
                                // A soft error means the server answered but refused the request;
                                // data false plus the server's message lets the UI show why.
                                requestMeetingResponse.setNetworkStatus(NetworkStatus.ERROR);
                                requestMeetingResponse.setData(false);
                                requestMeetingResponse.setMessage(response.getSoftError().getRetMessage());
                                newMeeting.setValue(requestMeetingResponse);

                            } else {

                                // add newly created meeting to data store
                                Timber.i("requestMeeting success");
                                // The new meeting is appended to the shared cached list, so
                                // screens that read that list see it.
                                InstanceSingleton.getInstance().getUpcomingMeetingsList().add(response.getData());

                                // alert UI the request was successful
                                requestMeetingResponse.setNetworkStatus(NetworkStatus.SUCCESS);
                                requestMeetingResponse.setData(true);
                                // The LiveData is updated before navigation is triggered, so
                                // observers get SUCCESS first.
                                newMeeting.setValue(requestMeetingResponse);

                                // navigate back to match list and updated meeting tabs
                                MainActivity.switchToMatchesListFromTabClick();
                                MainActivity.switchToMeetings(match);
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable error) throws Exception {
                            // Only the status is set on a failed call, and data and message are
                            // left as the object was created.
                            requestMeetingResponse.setNetworkStatus(NetworkStatus.ERROR);
                            newMeeting.setValue(requestMeetingResponse);
                            Timber.e("requestMeeting error: " + error.getMessage());
                        }
                    });
        } else {

            // call change meeting endpoint
            disposable = QooperApp.apiEndpoints.changeMeeting(queries, meeting.getId())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<QResponse<Meeting>>() {
                        @Override
                        public void accept(QResponse<Meeting> response) throws Exception {

                            // check for soft errors
                            if (response.getSoftError() != null) {
                                Timber.i("requestMeeting soft error");
                                requestMeetingResponse.setNetworkStatus(NetworkStatus.ERROR);
                                requestMeetingResponse.setData(false);
                                requestMeetingResponse.setMessage(response.getSoftError().getRetMessage());
                                newMeeting.setValue(requestMeetingResponse);

                            } else {
                                Timber.i("requestMeeting change success");

                                // update meeting information from response to match data store
                                for (int i = 0; i < InstanceSingleton.getInstance().getUpcomingMeetingsList().size(); i++) {
                                    if (InstanceSingleton.getInstance().getUpcomingMeetingsList().get(i).getId().equals(response.getData().getId())) {
                                       InstanceSingleton.getInstance().getUpcomingMeetingsList().set(i, response.getData());
                                    }
                                }

                                // alert UI the request was successful
                                requestMeetingResponse.setNetworkStatus(NetworkStatus.SUCCESS);
                                requestMeetingResponse.setData(true);
                                newMeeting.setValue(requestMeetingResponse);

                                // remove current meeting from calendar
                                if (QooperApp.getSelectedCalendarType().equals(CalendarType.OUTLOOK.getCalendarType())) {
                                    OutlookUtils.executeOutlookSyncCalendar(response.getData(), "delete");
                                } else if (QooperApp.getSelectedCalendarType().equals(CalendarType.GOOGLE.getCalendarType())) {
                                    CalendarSync calendarSync = new CalendarSync(getApplication().getApplicationContext(), null);
                                    if (calendarSync.isCalendarSyncEnabled()) {
                                        calendarSync.deleteCalendarEvent(meeting);
                                    }
                                }

                                // navigate back to match list and updated meeting tabs
                                MainActivity.switchToMatchesListFromTabClick();
                                // Same navigation as after a new request, run only after the
                                // cache, LiveData and calendar steps above.
                                MainActivity.switchToMeetings(match);
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable error) throws Exception {
                            requestMeetingResponse.setNetworkStatus(NetworkStatus.ERROR);
                            newMeeting.setValue(requestMeetingResponse);
                            Timber.e("changeMeeting error: " + error.getMessage());
                        }
                    });
        }
    }

    /*
     ****************
     * LIFE CYCLE M *
     ****************
     */

    @Override
    protected void onCleared() {
        // Only logs and defers to the superclass.
        Timber.v("onCleared");
        super.onCleared();
    }
}
