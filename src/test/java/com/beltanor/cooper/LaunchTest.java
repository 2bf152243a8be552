package com.beltanor.cooper;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.beltanor.cooper.ui.activities.JoinSignInActivity;
import com.beltanor.cooper.ui.activities.splash.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class LaunchTest extends AppTest {

    @Test
    public void withoutASignInTheLauncherLeadsToJoinOrSignIn() throws Exception {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Activity next = follow(splash);
        assertEquals(JoinSignInActivity.class, next.getClass());
        System.out.println(next.getClass().getSimpleName() + ": " + texts(next.getWindow().getDecorView()));
    }
}
