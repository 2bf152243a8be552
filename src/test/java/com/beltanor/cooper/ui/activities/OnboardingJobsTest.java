package com.beltanor.cooper.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.ListPopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.beltanor.cooper.AppTest;
import com.beltanor.cooper.QooperApp;
import com.beltanor.cooper.R;
import com.beltanor.cooper.data.model.FormInputEntry;
import com.beltanor.cooper.data.model.FormSectionTracker;
import com.beltanor.cooper.data.cache.InstanceSingleton;
import com.beltanor.cooper.data.model.UserProfile;
import com.beltanor.cooper.ui.activities.main.MainActivity;
import com.beltanor.cooper.ui.activities.splash.SplashActivity;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

/** Issue 9, jobs 7 and 8: the onboarding wizard and its multiple choice inputs. */
@Config(qualifiers = "w400dp-h2000dp", shadows = OnboardingJobsTest.FilterOnAWorker.class)
public class OnboardingJobsTest extends AppTest {

    /**
     * Robolectric filters on the calling thread; the framework filters on a worker thread and
     * publishes on the main one, which the Places autocomplete needs (it waits for its task).
     */
    @Implements(Filter.class)
    public static class FilterOnAWorker {
        @RealObject Filter filter;

        @Implementation
        protected void filter(CharSequence constraint, Filter.FilterListener listener) {
            Handler main = new Handler(Looper.getMainLooper());
            new Thread(() -> {
                Object results = ReflectionHelpers.callInstanceMethod(filter, "performFiltering",
                        ClassParameter.from(CharSequence.class, constraint));
                main.post(() -> {
                    ReflectionHelpers.callInstanceMethod(filter, "publishResults",
                            ClassParameter.from(CharSequence.class, constraint),
                            ClassParameter.from(results.getClass(), results));
                    if (listener != null) listener.onFilterComplete(ReflectionHelpers.getField(results, "count"));
                });
            }).start();
        }
    }

    static RecyclerView list(Activity a) {
        return a.findViewById(R.id.onboarding_recycler_view);
    }

    /** The row the wizard shows for the section's input at this position. */
    static View row(Activity a, int position) {
        return list(a).findViewHolderForAdapterPosition(position).itemView;
    }

    static String title(Activity a) {
        return ((TextView) a.findViewById(R.id.screenTitleTextView)).getText().toString();
    }

    static TextView next(Activity a) {
        return a.findViewById(R.id.action_text_view);
    }

    static void type(Activity a, int position, int id, String text) {
        ((EditText) row(a, position).findViewById(id)).setText(text);
    }

    /** What the backend holds for me: each input's stored entry, by input id. */
    static Map<Integer, FormInputEntry> entries(UserProfile profile) {
        Map<Integer, FormInputEntry> found = new HashMap<>();
        for (FormInputEntry e : profile.getFormInputEntries()) found.put(e.getFormInputId(), e);
        return found;
    }

    static UserProfile profile(InstanceSingleton me, String kind) {
        for (UserProfile p : me.getUserProfiles()) if (p.getKind().equals(kind)) return p;
        return null;
    }

    private Activity launchToSection(String sectionTitle) throws Exception {
        Activity onboarding = follow(Robolectric.buildActivity(SplashActivity.class).setup().get());
        assertEquals(OnboardingActivity.class, onboarding.getClass());
        waitFor(() -> title(onboarding).equals(sectionTitle));
        settle();
        return onboarding;
    }

    /** Picks a picture through the cropper stand-in, as the system picker would hand one back. */
    private void pickPicture(Activity onboarding) throws Exception {
        row(onboarding, 2).performClick();
        Intent crop = shadowOf(onboarding).getNextStartedActivity();
        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, crop).setup().get();
        File picture = new File(app.getCacheDir(), "me.jpg");
        Files.write(picture.toPath(), new byte[]{(byte) 0xff, (byte) 0xd8, 1, 2, 3});
        shadowOf(cropper).receiveResult(shadowOf(cropper).getNextStartedActivity(),
                Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        shadowOf(onboarding).receiveResult(crop, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        settle();
    }

    @Test
    public void aNewMenteeFillsEverySectionAndReachesTheMainScreen() throws Exception {
        signedUp("new.mentee@example.com", "COOPER1");
        Activity onboarding = launchToSection("Basic profile");

        // Basic profile: names, picture, position; the organization (required) is left empty first.
        type(onboarding, 0, R.id.editText, "Nina");
        type(onboarding, 1, R.id.editText, "Park");
        type(onboarding, 3, R.id.editText, "Analyst");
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
        picker.updateDate(1990, 4, 17);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        type(onboarding, 2, R.id.numberEditText, "7");
        type(onboarding, 3, R.id.editText, "https://example.com/nina");
        ((Spinner) row(onboarding, 4).findViewById(R.id.single_choice_spinner)).setSelection(1);
        AutoCompleteTextView place = row(onboarding, 5).findViewById(R.id.locationAutoCompleteTextView);
        place.requestFocus();
        place.setText("Sydney");
        // The test window has no focus, so the suggestions are shown as on a focused one, then tapped.
        waitFor(() -> {
            try {
                return place.getAdapter().getCount() > 0;
            } catch (NullPointerException noResultsYet) {
                return false;
            }
        });
        place.showDropDown();
        settle();
        ((ListPopupWindow) ReflectionHelpers.getField(place, "mPopup")).performItemClick(0);
        settle();
        assertTrue(next(onboarding).isEnabled());
        next(onboarding).performClick();
        waitFor(() -> title(onboarding).equals("Your goals"));
        settle();

        // Your goals: the required text, then Next to the skills section (job 8).
        type(onboarding, 0, R.id.text_input_edittext, "Lead a team.");
        next(onboarding).performClick();
        waitFor(() -> title(onboarding).equals("Skills you want to learn"));
        settle();
        assertFalse(next(onboarding).isEnabled());
        pickSkill(onboarding, "jav", "Java");
        waitFor(() -> next(onboarding).isEnabled());
        next(onboarding).performClick();

        assertEquals(MainActivity.class, follow(onboarding).getClass());
        waitFor(() -> QooperApp.apiEndpoints.getMe().blockingFirst().getData().getUserProfiles().stream().allMatch(UserProfile::isOnboard));
        InstanceSingleton me = QooperApp.apiEndpoints.getMe().blockingFirst().getData();
        System.out.println("me: " + me.getName() + " " + me.getImageUrl());
        for (UserProfile p : me.getUserProfiles()) {
            for (FormSectionTracker t : p.getFormSectionTrackers()) assertTrue(t.isCompleted());
        }
        Map<Integer, FormInputEntry> personal = entries(profile(me, "personal"));
        assertEquals("Nina", personal.get(1).getEntryObject().get("value").getAsString());
        assertEquals("Globex", personal.get(5).getEntryObject().get("value").getAsString());
        assertTrue(personal.get(3).getEntryObject().get("value").getAsString().startsWith("file:"));
        assertEquals("I like maps.", personal.get(6).getEntryObject().get("value").getAsString());
        assertTrue(personal.get(7).getEntryObject().get("value").getAsString().startsWith("1990-05-1"));
        assertEquals(7, personal.get(8).getEntryObject().get("value").getAsInt());
        assertEquals("https://example.com/nina", personal.get(9).getEntryObject().get("value").getAsString());
        assertEquals("Female", personal.get(10).getEntryObject().get("value").getAsString());
        assertEquals("NSW, Australia", personal.get(11).getEntryObject().get("address").getAsString());
        Map<Integer, FormInputEntry> mentee = entries(profile(me, "mentee"));
        assertEquals("Lead a team.", mentee.get(15).getEntryObject().get("value").getAsString());
        assertEquals("Java", mentee.get(17).getEntryArrayList().get(0).getAsJsonObject().get("value").getAsString());
        assertEquals("Nina Park", me.getName());
    }

    /** Opens the search from a multiple choice section, types, and taps the option shown. */
    static void pickSkill(Activity a, String query, String option) throws Exception {
        a.findViewById(R.id.multiple_selection_edittext).requestFocus();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        androidx.appcompat.widget.SearchView search = a.findViewById(R.id.skills_search_view);
        search.setQuery(query, false);
        RecyclerView results = a.findViewById(R.id.search_results_recycler_view);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(option, texts(results).get(0));
        results.findViewHolderForAdapterPosition(0).itemView.performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }
}
