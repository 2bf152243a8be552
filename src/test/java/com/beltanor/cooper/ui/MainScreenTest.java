package com.beltanor.cooper.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.beltanor.cooper.AppTest;
import com.beltanor.cooper.QooperApp;
import com.beltanor.cooper.R;
import com.beltanor.cooper.ui.activities.main.MainActivity;
import com.beltanor.cooper.ui.activities.splash.SplashActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.Calendar;
import java.util.function.BooleanSupplier;

/** Runs the app from its launcher as a user taps through it: finds, reads and taps what the screens show. */
public abstract class MainScreenTest extends AppTest {

    /** The main screen the app started last. */
    protected MainActivity main;

    /** Starts the launcher as the system does for the intent (null: the app's icon); the screen it leads to. */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> T launch(Intent intent) throws InterruptedException {
        // follow waits for the splash to start its next screen; settle then lets that screen's
        // first requests answer.
        Activity next = follow(Robolectric.buildActivity(SplashActivity.class, intent).setup().get());
        settle();
        // Unchecked: a caller expecting the wrong type gets a ClassCastException at its own
        // assignment.
        return (T) next;
    }

    protected <T extends Activity> T launch() throws InterruptedException {
        // The cast picks the Intent overload, since a bare null would also match launch(String).
        return launch((Intent) null);
    }

    /** Signs one of the backend's accounts in and launches the app: its main screen. */
    protected MainActivity launch(String email) throws InterruptedException {
        signedIn(email);
        return launch();
    }

    /** As AppTest's; a main screen it starts becomes main. */
    @Override
    protected Activity follow(Activity from) throws InterruptedException {
        Activity next = super.follow(from);
        // main changes only when a MainActivity is started, so it keeps the last main screen.
        if (next instanceof MainActivity) main = (MainActivity) next;
        return next;
    }

    /** As AppTest's, telling what the screen shows when it times out. */
    @Override
    protected void waitFor(BooleanSupplier condition) throws InterruptedException {
        try {
            super.waitFor(condition);
        } catch (AssertionError e) {
            // Before any main screen exists there is nothing to describe, so the plain timeout is
            // thrown.
            if (main == null) throw e;
            throw new AssertionError("timed out on " + MainActivity.getFragmentForeground() + " showing "
                    + texts(main.getWindow().getDecorView()), e);
        }
    }

    // ---- what the main screen shows ----

    /** The screen in the main screen's container. */
    protected static Fragment screen() {
        // Runs any committed fragment transaction first, so a screen just switched to is the one
        // returned.
        MainActivity.mFragmentManager.executePendingTransactions();
        return MainActivity.getFragmentForeground();
    }

    /** The view with this id, or null. */
    protected <T extends View> T find(int id) {
        return main.findViewById(id);
    }

    /** The shown view whose text, trimmed, is this one, or null. */
    protected View find(String text) {
        return find(main.getWindow().getDecorView(), text);
    }

    private static View find(View view, String text) {
        // isShown is false when this view or any ancestor is hidden, so whole hidden subtrees are
        // skipped.
        if (!view.isShown()) return null;
        // Texts are compared trimmed and the first depth-first match wins.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString().trim())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    protected boolean shows(String text) {
        return find(text) != null;
    }

    /** The row of the list that shows this text. */
    protected static View row(View list, String text) {
        View item = find(list, text);
        if (item == null) throw new AssertionError(text + " not in " + texts(list));
        while (!(item.getParent() instanceof RecyclerView)) item = (View) item.getParent();
        return item;
    }

    protected View row(int listId, String text) {
        return row(find(listId), text);
    }

    /** The row of a list on the screen in front that shows this text. */
    protected View row(String text) {
        return row(screen().getView(), text);
    }

    /** The list's row at this position, or null while there is no list. */
    protected View rowAt(int listId, int position) {
        RecyclerView list = find(listId);
        // Positions are laid-out children, not adapter positions, so a scrolled list shifts them.
        return list == null ? null : list.getChildAt(position);
    }

    /** How many items the list holds. */
    protected int items(int listId) {
        RecyclerView.Adapter<?> adapter = ((RecyclerView) find(listId)).getAdapter();
        // A list without an adapter counts as holding 0 items.
        return adapter == null ? 0 : adapter.getItemCount();
    }

    /** The text of the view with this id, or "" while there is none. */
    protected String text(int id) {
        return text(main.getWindow().getDecorView(), id);
    }

    protected static String text(View within, int id) {
        TextView view = within.findViewById(id);
        return view == null ? "" : view.getText().toString();
    }

    /**
     * Sets the text directly, with no focus or key events; text watchers still fire.
     */
    protected void type(int id, String text) {
        ((TextView) find(id)).setText(text);
    }

    protected String string(int id) {
        return app.getString(id);
    }

    /** The latest toast's text, plain or in the app's own toast layout. */
    protected static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        // A toast without a custom view is read by its plain text.
        if (toast == null || toast.getView() == null) return ShadowToast.getTextOfLatestToast();
        return String.join(" ", texts(toast.getView()));
    }

    protected void waitForToast(String text) throws InterruptedException {
        waitFor(() -> text.equals(toast()));
    }

    // ---- taps ----

    /** Taps the view (or the row or button holding it), then lets the app answer. */
    protected void click(View view) throws InterruptedException {
        assertTrue("not shown: " + view, view.isShown());
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) view = (View) view.getParent();
        // performClick returns false when no listener took the tap.
        assertTrue("no tap taken: " + view, view.performClick());
        settle();
    }

    /** Waits for the view to show, then taps it. */
    protected void click(int id) throws InterruptedException {
        // find(id) is called again on each check, since the view can be replaced while waiting.
        waitFor(() -> find(id) != null && find(id).isShown());
        click(find(id));
    }

    /** Waits for the text to show, then taps it. */
    protected void click(String text) throws InterruptedException {
        View[] found = new View[1];
        // found[0] keeps the view the condition matched, so the tap goes to that same view.
        waitFor(() -> (found[0] = find(text)) != null);
        click(found[0]);
    }

    /** A tap that waits for nothing after it; the bound click listeners take one tap per frame, so the frame runs first. */
    protected static void press(View button) {
        // Running the pending frame first lets a bound listener take this tap. Nothing is settled
        // afterwards.
        shadowOf(Looper.getMainLooper()).idle();
        button.performClick();
    }

    /** A tab of the bottom bar, by its title. */
    protected void tab(String title) throws InterruptedException {
        View bar = find(R.id.mainActivityAHBottomNavigation);
        click(find(bar, title));
    }

    /** Taps a button of the latest alert dialog. */
    protected void answer(int button) throws InterruptedException {
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(button));
    }

    // ---- pickers and times ----

    /** Taps the view, then picks the date. */
    protected void pickDate(int viewId, Calendar when) throws InterruptedException {
        click(viewId);
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Calendar.MONTH is 0-based, as updateDate expects.
        date.updateDate(when.get(Calendar.YEAR), when.get(Calendar.MONTH), when.get(Calendar.DATE));
        click(date.getButton(DialogInterface.BUTTON_POSITIVE));
    }

    /** Taps the view, then picks a date and the time the picker asks for next. */
    protected void pickDateAndTime(int viewId, Calendar when) throws InterruptedException {
        pickDate(viewId, when);
        // The date picker's OK opens the time picker, which setTime reads as the latest dialog.
        setTime(when);
    }

    protected void pickTime(int viewId, Calendar when) throws InterruptedException {
        click(viewId);
        setTime(when);
    }

    private void setTime(Calendar when) throws InterruptedException {
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(when.get(Calendar.HOUR_OF_DAY), when.get(Calendar.MINUTE));
        click(time.getButton(DialogInterface.BUTTON_POSITIVE));
    }

    protected static long minutes(long millis) {
        // Integer division truncates: 119,999 ms gives 1.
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
        // Tomorrow at 00:00 minus one day is today at 00:00; e.g. called at 15:30 it gives 00:00
        // of the same day.
        Calendar c = tomorrowAt(0);
        c.add(Calendar.DATE, -1);
        return c;
    }

    // ---- other accounts ----

    /** The backend's access token for one of its accounts. */
    protected static String tokenOf(String email) {
        return QooperApp.noHeaderApiEndpoints.signIn(email, "local:" + email).blockingFirst().getData().getAccessToken();
    }

    /** Another account calls the backend's REST API, as its own app would (form: url-encoded, or null); the answer. */
    protected String callAs(String email, String method, String path, String form) throws Exception {
        // The path is appended directly to base_url.
        HttpRequest.Builder request = HttpRequest.newBuilder(URI.create(app.getString(R.string.base_url) + path))
                .header("Authorization", "Token token=" + tokenOf(email));
        if (form != null) request.header("Content-Type", "application/x-www-form-urlencoded");
        HttpResponse<String> response = HttpClient.newHttpClient().send(request.method(method, form == null
                        ? HttpRequest.BodyPublishers.noBody() : HttpRequest.BodyPublishers.ofString(form)).build(),
                HttpResponse.BodyHandlers.ofString());
        // Any status other than 200 fails the test, with the response body as the message.
        assertEquals(response.body(), 200, response.statusCode());
        return response.body();
    }
}
