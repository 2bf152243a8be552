package com.beltanor.cooper.ui.activities.video_call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;


import com.beltanor.cooper.backend.Backend;
import com.beltanor.cooper.data.model.TokenSingleton;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Meeting 1's two sides in one process: ring, answer, hang up; decline; no answer. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class VideoCallActivityTest {
    private static final Backend backend = new Backend();

    @BeforeClass
    public static void startBackend() throws Exception {
        backend.start(18080, 18081);
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    @Before
    public void signIn() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        HttpRequest request = HttpRequest.newBuilder(URI.create("http://localhost:18080/v1/users/auth/sign_in"))
                .header("Content-Type", "application/x-www-form-urlencoded")
                .PUT(HttpRequest.BodyPublishers.ofString("id_token=local:tom.becker@example.com")).build();
        String body = HttpClient.newHttpClient().send(request, HttpResponse.BodyHandlers.ofString()).body();
        String token = body.replaceAll(".*\"access_token\"\\s*:\\s*\"([^\"]+)\".*", "$1");
        TokenSingleton.getInstance(app).setAccessToken(token);
    }

    private static VideoCallActivity start(boolean calling) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoCallActivity.class);
        intent.putExtra("meeting_id", "1");
        intent.putExtra("caller_name", "Maria Lopez");
        if (calling) {
            intent.putExtra("i_am_calling_key", true);
        } else {
            intent.putExtra("room_name", "meeting-1");
        }
        ActivityController<VideoCallActivity> controller = Robolectric.buildActivity(VideoCallActivity.class, intent);
        return controller.setup().get();
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertTrue(condition.getAsBoolean());
    }

    private static String status(VideoCallActivity activity) {
        return activity.videoStatusTextView.getText().toString();
    }

    @Test
    public void callAnswerHangUp() throws Exception {
        VideoCallActivity caller = start(true);
        await(() -> status(caller).startsWith(caller.calling));
        assertEquals(View.GONE, caller.connectActionFAB.getVisibility());
        assertEquals("Front camera", caller.primaryVideoView.getLabel());

        VideoCallActivity callee = start(false);
        assertTrue(status(callee).startsWith(callee.incoming_call));
        callee.connectActionFAB.performClick();
        await(() -> status(callee).equals(callee.in_call) && status(caller).equals(caller.in_call));
        assertEquals("Front camera", caller.thumbnailVideoView.getLabel());

        caller.setSwitchCameraFABOnClick();
        assertEquals("Back camera", caller.thumbnailVideoView.getLabel());
        caller.localVideoActionFABOnClick();
        assertEquals("Camera off", caller.thumbnailVideoView.getLabel());

        caller.disconnectActionFAB.performClick();
        await(() -> status(callee).equals(callee.call_ended) && status(caller).equals(caller.call_ended));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(caller.isFinishing() && callee.isFinishing());
    }

    @Test
    public void declineAndNoAnswer() throws Exception {
        VideoCallActivity callee = start(false);
        callee.disconnectActionFAB.performClick();
        await(() -> status(callee).equals(callee.declined));

        VideoCallActivity caller = start(true);
        await(() -> status(caller).startsWith(caller.calling));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertEquals(caller.call_not_answered, status(caller));
    }
}
