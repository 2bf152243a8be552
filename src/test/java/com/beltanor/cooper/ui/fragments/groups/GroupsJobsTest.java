/*
 * Tests groups from the Groups tab: browsing and joining, the member list, discussions with their
 * upvotes and comments, group events with RSVP and publishing, and group learning resources.
 * Screen state is checked through the base class's helpers, while members, comments, discussion
 * and attendance read the backend directly, so each on-screen change is matched by stored state.
 * One account belongs to no group and one is already a member of group 1, which both open by name;
 * non-member flows start with openWomenInTechAsTom. Rich text is entered by tapping a preview to
 * open a RichEditor and setting its HTML, and pause idles the main looper past the vote button's
 * guard between repeated votes.
 */
package com.beltanor.cooper.ui.fragments.groups;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.beltanor.cooper.QooperApp;
import com.beltanor.cooper.R;
import com.beltanor.cooper.data.model.Comment;
import com.beltanor.cooper.data.model.Discussion;
import com.beltanor.cooper.data.model.User;
import com.beltanor.cooper.ui.MainScreenTest;
import com.beltanor.cooper.ui.fragments.events.EventDetailsFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.List;
import java.util.stream.Collectors;

import jp.wasabeef.richeditor.RichEditor;

/** Groups, discussions, group events and group learning. */
public class GroupsJobsTest extends MainScreenTest {
    private static final String TOM = "tom.becker@example.com";   // in no group
    private static final String SARA = "sara.novak@example.com";  // a member of group 1

    private List<String> members(int groupId) {
        // Compares by name, so the checks below hold as long as one member has the expected name.
        return QooperApp.apiEndpoints.getGroupMembers(groupId).blockingFirst().getData().stream()
                .map(User::getName).collect(Collectors.toList());
    }

    private List<Comment> comments(int discussionId) {
        // Always reads group 1's comments; only the discussion id varies.
        return QooperApp.apiEndpoints.getDiscussionComments(1, discussionId).blockingFirst().getData();
    }

    /** Tom opens the all-groups tab and the Women in Tech group, which he has not joined. */
    private void openWomenInTechAsTom() throws Exception {
        launch(TOM);
        tab("Groups");
        click(R.id.browse_button);
        click("Women in Tech");
        // The group shows 3 members before this account joins.
        waitFor(() -> shows("3 Members"));
    }

    @Test
    public void browseJoinSeeMembersAndLeave() throws Exception {
        launch(TOM);
        tab("Groups");
        // An account in no group sees the empty-state layout on its own groups tab.
        waitFor(() -> find(R.id.no_groups_ll).isShown());
        click(R.id.browse_button);
        waitFor(() -> shows("Product Leaders"));
        click("Women in Tech");
        waitFor(() -> shows("3 Members"));

        click(R.id.join_button);
        // The join is checked on the server first, then by the join button hiding.
        waitFor(() -> members(1).contains("Tom Becker"));
        waitFor(() -> !find(R.id.join_button).isShown());
        assertTrue(toast(), toast().contains("Joined! You have joined to the Women in Tech."));

        click(R.id.backButton);                   // the joined tab now lists the group
        click("Women in Tech");
        // Joining raises the count from 3 to 4.
        waitFor(() -> shows("4 Members"));
        click(R.id.member_count_rl);
        waitFor(() -> shows("Tom Becker") && shows("Maria Lopez") && shows("Aisha Khan") && shows("Sara Novak"));
        assertFalse(find(R.id.add_member_button).isShown());   // a member is offered no join

        click(R.id.backButton);
        // For a member, the action button opens the leave dialog.
        click(R.id.action_button);
        assertTrue(texts(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView()).contains("Do you want to leave this group?"));
        answer(AlertDialog.BUTTON_POSITIVE);      // Leave Group
        waitFor(() -> !members(1).contains("Tom Becker"));
        // After leaving, the join button is offered again.
        waitFor(() -> find(R.id.join_button).isShown());
    }

    @Test
    public void discussionsAskToJoinThenPostAndEditMine() throws Exception {
        openWomenInTechAsTom();
        click(R.id.discussions_layout);
        // A non-member sees a join prompt instead of the discussions.
        waitFor(() -> shows("Join the group to see and post discussions."));
        click(R.id.add_discussion_button);        // Join
        waitFor(() -> shows("Conference picks for this year") && shows("How did you find your first mentor?"));
        // Joining from the discussions prompt makes this account a member just as the join button
        // does.
        assertTrue(members(1).contains("Tom Becker"));

        click(R.id.action_button);                // post a discussion
        click(R.id.tags_layout);
        click("Feedback");
        click(R.id.action_text_view);             // tags chosen
        type(R.id.discussion_title_text, "Finding a sponsor");
        // The description is written in the rich editor and stored exactly as the HTML set here.
        type(R.id.description_web_view, R.id.discussion_description_text, "<p>Any <b>tips</b>?</p>");
        click(R.id.action_text_view);             // Post
        waitFor(() -> shows("Finding a sponsor"));
        Discussion posted = QooperApp.apiEndpoints.getDiscussions(1).blockingFirst().getData().stream()
                .filter(d -> d.getTitle().equals("Finding a sponsor")).findFirst().orElseThrow();
        assertEquals("<p>Any <b>tips</b>?</p>", posted.getDescription());
        // The tag picked in the tags screen is stored as the discussion's only tag.
        assertEquals(List.of("Feedback"), posted.getTags());

        click("Finding a sponsor");               // my own: the options button edits it
        waitFor(() -> find(R.id.action_button).isShown());
        click(R.id.action_button);
        answer(AlertDialog.BUTTON_POSITIVE);      // Edit
        waitFor(() -> text(R.id.discussion_title_text).equals("Finding a sponsor"));
        type(R.id.discussion_title_text, "Finding a sponsor at work");
        click(R.id.action_text_view);
        // The detail screen shows the saved title once the edit is stored.
        waitFor(() -> text(R.id.discussions_item_title).equals("Finding a sponsor at work"));
        Discussion edited = QooperApp.apiEndpoints.getDiscussionDetail(1, posted.getId()).blockingFirst().getData();
        assertEquals("Finding a sponsor at work", edited.getTitle());
        // Editing only the title leaves the description untouched on the server.
        assertEquals("<p>Any <b>tips</b>?</p>", edited.getDescription());
    }

    @Test
    public void upvotesAndCommentsFollowOnScreenAndServer() throws Exception {
        launch(SARA);
        tab("Groups");
        click("Women in Tech");
        click(R.id.discussions_layout);
        click("How did you find your first mentor?");
        // The discussion starts with 1 upvote and 2 comments.
        waitFor(() -> text(R.id.detail_upVotes_tv).equals("1 Upvote") && text(R.id.detail_comments_tv).equals("2 Comments"));

        click(R.id.vote_rl);
        waitFor(() -> text(R.id.detail_upVotes_tv).equals("2 Upvotes"));
        // pause lets the vote guard run out, so the next tap is not ignored and removes the vote.
        assertEquals(2, discussion(1).getUpvotesCount());
        pause();
        click(R.id.vote_rl);
        waitFor(() -> text(R.id.detail_upVotes_tv).equals("1 Upvote"));
        assertEquals(1, discussion(1).getUpvotesCount());

        click(R.id.comment_fab);
        write("<p>A former manager.</p>");
        // comment(2) is the third row, where the new comment appears at the end.
        waitFor(() -> text(R.id.detail_comments_tv).equals("3 Comments") && comment(2) != null);
        assertEquals("<p>A former manager.</p>", comments(1).get(2).getDescription());
        click(R.id.backButton);                   // the list's counts follow too
        // Back in the list, its counts show the new comment and the removed vote.
        waitFor(() -> shows("3 Comments") && shows("1 Upvote"));
        click("How did you find your first mentor?");
        waitFor(() -> comment(2) != null);

        click(comment(0).findViewById(R.id.upVote_rl));  // Aisha's comment
        waitFor(() -> text(comment(0), R.id.item_upVotes_tv).equals("1 Upvote"));
        assertEquals(1, (int) comments(1).get(0).getUpvotesCount());
        pause();
        click(comment(0).findViewById(R.id.upVote_rl));
        waitFor(() -> text(comment(0), R.id.item_upVotes_tv).equals("0 Upvote"));
        assertEquals(0, (int) comments(1).get(0).getUpvotesCount());
        pause();
        click(comment(0).findViewById(R.id.upVote_rl));  // again; back here the vote comes with the comment
        waitFor(() -> text(comment(0), R.id.item_upVotes_tv).equals("1 Upvote"));
        click(R.id.backButton);
        // After reopening, the earlier vote arrives with the comment, so this tap removes it
        // again, back to 0.
        click("How did you find your first mentor?");
        waitFor(() -> comment(2) != null);
        click(comment(0).findViewById(R.id.upVote_rl));
        waitFor(() -> text(comment(0), R.id.item_upVotes_tv).equals("0 Upvote"));
        assertEquals(0, (int) comments(1).get(0).getUpvotesCount());

        click(comment(2).findViewById(R.id.comment_options));  // my new comment: edit
        // The positive button of the comment options is Edit, which opens the editor with the
        // stored HTML.
        answer(AlertDialog.BUTTON_POSITIVE);
        waitFor(() -> "<p>A former manager.</p>".equals(((RichEditor) find(R.id.comment_html_editor)).getHtml()));
        write("<p>A former manager, then a peer.</p>");
        // The edit is saved in place, so the comment keeps its position 2.
        waitFor(() -> comments(1).get(2).getDescription().equals("<p>A former manager, then a peer.</p>"));

        waitFor(() -> comment(2) != null);
        click(comment(2).findViewById(R.id.comment_options));  // and delete it
        // The negative button deletes the comment; 2 remain on the server and in the count.
        answer(AlertDialog.BUTTON_NEGATIVE);
        waitFor(() -> comments(1).size() == 2);
        waitFor(() -> text(R.id.detail_comments_tv).equals("2 Comments"));
    }

    @Test
    public void emptyTextsAndVotesOnMyOwnAreRefused() throws Exception {
        launch(SARA);
        tab("Groups");
        click("Women in Tech");
        click(R.id.discussions_layout);
        click("Conference picks for this year");  // Sara's own discussion
        // Zero upvotes use the singular label 0 Upvote.
        waitFor(() -> text(R.id.detail_upVotes_tv).equals("0 Upvote"));
        click(R.id.vote_rl);
        // Voting on one's own discussion is refused with a toast and the server count stays 0.
        assertEquals("You cannot vote your own discussion", toast());
        assertEquals(0, discussion(2).getUpvotesCount());

        click(R.id.comment_fab);
        click(R.id.action_text_view);             // Post with nothing written
        assertEquals("Text cannot be empty", toast());
        // Nothing reaches the server: the discussion still has no comments.
        assertEquals(0, comments(2).size());

        click(R.id.backButton);
        click(R.id.backButton);
        click("How did you find your first mentor?");
        waitFor(() -> comment(1) != null);
        click(comment(1).findViewById(R.id.upVote_rl));  // Sara's own comment
        assertEquals("You cannot vote your own comment", toast());
        // Sara's own comment keeps 0 upvotes after the refused vote.
        assertEquals(0, (int) comments(1).get(1).getUpvotesCount());

        click(R.id.backButton);
        click(R.id.action_button);                // a discussion with no title
        click(R.id.tags_layout);
        click("Goals");
        click(R.id.action_text_view);
        type(R.id.description_web_view, R.id.discussion_description_text, "<p>No title</p>");
        click(R.id.action_text_view);
        assertEquals("Title cannot be empty", toast());
        // The discussion without a title is not posted; the group still has two.
        assertEquals(2, QooperApp.apiEndpoints.getDiscussions(1).blockingFirst().getData().size());

        click(R.id.backButton);
        click("How did you find your first mentor?");
        click(R.id.comment_fab);                  // a comment the server can't take stays on screen
        backend.stop();
        write("<p>Still here?</p>");
        // The failed post leaves the comment screen open with the written HTML kept.
        waitForToast(string(R.string.error_general));
        assertEquals(SendCommentFragment.class, screen().getClass());
        assertEquals("<p>Still here?</p>", ((RichEditor) find(R.id.comment_html_editor)).getHtml());
    }

    @Test
    public void groupEventsRsvpCancelAndAskForThePublishLink() throws Exception {
        openWomenInTechAsTom();
        click(R.id.events_layout);
        waitFor(() -> shows("Join the group to see its events."));
        click(R.id.add_event_button);             // Join
        waitFor(() -> shows("Women in Tech Breakfast"));

        RecyclerView list = (RecyclerView) find(R.id.group_events_recycler_view);
        // RSVP from the list row; the server then holds an attendance id for event 4 of group 1.
        list.getChildAt(0).findViewById(R.id.rsvp_button).performClick();
        waitFor(() -> attendance() != null);
        waitFor(() -> list.getChildAt(0).findViewById(R.id.active_rsvp_button).isShown());

        click("Women in Tech Breakfast");
        waitFor(() -> text(R.id.rsvp_button).equals("Cancel RSVP"));
        click(R.id.rsvp_button);
        // Cancelling from the event details removes the attendance on the server.
        waitFor(() -> attendance() == null);

        waitFor(() -> find(R.id.group_events_recycler_view) != null && find(R.id.action_button).isShown());
        click(R.id.action_button);                // Publish
        // The publish button opens a dialog offering the web platform access link.
        assertTrue(texts(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView()).contains("Web Platform Access"));
        answer(AlertDialog.BUTTON_POSITIVE);      // Send
        // After Send, a second dialog confirms that the email was sent.
        waitFor(() -> texts(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView()).contains("Email Sent!"));

        click("Women in Tech Breakfast");         // an RSVP the server can't take is told after the confirmation
        waitFor(() -> text(R.id.rsvp_button).equals("RSVP"));
        backend.stop();
        click(R.id.rsvp_button);
        waitForToast(string(R.string.error_general));
    }

    @Test
    public void rsvpBeforeTheGroupEventHasArrivedDoesNothing() throws Exception {
        openWomenInTechAsTom();
        click(R.id.events_layout);
        click(R.id.add_event_button);             // Join
        waitFor(() -> shows("Women in Tech Breakfast"));
        backend.stop();                           // the event's details don't arrive
        click("Women in Tech Breakfast");
        click(R.id.rsvp_button);
        // The tap is ignored: the event details stay on screen.
        assertEquals(EventDetailsFragment.class, screen().getClass());
    }

    @Test
    public void groupLearningAsksToJoinThenListsSearchesAndOpens() throws Exception {
        signedIn(TOM);
        // signedIn before launch lets this API call run as the account before the UI starts;
        // starting section 5 puts one resource in progress.
        QooperApp.apiEndpoints.startResourceSection(5).blockingFirst();   // Tom began the reading list
        launch();
        tab("Groups");
        click(R.id.browse_button);
        click("Women in Tech");
        click(R.id.resources_layout);
        waitFor(() -> shows("Join the group to see its resources."));
        // The learning search is hidden until the account joins.
        assertFalse(find(R.id.search_card).isShown());

        click(R.id.resources_message_button);     // Join
        // One resource is in progress and one is listed among all resources, while the completed
        // list stays hidden.
        waitFor(() -> items(R.id.in_progress_recycler_view) == 1 && items(R.id.all_resources_recycler_view) == 1);
        assertTrue(members(1).contains("Tom Becker"));
        assertFalse(find(R.id.completed_resources_recycler_view).isShown());
        assertTrue(shows("Negotiation Basics"));

        ((SearchView) find(R.id.learning_search_view)).setQuery("negot", false);
        waitFor(() -> find(R.id.learning_search_results_recycler_view).isShown() && items(R.id.learning_search_results_recycler_view) == 1);
        click(rowAt(R.id.learning_search_results_recycler_view, 0));
        waitFor(() -> find(R.id.resource_title_text_view) != null && text(R.id.resource_title_text_view).equals("Negotiation Basics"));
    }

    // ---- small helpers over the screen ----

    private Discussion discussion(int id) {
        return QooperApp.apiEndpoints.getDiscussionDetail(1, id).blockingFirst().getData();
    }

    private Integer attendance() {
        // Group 1's event 4; a null attendance id means no RSVP is stored.
        return QooperApp.apiEndpoints.getSingleGroupEvent(1, 4).blockingFirst().getData().getAttendanceId();
    }

    private View comment(int position) {
        return rowAt(R.id.comments_recyclerview, position);
    }

    /** Lets the vote button's 1.2 s guard run out. */
    private void pause() throws InterruptedException {
        // idleFor advances the main looper's clock by 1300 ms, 100 ms past the guard.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(1300));
    }

    /** Taps the preview to open the rich editor, writes into it and closes it again. */
    private void type(int previewId, int editorId, String html) throws InterruptedException {
        long now = SystemClock.uptimeMillis();
        // A single ACTION_DOWN at (0, 0) stamped with the current uptime is enough to open the
        // editor; settle lets it appear before setHtml.
        find(previewId).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 0, 0));
        settle();
        ((RichEditor) find(editorId)).setHtml(html);
        click(R.id.action_text_view);             // Close
    }

    /** Writes a comment in the open comment screen and posts it. */
    private void write(String html) throws InterruptedException {
        // The editor exists only once the comment screen is shown, so it is awaited before
        // writing.
        waitFor(() -> find(R.id.comment_html_editor) != null);
        ((RichEditor) find(R.id.comment_html_editor)).setHtml(html);
        click(R.id.action_text_view);             // Post
    }
}
