package com.beltanor.cooper.ui.fragments.groups;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.beltanor.cooper.QooperApp;
import com.beltanor.cooper.R;
import com.beltanor.cooper.data.model.Comment;
import com.beltanor.cooper.data.model.Discussion;
import com.beltanor.cooper.data.model.User;
import com.beltanor.cooper.ui.fragments.MainScreenTest;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;
import java.util.stream.Collectors;

import jp.wasabeef.richeditor.RichEditor;

/** Jobs 28-31: groups, discussions, group events and group learning. */
public class GroupsJobsTest extends MainScreenTest {
    private static final String TOM = "tom.becker@example.com";   // in no group
    private static final String SARA = "sara.novak@example.com";  // a member of group 1

    private List<String> members(int groupId) {
        return QooperApp.apiEndpoints.getGroupMembers(groupId).blockingFirst().getData().stream()
                .map(User::getName).collect(Collectors.toList());
    }

    private List<Comment> comments(int discussionId) {
        return QooperApp.apiEndpoints.getDiscussionComments(1, discussionId).blockingFirst().getData();
    }

    private String toast() {
        return texts(ShadowToast.getLatestToast().getView()).toString();
    }

    private void confirm(int button) throws InterruptedException {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        settle();
    }

    /** Tom opens the all-groups tab and the Women in Tech group, which he has not joined. */
    private void openWomenInTechAsTom() throws Exception {
        signedIn(TOM);
        launch("Groups");
        tap(R.id.browse_button);
        tap("Women in Tech");
        waitFor(() -> shows("3 Members"));
    }

    @Test
    public void browseJoinSeeMembersAndLeave() throws Exception {
        signedIn(TOM);
        launch("Groups");
        waitFor(() -> view(R.id.no_groups_ll).isShown());
        tap(R.id.browse_button);
        waitFor(() -> shows("Product Leaders"));
        tap("Women in Tech");
        waitFor(() -> shows("3 Members"));

        tap(R.id.join_button);
        waitFor(() -> members(1).contains("Tom Becker"));
        waitFor(() -> !view(R.id.join_button).isShown());
        assertTrue(toast(), toast().contains("Joined! You have joined to the Women in Tech."));

        back();                                   // the joined tab now lists the group
        tap("Women in Tech");
        waitFor(() -> shows("4 Members"));
        tap(R.id.member_count_rl);
        waitFor(() -> shows("Tom Becker") && shows("Maria Lopez") && shows("Aisha Khan") && shows("Sara Novak"));

        back();
        tap(R.id.action_button);
        assertTrue(texts(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView()).contains("Do you want to leave this group?"));
        confirm(AlertDialog.BUTTON_POSITIVE);     // Leave Group
        waitFor(() -> !members(1).contains("Tom Becker"));
        waitFor(() -> view(R.id.join_button).isShown());
    }

    @Test
    public void discussionsAskToJoinThenPostAndEditMine() throws Exception {
        openWomenInTechAsTom();
        tap(R.id.discussions_layout);
        waitFor(() -> shows("Join the group to see and post discussions."));
        tap(R.id.add_discussion_button);          // Join
        waitFor(() -> shows("Conference picks for this year") && shows("How did you find your first mentor?"));
        assertTrue(members(1).contains("Tom Becker"));

        tap(R.id.action_button);                  // post a discussion
        tap(R.id.tags_layout);
        tap("Feedback");
        tap(R.id.action_text_view);               // tags chosen
        ((EditText) view(R.id.discussion_title_text)).setText("Finding a sponsor");
        type(R.id.description_web_view, R.id.discussion_description_text, "<p>Any <b>tips</b>?</p>");
        tap(R.id.action_text_view);               // Post
        waitFor(() -> shows("Finding a sponsor"));
        Discussion posted = QooperApp.apiEndpoints.getDiscussions(1).blockingFirst().getData().stream()
                .filter(d -> d.getTitle().equals("Finding a sponsor")).findFirst().orElseThrow();
        assertEquals("<p>Any <b>tips</b>?</p>", posted.getDescription());
        assertEquals(List.of("Feedback"), posted.getTags());

        tap("Finding a sponsor");                 // my own: the options button edits it
        waitFor(() -> view(R.id.action_button).isShown());
        tap(R.id.action_button);
        confirm(AlertDialog.BUTTON_POSITIVE);     // Edit
        waitFor(() -> text(R.id.discussion_title_text).equals("Finding a sponsor"));
        ((EditText) view(R.id.discussion_title_text)).setText("Finding a sponsor at work");
        tap(R.id.action_text_view);
        waitFor(() -> text(R.id.discussions_item_title).equals("Finding a sponsor at work"));
        Discussion edited = QooperApp.apiEndpoints.getDiscussionDetail(1, posted.getId()).blockingFirst().getData();
        assertEquals("Finding a sponsor at work", edited.getTitle());
        assertEquals("<p>Any <b>tips</b>?</p>", edited.getDescription());
    }

    @Test
    public void upvotesAndCommentsFollowOnScreenAndServer() throws Exception {
        signedIn(SARA);
        launch("Groups");
        tap("Women in Tech");
        tap(R.id.discussions_layout);
        tap("How did you find your first mentor?");
        waitFor(() -> text(R.id.detail_upVotes_tv).equals("1 Upvote") && text(R.id.detail_comments_tv).equals("2 Comments"));

        tap(R.id.vote_rl);
        waitFor(() -> text(R.id.detail_upVotes_tv).equals("2 Upvotes"));
        assertEquals(2, discussion(1).getUpvotesCount());
        pause();
        tap(R.id.vote_rl);
        waitFor(() -> text(R.id.detail_upVotes_tv).equals("1 Upvote"));
        assertEquals(1, discussion(1).getUpvotesCount());

        tap(R.id.comment_fab);
        write("<p>A former manager.</p>");
        waitFor(() -> text(R.id.detail_comments_tv).equals("3 Comments") && comment(2) != null);
        assertEquals("<p>A former manager.</p>", comments(1).get(2).getDescription());
        back();                                   // the list's counts follow too
        waitFor(() -> shows("3 Comments") && shows("1 Upvote"));
        tap("How did you find your first mentor?");
        waitFor(() -> comment(2) != null);

        click(comment(0), R.id.upVote_rl);        // Aisha's comment
        waitFor(() -> label(comment(0), R.id.item_upVotes_tv).equals("1 Upvote"));
        assertEquals(1, (int) comments(1).get(0).getUpvotesCount());
        pause();
        click(comment(0), R.id.upVote_rl);
        waitFor(() -> label(comment(0), R.id.item_upVotes_tv).equals("0 Upvote"));
        assertEquals(0, (int) comments(1).get(0).getUpvotesCount());

        click(comment(2), R.id.comment_options);  // my new comment: edit
        confirm(AlertDialog.BUTTON_POSITIVE);
        waitFor(() -> "<p>A former manager.</p>".equals(((RichEditor) view(R.id.comment_html_editor)).getHtml()));
        write("<p>A former manager, then a peer.</p>");
        waitFor(() -> comments(1).get(2).getDescription().equals("<p>A former manager, then a peer.</p>"));

        waitFor(() -> comment(2) != null);
        click(comment(2), R.id.comment_options);  // and delete it
        confirm(AlertDialog.BUTTON_NEGATIVE);
        waitFor(() -> comments(1).size() == 2);
        waitFor(() -> text(R.id.detail_comments_tv).equals("2 Comments"));
    }

    @Test
    public void emptyTextsAndVotesOnMyOwnAreRefused() throws Exception {
        signedIn(SARA);
        launch("Groups");
        tap("Women in Tech");
        tap(R.id.discussions_layout);
        tap("Conference picks for this year");    // Sara's own discussion
        waitFor(() -> text(R.id.detail_upVotes_tv).equals("0 Upvote"));
        tap(R.id.vote_rl);
        assertEquals("You cannot vote your own discussion", ShadowToast.getTextOfLatestToast());
        assertEquals(0, discussion(2).getUpvotesCount());

        tap(R.id.comment_fab);
        tap(R.id.action_text_view);               // Post with nothing written
        assertEquals("Text cannot be empty", ShadowToast.getTextOfLatestToast());
        assertEquals(0, comments(2).size());

        back();
        back();
        tap("How did you find your first mentor?");
        waitFor(() -> comment(1) != null);
        click(comment(1), R.id.upVote_rl);        // Sara's own comment
        assertEquals("You cannot vote your own comment", ShadowToast.getTextOfLatestToast());
        assertEquals(0, (int) comments(1).get(1).getUpvotesCount());

        back();
        tap(R.id.action_button);                  // a discussion with no title
        tap(R.id.tags_layout);
        tap("Goals");
        tap(R.id.action_text_view);
        type(R.id.description_web_view, R.id.discussion_description_text, "<p>No title</p>");
        tap(R.id.action_text_view);
        assertEquals("Title cannot be empty", ShadowToast.getTextOfLatestToast());
        assertEquals(2, QooperApp.apiEndpoints.getDiscussions(1).blockingFirst().getData().size());
    }

    @Test
    public void groupEventsRsvpCancelAndAskForThePublishLink() throws Exception {
        openWomenInTechAsTom();
        tap(R.id.events_layout);
        waitFor(() -> shows("Join the group to see its events."));
        tap(R.id.add_event_button);               // Join
        waitFor(() -> shows("Women in Tech Breakfast"));

        RecyclerView list = (RecyclerView) view(R.id.group_events_recycler_view);
        list.getChildAt(0).findViewById(R.id.rsvp_button).performClick();
        waitFor(() -> attendance() != null);
        waitFor(() -> list.getChildAt(0).findViewById(R.id.active_rsvp_button).isShown());

        tap("Women in Tech Breakfast");
        waitFor(() -> text(R.id.rsvp_button).equals("Cancel RSVP"));
        tap(R.id.rsvp_button);
        waitFor(() -> attendance() == null);

        waitFor(() -> view(R.id.group_events_recycler_view) != null && view(R.id.action_button).isShown());
        tap(R.id.action_button);                  // Publish
        assertTrue(texts(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView()).contains("Web Platform Access"));
        confirm(AlertDialog.BUTTON_POSITIVE);     // Send
        waitFor(() -> texts(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView()).contains("Email Sent!"));
    }

    @Test
    public void groupLearningAsksToJoinThenListsSearchesAndOpens() throws Exception {
        signedIn(TOM);
        QooperApp.apiEndpoints.startResourceSection(5).blockingFirst();   // Tom began the reading list
        launch("Groups");
        tap(R.id.browse_button);
        tap("Women in Tech");
        tap(R.id.resources_layout);
        waitFor(() -> shows("Join the group to see its resources."));
        assertFalse(view(R.id.search_card).isShown());

        tap(R.id.resources_message_button);       // Join
        waitFor(() -> items(R.id.in_progress_recycler_view) == 1 && items(R.id.all_resources_recycler_view) == 1);
        assertTrue(members(1).contains("Tom Becker"));
        assertFalse(view(R.id.completed_resources_recycler_view).isShown());
        assertTrue(shows("Negotiation Basics"));

        ((SearchView) view(R.id.learning_search_view)).setQuery("negot", false);
        waitFor(() -> view(R.id.learning_search_results_recycler_view).isShown() && items(R.id.learning_search_results_recycler_view) == 1);
        click(((RecyclerView) view(R.id.learning_search_results_recycler_view)).getChildAt(0), View.NO_ID);
        waitFor(() -> view(R.id.resource_title_text_view) != null && text(R.id.resource_title_text_view).equals("Negotiation Basics"));
    }

    // ---- small helpers over the screen ----

    private Discussion discussion(int id) {
        return QooperApp.apiEndpoints.getDiscussionDetail(1, id).blockingFirst().getData();
    }

    private Integer attendance() {
        return QooperApp.apiEndpoints.getSingleGroupEvent(1, 4).blockingFirst().getData().getAttendanceId();
    }

    private int items(int recyclerId) {
        RecyclerView.Adapter<?> adapter = ((RecyclerView) view(recyclerId)).getAdapter();
        return adapter == null ? 0 : adapter.getItemCount();
    }

    private View comment(int position) {
        RecyclerView list = (RecyclerView) view(R.id.comments_recyclerview);
        return list == null ? null : list.getChildAt(position);
    }

    private static String label(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private void click(View row, int id) throws InterruptedException {
        (id == View.NO_ID ? row : row.findViewById(id)).performClick();
        settle();
    }

    /** Lets the vote button's 1.2 s guard run out. */
    private void pause() throws InterruptedException {
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(1300));
    }

    /** Taps the preview to open the rich editor, writes into it and closes it again. */
    private void type(int previewId, int editorId, String html) throws InterruptedException {
        long now = SystemClock.uptimeMillis();
        view(previewId).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 0, 0));
        settle();
        ((RichEditor) view(editorId)).setHtml(html);
        tap(R.id.action_text_view);               // Close
    }

    /** Writes a comment in the open comment screen and posts it. */
    private void write(String html) throws InterruptedException {
        waitFor(() -> view(R.id.comment_html_editor) != null);
        ((RichEditor) view(R.id.comment_html_editor)).setHtml(html);
        tap(R.id.action_text_view);               // Post
    }
}
