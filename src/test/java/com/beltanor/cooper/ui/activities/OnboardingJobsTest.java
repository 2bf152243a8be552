/*
 * Drives the onboarding wizard end to end under Robolectric, entering it from the splash screen,
 * the Me tab's role rows or a joined program, and checking what the backend stored through the
 * API. The static helpers find wizard rows by adapter position inside onboarding_recycler_view,
 * read the section title and the action text view, and turn a profile's form input entries into a
 * map keyed by input id, so assertions can name each input by its number. Before rows are touched,
 * every section change is awaited by its title and then settled. The awaited title shows the
 * section's form has arrived, and settling gives the rows time to be laid out. Multiple choice
 * inputs are driven through pickSkill and removeSkill, which work on the search view and the
 * chosen list.
 */
package com.beltanor.cooper.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListPopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.beltanor.cooper.QooperApp;
import com.beltanor.cooper.R;
import com.beltanor.cooper.data.cache.InstanceSingleton;
import com.beltanor.cooper.data.model.FormInputEntry;
import com.beltanor.cooper.data.model.FormSectionTracker;
import com.beltanor.cooper.data.model.UserProfile;
import com.beltanor.cooper.ui.MainScreenTest;
import com.beltanor.cooper.ui.activities.main.MainActivity;
import com.beltanor.cooper.ui.activities.splash.SplashActivity;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The onboarding wizard, its multiple choice inputs, a second role, my profile and programs; each
 * of them runs or opens the wizard.
 */
@Config(qualifiers = "w400dp-h2000dp")
public class OnboardingJobsTest extends MainScreenTest {

    private static RecyclerView list(Activity a) {
        return a.findViewById(R.id.onboarding_recycler_view);
    }

    /** The row the wizard shows for the section's input at this position. */
    private static View row(Activity a, int position) {
        // findViewHolderForAdapterPosition returns null for a row that is not laid out, so this
        // throws a NullPointerException; callers settle after each title change, and the class's
        // tall w400dp-h2000dp window gives room for rows up to position 5.
        return list(a).findViewHolderForAdapterPosition(position).itemView;
    }

    private static String title(Activity a) {
        return ((TextView) a.findViewById(R.id.screenTitleTextView)).getText().toString();
    }

    private static TextView next(Activity a) {
        return a.findViewById(R.id.action_text_view);
    }

    /**
     * Sets the text directly rather than through key events; the id differs by input kind, e.g.
     * editText for short fields, text_input_edittext for long text and numberEditText for
     * integers.
     */
    private static void type(Activity a, int position, int id, String text) {
        ((EditText) row(a, position).findViewById(id)).setText(text);
    }

    /** What the backend holds for me: each input's stored entry, by input id. */
    private static Map<Integer, FormInputEntry> entries(UserProfile profile) {
        Map<Integer, FormInputEntry> found = new HashMap<>();
        // HashMap.put overwrites, so if two entries share an input id the later one in the list
        // wins.
        for (FormInputEntry e : profile.getFormInputEntries()) found.put(e.getFormInputId(), e);
        return found;
    }

    private static UserProfile profile(InstanceSingleton me, String kind) {
        // Returns the first profile whose kind matches, e.g. personal, mentee or mentor, or null
        // when the user has none; a profile with a null kind would throw here.
        for (UserProfile p : me.getUserProfiles()) if (p.getKind().equals(kind)) return p;
        return null;
    }

    private static String value(Map<Integer, FormInputEntry> entries, int inputId) {
        // A missing entry makes get return null and the chained call throws, which fails the test
        // instead of returning a value.
        return entries.get(inputId).getEntryObject().get("value").getAsString();
    }

    private static InstanceSingleton me() {
        // Blocks until the first item of getMe arrives and unwraps its data; tests call it inside
        // waitFor conditions, expecting the current backend state on each check.
        return QooperApp.apiEndpoints.getMe().blockingFirst().getData();
    }

    private static <T extends View> T find(View root, Class<T> type) {
        // Depth-first in child order: the root itself if it matches, else the first match in the
        // earliest subtree, else null; e.g. a dialog's decor view yields its first EditText.
        if (type.isInstance(root)) return type.cast(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    private Activity launchToSection(String sectionTitle) throws Exception {
        // Runs the splash screen and follows the activity it starts; an account without an onboard
        // profile is expected to land in the wizard, not the main screen.
        Activity onboarding = follow(Robolectric.buildActivity(SplashActivity.class).setup().get());
        assertEquals(OnboardingActivity.class, onboarding.getClass());
        // The title changes only once the section's form is shown, so rows are not looked for
        // before it exists.
        waitFor(() -> title(onboarding).equals(sectionTitle));
        settle();
        return onboarding;
    }

    /** Picks a picture through the cropper stand-in, as the system picker would hand one back. */
    private void pickPicture(Activity onboarding) throws Exception {
        // Position 2 of the basic profile section is the picture row; tapping it starts the crop
        // activity, whose intent is kept to answer later.
        row(onboarding, 2).performClick();
        Intent crop = shadowOf(onboarding).getNextStartedActivity();
        // The crop activity is built from that intent and itself starts a picker, whose result is
        // supplied below.
        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, crop).setup().get();
        File picture = new File(app.getCacheDir(), "me.jpg");
        // The test only checks that the stored picture value starts with file:, so the file
        // content is never inspected.
        Files.write(picture.toPath(), new byte[]{(byte) 0xff, (byte) 0xd8, 1, 2, 3});
        shadowOf(cropper).receiveResult(shadowOf(cropper).getNextStartedActivity(),
                Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        // The wizard receives the crop activity's own result code and intent as the answer to the
        // intent it started.
        shadowOf(onboarding).receiveResult(crop, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        settle();
    }

    @Test
    public void aNewMenteeFillsEverySectionAndReachesTheMainScreen() throws Exception {
        // A freshly signed up account has no onboard profile yet, which is what routes the splash
        // screen into the wizard.
        signedUp("new.mentee@example.com", "COOPER1");
        Activity onboarding = launchToSection("Basic profile");

        // Basic profile: names, picture, position; the organization (required) is left empty first.
        type(onboarding, 0, R.id.editText, "Nina");
        type(onboarding, 1, R.id.editText, "Park");
        type(onboarding, 3, R.id.editText, "Analyst");
        // Next stays disabled while the required organization at position 4 is blank, even with
        // the other rows filled.
        assertFalse(next(onboarding).isEnabled());
        type(onboarding, 4, R.id.editText, "Globex");
        assertTrue(next(onboarding).isEnabled());
        pickPicture(onboarding);
        next(onboarding).performClick();
        waitFor(() -> title(onboarding).equals("About you"));
        settle();

        // About you: text, date, integer, link, single choice, location.
        type(onboarding, 0, R.id.text_input_edittext, "I like maps.");
        row(onboarding, 1).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based, so 4 is May; the stored date is later checked with the
        // prefix 1990-05-1, which accepts the 17th.
        picker.updateDate(1990, 4, 17);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        type(onboarding, 2, R.id.numberEditText, "7");
        type(onboarding, 3, R.id.editText, "https://example.com/nina");
        Spinner gender = row(onboarding, 4).findViewById(R.id.single_choice_spinner);
        // Spinner position 0 holds the prompt, so selection 1 is the first real option, stored
        // below as Female.
        assertEquals("Choose gender", gender.getItemAtPosition(0));
        gender.setSelection(1);
        AutoCompleteTextView place = row(onboarding, 5).findViewById(R.id.locationAutoCompleteTextView);
        place.requestFocus();
        place.setText("Sydney");
        // The test window has no focus, so the suggestions are shown as on a focused one, then tapped.
        waitFor(() -> place.getAdapter().getCount() > 0);
        place.showDropDown();
        settle();
        ((ListPopupWindow) ReflectionHelpers.getField(place, "mPopup")).performItemClick(0);
        settle();
        assertTrue(next(onboarding).isEnabled());
        next(onboarding).performClick();
        waitFor(() -> title(onboarding).equals("Your goals"));
        settle();

        // Your goals: the required text, then Next to the skills section.
        type(onboarding, 0, R.id.text_input_edittext, "Lead a team.");
        // The only filled row of this section is its required text, so Next is expected to be
        // enabled by it alone.
        next(onboarding).performClick();
        waitFor(() -> title(onboarding).equals("Skills you want to learn"));
        settle();
        // A multiple choice section starts with nothing chosen, so Next is off until one option is
        // picked.
        assertFalse(next(onboarding).isEnabled());
        pickSkill(onboarding, "jav", "Java");
        waitFor(() -> next(onboarding).isEnabled());
        next(onboarding).performClick();

        assertEquals(MainActivity.class, follow(onboarding).getClass());
        // The test waits for every profile to report onboard instead of asserting at once, since
        // the main screen opens before the check.
        waitFor(() -> me().getUserProfiles().stream().allMatch(UserProfile::isOnboard));
        InstanceSingleton me = me();
        // Every section tracker of every profile must be completed, including the personal
        // profile's.
        for (UserProfile p : me.getUserProfiles()) {
            for (FormSectionTracker t : p.getFormSectionTrackers()) assertTrue(t.isCompleted());
        }
        // Input ids pair with the rows filled above: 1 first name, 3 picture, 5 organization, 6 to
        // 11 the About you rows in order, 15 the mentee goal and 17 the mentee skills.
        Map<Integer, FormInputEntry> personal = entries(profile(me, "personal"));
        assertEquals("Nina", value(personal, 1));
        assertEquals("Globex", value(personal, 5));
        assertTrue(value(personal, 3).startsWith("file:"));
        assertEquals("I like maps.", value(personal, 6));
        assertTrue(value(personal, 7).startsWith("1990-05-1"));
        assertEquals("7", value(personal, 8));
        assertEquals("https://example.com/nina", value(personal, 9));
        assertEquals("Female", value(personal, 10));
        // Location entries keep the chosen suggestion under address rather than value.
        assertEquals("Sydney NSW, Australia", personal.get(11).getEntryObject().get("address").getAsString());
        Map<Integer, FormInputEntry> mentee = entries(profile(me, "mentee"));
        assertEquals("Lead a team.", value(mentee, 15));
        // Multiple choice entries keep their choices in an entry array list, each an object with
        // its own value field.
        assertEquals("Java", mentee.get(17).getEntryArrayList().get(0).getAsJsonObject().get("value").getAsString());
        // The user's name is first and last name joined by a space.
        assertEquals("Nina Park", me.getName());
    }

    /** Taps the remove button of a chosen option, which acts after half a second. */
    private void removeSkill(Activity a, String option) throws Exception {
        // Only rows currently attached to the list are searched, so the option must be on screen.
        RecyclerView chosen = a.findViewById(R.id.skillsRecyclerView);
        for (int i = 0; i < chosen.getChildCount(); i++) {
            if (texts(chosen.getChildAt(i)).contains(option)) {
                chosen.getChildAt(i).findViewById(R.id.cancelButton).performClick();
                // Settling lets the half-second delay of the remove button pass before the caller
                // checks the list.
                settle();
                return;
            }
        }
        // Fails loudly when no attached row holds the option, rather than leaving the list
        // unchanged.
        throw new AssertionError(option + " is not chosen");
    }

    @Test
    public void aMentorRemovesSkillsButNotTheLastOneAndAddsHerOwn() throws Exception {
        // This mentor account already has three skills chosen for the mentor program.
        launch("maria.lopez@example.com");
        tab("Me");
        click(row(R.id.mentor_recycler_view, "Skills you can share"));
        Activity detail = follow(main);
        // the section is shown once the program's form has arrived
        waitFor(() -> detail.findViewById(R.id.skillsRecyclerView) != null);
        RecyclerView chosen = detail.findViewById(R.id.skillsRecyclerView);
        waitFor(() -> texts(chosen).size() == 3);
        assertEquals(List.of("Leadership", "Java", "Career planning"), texts(chosen));

        removeSkill(detail, "Java");
        waitFor(() -> texts(chosen).size() == 2);
        removeSkill(detail, "Leadership");
        waitFor(() -> texts(chosen).size() == 1);
        // Removing the last remaining option is refused with a toast and the option stays.
        removeSkill(detail, "Career planning");
        assertEquals("Please add at least one item.", toast());
        assertEquals(List.of("Career planning"), texts(chosen));

        // This input takes custom entries: a query no option matches is offered as it is.
        pickSkill(detail, "Kotlin", "Kotlin");
        waitFor(() -> texts(detail.findViewById(R.id.skillsRecyclerView)).equals(List.of("Career planning", "Kotlin")));
        // Opened from the Me tab, the action view saves and closes the screen, so isFinishing
        // marks the save.
        next(detail).performClick();
        waitFor(detail::isFinishing);
        List<String> stored = new ArrayList<>();
        // Input 12 is the mentor skills input; the stored order must match the on-screen order.
        entries(profile(me(), "mentor")).get(12).getEntryArrayList()
                .forEach(e -> stored.add(e.getAsJsonObject().get("value").getAsString()));
        assertEquals(List.of("Career planning", "Kotlin"), stored);
    }

    @Test
    public void withoutCustomEntriesTheSearchOffersOnlyThePredefinedOptions() throws Exception {
        launch("tom.becker@example.com");
        tab("Me");
        click(row(R.id.mentee_recycler_view, "Skills you want to learn"));
        Activity detail = follow(main);
        waitFor(() -> detail.findViewById(R.id.skillsRecyclerView) != null
                && texts(detail.findViewById(R.id.skillsRecyclerView)).size() > 0);
        // Focusing the multiple selection field opens the search; idling the main looper runs that
        // before the search view is looked up.
        detail.findViewById(R.id.multiple_selection_edittext).requestFocus();
        shadowOf(Looper.getMainLooper()).idle();
        SearchView search = detail.findViewById(R.id.skills_search_view);
        search.setQuery("Kotlin", false);
        // Kotlin matches no predefined option, and this input takes no custom entries, so the
        // empty-result view shows instead of a query row.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.no_skill_found).getVisibility());
        search.setQuery("nego", false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, detail.findViewById(R.id.no_skill_found).getVisibility());
        // A partial query matches by substring, giving exactly one option.
        assertEquals(List.of("Negotiation"), texts(detail.findViewById(R.id.search_results_recycler_view)));
    }

    @Test
    public void aMenteeTakesOnTheMentorRoleFromTheMeTab() throws Exception {
        launch("tom.becker@example.com");
        tab("Me");
        // The role row opens the wizard on the mentor sections, starting at the skills section.
        click(row(R.id.mentor_recycler_view, "Enable mentor role"));
        Activity onboarding = follow(main);
        assertEquals(OnboardingActivity.class, onboarding.getClass());
        waitFor(() -> title(onboarding).equals("Skills you can share"));
        settle();
        pickSkill(onboarding, "lead", "Leadership");
        waitFor(() -> next(onboarding).isEnabled());
        next(onboarding).performClick();
        waitFor(() -> title(onboarding).equals("Mentoring details"));
        settle();
        type(onboarding, 0, R.id.text_input_edittext, "Patience and practice.");
        next(onboarding).performClick();
        waitFor(() -> title(onboarding).equals("Your availability"));
        settle();
        // Availability is left as preset; Next on the last section ends the wizard.
        next(onboarding).performClick();

        assertEquals(MainActivity.class, follow(onboarding).getClass());
        // profile returns null until the mentor profile exists, so the null check guards the
        // chained isOnboard call.
        waitFor(() -> profile(me(), "mentor") != null && profile(me(), "mentor").isOnboard());
        Map<Integer, FormInputEntry> mentor = entries(profile(me(), "mentor"));
        assertEquals("Patience and practice.", value(mentor, 13));
        assertEquals("Leadership", mentor.get(12).getEntryArrayList().get(0).getAsJsonObject().get("value").getAsString());
        // Taking on the second role leaves the mentee profile onboard.
        assertTrue(profile(me(), "mentee").isOnboard());
    }

    @Test
    public void aMentorEditsASectionAndSetsThenClearsHerMenteeLimit() throws Exception {
        launch("maria.lopez@example.com");
        tab("Me");
        assertEquals("Cooper Mentoring Program", text(R.id.selected_program_text_view));
        // The Me tab lists both roles' sections and the limit label with the stored value 3.
        assertTrue(texts(main.getWindow().getDecorView()).containsAll(List.of("Maria Lopez", "Feedback", "About you",
                "Enable mentee role", "Skills you can share", "Mentoring details", "Your availability", "Mentee limit (3)")));

        click(row(R.id.mentor_recycler_view, "Mentoring details"));
        Activity detail = follow(main);
        waitFor(() -> title(detail).equals("Mentoring details"));
        settle();
        // In edit mode the action view reads Save instead of Next, and the row shows the stored
        // answer.
        assertEquals("Save", next(detail).getText().toString());
        EditText offer = row(detail, 0).findViewById(R.id.text_input_edittext);
        assertEquals("Honest feedback and a plan for your next step.", offer.getText().toString());
        offer.setText("Weekly reviews.");
        next(detail).performClick();
        waitFor(detail::isFinishing);
        // Input 13 is the mentoring details text; the wait polls the backend until the new text is
        // stored.
        waitFor(() -> value(entries(profile(me(), "mentor")), 13).equals("Weekly reviews."));

        // The limit: blank is refused, a number is saved, Clear removes it.
        settle();
        TextView limit = main.findViewById(R.id.mentee_limit_text_view);
        limit.performClick();
        // Confirming with the field still empty is refused with a toast and nothing is saved.
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals("This value cannot be left blank", toast());
        limit.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog's EditText is reached by searching its decor view by type.
        find(dialog.getWindow().getDecorView(), EditText.class).setText("5");
        answer(DialogInterface.BUTTON_POSITIVE);
        waitFor(() -> limit.getText().toString().equals("Mentee limit (5)"));
        assertEquals(Integer.valueOf(5), me().getMenteeMatchLimit());
        limit.performClick();
        // The negative button clears the limit: the stored value becomes null and the label falls
        // back to 0.
        answer(DialogInterface.BUTTON_NEGATIVE);
        waitFor(() -> me().getMenteeMatchLimit() == null);
        waitFor(() -> limit.getText().toString().equals("Mentee limit (0)"));
    }

    @Test
    public void aMenteeJoinsAnotherProgramWithItsCodeThenSwitchesBack() throws Exception {
        launch("tom.becker@example.com");
        tab("Me");
        click(R.id.selected_program_text_view);
        // One program is offered to join and the current one is listed as joined.
        waitFor(() -> texts(main.findViewById(R.id.programs_to_join_rv)).size() == 1);
        assertEquals(List.of("Cooper Mentoring Program"), texts(main.findViewById(R.id.joined_programs_rv)));
        click(row(R.id.programs_to_join_rv, "Leadership Circle"));

        // The code is checked against the program: an unknown one and another program's are refused.
        EditText code = main.findViewById(R.id.passcode_edit_text);
        // Both an unknown code and the code of the already joined program are refused; counting
        // toasts before each try makes the wait see a new toast, not the previous one.
        for (String wrong : List.of("NOPE", "COOPER1")) {
            int toasts = ShadowToast.shownToastCount();
            code.setText(wrong);
            main.findViewById(R.id.submit_button).performClick();
            waitFor(() -> ShadowToast.shownToastCount() > toasts);
            assertEquals("This invite code is not valid", toast());
        }
        // The matching code opens the wizard on the new program's sections.
        code.setText("COOPER2");
        main.findViewById(R.id.submit_button).performClick();
        Activity onboarding = follow(main);
        assertEquals(OnboardingActivity.class, onboarding.getClass());
        waitFor(() -> title(onboarding).equals("Basic profile"));
        settle();
        type(onboarding, 0, R.id.editText, "Tom");
        type(onboarding, 1, R.id.editText, "Becker");
        next(onboarding).performClick();
        waitFor(() -> title(onboarding).equals("Leadership goals"));
        settle();
        type(onboarding, 0, R.id.text_input_edittext, "Delegation.");
        next(onboarding).performClick();
        Activity main2 = follow(onboarding);
        assertEquals(MainActivity.class, main2.getClass());
        waitFor(() -> me().getUserProfiles().stream().allMatch(UserProfile::isOnboard));
        // After joining, the account's current program id is 2.
        assertEquals(2, me().getProgramId());
        assertEquals("Delegation.", value(entries(profile(me(), "mentee")), 22));

        // Both programs are joined now; the current one stays, the other is switched to.
        tab("Me");
        click(R.id.selected_program_text_view);
        waitFor(() -> texts(main2.findViewById(R.id.joined_programs_rv)).size() == 2);
        click(row(R.id.joined_programs_rv, "Leadership Circle"));
        // Tapping the program already in use only shows a toast and opens nothing.
        assertEquals("You already are in this program..", toast());
        click(row(R.id.joined_programs_rv, "Cooper Mentoring Program"));
        Activity main3 = follow(main2);
        assertEquals(MainActivity.class, main3.getClass());
        // Switching restarts the main screen with the isProgram extra set, and the current program
        // id goes back to 1.
        assertTrue(main3.getIntent().getBooleanExtra("isProgram", false));
        assertEquals(1, me().getProgramId());
    }

    /** Opens the search from a multiple choice section, types, and taps the option shown. */
    private static void pickSkill(Activity a, String query, String option) throws Exception {
        a.findViewById(R.id.multiple_selection_edittext).requestFocus();
        shadowOf(Looper.getMainLooper()).idle();
        SearchView search = a.findViewById(R.id.skills_search_view);
        search.setQuery(query, false);
        RecyclerView results = a.findViewById(R.id.search_results_recycler_view);
        shadowOf(Looper.getMainLooper()).idle();
        // The first search result must be the expected option; tapping it adds the option to the
        // chosen list, and each idle runs the work posted by the focus change, query and click.
        assertEquals(option, texts(results).get(0));
        results.findViewHolderForAdapterPosition(0).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
