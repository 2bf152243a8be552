package com.beltanor.cooper.ui.fragments;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.beltanor.cooper.AppTest;
import com.beltanor.cooper.R;
import com.beltanor.cooper.ui.activities.main.MainActivity;
import com.beltanor.cooper.ui.activities.splash.SplashActivity;

import org.robolectric.Robolectric;

/** Runs the main screen as a signed-in user taps through it. */
public abstract class MainScreenTest extends AppTest {
    protected MainActivity main;

    /** Starts the launcher (with a saved sign-in) and opens the given bottom tab. */
    protected void launch(String tab) throws Exception {
        main = (MainActivity) follow(Robolectric.buildActivity(SplashActivity.class).setup().get());
        settle();
        tap(tab);
    }

    protected View view(int id) {
        return main.findViewById(id);
    }

    /** The shown view whose text, trimmed, is the given one, or null. */
    protected View find(String text) {
        return find(main.getWindow().getDecorView(), text);
    }

    private static View find(View view, String text) {
        if (!view.isShown()) return null;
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

    /** Waits for the text to show, then taps it (or the row or button holding it). */
    protected void tap(String text) throws InterruptedException {
        View[] found = new View[1];
        waitFor(() -> (found[0] = find(text)) != null);
        click(found[0]);
    }

    /** Waits for the view to show, then taps it. */
    protected void tap(int id) throws InterruptedException {
        waitFor(() -> view(id) != null && view(id).isShown());
        click(view(id));
    }

    private void click(View view) throws InterruptedException {
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) view = (View) view.getParent();
        view.performClick();
        settle();
    }

    protected void back() throws InterruptedException {
        tap(R.id.backButton);
    }

    /** The view's text, or "" while it is not there. */
    protected String text(int id) {
        return view(id) == null ? "" : ((TextView) view(id)).getText().toString();
    }

    /** As AppTest's, telling what the screen shows when it times out. */
    @Override
    protected void waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
        try {
            super.waitFor(condition);
        } catch (AssertionError e) {
            if (main == null) throw e;
            throw new AssertionError("timed out on " + MainActivity.getFragmentForeground() + " showing "
                    + texts(main.getWindow().getDecorView()), e);
        }
    }
}
