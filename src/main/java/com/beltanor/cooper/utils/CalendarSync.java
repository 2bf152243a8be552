package com.beltanor.cooper.utils;

import android.Manifest;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.beltanor.cooper.QooperApp;
import com.beltanor.cooper.data.cache.InstanceSingleton;
import com.beltanor.cooper.data.local.SharedPreferencesHelper;
import com.beltanor.cooper.data.model.Meeting;
import com.beltanor.cooper.data.model.enums.CalendarType;
import com.beltanor.cooper.data.model.enums.MeetingStatus;
import com.orhanobut.hawk.Hawk;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import me.everything.providers.android.calendar.Calendar;
import timber.log.Timber;

/**
 * Google calendar sync: keeps the user's confirmed meetings as events in a calendar of the device,
 * chosen by the user, through the calendar provider. The chosen calendar's id and the event id
 * written for each meeting are kept in the shared preferences. Provider writes run one at a time
 * off the main thread.
 */
public class CalendarSync {

    /**
     * Told the device's calendars once getCalendarChoices has read them.
     */
    public interface CalendarOptionsLoadListener {
        void onCalendarOptionsLoaded(List<Calendar> calendarChoices);
    }

    /**
     * Request code of the calendar permission request; the fragments check for it.
     */
    private static final int CALENDAR_PERMISSION_REQUEST_CODE = 18;
    /**
     * Both are needed: READ for the calendar queries, WRITE for inserting, updating and deleting
     * events.
     */
    private static final String[] CALENDAR_PERMISSIONS = {
            Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR
    };
    private static final String CALENDAR_ID_KEY = "calendar_sync_calendar_id";
    /**
     * The meeting id is appended, so meeting 42 uses "calendar_sync_event_id_42". A value of -1
     * means the meeting has no event.
     */
    private static final String EVENT_ID_KEY_PREFIX = "calendar_sync_event_id_";

    private final Context context;
    private final Fragment fragment;

    /**
     * fragment asks for the permission and, if it is a CalendarOptionsLoadListener, hears the
     * calendar choices; it may be null.
     */
    public CalendarSync(Context context, Fragment fragment) {
        this.context = context;
        this.fragment = fragment;
    }

    public boolean hasCalendarSyncPermission() {
        for (String permission : CALENDAR_PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public void requestCalendarPermission() {
        // Without a fragment, nothing is asked.
        if (fragment != null) {
            fragment.requestPermissions(CALENDAR_PERMISSIONS, CALENDAR_PERMISSION_REQUEST_CODE);
        }
    }

    /**
     * Google is the selected calendar type, a calendar is chosen and the permission is granted.
     */
    public boolean isCalendarSyncEnabled() {
        return CalendarType.GOOGLE.getCalendarType().equals(QooperApp.getSelectedCalendarType())
                && getCalendarChoiceIdFromSharedPreferences() != -1
                && hasCalendarSyncPermission();
    }

    /**
     * Reads the device's calendars and hands them to the listener on the main thread; an empty
     * list when they can't be read.
     */
    public void getCalendarChoices() {
        // A failed query, such as one without the permission, becomes an empty list, so the
        // listener is told in every case.
        Observable.fromCallable(() -> queryCalendars(null, null))
                .onErrorReturnItem(new ArrayList<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(calendars -> {
                    if (fragment instanceof CalendarOptionsLoadListener) {
                        ((CalendarOptionsLoadListener) fragment).onCalendarOptionsLoaded(calendars);
                    }
                });
    }

    /**
     * The calendar with this id; one with only the id (no account name) when the device has none,
     * as Settings reads its account name.
     */
    public Calendar getCurrentCalendar(long calendarId) {
        // This query runs on the calling thread.
        List<Calendar> calendars = queryCalendars(CalendarContract.Calendars._ID + " = ?",
                new String[]{String.valueOf(calendarId)});
        if (!calendars.isEmpty()) {
            return calendars.get(0);
        }
        Calendar missing = new Calendar();
        missing.id = calendarId;
        return missing;
    }

    private List<Calendar> queryCalendars(String selection, String[] selectionArgs) {
        List<Calendar> calendars = new ArrayList<>();
        // The cursor is closed even on failure, and a null cursor gives an empty list. Indexes 0
        // and 1 below follow this projection's order.
        try (Cursor cursor = context.getContentResolver().query(CalendarContract.Calendars.CONTENT_URI,
                new String[]{CalendarContract.Calendars._ID, CalendarContract.Calendars.ACCOUNT_NAME},
                selection, selectionArgs, null)) {
            while (cursor != null && cursor.moveToNext()) {
                Calendar calendar = new Calendar();
                calendar.id = cursor.getLong(0);
                calendar.accountName = cursor.getString(1);
                calendars.add(calendar);
            }
        }
        return calendars;
    }

    /**
     * -1 when no calendar is chosen.
     */
    public long getCalendarChoiceIdFromSharedPreferences() {
        return preferences().getSharedPreferencesLong(CALENDAR_ID_KEY, -1);
    }

    /**
     * Keeps the chosen calendar and makes Google the selected calendar type.
     */
    public void saveToSharedPreferences(long calendarId) {
        preferences().setmSharedPreferencesLong(CALENDAR_ID_KEY, calendarId);
        Hawk.put("selected_calendar_type", CalendarType.GOOGLE.getCalendarType());
    }

    /**
     * Forgets the chosen calendar; the caller sets the calendar type. Events already written stay.
     */
    public void deleteFromSharedPreferences() {
        preferences().setmSharedPreferencesLong(CALENDAR_ID_KEY, -1);
    }

    /**
     * Writes the meetings' events. With null meetings, the upcoming meetings are fetched first. When
     * calendarChanged, events written before (maybe into another calendar) are written anew into
     * the chosen one.
     */
    public void syncCalendarForMeetings(List<Meeting> meetings, boolean calendarChanged) {
        if (meetings != null) {
            // Copied so the caller may change its list while the background write runs.
            writeMeetings(new ArrayList<>(meetings), calendarChanged);
        } else {
            // No observeOn: writeMeetings is started from the io thread and only schedules the
            // work.
            QooperApp.apiEndpoints.getUpcomingMeetings()
                    .subscribeOn(Schedulers.io())
                    .subscribe(response -> writeMeetings(response.getData(), calendarChanged),
                            throwable -> Timber.e("calendar sync getUpcomingMeetings error %s", throwable.getMessage()));
        }
    }

    /**
     * Brings the events of the cached upcoming meetings up to date.
     */
    public void updateCalendarForMeetings() {
        writeMeetings(new ArrayList<>(InstanceSingleton.getInstance().getUpcomingMeetingsList()), false);
    }

    public void deleteCalendarEvent(Meeting meeting) {
        Integer meetingId = meeting.getId();
        Completable.fromAction(() -> deleteEvent(meetingId))
                .subscribeOn(Schedulers.single())
                .subscribe(() -> { }, throwable -> Timber.e("calendar delete error %s", throwable.getMessage()));
    }

    private void writeMeetings(List<Meeting> meetings, boolean calendarChanged) {
        // Read once, so every meeting of this call goes to the same calendar even if the choice
        // changes meanwhile.
        long calendarId = getCalendarChoiceIdFromSharedPreferences();
        Completable.fromAction(() -> {
            // A meeting that throws stops the rest of this loop; the error is only logged.
            for (Meeting meeting : meetings) {
                writeMeeting(meeting, calendarId, calendarChanged);
            }
        }).subscribeOn(Schedulers.single())
                .subscribe(() -> Timber.d("calendar sync done"), throwable -> Timber.e("calendar sync error %s", throwable.getMessage()));
    }

    /**
     * A confirmed meeting gets an event (inserted, or updated when it has one); a cancelled or
     * declined meeting loses its event. Other meetings are left as they are.
     */
    private void writeMeeting(Meeting meeting, long calendarId, boolean calendarChanged) {
        String status = meeting.getStatus();
        // This comes before the calendarId check, so events are removed even when no calendar is
        // chosen any more.
        if (MeetingStatus.CANCELLED.getMeetingStatus().equals(status) || MeetingStatus.DECLINED.getMeetingStatus().equals(status)) {
            deleteEvent(meeting.getId());
            return;
        }
        if (!MeetingStatus.CONFIRMED.getMeetingStatus().equals(status) || calendarId == -1) {
            return;
        }
        // Deleting first clears the stored id, so the meeting falls through to a fresh insert into
        // calendarId.
        if (calendarChanged) {
            deleteEvent(meeting.getId());
        }

        ContentResolver resolver = context.getContentResolver();
        ContentValues values = new ContentValues();
        values.put(CalendarContract.Events.TITLE, meeting.getTitle());
        values.put(CalendarContract.Events.DTSTART, TimeUtils.toMiliseconds(meeting.getStartTime(), true));
        values.put(CalendarContract.Events.DTEND, TimeUtils.toMiliseconds(meeting.getEndTime(), true));
        if (meeting.getLocation() != null) {
            values.put(CalendarContract.Events.EVENT_LOCATION, meeting.getLocation().getAddress());
        }
        if (meeting.getVideoCallInfo() != null) {
            values.put(CalendarContract.Events.DESCRIPTION, meeting.getVideoCallInfo());
        }

        long eventId = preferences().getSharedPreferencesLong(eventKey(meeting.getId()), -1);
        // An update keeps the event's calendar and time zone. When it changes no row, for example
        // because the event was deleted in the calendar app, a new event is inserted.
        if (eventId != -1 && resolver.update(eventUri(eventId), values, null, null) > 0) {
            return;
        }
        // The calendar and time zone are set only for an insert; the provider requires both there.
        values.put(CalendarContract.Events.CALENDAR_ID, calendarId);
        values.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
        Uri inserted = resolver.insert(CalendarContract.Events.CONTENT_URI, values);
        // Without an inserted row no id is stored, so the next sync tries the insert again.
        if (inserted != null) {
            preferences().setmSharedPreferencesLong(eventKey(meeting.getId()), ContentUris.parseId(inserted));
        }
    }

    private void deleteEvent(Integer meetingId) {
        long eventId = preferences().getSharedPreferencesLong(eventKey(meetingId), -1);
        if (eventId != -1) {
            context.getContentResolver().delete(eventUri(eventId), null, null);
            // The stored id is cleared even when the provider deleted no row.
            preferences().setmSharedPreferencesLong(eventKey(meetingId), -1);
        }
    }

    private static String eventKey(Integer meetingId) {
        return EVENT_ID_KEY_PREFIX + meetingId;
    }

    private static Uri eventUri(long eventId) {
        return ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, eventId);
    }

    private SharedPreferencesHelper preferences() {
        return SharedPreferencesHelper.getInstance(context);
    }
}
