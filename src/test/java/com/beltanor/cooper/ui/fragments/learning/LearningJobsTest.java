/*
 * Exercises the learning screens in Robolectric as Tom: the library lists and search, opening a
 * resource from a push message, recording a lesson's start and completion, and how each kind of
 * component is shown. Like the other screen tests it checks the UI and then reads the API through
 * QooperApp.apiEndpoints, here by section() for progress trackers. Seed data gives two resources,
 * Effective 1:1 Meetings half done and Career Growth Path not started.
 */
package com.beltanor.cooper.ui.fragments.learning;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import androidx.appcompat.widget.SearchView;

import com.beltanor.cooper.QooperApp;
import com.beltanor.cooper.R;
import com.beltanor.cooper.data.fcm.QFirebaseMessagingService;
import com.beltanor.cooper.data.model.ResourceSection;
import com.beltanor.cooper.ui.MainScreenTest;
import com.beltanor.cooper.ui.activities.VideoScreenActivity;
import com.beltanor.cooper.ui.activities.splash.SplashActivity;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Map;

/** The learning library, a course and its lessons. */
public class LearningJobsTest extends MainScreenTest {
    private static final String TOM = "tom.becker@example.com";   // resource 1 half done

    @Test
    public void theLibraryListsByProgressSearchesAndSeesAll() throws Exception {
        launch(TOM);
        tab("Learning");
        // Waiting on both counts ensures both lists have been filled before their rows are read.
        waitFor(() -> items(R.id.all_resources_recycler_view) == 2 && items(R.id.in_progress_recycler_view) == 1);
        assertEquals("All (2)", text(R.id.all_resources_all_title_tv));
        assertEquals("1 of 2 Sections Completed", text(rowAt(R.id.in_progress_recycler_view, 0), R.id.resource_progress_text_view));
        assertEquals("Effective 1:1 Meetings", text(rowAt(R.id.in_progress_recycler_view, 0), R.id.resource_title_text_view));
        // No resource is finished yet, so the completed list stays hidden.
        assertFalse(find(R.id.completed_resources_recycler_view).isShown());

        ((SearchView) find(R.id.learning_search_view)).setQuery("career", false);
        waitFor(() -> find(R.id.learning_search_results_recycler_view).isShown() && items(R.id.learning_search_results_recycler_view) == 1);
        assertEquals("Career Growth Path", text(rowAt(R.id.learning_search_results_recycler_view, 0), R.id.resource_title_text_view));
        ((SearchView) find(R.id.learning_search_view)).setQuery("quantum", false);
        waitFor(() -> items(R.id.learning_search_results_recycler_view) == 0 && find(R.id.resources_message_text_view).isShown());
        // A query with no match shows the message instead of an empty list.
        assertEquals("No resources found.", text(R.id.resources_message_text_view));
        ((SearchView) find(R.id.learning_search_view)).setQuery("", false);
        waitFor(() -> find(R.id.all_resources_recycler_view).isShown());

        click(R.id.all_resources_all_title_tv);   // See all
        waitFor(() -> text(R.id.screenTitleTextView).equals("All resources") && items(R.id.resource_list_display_recyclerview) == 2);
        // A row on the See all list opens that resource's page.
        click("Career Growth Path");
        waitFor(() -> find(R.id.resource_title_text_view) != null && text(R.id.resource_title_text_view).equals("Career Growth Path"));
    }

    @Test
    public void aResourcePushOpensTheResource() throws Exception {
        launch(TOM);
        tab("Learning");
        // The push payload: click_action names the target and resource_id picks Career Growth
        // Path, resource 2.
        Map<String, String> data = Map.of("title", "New resource", "body", "Career Growth Path is out",
                "priority", "high", "badge", "1", "sound", "default",
                "click_action", "resource_published", "resource_id", "2");
        // setupService creates the service and runs its onCreate; the message is then passed
        // straight to onMessageReceived.
        Robolectric.setupService(QFirebaseMessagingService.class)
                .onMessageReceived(new RemoteMessage.Builder("cooper@fcm").setData(data).build());
        // The service posts under notification id 8; only that something was posted is checked.
        Notification shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(8);
        assertNotNull(shown);

        // Tapping the push starts the launcher with its click_action and data, as the system does.
        Intent tap = new Intent("resource_published").setClass(app, SplashActivity.class);
        // Each data entry becomes a string extra on the intent.
        data.forEach(tap::putExtra);
        launch(tap);
        waitFor(() -> find(R.id.resource_title_text_view) != null && text(R.id.resource_title_text_view).equals("Career Growth Path"));
        // Tom has not started this resource, so none of its lessons is complete.
        assertEquals("LESSONS (0 of 2 Completed)", text(R.id.lessons_title_text_view));
    }

    @Test
    public void openingALessonRecordsItsStartAndCompleteItsEnd() throws Exception {
        launch(TOM);
        tab("Learning");
        click("Career Growth Path");
        waitFor(() -> shows("LESSONS (0 of 2 Completed)") && shows("Giving and Receiving Feedback"));
        click("Giving and Receiving Feedback");
        waitFor(() -> shows("SECTIONS (0 of 1 Completed)") && shows("START"));
        click("The feedback loop");

        // Opening the section creates its tracker in the backend, which is the recorded start.
        waitFor(() -> section(3).getUserResourceSectionTracker() != null);
        waitFor(() -> find(R.id.section_complete_layout_button) != null && find(R.id.section_complete_layout_button).isShown());
        assertEquals("Giving and Receiving Feedback", text(R.id.section_title_text_view));
        assertTrue(shows("Feedback works best when it is specific and timely."));

        click(R.id.section_complete_layout_button);
        // Completing sets the tracker's completedAt.
        waitFor(() -> section(3).getUserResourceSectionTracker().getCompletedAt() != null);
        waitFor(() -> shows("SECTIONS (1 of 1 Completed)"));
        click(R.id.backButton);
        waitFor(() -> shows("LESSONS (1 of 2 Completed)"));
        // The resource's completed count in the API matches the 1 of 2 shown.
        assertEquals(1, (int) QooperApp.apiEndpoints.getSingleResource(2).blockingFirst().getData().getCompletedResourcesCount());
    }

    @Test
    public void componentsShowByKind() throws Exception {
        launch(TOM);
        tab("Learning");
        click("Effective 1:1 Meetings");
        click("Before the meeting");              // html, image, YouTube video
        waitFor(() -> shows("Agree on an agenda and share it a day before.") && shows("Agenda template"));
        // The YouTube component renders as text naming the video id, its state and its position.
        waitFor(() -> shows("YouTube video abc123XYZ00\npaused from 0 s"));
        click("\u26F6");                          // the player's full-screen button
        // Robolectric records the started intent but does not run it, so the video screen is built
        // from it by hand.
        Intent full = shadowOf(main).getNextStartedActivity();
        assertEquals(VideoScreenActivity.class.getName(), full.getComponent().getClassName());
        VideoScreenActivity screen = Robolectric.buildActivity(VideoScreenActivity.class, full).setup().get();
        settle();
        // In full screen the same video plays from the start.
        assertTrue(texts(screen.getWindow().getDecorView()).contains("YouTube video abc123XYZ00\nplaying from 0 s"));

        click(R.id.backButton);
        click("After the meeting");               // html, embed
        // An embed shows its host above the full link.
        waitFor(() -> shows("learn.cooper.example.com\nhttps://learn.cooper.example.com/articles/follow-up"));

        click(R.id.backButton);
        click(R.id.backButton);
        click("Career Growth Path");
        click("Giving and Receiving Feedback");
        click("The feedback loop");               // image link, other video
        waitFor(() -> find(R.id.ep_video_view) != null && find(R.id.ep_video_view).isShown());
        // The URL is read from the ExoPlayer media item, confirming that a non-YouTube video goes
        // to the in-app player.
        assertEquals("https://media.example.com/learning/feedback.mp4", ((PlayerView) find(R.id.ep_video_view)).getPlayer()
                .getCurrentMediaItem().playbackProperties.uri.toString());
        assertTrue(shows("Feedback model"));

        click(R.id.backButton);
        click(R.id.backButton);
        click("Setting Goals");
        click("SMART goals");                     // file, file link
        click("Goal worksheet");
        // A file component opens its URL in a started intent.
        assertEquals("https://files.example.com/learning/goals.pdf", shadowOf(main).getNextStartedActivity().getDataString());
        click("Goal examples");
        Intent open = shadowOf(main).getNextStartedActivity();
        // A file link opens with ACTION_VIEW.
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("https://files.example.com/learning/goal-examples.pdf", open.getDataString());
    }

    private ResourceSection section(int id) {
        // Reads a section, with its progress tracker, straight from the API.
        return QooperApp.apiEndpoints.getResourceSection(id).blockingFirst().getData();
    }
}
