/*
 * Launch scenarios: each test sets up an account state (no sign-in, signed in, only signed up, or
 * an outdated app version on the backend), starts the launcher, and checks which activity the
 * splash screen routes to. MainScreenTest.launch waits for that next activity. A tapped
 * notification is acted out by launching with an intent whose action and extras carry the push's
 * data.
 */
package com.beltanor.cooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;

import com.beltanor.cooper.data.cache.InstanceSingleton;
import com.beltanor.cooper.data.fcm.NotificationTrackerSingleton;
import com.beltanor.cooper.data.model.Organization;
import com.beltanor.cooper.ui.MainScreenTest;
import com.beltanor.cooper.ui.activities.JoinSignInActivity;
import com.beltanor.cooper.ui.activities.OnboardingActivity;
import com.beltanor.cooper.ui.activities.main.MainActivity;
import com.beltanor.cooper.ui.activities.splash.SplashActivity;
import com.google.gson.JsonPrimitive;
import com.orhanobut.hawk.Hawk;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

/** The launcher, through Routing to the screen it reaches; prints that screen and its texts. */
public class LaunchTest extends MainScreenTest {

    /**
     * Logs the screen's class name and its visible texts, then returns the same activity so a test
     * can assert on it inline.
     */
    private static Activity printed(Activity screen) {
        System.out.println(screen.getClass().getSimpleName() + ": " + texts(screen.getWindow().getDecorView()));
        return screen;
    }

    @Test
    public void withoutASignInTheLauncherLeadsToJoinOrSignIn() throws Exception {
        assertEquals(JoinSignInActivity.class, printed(launch()).getClass());
        // the organization's branding is loaded and kept for the next screens
        Organization organization = Hawk.get("organization");
        assertEquals("Cooper Mentoring", organization.getName());
        assertEquals("#2BAA92", InstanceSingleton.getInstance().getOrganization().getColor());
    }

    @Test
    public void signedInAndOnboardedTheLauncherLeadsToTheMainScreen() throws Exception {
        // The token must be saved before the launch, since the splash screen reads it from shared
        // preferences to choose its route.
        signedIn("tom.becker@example.com");
        assertEquals(MainActivity.class, printed(launch()).getClass());
    }

    @Test
    public void signedUpButNotOnboardedTheLauncherLeadsToOnboarding() throws Exception {
        signedUp("new.member@example.com", "COOPER1");
        assertEquals(OnboardingActivity.class, printed(launch()).getClass());
    }

    @Test
    public void aTappedNotificationIsRoutedByTheMainScreen() throws Exception {
        signedIn("tom.becker@example.com");
        // The news_id extra is the string "1", yet the tracker's list is checked for the integer
        // 1, so the value is parsed on the way in.
        Activity main = printed(launch(new Intent("news_published").putExtra("news_id", "1")));
        assertEquals(MainActivity.class, main.getClass());
        assertEquals("news_published", NotificationTrackerSingleton.getInstance(app).getBundle().getString("click_action"));
        assertTrue(NotificationTrackerSingleton.getInstance(app).getNewsIdList().contains(1));
        assertEquals(MainActivity.tabIndex.getOrganizationIndex(), QooperApp.getAhBottomNavigation().getCurrentItem());
    }

    @Test
    public void anOutdatedVersionClosesTheAppAndOpensTheStore() throws Exception {
        backend.set("app", "min_version", new JsonPrimitive("2.19.0"));
        // Built directly rather than through launch, because with an outdated version the splash
        // screen starts no activity for follow to wait on.
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("New Version", shadowOf(dialog).getTitle().toString());
        assertFalse(shadowOf(dialog).isCancelable());
        // Letting pending answers arrive before this check shows that the splash screen stays put
        // while the non-cancelable dialog is up.
        settle();
        assertNull(shadowOf(splash).peekNextStartedActivity());

        answer(AlertDialog.BUTTON_POSITIVE);
        assertTrue(splash.isFinishing());
        Intent store = shadowOf(splash).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.beltanor.cooper.sliconnect", store.getDataString());
    }
}
