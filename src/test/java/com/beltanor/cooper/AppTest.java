package com.beltanor.cooper;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.TextView;

import com.beltanor.cooper.backend.Backend;
import com.beltanor.cooper.data.local.SharedPreferencesHelper;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.firebase.FirebaseApp;
import com.google.firebase.auth.FirebaseAuth;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers.ClassParameter;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.function.BooleanSupplier;

/**
 * The host for the app's tests: starts a fresh backend replacement for each test on the ports
 * base_url and socket_url name, does what the device would do before the app runs (installs the
 * manifest's content providers, which Robolectric leaves out), and runs the app's activities as
 * they start one another. The device it stands for has Google Play services; Retrofit hands its
 * answers to the main thread there, and filters run on a worker thread, as on a device.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {AppTest.PlayServicesPresent.class, AppTest.RetrofitOnAndroid.class, AppTest.FilterOnAWorker.class})
public abstract class AppTest {

    /** The app's own singletons, which outlive a test in Robolectric's reused class loader. */
    private static final String[] SINGLETONS = {
            "com.beltanor.cooper.data.model.TokenSingleton",
            "com.beltanor.cooper.data.cache.InstanceSingleton",
            "com.beltanor.cooper.data.cache.LocalDataSingleton",
            "com.beltanor.cooper.data.fcm.NotificationTrackerSingleton",
            "com.beltanor.cooper.data.local.SharedPreferencesHelper",
            "com.google.firebase.auth.FirebaseAuth",
            "com.google.firebase.storage.FirebaseStorage",
    };

    protected Backend backend;
    protected Application app;

    @Before
    public void startHost() throws Exception {
        app = RuntimeEnvironment.getApplication();
        backend = new Backend();
        // These ports must be the ones base_url and socket_url name. A new backend for every test
        // keeps data changed by one test from reaching the next.
        backend.start(18080, 18081);

        // Cleared before the manifest's providers are set up, so a provider that initializes
        // Firebase does it afresh instead of finding the previous test's instance.
        FirebaseApp.clearInstancesForTest();
        for (ProviderInfo provider : app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers) {
            // Each provider is created and attached under its manifest authority, in the order the
            // package manager lists them.
            Robolectric.setupContentProvider(
                    Class.forName(provider.name).asSubclass(android.content.ContentProvider.class),
                    provider.authority);
        }
    }

    @After
    public void stopHost() throws Exception {
        backend.stop();
        for (String name : SINGLETONS) {
            Class<?> type = Class.forName(name);
            for (Field field : type.getDeclaredFields()) {
                // Only static fields of the class's own type are cleared, which are the instance
                // holders, so the next getInstance builds a new one; other static fields keep
                // their values.
                if (Modifier.isStatic(field.getModifiers()) && field.getType() == type) {
                    field.setAccessible(true);
                    field.set(null, null);
                }
            }
        }
    }

    /** Runs the main looper (and its delayed tasks) until the condition holds. */
    protected void waitFor(BooleanSupplier condition) throws InterruptedException {
        // The 20-second limit is wall-clock time, not looper time, so a slow network still counts
        // against it.
        long end = System.currentTimeMillis() + 20_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            // idleFor advances the paused main looper by 50 ms and runs whatever falls due, so
            // posted delays resolve. The sleep gives background threads (network, filters) real
            // time to answer.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
    }

    /** Lets pending network answers arrive and the main looper run them. */
    protected void settle() throws InterruptedException {
        // Fifteen rounds give about 750 ms of looper time and at least 300 ms of real time.
        // Nothing is checked here, so an answer slower than that arrives later.
        for (int i = 0; i < 15; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
    }

    /** Starts the activity the given one asked for, as the system would, once it has asked. */
    protected Activity follow(Activity from) throws InterruptedException {
        Intent[] next = new Intent[1];
        // getNextStartedActivity consumes the intent, so it is kept in next[0] for the start
        // below.
        waitFor(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        try {
            Class<? extends Activity> type = Class.forName(next[0].getComponent().getClassName()).asSubclass(Activity.class);
            // setup() takes the activity through create, start, resume and visible, as the system
            // would.
            return Robolectric.buildActivity(type, next[0]).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Signs a new account up as the app does: the sign-in stand-in, the backend, token saved. */
    protected void signedUp(String email, String passCode) {
        // The Firebase sign-up is not awaited; the saved token comes only from the backend sign-up
        // below.
        FirebaseAuth.getInstance().createUserWithEmailAndPassword(email, "secret-pass");
        saveSignIn(QooperApp.noHeaderApiEndpoints.signUp(email, "local:" + email, passCode)
                .blockingFirst().getData().getAccessToken());
    }

    /** Signs one of the backend's accounts in, its token saved as the app saves it. */
    protected void signedIn(String email) {
        saveSignIn(QooperApp.noHeaderApiEndpoints.signIn(email, "local:" + email)
                .blockingFirst().getData().getAccessToken());
    }

    private void saveSignIn(String token) {
        SharedPreferencesHelper.getInstance(app).setSharedPreferenceString("access_token", token);
    }

    /** Every text the view tree shows, in order. */
    protected static List<String> texts(View root) {
        List<String> found = new ArrayList<>();
        collect(root, found);
        return found;
    }

    private static void collect(View view, List<String> found) {
        // Invisible and gone subtrees and empty texts are skipped; the walk is depth-first, so
        // texts come in layout order.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            found.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), found);
            }
        }
    }

    /** A device with Google Play services, which sign-in asks for. */
    @Implements(GoogleApiAvailability.class)
    public static class PlayServicesPresent {
        @Implementation
        protected int isGooglePlayServicesAvailable(Context context) {
            return ConnectionResult.SUCCESS;
        }
    }

    /** As on a device, Retrofit hands enqueue() results to the main thread. */
    @Implements(className = "retrofit2.Platform")
    public static class RetrofitOnAndroid {
        @Implementation
        protected Executor defaultCallbackExecutor() {
            // Callbacks are posted to the main looper, so they run only when the test idles it
            // (waitFor, settle).
            return new Handler(Looper.getMainLooper())::post;
        }
    }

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
            // Each filter call gets its own thread. performFiltering is protected, hence the
            // reflection.
            new Thread(() -> {
                Object results = ReflectionHelpers.callInstanceMethod(filter, "performFiltering",
                        ClassParameter.from(CharSequence.class, constraint));
                // Publishing is posted to the main looper, so results appear only when the test
                // idles it, as the Places autocomplete expects.
                main.post(() -> {
                    ReflectionHelpers.callInstanceMethod(filter, "publishResults",
                            ClassParameter.from(CharSequence.class, constraint),
                            ClassParameter.from(results.getClass(), results));
                    if (listener != null) listener.onFilterComplete(ReflectionHelpers.getField(results, "count"));
                });
            }).start();
        }
    }
}
