/*
 * Drives the feedback screens in Robolectric through MainScreenTest's helpers and checks each
 * outcome twice: on screen, and by reading the API through QooperApp.apiEndpoints. The tests lean
 * on seed data in which Tom has given Maria one feedback, "Great first sessions", rated 5, so
 * counts and averages start from it. openMariasFeedback() reaches the screen under test, and
 * received() reads the stored result afterwards.
 */
package com.beltanor.cooper.ui.fragments.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.View;
import android.widget.RatingBar;

import com.beltanor.cooper.QooperApp;
import com.beltanor.cooper.R;
import com.beltanor.cooper.data.model.Feedback;
import com.beltanor.cooper.data.model.TokenSingleton;
import com.beltanor.cooper.ui.MainScreenTest;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** Feedback received, and giving, editing and deleting feedback. */
public class FeedbackJobsTest extends MainScreenTest {

    /**
     * User id of Maria: the receiver of posted feedback and the user whose received feedback is
     * read back.
     */
    private static final int MARIA = 2;

    /** Tom's Matches tab, then the Feedback button on his match with Maria. */
    private void openMariasFeedback() throws Exception {
        launch("tom.becker@example.com");
        click(R.id.feedback_button);
        // Waiting for the seeded title ensures the list has loaded, not just the fragment.
        waitFor(() -> screen() instanceof FeedbacksFragment && shows("Great first sessions"));
    }

    /**
     * Blocks on the first emission, so tests see what the backend stored, not what the screen
     * shows.
     */
    private static List<Feedback> received(int userId) {
        return QooperApp.apiEndpoints.getFeedbacks(userId).blockingFirst().getData();
    }

    @Test
    public void aMatchsFeedbackShowsTheCountTheAverageAndTheList() throws Exception {
        // Sara posts a rating of 2 through the API before the screen opens, so Tom later sees a
        // second entry that he did not write.
        signedIn("sara.novak@example.com");
        JsonObject given = new JsonObject();
        given.addProperty("title", "Helpful");
        given.addProperty("rating", 2);
        given.addProperty("receiver_id", MARIA);
        JsonObject body = new JsonObject();
        body.add("progress_feedback", given);
        body.add("tags", new JsonArray());
        QooperApp.apiEndpoints.setFeedback(body).blockingFirst();
        TokenSingleton.getInstance(app).setAccessToken(null); // the app keeps the token it read: forget Sara's

        openMariasFeedback();
        assertEquals("2", text(R.id.feedback_number_badge));
        // Average of the new 2 and the seeded 5: (2 + 5) / 2 = 3.5.
        assertEquals("3.5", text(R.id.rating_number_badge));
        assertEquals("Feedback (2)", text(R.id.feedbacks_title_tv));
        assertTrue(texts(find(R.id.feedbacks_recyclerview)).containsAll(List.of(
                "Helpful", "Sara Novak", "Great first sessions", "Tom Becker", "Clear advice and good questions.", "Career planning")));
        // Tom may edit or delete only the feedback he wrote.
        assertNotNull(row("Great first sessions").findViewById(R.id.feedback_options));
        assertEquals(View.VISIBLE, row("Great first sessions").findViewById(R.id.feedback_options).getVisibility());
        assertEquals(View.GONE, row("Helpful").findViewById(R.id.feedback_options).getVisibility());
        // On a match's feedback screen the action button for giving feedback is shown; on the Me
        // tab it is not.
        assertEquals(View.VISIBLE, main.findViewById(R.id.action_button).getVisibility());
    }

    @Test
    public void theMeTabShowsMyOwnFeedbackWithoutAWayToGiveSome() throws Exception {
        launch("tom.becker@example.com");
        tab("Me");
        waitFor(() -> shows("Feedback"));
        click(row("Feedback"));
        // Waiting for the progress bar to go ensures the zero badges below come from loaded data
        // rather than from a screen still loading.
        waitFor(() -> screen() instanceof FeedbacksFragment && find(R.id.loading_progress_bar).getVisibility() == View.GONE);
        assertEquals("0", text(R.id.feedback_number_badge));
        // With no feedback the average shows as 0.0, with one decimal like the other averages.
        assertEquals("0.0", text(R.id.rating_number_badge));
        assertTrue(shows(app.getString(R.string.no_received_feedback_text)));
        assertEquals(View.GONE, find(R.id.add_feedback_button).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.action_button).getVisibility());
    }

    @Test
    public void giveFeedbackWithARatingATitleAndProgramTags() throws Exception {
        openMariasFeedback();
        click(R.id.action_button);
        assertTrue(screen() instanceof GiveFeedbackFragment);
        View submit = main.findViewById(R.id.action_text_view);

        ((RatingBar) find(R.id.rating_bar)).setRating(4);
        type(R.id.title_edit_text, "Steady progress");
        type(R.id.description_text, "Good plan for the talk.");
        // Submit stays hidden with rating, title and description filled in; it is clicked only
        // after a program tag is picked.
        assertEquals(View.GONE, submit.getVisibility());

        click(R.id.tags_layout);
        waitFor(() -> screen() instanceof FeedbackSearchSelectionFragment && shows("Public speaking"));
        click(row("Public speaking"));
        // On the search screen the action text confirms the picked tags and returns to the form.
        click(R.id.action_text_view);
        assertTrue(screen() instanceof GiveFeedbackFragment);
        assertTrue(shows("Public speaking"));

        click(submit);
        waitFor(() -> screen() instanceof FeedbacksFragment && shows("Steady progress"));
        assertEquals("2", text(R.id.feedback_number_badge));
        // (4 + 5) / 2 = 4.5 with the seeded rating of 5.
        assertEquals("4.5", text(R.id.rating_number_badge));
        // Index 0 is the new feedback, so this relies on the API listing Maria's most recent
        // feedback first.
        Feedback sent = received(MARIA).get(0);
        assertEquals("Steady progress", sent.getTitle());
        assertEquals("Good plan for the talk.", sent.getDescription());
        assertEquals(4f, sent.getRating(), 0f);
        assertEquals(List.of("Public speaking"), sent.getTags());
        assertEquals("Tom Becker", sent.getGiverUser().getName());
    }

    @Test
    public void editAndDeleteFeedbackIWrote() throws Exception {
        openMariasFeedback();
        click(row("Great first sessions").findViewById(R.id.feedback_options));
        // In the options dialog the positive button edits; the negative one deletes, as used
        // further down.
        answer(DialogInterface.BUTTON_POSITIVE);
        assertTrue(screen() instanceof GiveFeedbackFragment);
        assertEquals("Great first sessions", text(R.id.title_edit_text));
        assertEquals(5f, ((RatingBar) find(R.id.rating_bar)).getRating(), 0f);
        assertTrue(shows("Career planning"));

        type(R.id.title_edit_text, "Great sessions so far");
        ((RatingBar) find(R.id.rating_bar)).setRating(3);
        // a tag picked on the search screen joins the feedback's own, and the edits stay
        click(R.id.tags_layout);
        waitFor(() -> screen() instanceof FeedbackSearchSelectionFragment && shows("Public speaking"));
        click(row("Public speaking"));
        click(R.id.action_text_view);
        assertEquals("Great sessions so far", text(R.id.title_edit_text));
        assertTrue(shows("Career planning") && shows("Public speaking"));
        // Here the same action text submits the edit.
        click(R.id.action_text_view);
        waitFor(() -> screen() instanceof FeedbacksFragment && shows("Great sessions so far"));
        Feedback edited = received(MARIA).get(0);
        assertEquals("Great sessions so far", edited.getTitle());
        assertEquals(3f, edited.getRating(), 0f);
        assertEquals(Set.of("Career planning", "Public speaking"), new HashSet<>(edited.getTags()));
        // Still one entry: editing replaces the feedback instead of adding another.
        assertEquals("1", text(R.id.feedback_number_badge));

        click(row("Great sessions so far").findViewById(R.id.feedback_options));
        answer(DialogInterface.BUTTON_NEGATIVE);
        // The badge reaching 0 shows the list reloaded after the delete.
        waitFor(() -> "0".equals(text(R.id.feedback_number_badge)));
        assertTrue(received(MARIA).isEmpty());
    }
}
