package com.beltanor.cooper.ui.fragments.meeting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.beltanor.cooper.AppTest;
import com.beltanor.cooper.QooperApp;
import com.beltanor.cooper.ui.activities.main.MainActivity;
import com.beltanor.cooper.ui.activities.splash.SplashActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.Calendar;
import java.util.List;

/** A signed-in user on the main screen, tapping through it: the meetings, availability and calendar tests. */
public abstract class OnMainScreen extends AppTest {

    protected MainActivity main;

    protected MainActivity launch(String email) throws Exception {
        signedIn(email);
        main = (MainActivity) follow(Robolectric.buildActivity(SplashActivity.class).setup().get());
        settle();
        return main;
    }

    protected <T extends View> T find(int id) {
        return main.findViewById(id);
    }

    protected void click(View view) throws InterruptedException {
        assertTrue("shown: " + view, view.isShown());
        view.performClick();
        settle();
    }

    protected void click(int id) throws InterruptedException {
        click(find(id));
    }

    /** Taps a tab of the bottom bar: 0 Matches ... 4 Me. */
    protected void tab(int position) throws InterruptedException {
        click(((ViewGroup) MainActivity.ahBottomNavigation.getChildAt(position)).getChildAt(0));
    }

    protected static Fragment shown() {
        return MainActivity.getFragmentForeground();
    }

    protected List<String> screen() {
        return texts(main.getWindow().getDecorView());
    }

    /** The row of the shown list that holds this text. */
    protected View row(int listId, String text) {
        RecyclerView list = find(listId);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) return list.getChildAt(i);
        }
        throw new AssertionError(text + " not in " + texts(list));
    }

    protected void type(int id, String text) {
        ((TextView) find(id)).setText(text);
    }

    protected String string(int id) {
        return app.getString(id);
    }

    /** The latest toast's text, plain or in the app's own toast layout. */
    protected static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null || toast.getView() == null) return ShadowToast.getTextOfLatestToast();
        return String.join(" ", texts(toast.getView()));
    }

    /** Taps the view, then picks a date and the time the picker asks for next. */
    protected void pickDateAndTime(int viewId, Calendar when) throws InterruptedException {
        click(viewId);
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        date.updateDate(when.get(Calendar.YEAR), when.get(Calendar.MONTH), when.get(Calendar.DATE));
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        answerTime(when);
    }

    protected void pickTime(int viewId, Calendar when) throws InterruptedException {
        click(viewId);
        answerTime(when);
    }

    private void answerTime(Calendar when) throws InterruptedException {
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(when.get(Calendar.HOUR_OF_DAY), when.get(Calendar.MINUTE));
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
    }

    protected static long minutes(long millis) {
        return millis / 60_000;
    }

    protected static Calendar tomorrowAt(int hour) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, 1);
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c;
    }

    protected static Calendar todayAtMidnight() {
        Calendar c = tomorrowAt(0);
        c.add(Calendar.DATE, -1);
        return c;
    }

    /** Another account acts through the backend, as its own app would. */
    protected static void putAs(String email, String path) throws Exception {
        String token = QooperApp.noHeaderApiEndpoints.signIn(email, "local:" + email).blockingFirst().getData().getAccessToken();
        HttpResponse<String> response = HttpClient.newHttpClient().send(HttpRequest.newBuilder(URI.create("http://localhost:18080/" + path))
                .header("Authorization", "Token token=" + token).PUT(HttpRequest.BodyPublishers.noBody()).build(),
                HttpResponse.BodyHandlers.ofString());
        assertEquals(response.body(), 200, response.statusCode());
    }
}
