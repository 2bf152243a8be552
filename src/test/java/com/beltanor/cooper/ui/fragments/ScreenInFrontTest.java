package com.beltanor.cooper.ui.fragments;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.beltanor.cooper.AppTest;
import com.beltanor.cooper.R;
import com.beltanor.cooper.ui.activities.main.MainActivity;
import com.beltanor.cooper.ui.activities.splash.SplashActivity;

import org.robolectric.Robolectric;

import java.util.function.Predicate;

/** Runs the main screen from the launcher and reads and clicks the screen in front. */
public abstract class ScreenInFrontTest extends AppTest {

    protected Activity main;

    protected void launch(String email) throws Exception {
        signedIn(email);
        main = follow(Robolectric.buildActivity(SplashActivity.class).setup().get());
        settle();
    }

    /** The screen in MainActivity's container. */
    protected Fragment screen() {
        return MainActivity.getFragmentForeground();
    }

    protected boolean shown(String text) {
        return screen() != null && screen().getView() != null && texts(screen().getView()).contains(text);
    }

    protected void click(View view) throws InterruptedException {
        assertTrue(view.performClick());
        settle();
    }

    /** The app bar's text action (Submit, Save, Set milestone...). */
    protected void clickAction() throws InterruptedException {
        click(main.findViewById(R.id.action_text_view));
    }

    /** A bottom tab by its title. */
    protected void clickTab(String title) throws InterruptedException {
        click((View) withText(main.getWindow().getDecorView(), title).getParent());
    }

    /** The list row of the screen in front that shows the text. */
    protected View row(String text) {
        View item = withText(screen().getView(), text);
        for (ViewParent p = item.getParent(); !(p instanceof RecyclerView); p = p.getParent()) item = (View) p;
        return item;
    }

    protected static View withText(View root, String text) {
        return find(root, v -> v instanceof TextView && text.equals(((TextView) v).getText().toString()));
    }

    protected static View find(View root, Predicate<View> match) {
        if (root.getVisibility() != View.VISIBLE) return null;
        if (match.test(root)) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View hit = find(((ViewGroup) root).getChildAt(i), match);
                if (hit != null) return hit;
            }
        }
        return null;
    }

    protected View view(int id) {
        return screen().getView().findViewById(id);
    }

    protected String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    protected void type(int id, String value) {
        ((EditText) view(id)).setText(value);
    }
}
