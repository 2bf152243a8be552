/*
 * Walks through a match's goals and milestones in Robolectric from Tom's Matches tab, checking the
 * screens and then the API state read through goals() and milestones(). The tests assume seed data
 * for match 1: one goal, "Give a tech talk", tagged Public speaking, with two milestones of which
 * one is done, so progress reads "1 of 2 Completed" at the start. Screens move forward by the
 * shared action text view, which both confirms tag choices and submits forms.
 */
package com.beltanor.cooper.ui.fragments.goals;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.View;

import com.beltanor.cooper.QooperApp;
import com.beltanor.cooper.R;
import com.beltanor.cooper.data.model.MatchGoal;
import com.beltanor.cooper.data.model.Milestone;
import com.beltanor.cooper.ui.MainScreenTest;
import com.beltanor.cooper.ui.fragments.feedback.FeedbackSearchSelectionFragment;

import org.junit.Test;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/** A match's goals and their milestones, from the Matches tab. */
public class GoalsJobsTest extends MainScreenTest {

    /** Tom's Matches tab, then the Goals button on his match with Maria (match 1). */
    private void openGoals() throws Exception {
        launch("tom.becker@example.com");
        click(R.id.goals_button);
        // The seeded goal's title confirms the list has loaded.
        waitFor(() -> screen() instanceof GoalsFragment && shows("Give a tech talk"));
    }

    private static List<MatchGoal> goals() {
        // Reads the goals of match 1 straight from the API, in the order it returns them.
        return QooperApp.apiEndpoints.getMatchGoals(1).blockingFirst().getData();
    }

    private static List<String> titles(List<MatchGoal> goals) {
        return goals.stream().map(MatchGoal::getTitle).collect(Collectors.toList());
    }

    @Test
    public void setAGoalWithADueDateAndATopicAndTheListShowsItByDueDate() throws Exception {
        openGoals();
        click(R.id.action_button);
        assertTrue(screen() instanceof SetGoalFragment);

        type(R.id.title_edit_text, "Lead a retro");
        type(R.id.description_text, "Facilitate the team retro.");
        Calendar due = Calendar.getInstance();
        // Ninety days ahead keeps the new goal due after the seeded one, which the ordering check
        // below depends on.
        due.add(Calendar.DATE, 90);
        pickDate(R.id.due_date_text_view, due);

        click(R.id.tags_layout);
        waitFor(() -> screen() instanceof FeedbackSearchSelectionFragment && shows("Goals"));
        click(row("Goals"));
        click(R.id.action_text_view);
        assertTrue(screen() instanceof SetGoalFragment);
        // The chosen tag must appear on the form after returning from the search screen.
        assertTrue(texts(screen().getView()).contains("Goals"));

        click(R.id.action_text_view);
        waitFor(() -> screen() instanceof GoalsFragment && shows("Lead a retro"));
        List<String> rows = texts(find(R.id.goals_recyclerview));
        assertTrue(rows.indexOf("Give a tech talk") < rows.indexOf("Lead a retro"));

        // Index 1 because the API also orders by due date, putting the new goal second.
        MatchGoal set = goals().get(1);
        assertEquals("Lead a retro", set.getTitle());
        assertEquals("Facilitate the team retro.", set.getDescription());
        assertEquals(List.of("Goals"), set.getTags());
        assertEquals("pending", set.getStatus());
        // %tF formats the Calendar as yyyy-MM-dd; only the date is compared, since the stored
        // value also carries a time and zone, as in "2031-01-01 10:00:00 +0000".
        assertTrue(set.getDueDate().startsWith(String.format("%tF", due)));
    }

    @Test
    public void aMatchWithoutGoalsOffersTheFirstGoalAndThenItsFirstMilestone() throws Exception {
        launch("tom.becker@example.com");
        // Opens the peers list, where Tom's match with Sara has no goals yet.
        click(R.id.peers_title_layout);
        waitFor(() -> shows("Sara Novak"));
        click(row("Sara Novak").findViewById(R.id.goals_button));
        waitFor(() -> screen() instanceof GoalsFragment && shows(app.getString(R.string.no_goal_text)));

        click(R.id.add_goal_button);
        type(R.id.title_edit_text, "Pair on a side project");
        click(R.id.action_text_view);
        waitFor(() -> screen() instanceof GoalsFragment && shows("Pair on a side project"));
        // This control is offered on a goal without milestones; after one is added it is hidden,
        // as checked at the end.
        click(row("Pair on a side project").findViewById(R.id.set_milestone_rl));
        assertTrue(screen() instanceof SetMilestoneFragment);
        type(R.id.title_edit_text, "Pick the project");
        click(R.id.action_text_view);
        waitFor(() -> screen() instanceof GoalsFragment && shows("0 of 1 Completed"));
        assertEquals(View.GONE, row("Pair on a side project").findViewById(R.id.set_milestone_rl).getVisibility());
    }

    @Test
    public void aGoalWithAnEmptyTitleIsRefused() throws Exception {
        openGoals();
        click(R.id.action_button);
        // An empty and an all-space title are both refused, so blank titles count as empty; the
        // form stays open each time.
        for (String title : new String[]{"", "   "}) {
            type(R.id.title_edit_text, title);
            type(R.id.description_text, "No title");
            click(R.id.action_text_view);
            assertEquals("Please enter a title.", toast());
            assertTrue(screen() instanceof SetGoalFragment);
        }
        // Nothing was stored: the match still has only its seeded goal.
        assertEquals(List.of("Give a tech talk"), titles(goals()));
    }

    @Test
    public void editCompleteAndDeleteGoals() throws Exception {
        signedIn("tom.becker@example.com");
        // A second goal is created through the API before launch, so the delete step has something
        // to remove without touching the seeded one.
        QooperApp.apiEndpoints.createMatchGoal(new HashMap<>(Map.of("match_id", 1, "title", "Short-lived",
                "due_date", "2031-01-01 10:00:00 +0000"))).blockingFirst();
        // Saved before editing so the check below can show that a title edit leaves the due date
        // alone.
        String due = goals().get(0).getDueDate();
        openGoals();
        click(row("Give a tech talk"));
        waitFor(() -> screen() instanceof GoalDetailFragment && shows("Present at the team's monthly demo."));

        click(R.id.edit_button);
        assertTrue(screen() instanceof EditGoalFragment);
        assertEquals("Give a tech talk", text(R.id.title_edit_text));
        type(R.id.title_edit_text, "Give a lightning talk");
        click(R.id.action_text_view);
        waitFor(() -> screen() instanceof GoalDetailFragment);
        assertEquals("Give a lightning talk", text(R.id.goal_title_edit_text));
        MatchGoal edited = goals().get(0);
        assertEquals("Give a lightning talk", edited.getTitle());
        assertEquals(List.of("Public speaking"), edited.getTags());
        // The first 19 characters are "yyyy-MM-dd HH:mm:ss", so a differing zone suffix does not
        // fail the test.
        assertEquals(due.substring(0, 19), edited.getDueDate().substring(0, 19));

        click(R.id.complete_button);
        waitFor(() -> screen() instanceof GoalsFragment && shows("Give a lightning talk"));
        assertEquals("Goal completed successfully", toast());
        assertEquals("completed", goals().get(0).getStatus());
        assertEquals(View.VISIBLE, row("Give a lightning talk").findViewById(R.id.goal_completed_iv).getVisibility());
        click(row("Give a lightning talk"));
        waitFor(() -> screen() instanceof GoalDetailFragment && shows("Give a lightning talk"));
        // A completed goal's detail hides its button row.
        assertEquals(View.GONE, find(R.id.buttonsLinearLayout).getVisibility());

        click(R.id.backButton);
        waitFor(() -> screen() instanceof GoalsFragment && shows("Short-lived"));
        click(row("Short-lived"));
        waitFor(() -> screen() instanceof GoalDetailFragment && shows("Short-lived"));
        click(R.id.delete_button);
        answer(DialogInterface.BUTTON_POSITIVE);
        // Waiting on both titles ensures the list reloaded after the delete, not just that the
        // screen changed.
        waitFor(() -> screen() instanceof GoalsFragment && shows("Give a lightning talk") && !shows("Short-lived"));
        assertEquals("Goal deleted successfully", toast());
        assertEquals(List.of("Give a lightning talk"), titles(goals()));
    }

    /**
     * The API's milestone list for id 1, which these tests treat as the seeded goal's.
     */
    private static List<Milestone> milestones() {
        return QooperApp.apiEndpoints.getMileStones(1).blockingFirst().getData();
    }

    private static Milestone milestone(String title) {
        // Null when no milestone has that title.
        return milestones().stream().filter(m -> m.getTitle().equals(title)).findFirst().orElse(null);
    }

    @Test
    public void addAndCompleteMilestonesAndTheGoalsProgressFollows() throws Exception {
        openGoals();
        assertTrue(shows("1 of 2 Completed"));
        click(row("Give a tech talk"));
        waitFor(() -> screen() instanceof GoalDetailFragment && shows("Milestones (2)"));
        assertTrue(texts(screen().getView()).containsAll(List.of("Pick a topic", "Dry run with Maria")));

        // On the goal detail the action text adds a milestone.
        click(R.id.action_text_view);
        assertTrue(screen() instanceof SetMilestoneFragment);
        type(R.id.title_edit_text, "Book a room");
        click(R.id.action_text_view);
        waitFor(() -> screen() instanceof GoalDetailFragment && shows("Milestones (3)"));
        assertTrue(shows("Book a room"));
        // A new milestone starts out pending.
        assertEquals("pending", milestone("Book a room").getStatus());

        click(row("Dry run with Maria"));
        waitFor(() -> screen() instanceof MilestoneDetailFragment && shows("Rehearse in a call."));
        click(R.id.complete_button);
        waitFor(() -> screen() instanceof GoalDetailFragment);
        assertEquals("completed", milestone("Dry run with Maria").getStatus());

        click(R.id.backButton);
        // Pick a topic was already done, Dry run with Maria is now done and Book a room is
        // pending: 2 of 3.
        waitFor(() -> screen() instanceof GoalsFragment && shows("2 of 3 Completed"));
    }

    @Test
    public void editAndDeleteAMilestone() throws Exception {
        openGoals();
        click(row("Give a tech talk"));
        waitFor(() -> screen() instanceof GoalDetailFragment && shows("Dry run with Maria"));
        click(row("Dry run with Maria"));
        waitFor(() -> screen() instanceof MilestoneDetailFragment && shows("Rehearse in a call."));

        click(R.id.edit_button);
        waitFor(() -> screen() instanceof EditMilestoneFragment && "Dry run with Maria".equals(text(R.id.title_edit_text)));
        type(R.id.title_edit_text, "Dry run with the team");
        click(R.id.action_text_view);
        waitFor(() -> screen() instanceof MilestoneDetailFragment && shows("Dry run with the team"));
        // Editing the title keeps the existing description.
        assertEquals("Rehearse in a call.", milestone("Dry run with the team").getDescription());

        click(R.id.delete_button);
        answer(DialogInterface.BUTTON_POSITIVE);
        // One of the two seeded milestones remains.
        waitFor(() -> screen() instanceof GoalDetailFragment && shows("Milestones (1)"));
        assertFalse(shows("Dry run with the team"));
        assertEquals(List.of("Pick a topic"), milestones().stream().map(Milestone::getTitle).collect(Collectors.toList()));
    }
}
