package com.beltanor.cooper;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.beltanor.cooper.ui.activities.JoinSignInActivity;
import com.beltanor.cooper.ui.activities.main.MainActivity;
import com.beltanor.cooper.ui.activities.splash.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The launcher, through Routing to the screen it reaches; prints that screen and its texts. */
public class LaunchTest extends AppTest {

    private Activity launch() throws Exception {
        Activity next = follow(Robolectric.buildActivity(SplashActivity.class).setup().get());
        settle();
        System.out.println(next.getClass().getSimpleName() + ": " + texts(next.getWindow().getDecorView()));
        return next;
    }

    @Test
    public void withoutASignInTheLauncherLeadsToJoinOrSignIn() throws Exception {
        assertEquals(JoinSignInActivity.class, launch().getClass());
    }

    @Test
    public void signedInAndOnboardedTheLauncherLeadsToTheMainScreen() throws Exception {
        signedIn("tom.becker@example.com");
        assertEquals(MainActivity.class, launch().getClass());
    }
}
