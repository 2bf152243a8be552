/*
 * Robolectric UI tests of the Organization tab as Tom, covering announcements, news posts with
 * likes, and events with RSVPs. openOrganization signs in, switches tabs and waits for the
 * announcements to load; the other tests start from there or from a launch intent. news and event
 * read the backend's copy back with blocking calls, so each check covers both the screen and the
 * stored state. One test feeds a push message straight into QFirebaseMessagingService.
 */
package com.beltanor.cooper.ui.fragments.organization;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.beltanor.cooper.QooperApp;
import com.beltanor.cooper.R;
import com.beltanor.cooper.data.fcm.QFirebaseMessagingService;
import com.beltanor.cooper.data.model.Event;
import com.beltanor.cooper.data.model.News;
import com.beltanor.cooper.ui.MainScreenTest;
import com.beltanor.cooper.ui.fragments.events.EventDetailsFragment;
import com.beltanor.cooper.ui.fragments.news.NewsDetailsFragment;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.List;
import java.util.Map;

/** The Organization tab's announcements, news and events. */
public class OrganizationJobsTest extends MainScreenTest {

    private void openOrganization() throws Exception {
        launch("tom.becker@example.com");
        tab("Organization");
        // Waits for both the fragment and a known announcement, because the list loads after the
        // tab is shown.
        waitFor(() -> screen() instanceof OrganizationFragment && shows("Program survey"));
    }

    private View badge(String announcement) {
        // The badge is the unread marker in an announcement's row.
        return row(announcement).findViewById(R.id.badge_text_view);
    }

    @Test
    public void publishedAnnouncementsAndAPushAddsAnUnreadOne() throws Exception {
        openOrganization();
        List<String> shown = texts(find(R.id.announcements_recycler_view));
        // Newer announcements come first, drafts are hidden, and each row shows its body.
        assertTrue(shown.indexOf("Program survey") < shown.indexOf("Office closed on Monday"));
        assertFalse(shown.contains("Draft: summer plans"));
        assertTrue(shown.contains("Please fill in the mid-program survey by Friday."));
        assertEquals(View.INVISIBLE, badge("Program survey").getVisibility());

        // The replacement has no publishing side: the push names the organization's draft (3) as
        // just published.
        Robolectric.setupService(QFirebaseMessagingService.class).onMessageReceived(new RemoteMessage.Builder("app")
                .setData(Map.of("title", "New announcement", "body", "Draft: summer plans", "priority", "high", "badge", "1",
                        "sound", "default", "click_action", "announcement_published", "announcement_id", "3"))
                .build());
        waitFor(() -> shows("Draft: summer plans"));
        // The push also posts exactly one system notification.
        assertEquals(1, shadowOf(app.getSystemService(NotificationManager.class)).size());
        shown = texts(find(R.id.announcements_recycler_view));
        // The pushed announcement moves to the top with its badge shown, and older ones stay read.
        assertTrue(shown.indexOf("Draft: summer plans") < shown.indexOf("Program survey"));
        assertEquals(View.VISIBLE, badge("Draft: summer plans").getVisibility());
        assertEquals(View.INVISIBLE, badge("Program survey").getVisibility());

        // Opening an announcement marks it read, which hides its badge.
        click(row("Draft: summer plans"));
        assertEquals(View.INVISIBLE, badge("Draft: summer plans").getVisibility());
    }

    private static News news(int id) {
        return QooperApp.apiEndpoints.getSingleNews(id).blockingFirst().getData();
    }

    @Test
    @Config(qualifiers = "h1600dp") // room for every post
    public void readAPostAndLikeAndUnlikeIt() throws Exception {
        openOrganization();
        click(R.id.news_title_layout);
        waitFor(() -> shows("Welcome to the spring cohort"));
        // The count reads "1 Like", singular, for one like.
        assertTrue(texts(find(R.id.news_recycler_view)).containsAll(List.of(
                "New learning path: Career Growth", "Mentor of the month: Maria Lopez", "1 Like")));

        click(row("Welcome to the spring cohort"));
        waitFor(() -> screen() instanceof NewsDetailsFragment && shows("1 Like"));
        assertTrue(shows("Welcome to the spring cohort"));
        click(R.id.like_button);
        waitFor(() -> shows("2 Likes"));
        // Liking raises the stored count and gives the post a like id, and unliking below removes
        // both.
        assertEquals(2, news(1).getLikesCount());
        assertNotNull(news(1).getLikeId());

        click(R.id.like_button);
        waitFor(() -> shows("1 Like"));
        assertEquals(1, news(1).getLikesCount());
        assertNull(news(1).getLikeId());

        click(R.id.like_button);
        waitFor(() -> shows("2 Likes"));
        click(R.id.backButton);
        waitFor(() -> screen() instanceof OrganizationFragment);
        click(R.id.news_title_layout);
        // Reopening the news list after going back shows the count the backend kept.
        waitFor(() -> shows("2 Likes"));
    }

    @Test
    @Config(qualifiers = "h1600dp") // room for every post
    public void likeAndUnlikeFromTheNewsList() throws Exception {
        openOrganization();
        click(R.id.news_title_layout);
        waitFor(() -> shows("Mentor of the month: Maria Lopez"));
        // Likes are toggled from the heart in the list row, without opening the post.
        click(row("Mentor of the month: Maria Lopez").findViewById(R.id.like_image_view));
        waitFor(() -> texts(row("Mentor of the month: Maria Lopez")).contains("1 Like"));
        assertEquals(1, news(3).getLikesCount());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the button's one-second lock
        click(row("Mentor of the month: Maria Lopez").findViewById(R.id.like_image_view));
        // A count of zero reads "0 Likes", plural.
        waitFor(() -> texts(row("Mentor of the month: Maria Lopez")).contains("0 Likes"));
        assertEquals(0, news(3).getLikesCount());
    }

    @Test
    public void aTappedNewsPushOpensThePost() throws Exception {
        signedIn("tom.becker@example.com");
        // The tap intent carries the news_published action and the post id as a String.
        Intent tap = new Intent("news_published").putExtra("news_id", "2");
        launch(tap);
        waitFor(() -> screen() instanceof NewsDetailsFragment && shows("New learning path: Career Growth"));
        assertTrue(shows("0 Likes"));
    }

    private static Event event(int id) {
        return QooperApp.apiEndpoints.getSingleEvent(id).blockingFirst().getData();
    }

    /**
     * Assumes the Organization screen is showing, which is where an RSVP returns to.
     */
    private void openEvent(String title) throws Exception {
        click(R.id.events_title_layout);
        waitFor(() -> shows(title));
        click(row(title));
        waitFor(() -> screen() instanceof EventDetailsFragment && shows(title));
    }

    @Test
    public void upcomingEventsDetailsRsvpCancelAndTheMapLink() throws Exception {
        openOrganization();
        click(R.id.events_title_layout);
        waitFor(() -> shows("Spring Mentoring Kick-off"));
        List<String> upcoming = texts(find(R.id.events_recycler_view));
        assertTrue(upcoming.indexOf("Spring Mentoring Kick-off") < upcoming.indexOf("Negotiation Workshop"));
        // Neither of these appears in the upcoming list.
        assertFalse(upcoming.contains("Winter Mixer"));
        assertFalse(upcoming.contains("Women in Tech Breakfast"));

        click(row("Spring Mentoring Kick-off"));
        waitFor(() -> screen() instanceof EventDetailsFragment && shows("Spring Mentoring Kick-off"));
        TextView address = (TextView) find(R.id.location_text_view);
        assertEquals("Main Hall, Cooper Campus - Second floor", address.getText().toString());
        Spanned link = (Spanned) address.getText();
        // The address text is a Spanned; calling its ClickableSpan's onClick directly fires the
        // maps intent with the event's coordinates.
        link.getSpans(0, link.length(), ClickableSpan.class)[0].onClick(address);
        Intent maps = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, maps.getAction());
        assertEquals("https://www.google.com/maps/search/?api=1&query=52.51,13.39", maps.getDataString());

        assertEquals("RSVP", text(R.id.rsvp_button));
        click(R.id.rsvp_button);
        // An RSVP returns to the Organization screen and stores an attendance id.
        waitFor(() -> screen() instanceof OrganizationFragment && event(1).getAttendanceId() != null);
        assertEquals("You are attending this event.", toast());

        // Reopening the event shows the button switched to cancelling the RSVP.
        openEvent("Spring Mentoring Kick-off");
        assertEquals("Cancel RSVP", text(R.id.rsvp_button));
        click(R.id.rsvp_button);
        waitFor(() -> screen() instanceof OrganizationFragment && event(1).getAttendanceId() == null);
        assertEquals("Your RSVP was cancelled.", toast());
    }

    @Test
    public void rsvpAndCancelFromTheEventsList() throws Exception {
        openOrganization();
        click(R.id.events_title_layout);
        waitFor(() -> shows("Negotiation Workshop"));
        click(row("Negotiation Workshop").findViewById(R.id.rsvp_button));
        // In the list row, rsvp_button and active_rsvp_button swap visibility as the RSVP is made
        // or cancelled.
        waitFor(() -> row("Negotiation Workshop").findViewById(R.id.active_rsvp_button).getVisibility() == View.VISIBLE);
        assertEquals("You are attending this event.", toast());
        assertNotNull(event(2).getAttendanceId());

        click(row("Negotiation Workshop").findViewById(R.id.active_rsvp_button));
        waitFor(() -> row("Negotiation Workshop").findViewById(R.id.rsvp_button).getVisibility() == View.VISIBLE);
        assertEquals("Your RSVP was cancelled.", toast());
        assertNull(event(2).getAttendanceId());
    }
}
