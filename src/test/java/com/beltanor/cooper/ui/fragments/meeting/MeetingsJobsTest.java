/*
 * Robolectric UI tests that sign in as Tom and drive a match's meetings screens: the list, the
 * request form, the details screen and the note screen. Each test checks both what the screens
 * show and what the backend stored, reading it back with blocking calls on QooperApp.apiEndpoints.
 * The private helpers chain the UI steps: openMeetings opens the list, and fillRequest opens the
 * form, picks a topic and fills the title and times. requestedByTom and callAs change backend
 * state directly, outside the screens under test. The tests depend on seeded data: meeting 1 is
 * the confirmed "Career plan review", meeting 2 is the pending one, and meeting 3 is completed and
 * carries a note.
 */
package com.beltanor.cooper.ui.fragments.meeting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ListPopupWindow;
import android.widget.ListView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beltanor.cooper.QooperApp;
import com.beltanor.cooper.R;
import com.beltanor.cooper.data.cache.LocalDataSingleton;
import com.beltanor.cooper.data.model.AppSetting;
import com.beltanor.cooper.data.model.Meeting;
import com.beltanor.cooper.ui.MainScreenTest;
import com.beltanor.cooper.ui.activities.splash.SplashActivity;
import com.beltanor.cooper.ui.activities.video_call.VideoCallActivity;
import com.beltanor.cooper.ui.fragments.calendar_sync.CalendarSyncRequestDialogFragment;
import com.beltanor.cooper.ui.fragments.add_note.AddNoteFragment;
import com.beltanor.cooper.ui.fragments.availability.AvailabilitiesFragment;
import com.beltanor.cooper.ui.fragments.meeting.details.MeetingDetails;
import com.beltanor.cooper.ui.fragments.meeting.request.RequestMeeting;
import com.beltanor.cooper.utils.TimeUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** A match's meetings, requesting or changing one, its details and my note on it. */
public class MeetingsJobsTest extends MainScreenTest {

    /** Matches tab, first match row's Meetings button. */
    private void openMeetings() throws Exception {
        // Callers run this right after launch or tab("Matches"), so the Matches tab is the one on
        // screen.
        click(R.id.meeting_button);
    }

    private Meeting meeting(int id) {
        // blockingFirst waits for the first response and rethrows its error, so the assertion
        // reads the stored meeting rather than what the screen shows.
        return QooperApp.apiEndpoints.getSingleMeeting(id).blockingFirst().getData();
    }

    private void pickStart(Calendar when) throws InterruptedException {
        // The start picker takes a date and a time, while the end picker takes only a time, so
        // every test picks an end on the same day as its start.
        pickDateAndTime(R.id.pick_start_time_textView, when);
    }

    private void pickEnd(Calendar when) throws InterruptedException {
        pickTime(R.id.pick_end_time_text_view, when);
    }

    /** The topic screen from the request's tags row: tap a topic, then Submit. */
    private void pickTopic(String topic) throws InterruptedException {
        click(R.id.tags_layout);
        // Topics load asynchronously, so the row lookup on the next line would find nothing until
        // the recycler has at least one child.
        waitFor(() -> ((RecyclerView) find(R.id.search_results_recycler_view)).getChildCount() > 0);
        click(row(R.id.search_results_recycler_view, topic));
        // On the topic screen, action_text_view is Submit; it must be tapped before returning to
        // the form, whose send action uses the same id.
        click(R.id.action_text_view);
    }

    private void request() throws InterruptedException {
        // This is the same id that pickTopic uses for Submit, so it sends the request only while
        // the request form is on screen.
        click(R.id.action_text_view);
    }

    /** From the meetings list: + and a Goals meeting with this title and times, not sent yet. */
    private void fillRequest(String title, Calendar start, Calendar end) throws InterruptedException {
        // action_button is the list's "+", which opens RequestMeeting (asserted in the first
        // test).
        click(R.id.action_button);
        pickTopic("Goals");
        type(R.id.meeting_title_edit_text, title);
        pickStart(start);
        pickEnd(end);
    }

    /** Tom asks Maria for a video call meeting starting in the given minutes, through the backend. */
    private static int requestedByTom(String title, int startInMinutes) {
        // The long literal keeps the multiplication out of int range; for example, 24 * 60 = 1440
        // minutes becomes 86,400,000 ms ahead of now.
        long start = System.currentTimeMillis() + startInMinutes * 60_000L;
        Map<String, Object> body = new HashMap<>();
        body.put("title", title);
        body.put("start_time", TimeUtils.toSimpleDateFormat(start, false));
        // The end is the start plus 3,600,000 ms, which is one hour.
        body.put("end_time", TimeUtils.toSimpleDateFormat(start + 3_600_000L, false));
        body.put("kind", "video_call");
        body.put("invited_user_id", 2);
        body.put("match_id", 1);
        // Returns the new meeting's id, which callers pass to the confirm path or compare with the
        // started call's extra.
        return QooperApp.apiEndpoints.requestMeeting(body).blockingFirst().getData().getId();
    }

    // ---- 16: a match's meetings ----

    @Test
    public void meetingsListUpcomingAndPastWithStatusPlusOpensARequestARowItsDetails() throws Exception {
        launch("tom.becker@example.com");
        openMeetings();
        List<String> upcoming = texts(find(R.id.upcoming_meetings_recycler_view));
        // Upcoming meetings are listed with the confirmed one before the pending one.
        assertTrue(upcoming.toString(), upcoming.indexOf("Confirmed") < upcoming.indexOf("Pending"));
        // The location is shown as the address followed by its note in parentheses.
        assertTrue(upcoming.contains("Alexanderplatz 1, Berlin (At the cafe by the entrance)"));
        assertFalse(upcoming.contains("Completed"));

        // The past header switches the same recycler to past meetings, and they arrive
        // asynchronously, hence the wait.
        click(R.id.past_meetings_title_layout);
        waitFor(() -> texts(find(R.id.upcoming_meetings_recycler_view)).contains("Completed"));
        // The completed meeting has a note, so its row shows the note icon.
        assertEquals(View.VISIBLE, row(R.id.upcoming_meetings_recycler_view, "Completed").findViewById(R.id.note_image_view).getVisibility());

        // Switches back to upcoming, because the Pending row exists only in that list.
        click(R.id.upcoming_meetings_title_layout);
        click(row(R.id.upcoming_meetings_recycler_view, "Pending"));
        assertTrue(screen() instanceof MeetingDetails);
        assertTrue(shows("Coffee chat"));

        click(R.id.backButton);
        click(R.id.action_button);
        assertTrue(screen() instanceof RequestMeeting);
    }

    @Test
    public void confirmingTheFirstMeetingShowsTheSyncPromptBackOnTheList() throws Exception {
        launch("tom.becker@example.com");
        // Cancelling meeting 1 leaves no confirmed meeting, so confirming the pending one becomes
        // the first confirmation and triggers the prompt; the next test leaves meeting 1 confirmed
        // and expects no prompt.
        QooperApp.apiEndpoints.respondToMeetingRequest("cancel", 1).blockingFirst();
        openMeetings();
        click(row(R.id.upcoming_meetings_recycler_view, "Pending"));
        click(R.id.confirm_button);
        waitFor(() -> shows("Confirmed"));
        click(R.id.backButton);
        waitFor(() -> shows("SYNC"));
        // Shown once: the flag is spent.
        click(R.id.past_meetings_title_layout);
        click(R.id.upcoming_meetings_title_layout);
        assertFalse(shows("SYNC"));
    }

    @Test
    public void noSyncPromptWhenAMeetingWasConfirmedBefore() throws Exception {
        launch("tom.becker@example.com");
        openMeetings();
        click(row(R.id.upcoming_meetings_recycler_view, "Pending"));
        click(R.id.confirm_button);
        waitFor(() -> shows("Confirmed"));
        click(R.id.backButton);
        assertFalse(shows("SYNC"));
    }

    @Test
    public void meetingAcceptedWhileTheListShowsPromptsAtOnce() throws Exception {
        launch("tom.becker@example.com");
        // As above, meeting 1 is cancelled so that this acceptance is the first confirmed meeting.
        QooperApp.apiEndpoints.respondToMeetingRequest("cancel", 1).blockingFirst();
        int id = requestedByTom("Portfolio review", 24 * 60);
        openMeetings();
        // Maria confirms through a raw backend call, so the screen learns of it only from the
        // broadcast below.
        callAs("maria.lopez@example.com", "PUT", "v2/meetings/" + id + "/confirm", null);
        // What the push service broadcasts for the backend's meeting_accepted push.
        Intent push = new Intent("NOTIFICATION_TO_UPDATE_UI");
        push.putExtra("click_action", "meeting_accepted");
        push.putExtra("meeting_id", id);
        // The broadcast carries the id as an int extra, while the tapped-push test below passes it
        // as a String.
        LocalBroadcastManager.getInstance(app).sendBroadcast(push);
        waitFor(() -> shows("SYNC"));
    }

    @Test
    public void tappingAMeetingAcceptedPushOpensTheDetailsWithTheCalendarSyncRequest() throws Exception {
        // Sets up the session without opening a screen; launch(tapped) then starts the splash
        // screen with the push's action.
        signedIn("tom.becker@example.com");
        int id = requestedByTom("Portfolio review", 24 * 60);
        callAs("maria.lopez@example.com", "PUT", "v2/meetings/" + id + "/confirm", null);
        Intent tapped = new Intent(app, SplashActivity.class).setAction("meeting_accepted").putExtra("meeting_id", String.valueOf(id));
        launch(tapped);
        waitFor(() -> shows("Portfolio review"));
        assertTrue(screen() instanceof MeetingDetails);
        // The sync dialog is looked up in MeetingDetails' child fragments under its simple class
        // name as the tag.
        assertTrue(screen().getChildFragmentManager().findFragmentByTag(CalendarSyncRequestDialogFragment.class.getSimpleName()) != null);
    }

    // ---- 17: request or change a meeting ----

    @Test
    public void requestAnInPersonMeetingWithAPlaceANoteAndATopic() throws Exception {
        launch("tom.becker@example.com");
        openMeetings();
        fillRequest("Mock interview", tomorrowAt(10), tomorrowAt(11));
        // Choosing in person brings up the place field and the place-note field used below.
        click(R.id.inPersonRadioButton);
        AutoCompleteTextView place = find(R.id.locationAutoCompleteTextView);
        // Typed; the suggestions are filtered off the main thread as on a device (Robolectric
        // would filter on the typing thread, where the adapter may not wait for the Places task).
        place.setText("Opera", false);
        Filter suggestions = ((Filterable) place.getAdapter()).getFilter();
        Thread filtering = new Thread(() -> suggestions.filter("Opera"));
        filtering.start();
        // join waits for filtering to finish, and settle then lets the main looper deliver the
        // results to the adapter.
        filtering.join();
        settle();
        place.showDropDown();
        settle();
        // mPopup is AutoCompleteTextView's private popup, read by reflection to reach its list;
        // clicking child 0 selects the first suggestion.
        ListView suggestionList = ((ListPopupWindow) ReflectionHelpers.getField(place, "mPopup")).getListView();
        suggestionList.performItemClick(suggestionList.getChildAt(0), 0, 0);
        settle();
        type(R.id.add_location_note_edit_text, "Stage door");
        request();
        waitForToast(string(R.string.msg_success));
        // The full address of the chosen place is followed by the location note in parentheses.
        assertTrue(shows("Sydney Opera House, Bennelong Point, Sydney NSW 2000, Australia (Stage door)"));

        // get() throws if no upcoming meeting has this title, which fails the test.
        Meeting stored = QooperApp.apiEndpoints.getUpcomingMeetings().blockingFirst().getData().stream()
                .filter(m -> "Mock interview".equals(m.getTitle())).findFirst().get();
        assertEquals("in_person", stored.getKind());
        assertEquals("pending", stored.getStatus());
        assertEquals(List.of("Goals"), stored.getTags());
        // Both times are compared to the minute, since the server string carries no finer
        // precision than the picker.
        assertEquals(minutes(tomorrowAt(10).getTimeInMillis()), minutes(TimeUtils.toMiliseconds(stored.getStartTime(), true)));
        // The tolerance of 1e-6 allows for floating-point rounding of the chosen place's latitude.
        assertEquals(-33.8568, stored.getLocation().getLatitude(), 1e-6);
        assertEquals("Stage door", stored.getLocation().getNote());
        // getUser is the other side of the meeting, not the requester.
        assertEquals("Maria Lopez", stored.getUser().getName());
    }

    @Test
    public void aRequestWithoutTitleInThePastOrEndingBeforeItStartsIsRefused() throws Exception {
        launch("tom.becker@example.com");
        openMeetings();
        click(R.id.action_button);
        // The form's send action stays hidden until a topic has been picked.
        assertFalse(find(R.id.action_text_view).isShown());
        pickTopic("Feedback");

        request();
        // Checks run in order and stop at the first failure: the missing title is reported before
        // anything about the times.
        assertEquals(string(R.string.msg_meeting_title), toast());

        type(R.id.meeting_title_edit_text, "Too late");
        // Midnight today has already passed, so the start counts as past.
        pickStart(todayAtMidnight());
        request();
        assertEquals(string(R.string.msg_meeting_date_not_past), toast());

        pickStart(tomorrowAt(10));
        pickEnd(tomorrowAt(9));
        request();
        assertEquals(string(R.string.msg_end_time_start_time), toast());
        // After the end-before-start refusal, the end picker is reset to its prompt text.
        assertEquals(string(R.string.actn_choose_end), text(R.id.pick_end_time_text_view));

        pickEnd(tomorrowAt(11));
        click(R.id.inPersonRadioButton);
        request();
        // In person with no place chosen is refused last, and the form stays open.
        assertEquals(string(R.string.msg_pick_location), toast());
        assertTrue(screen() instanceof RequestMeeting);
        // Nothing was sent: match 1 still has its three seeded meetings across all statuses.
        assertEquals(3, QooperApp.apiEndpoints.getMeetingsForMatch("all", 1).blockingFirst().getData().size());
    }

    @Test
    public void aVideoCallIsInTheAppWhenTheProgramAllowsItElseByLink() throws Exception {
        launch("tom.becker@example.com");
        openMeetings();
        fillRequest("In-app call", tomorrowAt(10), tomorrowAt(11));
        // With the program's video_call setting enabled, the form shows the in-app call notice and
        // no link field.
        assertTrue(find(R.id.video_call_enabled_text_view).isShown());
        assertFalse(find(R.id.video_call_third_party_edit_text).isShown());
        request();
        waitForToast(string(R.string.msg_success));

        // This changes only the in-memory copy of the selected program's settings, which the next
        // form reads.
        for (AppSetting setting : LocalDataSingleton.getInstance().getSelectedProgram().getAppSettings()) {
            if ("video_call".equals(setting.getKind())) setting.setIsEnabled(false);
        }
        fillRequest("Linked call", tomorrowAt(12), tomorrowAt(13));
        assertTrue(find(R.id.video_call_third_party_edit_text).isShown());
        request();
        // Without the in-app call, a link is required before sending.
        assertEquals(string(R.string.msg_third_party_video_call), toast());
        type(R.id.video_call_third_party_edit_text, "https://meet.example.com/tom-maria");
        request();
        waitForToast(string(R.string.msg_success));

        Map<String, String> links = new HashMap<>();
        for (Meeting m : QooperApp.apiEndpoints.getUpcomingMeetings().blockingFirst().getData()) {
            // Each title maps to "kind link", so the string null marks a meeting with no stored
            // link.
            links.put(m.getTitle(), m.getKind() + " " + m.getVideoCallInfo());
        }
        assertEquals("video_call null", links.get("In-app call"));
        assertEquals("video_call https://meet.example.com/tom-maria", links.get("Linked call"));
    }

    @Test
    public void requestASlotFromTheMentorsAvailability() throws Exception {
        launch("tom.becker@example.com");
        openMeetings();
        click(R.id.action_button);
        // Opens the mentor's availability as a read-only list of slots.
        click(R.id.select_from_availabilities);
        assertTrue(screen() instanceof AvailabilitiesFragment);
        RecyclerView slots = find(R.id.availabilities_recycler_view);
        // The mentor has two seeded slots.
        assertEquals(2, slots.getChildCount());
        // Read-only: no recurrence, no "+".
        assertFalse(texts(slots).toString().contains(string(R.string.msg_repeats)));
        assertFalse(find(R.id.action_button).isShown());
        // Tapping a slot returns to the form with that slot's start and end filled in.
        click(slots.getChildAt(0));
        assertTrue(screen() instanceof RequestMeeting);
        // The slot's times, which the pickers no longer take taps for.
        assertFalse(find(R.id.pick_start_time_textView).isClickable() || find(R.id.pick_end_time_text_view).isClickable());
        pickTopic("Goals");
        type(R.id.meeting_title_edit_text, "Slot talk");
        request();
        waitForToast(string(R.string.msg_success));

        // Sent to the second, as the app writes times.
        long slotStart = TimeUtils.toMiliseconds(QooperApp.apiEndpoints.getAvailabilitiesForUser(2).blockingFirst().getData().get(0).getStartTime(), true) / 1000;
        Meeting stored = QooperApp.apiEndpoints.getUpcomingMeetings().blockingFirst().getData().stream()
                .filter(m -> "Slot talk".equals(m.getTitle())).findFirst().get();
        assertEquals(slotStart, TimeUtils.toMiliseconds(stored.getStartTime(), true) / 1000);
    }

    @Test
    public void rescheduleFromTheDetailsPutsTheChangeAndAsksAgain() throws Exception {
        launch("tom.becker@example.com");
        openMeetings();
        // The Confirmed row is meeting 1, which is read back below.
        click(row(R.id.upcoming_meetings_recycler_view, "Confirmed"));
        click(R.id.change_button);
        assertTrue(screen() instanceof RequestMeeting);
        // The form is prefilled from the meeting being changed.
        assertEquals("Career plan review", text(R.id.meeting_title_edit_text));
        type(R.id.meeting_title_edit_text, "Career plan review, moved");
        pickStart(tomorrowAt(15));
        pickEnd(tomorrowAt(16));
        request();
        waitForToast(string(R.string.msg_success));

        Meeting changed = meeting(1);
        assertEquals("Career plan review, moved", changed.getTitle());
        // A change sends the meeting back to pending, so the other side must confirm it again.
        assertEquals("pending", changed.getStatus());
        assertEquals(minutes(tomorrowAt(15).getTimeInMillis()), minutes(TimeUtils.toMiliseconds(changed.getStartTime(), true)));
        // No topic was picked, so the meeting's original tag is kept.
        assertEquals(List.of("Career planning"), changed.getTags());
    }

    // ---- 18: meeting details ----

    @Test
    public void detailsConfirmThenCancelAsTheFlagsAllow() throws Exception {
        launch("tom.becker@example.com");
        openMeetings();
        click(row(R.id.upcoming_meetings_recycler_view, "Pending"));
        // A pending meeting offers confirm and decline, but neither cancel nor a note.
        assertTrue(find(R.id.confirm_button).isShown());
        assertTrue(find(R.id.decline_button).isShown());
        assertFalse(find(R.id.cancel_meeting_button).isShown());
        assertFalse(find(R.id.note_button).isShown());

        click(R.id.confirm_button);
        waitFor(() -> shows("Confirmed"));
        // The Pending row is meeting 2.
        assertEquals("confirmed", meeting(2).getStatus());
        assertFalse(find(R.id.confirm_button).isShown());
        assertTrue(find(R.id.note_button).isShown());

        click(R.id.cancel_meeting_button);
        waitFor(() -> shows("Cancelled"));
        // The server spells the status "canceled", while the screen shows "Cancelled".
        assertEquals("canceled", meeting(2).getStatus());
        assertFalse(find(R.id.cancel_meeting_button).isShown());
    }

    @Test
    public void detailsDeclineAndTheServersRefusalShownAsItsMessage() throws Exception {
        launch("tom.becker@example.com");
        openMeetings();
        click(row(R.id.upcoming_meetings_recycler_view, "Pending"));
        click(R.id.decline_button);
        waitFor(() -> shows("Declined"));
        assertEquals("declined", meeting(2).getStatus());

        click(R.id.backButton);
        click(row(R.id.upcoming_meetings_recycler_view, "Confirmed"));
        // Maria cancels meeting 1 behind the screen, so Tom's cancel is refused; the server's
        // message appears as the toast and the label stays unchanged.
        callAs("maria.lopez@example.com", "PUT", "v2/meetings/1/cancel", null);
        click(R.id.cancel_meeting_button);
        assertEquals("You can't cancel this meeting now", toast());
        assertTrue(shows("Confirmed"));
    }

    @Test
    public void detailsStartTheMeetingsVideoCallWhenItIsTime() throws Exception {
        launch("tom.becker@example.com");
        // Starts in five minutes, so after Maria confirms it sorts first and its call can be
        // joined.
        int soon = requestedByTom("Quick sync", 5);
        callAs("maria.lopez@example.com", "PUT", "v2/meetings/" + soon + "/confirm", null);
        openMeetings();
        // Meeting 1, in two days, is second: the call button shows but is not yet enabled.
        click(rowAt(R.id.upcoming_meetings_recycler_view, 1));
        assertTrue(shows("Career plan review"));
        assertTrue(find(R.id.video_call_button).isShown());
        assertFalse(find(R.id.video_call_button).isEnabled());
        click(R.id.backButton);

        click(rowAt(R.id.upcoming_meetings_recycler_view, 0));
        assertTrue(shows("Quick sync"));
        click(R.id.video_call_button);
        // Accepts the confirmation dialog that the call button opens.
        answer(DialogInterface.BUTTON_POSITIVE);
        Intent call = shadowOf(main).getNextStartedActivity();
        assertEquals(VideoCallActivity.class.getName(), call.getComponent().getClassName());
        assertEquals(String.valueOf(soon), call.getStringExtra("meeting_id"));
        // The extra marks Tom as the one placing the call.
        assertTrue(call.getBooleanExtra("i_am_calling_key", false));
    }

    // ---- 19: my note on a meeting ----

    @Test
    public void writeEditAndDeleteMyNote() throws Exception {
        launch("tom.becker@example.com");
        openMeetings();
        click(row(R.id.upcoming_meetings_recycler_view, "Confirmed"));
        // Only confirmed or past meetings offer the note button (see the details test).
        click(R.id.note_button);
        assertTrue(screen() instanceof AddNoteFragment);
        type(R.id.add_note_edit_text, "Bring the CV");
        click(R.id.action_text_view);
        // This toast text is a literal, not a string resource.
        waitForToast("Saved Successfully!");
        assertEquals("Bring the CV", meeting(1).getMeetingNote().getContent());

        // Returning to the Matches tab is needed before openMeetings can find its button.
        tab("Matches");
        openMeetings();
        click(R.id.past_meetings_title_layout);
        waitFor(() -> texts(find(R.id.upcoming_meetings_recycler_view)).contains("Completed"));
        click(row(R.id.upcoming_meetings_recycler_view, "Completed"));
        click(R.id.note_button);
        // The note screen is prefilled with meeting 3's existing note.
        assertEquals("Agreed to focus on Java and public speaking.", text(R.id.add_note_edit_text));
        type(R.id.add_note_edit_text, "Agreed to focus on Java.");
        click(R.id.action_text_view);
        // Saving is asynchronous, so the test polls the backend until the new content is stored.
        waitFor(() -> "Agreed to focus on Java.".equals(meeting(3).getMeetingNote().getContent()));

        tab("Matches");
        openMeetings();
        click(row(R.id.upcoming_meetings_recycler_view, "Confirmed"));
        click(R.id.note_button);
        // Clearing the text of an existing note deletes the note rather than saving it empty.
        type(R.id.add_note_edit_text, "");
        click(R.id.action_text_view);
        waitFor(() -> meeting(1).getMeetingNote() == null);
    }

    @Test
    public void anEmptyNewNoteOrAnUnchangedNoteShowsItsMessage() throws Exception {
        launch("tom.becker@example.com");
        openMeetings();
        click(row(R.id.upcoming_meetings_recycler_view, "Confirmed"));
        click(R.id.note_button);
        click(R.id.action_text_view);
        // Saving an empty new note is refused, and nothing is stored.
        assertEquals(string(R.string.msg_empty_note), toast());
        assertNull(meeting(1).getMeetingNote());

        // Two backs: from the note screen to the details, then to the list.
        click(R.id.backButton);
        click(R.id.backButton);
        click(R.id.past_meetings_title_layout);
        waitFor(() -> texts(find(R.id.upcoming_meetings_recycler_view)).contains("Completed"));
        click(row(R.id.upcoming_meetings_recycler_view, "Completed"));
        click(R.id.note_button);
        click(R.id.action_text_view);
        // Saving an existing note without changes is refused, and the note screen stays open.
        assertEquals(string(R.string.msg_no_note_change), toast());
        assertTrue(screen() instanceof AddNoteFragment);
    }
}
