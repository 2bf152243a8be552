/*
 * Drives the matches screens through Robolectric against the backend reached through
 * QooperApp.apiEndpoints: each test launches the app as a seeded account, taps views, and then
 * checks both what the screen shows and what the API returns. The helpers share the app's single
 * access token, and `as` swaps it briefly so a test can act as another account. `list` and
 * `matchList` poll the foreground fragment until a RecyclerView holds the expected texts, and only
 * then is any row touched. The tests cover the match tabs and row buttons, new-match pushes and
 * notification taps, search and adding, profiles, unmatching, and editing the mentoring agreement.
 */
package com.beltanor.cooper.ui.fragments.matches_list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;

import androidx.recyclerview.widget.RecyclerView;

import com.beltanor.cooper.QooperApp;
import com.beltanor.cooper.R;
import com.beltanor.cooper.data.fcm.QFirebaseMessagingService;
import com.beltanor.cooper.data.model.Match;
import com.beltanor.cooper.data.model.MentoringAgreement;
import com.beltanor.cooper.data.model.TokenSingleton;
import com.beltanor.cooper.data.model.UserProfile;
import com.beltanor.cooper.ui.MainScreenTest;
import com.beltanor.cooper.ui.activities.splash.SplashActivity;
import com.beltanor.cooper.ui.activities.video_call.VideoCallActivity;
import com.beltanor.cooper.ui.fragments.chat.ChatFragment;
import com.beltanor.cooper.ui.fragments.feedback.FeedbacksFragment;
import com.beltanor.cooper.ui.fragments.goals.GoalsFragment;
import com.beltanor.cooper.ui.fragments.meeting.MeetingsFragment;
import com.beltanor.cooper.ui.fragments.mentoring_agreement.MentoringAgreementFragment;
import com.beltanor.cooper.ui.fragments.profile.ProfileFragment;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import jp.wasabeef.richeditor.RichEditor;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/** My matches, finding a match, a person's profile, the mentoring agreement. */
public class MatchesJobsTest extends MainScreenTest {

    /** Runs a call as another of the backend's accounts, then signs the app's user back in. */
    private <T> T as(String email, Callable<T> call) throws Exception {
        // TokenSingleton holds one token for the process, so both the API calls inside `call` and
        // the app's own requests use whatever token is set here.
        TokenSingleton tokens = TokenSingleton.getInstance(app);
        String mine = tokens.getAccessToken();
        tokens.setAccessToken(tokenOf(email));
        try {
            return call.call();
        } finally {
            // Restoring the token in finally keeps the app signed in as its own user even when the
            // call throws, so later steps are not run as the other account.
            tokens.setAccessToken(mine);
        }
    }

    /** The list of the Matches tab's open sub-tab, once it shows the given names. */
    private RecyclerView matchList(String... names) throws Exception {
        // All sub-tabs share this one list id, so which names can match depends on the sub-tab
        // that was clicked last.
        return list(R.id.peers_recycler_view, names);
    }

    /** The foreground screen's list, once it shows the given texts. */
    private RecyclerView list(int id, String... shown) throws Exception {
        // A one-element array lets the lambda passed to waitFor hand back the view it found,
        // because a lambda can only capture effectively final locals.
        RecyclerView[] list = new RecyclerView[1];
        try {
            waitFor(() -> {
                View view = screen().getView();
                // While a fragment transaction is pending the screen may have no view yet; null
                // here just means the next poll tries again.
                list[0] = view == null ? null : view.findViewById(id);
                // containsAll of an empty list is true, so a call with no texts only waits for the
                // list to be visible.
                return list[0] != null && list[0].getVisibility() == View.VISIBLE
                        && texts(list[0]).containsAll(List.of(shown));
            });
        } catch (AssertionError e) {
            // waitFor reports a timeout with AssertionError; rethrowing it with every text in the
            // window shows what was on screen instead of the expected texts.
            throw new AssertionError("not shown: " + List.of(shown) + " in " + texts(main.getWindow().getDecorView()));
        }
        return list[0];
    }

    /** Opens the search from the Matches tab's "+" and waits for the recommended people. */
    private RecyclerView search(String... recommended) throws Exception {
        // The activity-level action button opens the search from the Matches tab; the class check
        // fails at once if it did something else, such as showing the mentor-limit toast.
        main.findViewById(R.id.action_button).performClick();
        assertEquals(MatchSearchFragment.class, screen().getClass());
        return list(R.id.found_matches_recycler_view, recommended);
    }

    private RecyclerView searchFor(String query, String... found) throws Exception {
        SearchView searchView = find(R.id.match_search_view);
        // Passing true submits the query, which runs the search view's submit handling rather than
        // only changing its text.
        searchView.setQuery(query, true);
        // Lets the search request's result be posted before the list is polled for the found
        // names.
        settle();
        return list(R.id.found_matches_recycler_view, found);
    }

    /**
     * Reads the signed-in account's matches straight from the API, blocking on the first emission,
     * so the check reflects the server rather than the UI; the names come in the API's order.
     */
    private List<String> matchedNames() {
        List<String> names = new ArrayList<>();
        for (Match match : QooperApp.apiEndpoints.getMatches().blockingFirst().getData()) {
            names.add(match.getUser().getName());
        }
        return names;
    }

    /** Opens a match's profile from its row and waits until its sections show. */
    private void openProfile(String name, String shown) throws Exception {
        // row picks the list child whose texts include the name; clicking it opens that match's
        // profile.
        row(matchList(name), name).performClick();
        assertEquals(ProfileFragment.class, screen().getClass());
        // A section title marks the profile as loaded; settle then lets the other pending loads
        // finish before the caller asserts.
        waitFor(() -> texts(screen().getView()).contains(shown));
        settle();
    }

    @Test
    public void myMatchesListEachTabWithItsButtonsAndANewMatchPushAddsOne() throws Exception {
        // The seeded account is a mentee, so the Mentors and Peers tabs show while the Mentees tab
        // stays gone.
        launch("tom.becker@example.com");
        View tabs = screen().getView();
        assertEquals(View.VISIBLE, tabs.findViewById(R.id.mentors_title_layout).getVisibility());
        assertEquals(View.GONE, tabs.findViewById(R.id.mentees_title_layout).getVisibility());
        assertEquals(View.VISIBLE, tabs.findViewById(R.id.peers_title_layout).getVisibility());

        RecyclerView mentors = matchList("Maria Lopez");
        assertEquals(1, mentors.getAdapter().getItemCount());
        View row = mentors.getChildAt(0);
        assertEquals(View.VISIBLE, row.findViewById(R.id.video_call_button).getVisibility());

        // Each pair is a row button id and the fragment it must open; the loop refetches the list
        // on every pass because going back rebuilds the row views.
        Object[][] buttons = {{R.id.chat_button, ChatFragment.class}, {R.id.meeting_button, MeetingsFragment.class},
                {R.id.goals_button, GoalsFragment.class}, {R.id.feedback_button, FeedbacksFragment.class}};
        for (Object[] button : buttons) {
            matchList("Maria Lopez").getChildAt(0).findViewById((int) button[0]).performClick();
            assertEquals(button[1], screen().getClass());
            click(R.id.backButton);
        }
        matchList("Maria Lopez").getChildAt(0).performClick();
        assertEquals(ProfileFragment.class, screen().getClass());
        waitFor(() -> texts(screen().getView()).contains("Mentoring agreement"));
        settle();
        click(R.id.backButton);

        matchList("Maria Lopez").getChildAt(0).findViewById(R.id.video_call_button).performClick();
        // Confirms the call dialog; the video call activity only starts after this positive
        // answer.
        answer(AlertDialog.BUTTON_POSITIVE);
        Intent call = shadowOf(main).getNextStartedActivity();
        assertEquals(VideoCallActivity.class.getName(), call.getComponent().getClassName());
        // The match id travels as a string extra; "1" is the id of the seeded mentor match.
        assertEquals("1", call.getStringExtra("match_id"));

        // The tab header view is fetched again because the back navigations above recreated the
        // screen.
        tabs = screen().getView();
        tabs.findViewById(R.id.peers_title_layout).performClick();
        matchList("Sara Novak");
        tabs.findViewById(R.id.mentors_title_layout).performClick();
        matchList("Maria Lopez");

        // David Chen, a mentor, takes Tom as his mentee; the backend's push reaches Tom's phone.
        int matchId = as("david.chen@example.com",
                () -> QooperApp.apiEndpoints.postMatch(5, "mentee").blockingFirst().getData().getId());
        // A data-only message shaped like the backend's new-match push; click_action and match_id
        // are the fields that name the match to load.
        RemoteMessage push = new RemoteMessage.Builder("cooper@fcm.googleapis.com").setData(Map.of(
                "title", "New match", "body", "David Chen matched with you", "priority", "high", "badge", "1",
                "sound", "default", "click_action", "new_match", "match_id", String.valueOf(matchId))).build();
        // Calling onMessageReceived directly runs the handler on the test thread with no Firebase
        // delivery involved.
        new QFirebaseMessagingService().onMessageReceived(push);
        // The mentor list grows from one row to two: the seeded mentor plus the match the push
        // announced.
        assertEquals(2, matchList("Maria Lopez", "David Chen").getAdapter().getItemCount());
    }

    @Test
    public void tappingANewMatchNotificationOpensThatMatchsProfile() throws Exception {
        // Only the token is stored here; the app itself starts from the notification intent below.
        signedIn("tom.becker@example.com");
        int matchId = as("david.chen@example.com",
                () -> QooperApp.apiEndpoints.postMatch(5, "mentee").blockingFirst().getData().getId());
        // Builds the intent a tapped notification sends to the splash screen: action new_match and
        // the match id as a string.
        Intent tapped = new Intent(app, SplashActivity.class).setAction("new_match")
                .putExtra("match_id", String.valueOf(matchId));
        launch(tapped);
        // The splash screen must route past the main screen to the profile of the pushed match.
        waitFor(() -> screen() instanceof ProfileFragment
                && texts(screen().getView()).contains("David Chen\nProduct Director at Contoso"));
    }

    @Test
    public void thePeersTabShowsTheLoadItStartedOnceItArrives() throws Exception {
        launch("tom.becker@example.com");
        matchList("Maria Lopez");
        // a new-match push for a match that is gone by then: the match load ends in an error
        new QFirebaseMessagingService().onMessageReceived(new RemoteMessage.Builder("cooper@fcm.googleapis.com").setData(Map.of(
                "title", "New match", "body", "A new match", "click_action", "new_match", "match_id", "99")).build());
        // Lets the load for the unknown match fail before the next match is created.
        settle();
        // A peer match made from another account after the failure; the Peers tab must still pick
        // it up, so the error must not leave the list stuck.
        as("lena.fischer@example.com", () -> QooperApp.apiEndpoints.postMatch(5, "peer").blockingFirst());
        find(R.id.peers_title_layout).performClick();
        matchList("Sara Novak", "Lena Fischer");
    }

    @Test
    public void aLinkOnAProfileOpensInAWebView() throws Exception {
        launch("tom.becker@example.com");
        openProfile("Maria Lopez", "LinkedIn profile");
        click("LinkedIn profile");
        // The profile opens the link inside a dialog whose custom view is a WebView, not in an
        // external browser.
        AlertDialog shown = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shown.isShowing());
        WebView web = (WebView) shadowOf(shown).getView();
        // The WebView shadow records the last URL passed to loadUrl, which must be the profile's
        // link.
        assertEquals("https://www.linkedin.com/in/maria-lopez-example", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void aUserWithBothProfilesGetsTheMentorsAndMenteesTabs() throws Exception {
        // This account has both a mentor and a mentee profile, so the tab group and all three tabs
        // show.
        launch("aisha.khan@example.com");
        View tabs = screen().getView();
        for (int tab : new int[]{R.id.title_group_layout, R.id.mentees_title_layout, R.id.mentors_title_layout, R.id.peers_title_layout}) {
            assertEquals(View.VISIBLE, tabs.findViewById(tab).getVisibility());
        }
        // The Mentees tab opens first, with its empty-state text and search button.
        waitFor(() -> texts(screen().getView()).containsAll(List.of("You have no mentees yet.", "Find mentees")));
        tabs.findViewById(R.id.mentors_title_layout).performClick();
        waitFor(() -> texts(screen().getView()).containsAll(List.of("You have no mentors yet.", "Find mentors")));
    }

    @Test
    public void aProgramWithoutPeersOrSecondProfilesShowsOneListWithoutTabs() throws Exception {
        // A fresh account signed up with a different program code, whose program offers no peers
        // or second profile.
        signedUp("nina.weber@example.com", "COOPER2");
        // Calls updateUserProfile with true for every profile, as the SSO settings test does for
        // an account that has finished onboarding, so launch reaches the main screen.
        for (UserProfile profile : QooperApp.apiEndpoints.getMe().blockingFirst().getData().getUserProfiles()) {
            QooperApp.apiEndpoints.updateUserProfile(String.valueOf(profile.getId()), true).blockingFirst();
        }
        launch();
        waitFor(() -> screen() instanceof MatchesFragment
                && texts(screen().getView()).contains("You have no mentors yet."));
        // With a single list the tab header is hidden entirely.
        assertEquals(View.GONE, find(R.id.title_group_layout).getVisibility());
        find(R.id.search_peer_button).performClick();
        assertEquals(MatchSearchFragment.class, screen().getClass());
        // The search for this program has no one to recommend, so the empty-result text shows.
        waitFor(() -> find(R.id.no_match_found_text_view).getVisibility() == View.VISIBLE);
    }

    @Test
    public void findAMatchRecommendsAndSearchesPeopleAndAddsOne() throws Exception {
        launch("tom.becker@example.com");
        matchList("Maria Lopez");
        // Before any query the search shows these recommendations under their title.
        search("David Chen", "Aisha Khan", "Omar Haddad");
        assertEquals(View.VISIBLE, find(R.id.recommended_title_text_view).getVisibility());
        assertEquals("Recommended for you", ((TextView) find(R.id.recommended_title_text_view)).getText().toString());

        SearchView searchView = find(R.id.match_search_view);
        // A query with no hits switches the screen to the no-result text.
        searchView.setQuery("nobody", true);
        waitFor(() -> find(R.id.no_match_found_text_view).getVisibility() == View.VISIBLE);
        assertEquals("No mentor found. Try another search.", text(R.id.no_match_found_text_view));

        // Maria is Tom's mentor already: the backend refuses her, and the screen says why.
        row(searchFor("maria", "Maria Lopez"), "Maria Lopez").findViewById(R.id.add_match_image_view).performClick();
        // The refusal arrives as a toast and the search screen stays open.
        waitForToast("You are already matched with Maria Lopez");

        RecyclerView found = searchFor("omar", "Omar Haddad");
        assertEquals(1, found.getAdapter().getItemCount());
        row(found, "Omar Haddad").findViewById(R.id.add_match_image_view).performClick();
        // A successful add returns to the Matches screen by itself.
        waitFor(() -> screen() instanceof MatchesFragment);
        assertEquals(2, matchList("Maria Lopez", "Omar Haddad").getAdapter().getItemCount());
        // The API lists the seeded mentor, then the seeded peer, then the new match.
        assertEquals(List.of("Maria Lopez", "Sara Novak", "Omar Haddad"), matchedNames());
    }

    @Test
    public void aMenteeAtTheMentorLimitCannotOpenTheSearch() throws Exception {
        // signedIn stores the token without launching, so the two postMatch calls act as this
        // mentee and bring them to three mentors.
        signedIn("tom.becker@example.com");
        QooperApp.apiEndpoints.postMatch(3, "mentor").blockingFirst();
        QooperApp.apiEndpoints.postMatch(8, "mentor").blockingFirst();
        // Launching after the posts makes the list load all three mentors.
        launch("tom.becker@example.com");
        assertEquals(3, matchList("Maria Lopez").getAdapter().getItemCount());
        main.findViewById(R.id.action_button).performClick();
        // At the limit of three the action button shows a toast instead of opening the search, and
        // the Matches screen stays.
        assertEquals("You can't add more than 3 mentors", toast());
        assertEquals(MatchesFragment.class, screen().getClass());
    }

    @Test
    public void aPersonsProfileShowsTheirSectionsAndAddsThemAsAMatch() throws Exception {
        launch("tom.becker@example.com");
        matchList("Maria Lopez");
        // A profile opened from the search belongs to someone not yet matched.
        row(search("David Chen"), "David Chen").performClick();
        assertEquals(ProfileFragment.class, screen().getClass());
        waitFor(() -> texts(screen().getView()).contains("Skills you can share"));
        settle();
        List<String> shown = texts(screen().getView());
        assertTrue(shown.toString(), shown.contains("David Chen\nProduct Director at Contoso"));
        // Only matched people have a mentoring agreement section.
        assertTrue(shown.toString(), !shown.contains("Mentoring agreement"));

        // On a profile of someone not yet matched, the action button adds them and returns to
        // Matches.
        main.findViewById(R.id.action_button).performClick();
        waitFor(() -> screen() instanceof MatchesFragment);
        matchList("Maria Lopez", "David Chen");
        assertEquals(List.of("Maria Lopez", "Sara Novak", "David Chen"), matchedNames());
    }

    @Test
    public void unmatchingFromAProfileWithOrWithoutAReasonDeletesTheMatch() throws Exception {
        launch("tom.becker@example.com");
        openProfile("Maria Lopez", "Mentoring agreement");
        List<String> shown = texts(screen().getView());
        assertTrue(shown.toString(), shown.containsAll(List.of("Maria Lopez\nEngineering Manager at Northwind",
                "Mentoring agreement", "About you", "I have led engineering teams for ten years.")));

        // On a matched profile the same action button unmatches; its dialog's custom view is the
        // EditText for an optional reason.
        main.findViewById(R.id.action_button).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        EditText reason = (EditText) shadowOf(dialog).getView();
        reason.setText("We reached our goals.");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Waits on the server's match list rather than the UI, then lets the screen refresh.
        waitFor(() -> !matchedNames().contains("Maria Lopez"));
        settle();
        assertTrue(texts(screen().getView()).contains("You have no mentors yet."));

        find(R.id.peers_title_layout).performClick();
        openProfile("Sara Novak", "Mentoring agreement");
        main.findViewById(R.id.action_button).performClick();
        // The second unmatch confirms with the reason left empty, which must also delete the
        // match.
        answer(AlertDialog.BUTTON_POSITIVE);
        // An empty list proves both the mentor match and the peer match are gone.
        waitFor(() -> matchedNames().isEmpty());
    }

    @Test
    public void theMentoringAgreementLoadsAndSubmitsItsEdits() throws Exception {
        launch("tom.becker@example.com");
        openProfile("Maria Lopez", "Mentoring agreement");
        RecyclerView sections = find(R.id.profile_detail_recyclerview);
        row(sections, "Mentoring agreement").performClick();
        assertEquals(MentoringAgreementFragment.class, screen().getClass());
        // The duration text changing to the saved value marks the agreement as loaded.
        waitFor(() -> text(R.id.duration_text_view).equals("6 months"));
        RichEditor notes = find(R.id.notes_html_editor);
        EditText confidentiality = find(R.id.confidentiality_edit_text);
        assertEquals("<p>We meet every two weeks and keep notes of our goals.</p>", notes.getHtml());
        assertEquals("What we talk about stays between us.", confidentiality.getText().toString());

        notes.setHtml("<p>We meet every week.</p>");
        // The duration row reveals the picker panel in place.
        find(R.id.duration_layout).performClick();
        assertEquals(View.VISIBLE, find(R.id.duration_picker_layout).getVisibility());
        ((NumberPicker) find(R.id.numberPicker)).setValue(9);
        ((NumberPicker) find(R.id.durationPicker)).setValue(0);
        // Confirming turns the number 9 and the unit at index 0 into "9 weeks".
        find(R.id.duration_picker_button).performClick();
        assertEquals("9 weeks", text(R.id.duration_text_view));
        confidentiality.setText("Only our goals are shared.");
        // The activity's action text submits all three edited fields together.
        main.findViewById(R.id.action_text_view).performClick();
        waitForToast("Success");

        // Reads agreement 1 back from the API; the duration is stored as a number string and a
        // separate unit.
        MentoringAgreement saved = QooperApp.apiEndpoints.getSingleMentoringAgreement(1).blockingFirst().getData();
        assertEquals(List.of("<p>We meet every week.</p>", "9", "weeks", "Only our goals are shared."),
                List.of(saved.getNotes(), saved.getDuration(), saved.getDuration_type(), saved.getConfidentiality()));
    }
}
