package com.beltanor.cooper.ui.fragments.goals;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.view.View;

import com.beltanor.cooper.QooperApp;
import com.beltanor.cooper.R;
import com.beltanor.cooper.data.model.MatchGoal;
import com.beltanor.cooper.data.model.Milestone;
import com.beltanor.cooper.ui.fragments.ScreenInFrontTest;
import com.beltanor.cooper.ui.fragments.feedback.FeedbackSearchSelectionFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/** Jobs 24 and 25: a match's goals and their milestones, from the Matches tab. */
public class GoalsJobsTest extends ScreenInFrontTest {

    /** Tom's Matches tab, then the Goals button on his match with Maria (match 1). */
    private void openGoals() throws Exception {
        launch("tom.becker@example.com");
        waitFor(() -> main.findViewById(R.id.goals_button) != null);
        click(main.findViewById(R.id.goals_button));
        waitFor(() -> screen() instanceof GoalsFragment && shown("Give a tech talk"));
    }

    private static List<MatchGoal> goals() {
        return QooperApp.apiEndpoints.getMatchGoals(1).blockingFirst().getData();
    }

    private static List<String> titles(List<MatchGoal> goals) {
        return goals.stream().map(MatchGoal::getTitle).collect(Collectors.toList());
    }

    @Test
    public void setAGoalWithADueDateAndATopicAndTheListShowsItByDueDate() throws Exception {
        openGoals();
        click(main.findViewById(R.id.action_button));
        assertTrue(screen() instanceof SetGoalFragment);

        type(R.id.title_edit_text, "Lead a retro");
        type(R.id.description_text, "Facilitate the team retro.");
        click(view(R.id.due_date_text_view));
        Calendar due = Calendar.getInstance();
        due.add(Calendar.DATE, 90);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(due.get(Calendar.YEAR), due.get(Calendar.MONTH), due.get(Calendar.DATE));
        click(picker.getButton(DialogInterface.BUTTON_POSITIVE));

        click(view(R.id.tags_layout));
        waitFor(() -> screen() instanceof FeedbackSearchSelectionFragment && shown("Goals"));
        click(row("Goals"));
        clickAction();
        assertTrue(screen() instanceof SetGoalFragment);
        assertTrue(texts(screen().getView()).contains("Goals"));

        clickAction();
        waitFor(() -> screen() instanceof GoalsFragment && shown("Lead a retro"));
        List<String> rows = texts(view(R.id.goals_recyclerview));
        assertTrue(rows.indexOf("Give a tech talk") < rows.indexOf("Lead a retro"));

        MatchGoal set = goals().get(1);
        assertEquals("Lead a retro", set.getTitle());
        assertEquals("Facilitate the team retro.", set.getDescription());
        assertEquals(List.of("Goals"), set.getTags());
        assertEquals("pending", set.getStatus());
        assertTrue(set.getDueDate().startsWith(String.format("%tF", due)));
    }

    @Test
    public void aMatchWithoutGoalsOffersTheFirstGoalAndThenItsFirstMilestone() throws Exception {
        launch("tom.becker@example.com");
        click(main.findViewById(R.id.peers_title_layout));
        waitFor(() -> shown("Sara Novak"));
        click(row("Sara Novak").findViewById(R.id.goals_button));
        waitFor(() -> screen() instanceof GoalsFragment && shown(app.getString(R.string.no_goal_text)));

        click(view(R.id.add_goal_button));
        type(R.id.title_edit_text, "Pair on a side project");
        clickAction();
        waitFor(() -> screen() instanceof GoalsFragment && shown("Pair on a side project"));
        click(row("Pair on a side project").findViewById(R.id.set_milestone_rl));
        assertTrue(screen() instanceof SetMilestoneFragment);
        type(R.id.title_edit_text, "Pick the project");
        clickAction();
        waitFor(() -> screen() instanceof GoalsFragment && shown("0 of 1 Completed"));
        assertEquals(View.GONE, row("Pair on a side project").findViewById(R.id.set_milestone_rl).getVisibility());
    }

    @Test
    public void aGoalWithAnEmptyTitleIsRefused() throws Exception {
        openGoals();
        click(main.findViewById(R.id.action_button));
        for (String title : new String[]{"", "   "}) {
            type(R.id.title_edit_text, title);
            type(R.id.description_text, "No title");
            clickAction();
            assertEquals("Please enter a title.", ShadowToast.getTextOfLatestToast());
            assertTrue(screen() instanceof SetGoalFragment);
        }
        assertEquals(List.of("Give a tech talk"), titles(goals()));
    }

    @Test
    public void editCompleteAndDeleteGoals() throws Exception {
        signedIn("tom.becker@example.com");
        QooperApp.apiEndpoints.createMatchGoal(new HashMap<>(Map.of("match_id", 1, "title", "Short-lived",
                "due_date", "2031-01-01 10:00:00 +0000"))).blockingFirst();
        String due = goals().get(0).getDueDate();
        openGoals();
        click(row("Give a tech talk"));
        waitFor(() -> screen() instanceof GoalDetailFragment && shown("Present at the team's monthly demo."));

        click(view(R.id.edit_button));
        assertTrue(screen() instanceof EditGoalFragment);
        assertEquals("Give a tech talk", text(R.id.title_edit_text));
        type(R.id.title_edit_text, "Give a lightning talk");
        clickAction();
        waitFor(() -> screen() instanceof GoalDetailFragment);
        assertEquals("Give a lightning talk", text(R.id.goal_title_edit_text));
        MatchGoal edited = goals().get(0);
        assertEquals("Give a lightning talk", edited.getTitle());
        assertEquals(List.of("Public speaking"), edited.getTags());
        assertEquals(due.substring(0, 19), edited.getDueDate().substring(0, 19));

        click(view(R.id.complete_button));
        waitFor(() -> screen() instanceof GoalsFragment && shown("Give a lightning talk"));
        assertEquals("Goal completed successfully", ShadowToast.getTextOfLatestToast());
        assertEquals("completed", goals().get(0).getStatus());
        assertEquals(View.VISIBLE, row("Give a lightning talk").findViewById(R.id.goal_completed_iv).getVisibility());
        click(row("Give a lightning talk"));
        waitFor(() -> screen() instanceof GoalDetailFragment && shown("Give a lightning talk"));
        assertEquals(View.GONE, view(R.id.buttonsLinearLayout).getVisibility());

        click(main.findViewById(R.id.backButton));
        waitFor(() -> screen() instanceof GoalsFragment && shown("Short-lived"));
        click(row("Short-lived"));
        waitFor(() -> screen() instanceof GoalDetailFragment && shown("Short-lived"));
        click(view(R.id.delete_button));
        click(((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        waitFor(() -> screen() instanceof GoalsFragment && shown("Give a lightning talk") && !shown("Short-lived"));
        assertEquals("Goal deleted successfully", ShadowToast.getTextOfLatestToast());
        assertEquals(List.of("Give a lightning talk"), titles(goals()));
    }

    private static List<Milestone> milestones() {
        return QooperApp.apiEndpoints.getMileStones(1).blockingFirst().getData();
    }

    private static Milestone milestone(String title) {
        return milestones().stream().filter(m -> m.getTitle().equals(title)).findFirst().orElse(null);
    }

    @Test
    public void addAndCompleteMilestonesAndTheGoalsProgressFollows() throws Exception {
        openGoals();
        assertTrue(shown("1 of 2 Completed"));
        click(row("Give a tech talk"));
        waitFor(() -> screen() instanceof GoalDetailFragment && shown("Milestones (2)"));
        assertTrue(texts(screen().getView()).containsAll(List.of("Pick a topic", "Dry run with Maria")));

        clickAction();
        assertTrue(screen() instanceof SetMilestoneFragment);
        type(R.id.title_edit_text, "Book a room");
        clickAction();
        waitFor(() -> screen() instanceof GoalDetailFragment && shown("Milestones (3)"));
        assertTrue(shown("Book a room"));
        assertEquals("pending", milestone("Book a room").getStatus());

        click(row("Dry run with Maria"));
        waitFor(() -> screen() instanceof MilestoneDetailFragment && shown("Rehearse in a call."));
        click(view(R.id.complete_button));
        waitFor(() -> screen() instanceof GoalDetailFragment);
        assertEquals("completed", milestone("Dry run with Maria").getStatus());

        click(main.findViewById(R.id.backButton));
        waitFor(() -> screen() instanceof GoalsFragment && shown("2 of 3 Completed"));
    }

    @Test
    public void editAndDeleteAMilestone() throws Exception {
        openGoals();
        click(row("Give a tech talk"));
        waitFor(() -> screen() instanceof GoalDetailFragment && shown("Dry run with Maria"));
        click(row("Dry run with Maria"));
        waitFor(() -> screen() instanceof MilestoneDetailFragment && shown("Rehearse in a call."));

        click(view(R.id.edit_button));
        waitFor(() -> screen() instanceof EditMilestoneFragment && "Dry run with Maria".equals(text(R.id.title_edit_text)));
        type(R.id.title_edit_text, "Dry run with the team");
        clickAction();
        waitFor(() -> screen() instanceof MilestoneDetailFragment && shown("Dry run with the team"));
        assertEquals("Rehearse in a call.", milestone("Dry run with the team").getDescription());

        click(view(R.id.delete_button));
        click(((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        waitFor(() -> screen() instanceof GoalDetailFragment && shown("Milestones (1)"));
        assertFalse(shown("Dry run with the team"));
        assertEquals(List.of("Pick a topic"), milestones().stream().map(Milestone::getTitle).collect(Collectors.toList()));
    }
}
