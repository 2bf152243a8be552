/*
 * Drives QFirebaseMessagingService as Firebase Cloud Messaging would: tests call onMessageReceived
 * and onNewToken on a service Robolectric creates. They then read what the service posted to
 * NotificationManager, which activity it started, and what the backend and the notification
 * tracker now hold. The IssuedToken shadow lets each test set the registration token Firebase
 * reports; its static field is cleared before every test. Another account acts through callAs to
 * cause real backend events, such as a match, which a push then announces.
 */
package com.beltanor.cooper.data.fcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.ViewGroup;

import com.beltanor.cooper.QooperApp;
import com.beltanor.cooper.R;
import com.beltanor.cooper.data.cache.InstanceSingleton;
import com.beltanor.cooper.data.model.Device;
import com.beltanor.cooper.ui.MainScreenTest;
import com.beltanor.cooper.ui.activities.main.MainActivity;
import com.beltanor.cooper.ui.activities.splash.SplashActivity;
import com.beltanor.cooper.ui.activities.video_call.VideoCallActivity;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.HashMap;
import java.util.Map;

/** Push notifications: device registration, notifications, list refresh, badges, taps, calls. */
@Config(shadows = PushNotificationsJobsTest.IssuedToken.class)
public class PushNotificationsJobsTest extends MainScreenTest {

    /** The token Firebase Instance ID has issued this device (null: none yet). */
    @Implements(FirebaseInstanceId.class)
    public static class IssuedToken {
        /**
         * Static because the shadow instance is created by Robolectric and the test cannot reach
         * it; it must be reset in setUpService or a token would leak into the next test.
         */
        static String token;

        @Implementation
        protected String getToken() {
            return token;
        }
    }

    private QFirebaseMessagingService service;
    private NotificationManager notifications;

    @Before
    public void setUpService() {
        IssuedToken.token = null;
        // setupService runs the service's onCreate, so it is ready to take messages as the system
        // would leave it.
        service = Robolectric.setupService(QFirebaseMessagingService.class);
        notifications = app.getSystemService(NotificationManager.class);
    }

    /** A data message as the server sends it. */
    private static Map<String, String> data(String clickAction, String title, String body, String... ids) {
        Map<String, String> data = new HashMap<>();
        data.put("title", title);
        data.put("body", body);
        data.put("priority", "high");
        data.put("badge", "1");
        data.put("sound", "default");
        data.put("click_action", clickAction);
        // The varargs are read as key/value pairs: ("match_id", "7") adds the entry match_id=7. An
        // odd count throws ArrayIndexOutOfBoundsException on the last key.
        for (int i = 0; i < ids.length; i += 2) data.put(ids[i], ids[i + 1]);
        return data;
    }

    private void receive(Map<String, String> data) throws InterruptedException {
        // The builder needs a recipient address, but only the data map matters to the service.
        // settle then lets the service's network calls return and their main-thread callbacks run.
        service.onMessageReceived(new RemoteMessage.Builder("device@fcm.googleapis.com").setData(data).build());
        settle();
    }

    private static Device device() {
        // Asks the backend, as the signed-in account, for the device it has on record; null while
        // none has been registered.
        return QooperApp.apiEndpoints.getMe().blockingFirst().getData().getDevice();
    }

    /** David Chen (mentor) matches with Tom from his own device; the new match's id. */
    private int davidMatchesTom() throws Exception {
        String body = callAs("david.chen@example.com", "POST", "v4/matches", "looked_user_id=5&looked_user_role=mentee");
        // The new match's id is read from the JSON answer's data.id so the push can carry the same
        // match_id the backend now knows.
        return JsonParser.parseString(body).getAsJsonObject().getAsJsonObject("data").get("id").getAsInt();
    }

    @Test
    public void aNewMatchPushShowsRefreshesAndATapOpensTheMatch() throws Exception {
        // Set before the launch so the app has a token to register once it is signed in.
        IssuedToken.token = "fcm-tom";
        signedIn("tom.becker@example.com");
        launch();
        waitFor(() -> texts(main.getWindow().getDecorView()).contains("Maria Lopez"));
        // Registration is asynchronous, so the test waits for the backend to show a device before
        // checking its token.
        waitFor(() -> device() != null);
        assertEquals("fcm-tom", device().getRegistrationId());

        Map<String, String> push = data("new_match", "New match", "David Chen matched with you",
                "match_id", String.valueOf(davidMatchesTom()));
        receive(push);
        // The notification posted under id 3 must be on the match channel, and that channel must
        // have been created, not just named.
        Notification shown = shadowOf(notifications).getNotification(3);
        assertEquals(QFirebaseMessagingService.matchNotificationChannelId, shown.getChannelId());
        assertNotNull(notifications.getNotificationChannel(QFirebaseMessagingService.matchNotificationChannelId));
        assertTrue(NotificationTrackerSingleton.getInstance(app).isThereIsANewMatch());
        // The push also makes the open main screen reload its list, which now shows the new match.
        waitFor(() -> texts(main.getWindow().getDecorView()).contains("David Chen"));

        // the tap: the system tray starts the app with click_action as the action, data as extras
        Intent tap = new Intent("new_match").setPackage(app.getPackageName());
        push.forEach(tap::putExtra);
        // The manifest must route the new_match action to the splash screen, the same entry point
        // as the launcher.
        ResolveInfo target = app.getPackageManager().resolveActivity(tap, 0);
        assertEquals(SplashActivity.class.getName(), target.activityInfo.name);
        MainActivity opened = launch(tap);
        // Routing goes through the splash screen and the main screen before the profile fragment
        // comes to the front, so this waits for it.
        waitFor(() -> screen().getClass().getSimpleName().equals("ProfileFragment"));
        assertTrue(texts(opened.getWindow().getDecorView()).stream().anyMatch(t -> t.startsWith("David Chen")));
    }

    @Test
    public void eachCategoryHasItsChannelAndPendingOnesBadgeTheirTab() throws Exception {
        signedIn("tom.becker@example.com");
        launch();
        receive(data("news_published", "News", "Spring cohort", "news_id", "1"));
        // News notifications go out under id 5 on the news channel.
        assertEquals(QFirebaseMessagingService.newsNotificationChannelId, shadowOf(notifications).getNotification(5).getChannelId());
        // a data-only push that lacks one of the six keys is shown from the keys it has
        Map<String, String> noBadge = data("news_published", "News", "Mentor of the month", "news_id", "2");
        noBadge.remove("badge");
        receive(noBadge);
        // The second news push reuses id 5, so the first notification is replaced and its text is
        // now the second body.
        assertEquals("Mentor of the month", shadowOf(notifications).getNotification(5).extras.getString(Notification.EXTRA_TEXT));

        // pending news badge the Organization tab the next time the main screen opens, until opened
        MainActivity again = launch();
        // Child 3 of the bottom bar is the Organization tab. A badge adds a second child view, so
        // two children mean badged and one means not.
        ViewGroup organizationTab = (ViewGroup) ((ViewGroup) again.findViewById(R.id.mainActivityAHBottomNavigation)).getChildAt(3);
        assertEquals(2, organizationTab.getChildCount());
        tab("Organization");
        organizationTab = (ViewGroup) ((ViewGroup) again.findViewById(R.id.mainActivityAHBottomNavigation)).getChildAt(3);
        assertEquals(1, organizationTab.getChildCount());

        // a second message of a category replaces the first one's notification
        receive(data("message_sent", "Maria Lopez", "Hello", "match_id", "1", "conversation_id", "1"));
        receive(data("message_sent", "Maria Lopez", "Are you there?", "match_id", "1", "conversation_id", "1"));
        // Both messages are posted under id 1, so the second replaces the first instead of adding
        // a notification.
        assertEquals(2, shadowOf(notifications).size());
        assertEquals(QFirebaseMessagingService.messageNotificationChannelId, shadowOf(notifications).getNotification(1).getChannelId());
        // The same conversation id arriving twice is recorded once.
        assertEquals(1, NotificationTrackerSingleton.getInstance(app).getConversationIdList().size());
    }

    @Test
    public void videoCallPushesOpenTheCallScreen() throws Exception {
        // No sign-in or launch is needed: the service starts the call screen itself from the
        // application context.
        receive(data("video_calling", "Video call", "Maria Lopez is calling",
                "room_name", "meeting-1", "caller_name", "Maria Lopez", "meeting_id", "1"));
        Intent call = shadowOf(app).getNextStartedActivity();
        assertEquals(VideoCallActivity.class.getName(), call.getComponent().getClassName());
        // A start from a service, outside any activity, needs FLAG_ACTIVITY_NEW_TASK, or Android
        // refuses it.
        assertTrue((call.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertEquals("1", call.getStringExtra("meeting_id"));
        assertEquals("meeting-1", call.getStringExtra("room_name"));
        assertEquals("Maria Lopez", call.getStringExtra("caller_name"));

        receive(data("match_video_calling", "Video call", "Maria Lopez is calling",
                "room_name", "match-1", "caller_name", "Maria Lopez", "match_id", "1"));
        assertEquals("1", shadowOf(app).getNextStartedActivity().getStringExtra("match_id"));
        // from API 29 a call is also posted as a call notification, as starts from the background are blocked
        assertEquals(2, shadowOf(notifications).size());
        // The call notification's id is the room name's hash code, so each room gets its own
        // notification.
        assertEquals(Notification.CATEGORY_CALL, shadowOf(notifications).getNotification("match-1".hashCode()).category);
    }

    @Test
    public void aNewTokenRegistersTheDeviceOnceSignedInAndOnlyWhenItChanged() throws Exception {
        IssuedToken.token = "fcm-1";
        service.onNewToken("fcm-1");
        settle();
        signedIn("tom.becker@example.com");
        // A token that arrives before sign-in is not sent, as there is no account to register it
        // for.
        assertNull(device());

        service.onNewToken("fcm-1");
        // The cached device in InstanceSingleton is set once the registration answer returns,
        // which marks the call as done.
        waitFor(() -> InstanceSingleton.getInstance().getDevice() != null);
        assertEquals("fcm-1", device().getRegistrationId());

        // the account's device is changed elsewhere; the same token here is not sent again
        QooperApp.apiEndpoints.saveFirebaseToken("other-device", "android", true).blockingFirst();
        service.onNewToken("fcm-1");
        settle();
        // The app compares the new token with the one it sent last, not with the backend's record,
        // so the other device stays registered.
        assertEquals("other-device", device().getRegistrationId());

        IssuedToken.token = "fcm-2";
        service.onNewToken("fcm-2");
        // A token different from the one last sent is registered again, replacing the other
        // device.
        waitFor(() -> "fcm-2".equals(device().getRegistrationId()));
    }
}
