/*
 * Exercises the availability slot screens against the backend: listing, adding, editing and
 * deleting slots from Me, the form's refusals of bad times, the empty list, and the same list
 * inside onboarding. mine() reads the slots straight from the API client, so the checks compare
 * what the screen shows with what the backend holds. The seeded mentor starts with two slots, and
 * the counts of 2, 3 and 1 below follow from that.
 */
package com.beltanor.cooper.ui.fragments.availability;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Instrumentation;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.beltanor.cooper.QooperApp;
import com.beltanor.cooper.R;
import com.beltanor.cooper.data.model.Availability;
import com.beltanor.cooper.ui.MainScreenTest;
import com.beltanor.cooper.ui.activities.OnboardingActivity;
import com.beltanor.cooper.utils.TimeUtils;

import org.junit.Test;

import java.util.List;
import java.util.stream.Collectors;

/** My availability slots, from Me and as an onboarding section. */
public class AvailabilityJobsTest extends MainScreenTest {

    private List<Availability> mine() {
        // blockingFirst waits for the first answer, so callers get the current list synchronously.
        return QooperApp.apiEndpoints.getAvailabilities().blockingFirst().getData();
    }

    private void openMyAvailability() throws InterruptedException {
        tab("Me");
        click(R.id.me_availabilities_text_view);
        // Waits for at least one row, so callers read a loaded list instead of an empty adapter.
        waitFor(() -> ((RecyclerView) find(R.id.availabilities_recycler_view)).getChildCount() > 0);
    }

    private void submitSlot() throws InterruptedException {
        click(R.id.action_text_view);
    }

    @Test
    public void listAddAndDeleteMySlots() throws Exception {
        launch("maria.lopez@example.com");
        openMyAvailability();
        List<String> slots = texts(find(R.id.availabilities_recycler_view));
        // The list of texts is the failure message, so a miss shows every row. The expected row is
        // msg_repeats followed by ": weekly".
        assertTrue(slots.toString(), slots.contains(string(R.string.msg_repeats) + ": weekly"));
        assertEquals(2, ((RecyclerView) find(R.id.availabilities_recycler_view)).getChildCount());

        waitFor(() -> find(R.id.action_button).isShown());
        // the app goes to the background and comes back: the add button is shown again
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        // Stop, restart, start is the order the framework uses when an activity comes back from
        // the background.
        instrumentation.callActivityOnStop(main);
        instrumentation.callActivityOnRestart(main);
        instrumentation.callActivityOnStart(main);
        assertTrue(find(R.id.action_button).isShown());
        click(R.id.action_button);
        assertTrue(screen() instanceof AddMeetingSlotF);
        pickDateAndTime(R.id.start_display_text_view, tomorrowAt(9));
        pickTime(R.id.end_display_text_view, tomorrowAt(10));
        ((Spinner) find(R.id.recurrence_selector_spinner)).setSelection(2);
        submitSlot();
        waitForToast(string(R.string.msg_availability_submitted));
        waitFor(() -> screen() instanceof AvailabilitiesFragment
                && ((RecyclerView) find(R.id.availabilities_recycler_view)).getChildCount() == 3);
        // The new slot comes first in the backend's list.
        Availability added = mine().get(0);
        assertEquals("biweekly", added.getRecursion());
        // Both sides go through minutes(), so seconds and milliseconds lost between the picker and
        // the stored time do not matter.
        assertEquals(minutes(tomorrowAt(9).getTimeInMillis()), minutes(TimeUtils.toMiliseconds(added.getStartTime(), true)));
        assertEquals(minutes(tomorrowAt(10).getTimeInMillis()), minutes(TimeUtils.toMiliseconds(added.getEndTime(), true)));

        click(rowAt(R.id.availabilities_recycler_view, 0));
        assertTrue(screen() instanceof AddMeetingSlotF);
        // Reopening the slot restores its recurrence at position 2.
        assertEquals(2, ((Spinner) find(R.id.recurrence_selector_spinner)).getSelectedItemPosition());
        click(R.id.delete_button);
        waitForToast(string(R.string.msg_availability_deleted));
        assertEquals(2, mine().size());
        assertTrue(mine().stream().noneMatch(a -> a.getId() == added.getId()));
    }

    @Test
    public void aSlotInThePastOrEndingBeforeItStartsIsRefused() throws Exception {
        launch("maria.lopez@example.com");
        openMyAvailability();
        waitFor(() -> find(R.id.action_button).isShown());
        click(R.id.action_button);

        // Today at midnight is already past, so the form refuses the start before it checks the
        // end.
        pickDateAndTime(R.id.start_display_text_view, todayAtMidnight());
        pickTime(R.id.end_display_text_view, tomorrowAt(1));
        submitSlot();
        assertEquals(string(R.string.msg_availability_cant_be_in_the_past), toast());

        // The start moves to tomorrow at 10 while the end is still tomorrow at 1, so the end is
        // before the start. The end is then set to 9, which is still before 10.
        pickDateAndTime(R.id.start_display_text_view, tomorrowAt(10));
        submitSlot();
        assertEquals(string(R.string.msg_end_time_before_start), toast());
        pickTime(R.id.end_display_text_view, tomorrowAt(9));
        submitSlot();
        assertEquals(string(R.string.msg_end_time_before_start), toast());

        // Every refusal keeps the form open, and the backend still holds only the two seeded
        // slots.
        assertTrue(screen() instanceof AddMeetingSlotF);
        assertEquals(2, mine().size());
    }

    @Test
    public void anEmptyListInvitesOnlyAMentorToAddASlot() throws Exception {
        // Signing in first gives the API client a token, so the slots can be deleted before the
        // screen loads.
        signedIn("maria.lopez@example.com");
        // With every slot deleted, the list opens on its empty state.
        for (Availability slot : mine()) QooperApp.apiEndpoints.deleteAvailability(slot.getId()).blockingFirst();
        launch("maria.lopez@example.com");
        tab("Me");
        click(R.id.me_availabilities_text_view);
        waitFor(() -> find(R.id.no_availability_found_text_view).isShown());
        assertEquals(string(R.string.msg_no_availability_submitted), texts(find(R.id.no_availability_found_text_view)).get(0));
        // Tapping the empty-state text opens the add form.
        click(R.id.no_availability_found_text_view);
        assertTrue(screen() instanceof AddMeetingSlotF);
    }

    @Test
    public void myAvailabilityAsAnOnboardingSection() throws Exception {
        launch("maria.lopez@example.com");
        tab("Me");
        // The "Your availability" row on Me opens the list inside OnboardingActivity instead of
        // the main screen.
        click(row(R.id.mentor_recycler_view, "Your availability"));
        Activity onboarding = follow(main);
        assertTrue(onboarding instanceof OnboardingActivity);
        waitFor(() -> onboarding.findViewById(R.id.availabilities_recycler_view) != null
                && ((RecyclerView) onboarding.findViewById(R.id.availabilities_recycler_view)).getChildCount() == 2);
        assertTrue(onboarding.findViewById(R.id.action_button).isShown());

        // Opens the second row's slot in the form.
        onboarding.<RecyclerView>findViewById(R.id.availabilities_recycler_view).getChildAt(1).performClick();
        settle();
        onboarding.findViewById(R.id.delete_button).performClick();
        waitForToast(string(R.string.msg_availability_deleted));
        // Only id 1 remains, so the second row was the other seeded slot.
        assertEquals(List.of(1), mine().stream().map(Availability::getId).collect(Collectors.toList()));
        waitFor(() -> ((RecyclerView) onboarding.findViewById(R.id.availabilities_recycler_view)).getChildCount() == 1);
    }
}
