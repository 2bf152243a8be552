/*
 * Tests calendar sync choices from Settings and from the meetings' sync prompt. DeviceCalendars is
 * registered as the content provider for the calendar authority. In device-calendar mode the check
 * compares events(), read from that provider's Events table, with event(), built from the
 * backend's meeting. In Outlook mode the check reads the backend's recorded calls through
 * outlookEvents(). Tests reach the choice through openSettings and chooseCalendarType.
 * answerPermissionRequest plays the permission dialog's result back into the main activity, and
 * chooseOutlookAndSignIn answers the Outlook sign-in screen.
 */
package com.beltanor.cooper.ui.fragments.calendar_sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.ContentValues;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.provider.CalendarContract;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.beltanor.cooper.QooperApp;
import com.beltanor.cooper.R;
import com.beltanor.cooper.data.model.Meeting;
import com.beltanor.cooper.ui.activities.main.MainActivity;
import com.beltanor.cooper.ui.MainScreenTest;
import com.beltanor.cooper.utils.TimeUtils;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Calendar sync from Settings (and the meetings' sync prompt): Off, Google, Outlook. */
public class CalendarSyncJobsTest extends MainScreenTest {

    /**
     * Kept in the order the app asks for them; answerPermissionRequest compares the requested
     * names as an ordered list.
     */
    private static final String[] CALENDAR = {Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR};

    @Before
    public void deviceCalendarProvider() {
        // Registered before each test so that the inserts, queries and updates on the calendar
        // URIs reach DeviceCalendars.
        Robolectric.setupContentProvider(DeviceCalendars.class, CalendarContract.AUTHORITY);
    }

    /** The device's accounts with calendars. */
    private void deviceCalendars(String... accounts) {
        for (String account : accounts) {
            // Only the account name is filled in. The tests expect the first account inserted to
            // be calendar 1 and the second to be calendar 2.
            ContentValues values = new ContentValues();
            values.put(CalendarContract.Calendars.ACCOUNT_NAME, account);
            app.getContentResolver().insert(CalendarContract.Calendars.CONTENT_URI, values);
        }
    }

    /** "calendar id: title @ start minute [location]" for each event on the device. */
    private List<String> events() {
        List<String> events = new ArrayList<>();
        // Sorted by dtstart, so the list order follows the meetings' start times.
        try (Cursor c = app.getContentResolver().query(CalendarContract.Events.CONTENT_URI,
                new String[]{"calendar_id", "title", "dtstart", "eventLocation"}, null, null, "dtstart")) {
            while (c.moveToNext()) {
                // Each row reads "<calendar id>: <title> @ <start minute>", plus " [<location>]"
                // when the location column is not null.
                events.add(c.getLong(0) + ": " + c.getString(1) + " @ " + minutes(c.getLong(2))
                        + (c.isNull(3) ? "" : " [" + c.getString(3) + "]"));
            }
        }
        return events;
    }

    private String event(long calendarId, int meetingId) {
        // Builds the same string from the backend's meeting, so equality means the device event
        // matches the meeting's title, start minute and address.
        Meeting m = QooperApp.apiEndpoints.getSingleMeeting(meetingId).blockingFirst().getData();
        return calendarId + ": " + m.getTitle() + " @ " + minutes(TimeUtils.toMiliseconds(m.getStartTime(), true))
                + (m.getLocation() == null ? "" : " [" + m.getLocation().getAddress() + "]");
    }

    private void openSettings() throws InterruptedException {
        tab("Me");
        click(R.id.action_button);
    }

    private void chooseCalendarType(int index) throws InterruptedException {
        click(R.id.sync_calendar_layout);
        // Item 0 is Off, 1 is Google and 2 is Outlook, matching the calendar types the tests
        // assert afterwards.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(index);
        settle();
    }

    /** Taps the account's row in the calendar choice dialog shown by the given fragment. */
    private void chooseDeviceCalendar(Fragment host, String account) throws InterruptedException {
        // The dialog is looked up by its class's simple name in the host's child fragments, so the
        // host must be the fragment that showed it.
        Fragment dialog = host.getChildFragmentManager().findFragmentByTag(CalendarSelectionsDialogFragment.class.getSimpleName());
        RecyclerView rows = dialog.getView().findViewById(R.id.calendar_choices_recycler_view);
        waitFor(() -> rows.getChildCount() > 0);
        for (int i = 0; i < rows.getChildCount(); i++) {
            View text = rows.getChildAt(i).findViewById(R.id.text);
            // The row's text view is tapped, not the whole row; the first row whose text contains
            // the account wins.
            if (texts(text).contains(account)) {
                click(text);
                return;
            }
        }
        // The failure lists every row's text so a missing account is easy to see.
        throw new AssertionError(account + " not in " + texts(rows));
    }

    private String selectedCalendar() {
        // The list's toString gives "[Off]" or "[<account>]", which is the form the asserts use.
        return texts(find(R.id.selected_calendar_text_view)).toString();
    }

    private void openMeeting(String status) throws InterruptedException {
        click(R.id.meeting_button);
        click(row(R.id.upcoming_meetings_recycler_view, status));
    }

    /** From a meeting's details: back to the list, then the confirmed meeting moved to tomorrow 15:00-16:00. */
    private void rescheduleTheConfirmedMeeting() throws InterruptedException {
        click(R.id.backButton);
        click(row(R.id.upcoming_meetings_recycler_view, "Confirmed"));
        click(R.id.change_button);
        pickDateAndTime(R.id.pick_start_time_textView, tomorrowAt(15));
        pickTime(R.id.pick_end_time_text_view, tomorrowAt(16));
        click(R.id.action_text_view);
    }

    @Test
    public void googleSyncWritesTheConfirmedMeetingsThenFollowsTheirChanges() throws Exception {
        shadowOf(app).grantPermissions(CALENDAR);
        deviceCalendars("tom@gmail.com", "tom@work.example.com");
        launch("tom.becker@example.com");
        openSettings();
        assertTrue(find(R.id.sync_calendar_layout).isShown());
        assertEquals("[Off]", selectedCalendar());
        chooseCalendarType(1);
        chooseDeviceCalendar(screen(), "tom@gmail.com");
        assertEquals("[tom@gmail.com]", selectedCalendar());
        // Only meeting 1 is confirmed, so one event is written, in calendar 1.
        waitFor(() -> events().size() == 1);
        assertEquals(List.of(event(1, 1)), events());

        // The list's load brings the events up to date (an edit on the phone is undone), without
        // a second event.
        ContentValues edited = new ContentValues();
        edited.put(CalendarContract.Events.TITLE, "Edited on the phone");
        // A null selection updates every event on the device.
        app.getContentResolver().update(CalendarContract.Events.CONTENT_URI, edited, null, null);
        click(R.id.backButton);
        tab("Matches");
        openMeeting("Pending");
        // Loading the meetings list rewrites the edited event instead of adding a second one.
        waitFor(() -> events().equals(List.of(event(1, 1))));

        // Confirming the pending meeting 2 adds its event.
        click(R.id.confirm_button);
        waitFor(() -> events().size() == 2);
        assertEquals(List.of(event(1, 1), event(1, 2)), events());
        // Cancelling that meeting removes its event again.
        click(R.id.cancel_meeting_button);
        waitFor(() -> events().size() == 1);

        rescheduleTheConfirmedMeeting();
        // Rescheduling the confirmed meeting removes its event as well, leaving none.
        waitFor(() -> events().isEmpty());
    }

    @Test
    public void anotherCalendarTakesTheEventsAndOffStopsTheSync() throws Exception {
        shadowOf(app).grantPermissions(CALENDAR);
        deviceCalendars("tom@gmail.com", "tom@work.example.com");
        launch("tom.becker@example.com");
        openSettings();
        chooseCalendarType(1);
        chooseDeviceCalendar(screen(), "tom@gmail.com");
        waitFor(() -> events().size() == 1);
        chooseCalendarType(1);
        chooseDeviceCalendar(screen(), "tom@work.example.com");
        // Choosing the second account moves meeting 1's event to calendar 2.
        waitFor(() -> events().equals(List.of(event(2, 1))));

        // Off stops the writing but leaves the existing event in place; meeting 2's confirmation
        // below adds nothing.
        chooseCalendarType(0);
        assertEquals("[Off]", selectedCalendar());
        assertEquals("off", QooperApp.getSelectedCalendarType());
        click(R.id.backButton);
        tab("Matches");
        openMeeting("Pending");
        click(R.id.confirm_button);
        waitFor(() -> shows("Confirmed"));
        // Runs any pending work before the last check, so a late event write would show up in it.
        settle();
        assertEquals(List.of(event(2, 1)), events());
    }

    /** The user answers the system's permission dialog for the activity's pending request. */
    private void answerPermissionRequest(boolean allow) throws InterruptedException {
        // The permission request arrives as an activity started for result, with the names as an
        // extra.
        Intent asked = shadowOf(main).getNextStartedActivityForResult().intent;
        String[] names = asked.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
        assertEquals(List.of(CALENDAR), List.of(names));
        // On allow, the grant is recorded before the result is delivered, so a status check in the
        // result handler sees it.
        if (allow) shadowOf(app).grantPermissions(names);
        int[] results = new int[names.length];
        Arrays.fill(results, allow ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        shadowOf(main).receiveResult(asked, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", names)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results));
        settle();
    }

    @Test
    public void googleAsksForTheCalendarPermissionAndExplainsARefusal() throws Exception {
        launch("tom.becker@example.com");
        openSettings();
        chooseCalendarType(1);
        // A refusal shows the explanation toast and keeps the type at off.
        answerPermissionRequest(false);
        assertEquals(string(R.string.msg_why_calendar_permission_needed), toast());
        assertEquals("off", QooperApp.getSelectedCalendarType());

        chooseCalendarType(1);
        answerPermissionRequest(true);
        // The device has no calendar to offer.
        assertEquals("no Google calendars found", toast());
        assertEquals("off", QooperApp.getSelectedCalendarType());
    }

    @Test
    public void theMeetingsSyncPromptLeadsToTheSameChoice() throws Exception {
        shadowOf(app).grantPermissions(CALENDAR);
        deviceCalendars("tom@gmail.com");
        launch("tom.becker@example.com");
        // Meeting 1 is cancelled through the API first, so after the confirmation only meeting 2
        // is confirmed and the expected event is event(1, 2).
        QooperApp.apiEndpoints.respondToMeetingRequest("cancel", 1).blockingFirst();
        openMeeting("Pending");
        click(R.id.confirm_button);
        waitFor(() -> shows("Confirmed"));
        click(R.id.backButton);
        // Coming back to the list offers the sync prompt as a snackbar.
        waitFor(() -> shows("SYNC"));
        click(main.findViewById(com.google.android.material.R.id.snackbar_action));
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        settle();
        // Here the choice dialog belongs to the meetings fragment in meetingsFrameLayout, not to
        // the screen itself.
        Fragment upcoming = screen().getChildFragmentManager().findFragmentById(R.id.meetingsFrameLayout);
        chooseDeviceCalendar(upcoming, "tom@gmail.com");
        waitFor(() -> events().equals(List.of(event(1, 2))));
        assertEquals("google", QooperApp.getSelectedCalendarType());
    }

    /** Chooses Outlook and answers its sign-in: as this account, or cancelled (null). */
    private void chooseOutlookAndSignIn(String account) throws InterruptedException {
        chooseCalendarType(2);
        Activity signIn = follow(main);
        // A null account leaves the field empty and taps button2 (cancel); otherwise button1
        // confirms.
        if (account != null) ((EditText) signIn.findViewById(android.R.id.edit)).setText(account);
        signIn.findViewById(account == null ? android.R.id.button2 : android.R.id.button1).performClick();
        assertTrue(signIn.isFinishing());
        settle();
    }

    /** The Outlook event calls the backend recorded: "created 1 token true", "deleted 1"... */
    private List<String> outlookEvents() {
        List<String> calls = new ArrayList<>();
        for (JsonObject r : backend.recorded()) {
            String kind = r.get("kind").getAsString();
            if (kind.startsWith("outlook_event_")) {
                // substring(14) removes the 14-character "outlook_event_" prefix, so
                // "outlook_event_created" with meeting_id 1 and has_token true becomes "created 1
                // token true".
                calls.add(kind.substring(14) + " " + r.get("meeting_id") + (r.has("has_token") ? " token " + r.get("has_token") : ""));
            }
        }
        return calls;
    }

    @Test
    public void outlookSyncSavesTheTokenThenHasTheServerFollowTheMeetings() throws Exception {
        launch("tom.becker@example.com");
        openSettings();
        chooseOutlookAndSignIn("tom@outlook.example.com");
        assertEquals("outlook", QooperApp.getSelectedCalendarType());
        assertEquals("[tom@outlook.example.com]", selectedCalendar());
        // Saving the Outlook token makes the backend create an event for confirmed meeting 1.
        waitFor(() -> outlookEvents().equals(List.of("created 1 token true")));

        click(R.id.backButton);
        tab("Matches");
        openMeeting("Pending");
        click(R.id.confirm_button);
        waitFor(() -> outlookEvents().size() == 2);
        click(R.id.cancel_meeting_button);
        waitFor(() -> outlookEvents().size() == 3);

        rescheduleTheConfirmedMeeting();
        waitFor(() -> outlookEvents().size() == 4);
        // Order: meeting 1 on sign-in, meeting 2 on confirm, meeting 2 on cancel, then meeting 1
        // on reschedule.
        assertEquals(List.of("created 1 token true", "created 2 token true", "deleted 2", "deleted 1"), outlookEvents());
        // After its event is deleted, meeting 1 no longer carries a calendar event.
        assertNull(QooperApp.apiEndpoints.getSingleMeeting(1).blockingFirst().getData().getCalendarEvent());
    }

    @Test
    public void aCancelledOutlookSignInLeavesTheCalendarTypeAsItWas() throws Exception {
        shadowOf(app).grantPermissions(CALENDAR);
        deviceCalendars("tom@gmail.com");
        launch("tom.becker@example.com");
        openSettings();
        // Cancelling from Off keeps Off and shows no account.
        chooseOutlookAndSignIn(null);
        assertEquals("off", QooperApp.getSelectedCalendarType());
        assertEquals("[Off]", selectedCalendar());

        chooseCalendarType(1);
        chooseDeviceCalendar(screen(), "tom@gmail.com");
        // Leaving Google for Outlook forgets the Google calendar before the sign-in is tried.
        chooseOutlookAndSignIn(null);
        // The type stays Google, but reopening Settings shows an empty calendar name, and no
        // Outlook call was made.
        assertEquals("google", QooperApp.getSelectedCalendarType());
        click(R.id.backButton);
        click(R.id.action_button);
        assertEquals("[]", selectedCalendar());
        assertTrue(outlookEvents().isEmpty());
    }
}
