/*
 * Runs both ends of a video call in one app. callFromMatchRow places the call from the main
 * screen's match row through a confirm dialog. ringing hands the call push to the messaging
 * service, which opens the answering screen. Tests then compare the status text and video view
 * labels of the two VideoCallActivity screens, and move the main looper's clock forward to reach
 * the timeouts and the closing of the screens.
 */
package com.beltanor.cooper.ui.activities.video_call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.os.Looper;

import com.beltanor.cooper.R;
import com.beltanor.cooper.data.fcm.QFirebaseMessagingService;
import com.beltanor.cooper.ui.MainScreenTest;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.Map;

/**
 * A video call placed from a match row and answered from its push; not answered, missed,
 * declined. Both sides run in this one app, signed in as Tom; the push is the one the backend
 * records for the other side's device.
 */
public class VideoCallActivityTest extends MainScreenTest {

    @Before
    public void mainScreen() throws Exception {
        signedIn("tom.becker@example.com");
        // Camera and microphone are granted before the main screen opens, so each call starts with
        // both already allowed.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        launch();
        // The match list loads after launch, so the test waits until the row's video button
        // exists.
        waitFor(() -> main.findViewById(R.id.video_call_button) != null);
    }

    /** The match row's video button; Routing asks to confirm, then the call screen places the call. */
    private VideoCallActivity callFromMatchRow() throws Exception {
        main.findViewById(R.id.video_call_button).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        // The confirm title names the match being called.
        assertEquals("Video call with Maria Lopez ?", shadowOf(confirm).getTitle().toString());
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        return (VideoCallActivity) follow(main);
    }

    /** The call push, as FCM hands it to the app on the other side's device. */
    private VideoCallActivity ringing(String clickAction, String idKey, String room) throws Exception {
        // click_action and idKey pick the kind of call: a match call with "match_id", or a meeting
        // call with "meeting_id". Map.of takes at most ten key-value pairs, and this map already
        // has ten, so one more field would need Map.ofEntries.
        RemoteMessage push = new RemoteMessage.Builder("device").setData(Map.of("click_action", clickAction,
                idKey, "1", "room_name", room, "caller_name", "Tom Becker", "title", "Video call",
                "body", "Tom Becker is calling", "priority", "high", "badge", "1", "sound", "default")).build();
        // The service is built and created through Robolectric, and onMessageReceived is called
        // directly. The call screen it starts is then picked up through follow.
        Robolectric.buildService(QFirebaseMessagingService.class).create().get().onMessageReceived(push);
        return (VideoCallActivity) follow(main);
    }

    private static String status(VideoCallActivity screen) {
        return screen.videoStatusTextView.getText().toString();
    }

    @Test
    public void callAMatchFromItsRowAnswerAndHangUp() throws Exception {
        VideoCallActivity caller = callFromMatchRow();
        assertEquals("Calling…\nMaria Lopez", status(caller));
        assertEquals("Front camera", caller.primaryVideoView.getLabel());
        // Lets the caller's screen finish its pending work before the push arrives.
        settle();

        VideoCallActivity callee = ringing("match_video_calling", "match_id", "match-1");
        assertEquals("Incoming call\nTom Becker", status(callee));
        press(callee.connectActionFAB);
        assertEquals("Connecting…", status(callee));
        // Both sides reach "In call" only after the connection is made, so both statuses are
        // polled together.
        waitFor(() -> status(callee).equals("In call") && status(caller).equals("In call"));
        assertEquals("Front camera", caller.thumbnailVideoView.getLabel());
        // The other side's camera takes the main view.
        assertEquals("Front camera", caller.primaryVideoView.getLabel());

        press(caller.switchCameraFAB);
        assertEquals("Back camera", caller.thumbnailVideoView.getLabel());
        press(caller.localVideoActionFAB);
        assertEquals("Camera off", caller.thumbnailVideoView.getLabel());
        press(caller.muteActionFAB);
        // Muting shows on the button as alpha 0.5. The delta of 0 needs an exact match.
        assertEquals(0.5f, caller.muteActionFAB.getAlpha(), 0f);

        press(caller.disconnectActionFAB);
        waitFor(() -> status(callee).equals("Call ended") && status(caller).equals("Call ended"));
        // Two seconds of looper time after the call ends is enough for both screens to be
        // finishing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(caller.isFinishing() && callee.isFinishing());
    }

    @Test
    public void unansweredMissedAndDeclinedCalls() throws Exception {
        VideoCallActivity caller = callFromMatchRow();
        settle();
        // 31 seconds of looper time pass, more than the caller waits before giving up on a call
        // nobody answers.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertEquals("Call not answered", status(caller));

        // An incoming meeting call left ringing for the same time ends as a missed call on the
        // receiving side.
        VideoCallActivity missed = ringing("video_calling", "meeting_id", "meeting-1");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertEquals("Missed call", status(missed));

        // A fresh push for the same meeting; hanging up before answering ends it as declined.
        VideoCallActivity callee = ringing("video_calling", "meeting_id", "meeting-1");
        press(callee.disconnectActionFAB);
        waitFor(() -> status(callee).equals("Declined"));
    }
}
