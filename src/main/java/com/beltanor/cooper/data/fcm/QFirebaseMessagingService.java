/*
 * Receives Firebase Cloud Messaging pushes and turns each into an Android notification plus an
 * in-app broadcast, and keeps the server's copy of this device's push token current.
 * onMessageReceived wraps the data payload in a JSONObject and fills the shared title, body and
 * clickAction fields. It then branches on the click action: the two video-call actions open
 * VideoCallActivity and return, while the other known actions pick a notify id, a channel and the
 * id extras for the "NOTIFICATION_TO_UPDATE_UI" broadcast before posting. saveFirebaseToken
 * compares a token with the device cached in InstanceSingleton and calls postFireBaseToken only on
 * a difference, and that call stores the server's reply back in the cache.
 */
package com.beltanor.cooper.data.fcm;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.beltanor.cooper.QooperApp;
import com.beltanor.cooper.R;
import com.beltanor.cooper.data.cache.InstanceSingleton;
import com.beltanor.cooper.data.model.TokenSingleton;
import com.beltanor.cooper.data.model.enums.CalendarType;
import com.beltanor.cooper.ui.activities.video_call.VideoCallActivity;
import com.beltanor.cooper.utils.OutlookUtils;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * The fields are instance state that each onMessageReceived call writes and then reads in the same
 * call. Any field a message does not set keeps its value from an earlier message handled by this
 * service instance.
 */
public class QFirebaseMessagingService extends FirebaseMessagingService {
    /**
     * Reassigned to the application context at the start of every message, so it is never null by
     * the time the notification code reads it.
     */
    private Context mContext;
    /**
     * On API 26 and above, title and body also become the channel name and description. The
     * channel's label in system settings therefore follows the most recent message of that
     * category.
     */
    String title;
    String body;
    String prioriy;
    String badge;
    String sound;
    String clickAction;

    /**
     * These ids serve as NotificationChannel ids on API 26 and above and are set on the builders.
     * Creating a channel whose id already exists updates its name and description in place rather
     * than adding a second channel.
     */
    public static final String matchNotificationChannelId = "com.beltanor.cooper.new_match.foreground";
    public static final String messageNotificationChannelId = "com.beltanor.cooper.message.foreground";
    public static final String meetingNotificationChannelId = "com.beltanor.cooper.meeting.foreground";
    public static final String eventNotificationChannelId = "com.beltanor.cooper.event.foreground";
    public static final String newsNotificationChannelId = "com.beltanor.cooper.news.foreground";
    public static final String announcementNotificationChannelId = "com.beltanor.cooper.announcement.foreground";
    public static final String actionItemNotificationChannelId = "com.beltanor.cooper.action_item.foreground";
    public static final String resourceNotificationChannelId = "com.beltanor.cooper.resource.foreground";
    public static final String goalNotificationChannelId = "com.beltanor.cooper.goal.foreground";
    public static final String groupNotificationChannelId = "com.beltanor.cooper.group.foreground";
    public static final String milestoneNotificationChannelId = "com.beltanor.cooper.milestone.foreground";
    public static final String feedbackNotificationChannelId = "com.beltanor.cooper.feedback.foreground";
    public static final String groupCommentNotificationChannelId = "com.beltanor.cooper.group_comment.foreground";


    /**
     * Fetched again for every non-call message, and shared by the channel creation in each branch
     * and by the final notify.
     */
    private NotificationManager mNotificationManager;
    /**
     * Each category posts under a fixed id: 1 messages, 2 meetings, 3 new match, 4 events, 5 news,
     * 6 announcements, 7 action items, 8 resources, 9 goals, 10 discussions, 12 comments, 13
     * milestones, 14 feedback. A new push of the same category therefore replaces the visible one
     * instead of stacking. A click action that matches no branch posts under whatever id was set
     * last, or 0 if nothing has matched yet.
     */
    private int notifyId = 0;

    /**
     * Any JSONException raised by a required key in the branches below, such as room_name or
     * match_id, reaches the outer catch. The message is then only logged, and neither the
     * broadcast nor the notification is sent.
     */
    @Override
    public void onMessageReceived(RemoteMessage message) {
        Timber.v("fcm onMessageReceived");
        mContext = QooperApp.getAppContext();

        Map<String, String> msgData = message.getData();
        // Every value in the data map is a String. getInt below therefore depends on JSONObject
        // parsing numeric text, so "42" gives 42, while "abc" or an absent key throws
        // JSONException.
        JSONObject object = new JSONObject(msgData);
        // The branches fill this intent with the click action and the ids each screen needs. It is
        // sent through LocalBroadcastManager, so only receivers inside this app's process get it.
        Intent intent = new Intent("NOTIFICATION_TO_UPDATE_UI");
        try {
            // All six keys must be in the data payload. If any one is missing, title, body and
            // click action come from the notification block instead, or from the data keys that
            // are present when there is no notification block, and priority, badge and sound
            // keep their values from earlier messages.
            try {
                // getString throws on the first absent key, so assignments made before that point
                // are overwritten by the catch. For example, a payload with title and body but no
                // priority sets title and body here, then the catch replaces them.
                title = object.getString("title");
                body = object.getString("body");
                prioriy = object.getString("priority");
                badge = object.getString("badge");
                sound = object.getString("sound");
                clickAction = object.getString("click_action");
            } catch (JSONException e) {
                // getNotification() is null for data-only messages, so those fall back to the
                // keys that the data payload does have.
                RemoteMessage.Notification notification = message.getNotification();
                if (notification != null) {
                    title = notification.getTitle();
                    body = notification.getBody();
                    clickAction = notification.getClickAction();
                } else {
                    // optString returns an empty string for an absent key, so this path never
                    // leaves title, body or clickAction null.
                    title = object.optString("title");
                    body = object.optString("body");
                    clickAction = object.optString("click_action");
                }
            }
            intent.putExtra("click_action",clickAction);
            Log.d("onMessageReceived",": "+clickAction);

            // Both call actions need room_name and caller_name in the payload. Which single id
            // extra is added depends on which of the two actions matched.
            if (clickAction.equals(NotificationType.VIDEO_CALLING.getNotificationType()) || clickAction.equals(NotificationType.MATCH_VIDEO_CALLING.getNotificationType())) {
                // Video calls send no broadcast. The call screen opens straight away, and the
                // early return skips everything below.
                String roomName = object.getString("room_name");
                String callerName = object.getString("caller_name");
                Intent callIntent = new Intent(QooperApp.getAppContext(), VideoCallActivity.class);
                // FLAG_ACTIVITY_NEW_TASK is required to start an activity from a non-activity
                // context. SINGLE_TOP reuses a call screen already on top instead of stacking a
                // second one.
                callIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                callIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                if (clickAction.equals(NotificationType.VIDEO_CALLING.getNotificationType())) {
                    // The id is put as a String extra here, unlike the int extras on the broadcast
                    // intent. The call screen must therefore read it as a string.
                    callIntent.putExtra("meeting_id", String.valueOf(object.getInt("meeting_id")));
                } else if (clickAction.equals(NotificationType.MATCH_VIDEO_CALLING.getNotificationType())) {
                    callIntent.putExtra("match_id", String.valueOf(object.getInt("match_id")));
                }
                callIntent.putExtra("room_name", roomName);
                callIntent.putExtra("caller_name", callerName);
                // Below API 29 this direct start is the only way the call is shown, because the
                // notification below is posted only from API 29.
                mContext.startActivity(callIntent);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    // From API 29 activity starts from the background are blocked, so the call is
                    // also posted as a call notification that opens the call screen.
                    NotificationManager callManager = (NotificationManager) mContext.getSystemService(NOTIFICATION_SERVICE);
                    // The call notification reuses the meeting channel id. Creating it here with
                    // the call title renames that shared channel, and the meeting branch renames
                    // it back on its next message.
                    NotificationChannel callChannel = new NotificationChannel(
                            meetingNotificationChannelId, title, NotificationManager.IMPORTANCE_HIGH);
                    callChannel.setSound(null, null);
                    callChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
                    callManager.createNotificationChannel(callChannel);
                    // roomName.hashCode() is both the request code and the notification id. A
                    // second push for the same room refreshes the PendingIntent extras through
                    // FLAG_UPDATE_CURRENT and replaces the earlier notification instead of adding
                    // one. From API 31 the system requires an explicit mutability flag, which
                    // FLAG_IMMUTABLE provides.
                    PendingIntent callPendingIntent = PendingIntent.getActivity(mContext, roomName.hashCode(), callIntent,
                            PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                    // CATEGORY_CALL together with a high-priority full-screen intent lets the
                    // system show the call screen directly, for example over the lock screen.
                    // Otherwise it appears as a heads-up notification.
                    NotificationCompat.Builder callBuilder = new NotificationCompat.Builder(mContext, meetingNotificationChannelId)
                            .setSmallIcon(R.drawable.ic_notification)
                            .setContentTitle(title)
                            .setContentText(body)
                            .setCategory(NotificationCompat.CATEGORY_CALL)
                            .setPriority(NotificationCompat.PRIORITY_HIGH)
                            .setAutoCancel(true)
                            .setContentIntent(callPendingIntent)
                            .setFullScreenIntent(callPendingIntent, true);
                    callManager.notify(roomName.hashCode(), callBuilder.build());
                }
                return;
            }


            mNotificationManager = (NotificationManager) QooperApp.getAppContext()
                    .getSystemService(NOTIFICATION_SERVICE);

            // These settings are common to every category. The branch matched below adds the
            // channel id and extras; any click action that matches no branch still gets a
            // notification with only these settings.
            NotificationCompat.Builder notificationBuilder =
                    new NotificationCompat.Builder(QooperApp.getAppContext());
            notificationBuilder.setAutoCancel(true);
            // Sets the accent colour used for the small icon and its header, taken from the app's
            // primary colour.
            notificationBuilder.setColor(ContextCompat.getColor(mContext, R.color.colorPrimary));
            notificationBuilder.setContentTitle(title);
            notificationBuilder.setContentText(body);
            // From API 21 small icons are drawn from their alpha channel only, so the dedicated
            // notification icon is used there and the full logo only on older versions.
            if (Build.VERSION.SDK_INT >= 21) {
                notificationBuilder
                        .setSmallIcon(R.drawable.ic_notification);
            } else {
                notificationBuilder.setSmallIcon(R.drawable.main_logo);
            }

            // Every branch below follows the same shape. It sets notifyId for the category, copies
            // the payload ids the target screen needs into the broadcast, sets the channel id, and
            // on API 26 and above creates or updates that channel.
            if (clickAction.equals(NotificationType.MESSAGE_SENT.getNotificationType())) {
                //Message Notification
                notifyId = 1;
                // If match_id or conversation_id is absent or not numeric, getInt throws. The
                // broadcast and the notification are then both skipped for this message.
                intent.putExtra("match_id", object.getInt("match_id"));
                intent.putExtra("conversation_id", object.getInt("conversation_id"));
                notificationBuilder.setChannelId(messageNotificationChannelId);
                // Channels exist only from API 26. On older versions NotificationCompat ignores
                // the channel id set above.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    NotificationChannel notificationChannel = new NotificationChannel(
                            messageNotificationChannelId,
                            title,
                            NotificationManager.IMPORTANCE_DEFAULT);

                    // Configure the notification channel.
                    notificationChannel.setDescription(body);
                    notificationChannel.enableLights(true);
                    notificationChannel.setLightColor(ContextCompat.getColor(mContext, R.color.colorPrimary));
                    notificationChannel.setShowBadge(true);
                    // Posts on this channel make no sound. A channel's sound is fixed once the
                    // channel exists, so this setting only takes effect where the channel is
                    // created for the first time.
                    notificationChannel.setSound(null,null);
                    // On a secure lock screen, VISIBILITY_PRIVATE hides the title and body of
                    // posts on this channel.
                    notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);

                    mNotificationManager.createNotificationChannel(notificationChannel);
                }
            } else if (clickAction.equals(NotificationType.MEETING_REQUESTED.getNotificationType()) ||
                    clickAction.equals(NotificationType.MEETING_ACCEPTED.getNotificationType()) ||
                    clickAction.equals(NotificationType.MEETING_REMINDER.getNotificationType()) ||
                    clickAction.equals(NotificationType.MEETING_CANCELLED.getNotificationType()) ||
                    clickAction.equals(NotificationType.MEETING_CHANGED.getNotificationType()) ||
                    clickAction.equals(NotificationType.MEETING_DECLINED.getNotificationType())) {
                //Meeting Notifications
                notifyId = 2;
                // All six meeting actions share notify id 2, so a reminder replaces a request that
                // is still on screen, and so on.
                intent.putExtra("meeting_id", object.getInt("meeting_id"));
                // The Outlook calendar is kept in step only when the selected calendar type is
                // Outlook. An accepted meeting is created there by its meeting id and a cancelled
                // one is deleted; other calendar types only get the notification.
                if (clickAction.equals(NotificationType.MEETING_ACCEPTED.getNotificationType()) && QooperApp.getSelectedCalendarType().equals(CalendarType.OUTLOOK.getCalendarType())) {
                    OutlookUtils.createOutlookEventWithId(object.getInt("meeting_id"));
                }
                if (clickAction.equals(NotificationType.MEETING_CANCELLED.getNotificationType()) && QooperApp.getSelectedCalendarType().equals(CalendarType.OUTLOOK.getCalendarType())) {
                    OutlookUtils.deleteOutlookEventWithId(object.getInt("meeting_id"));
                }
                notificationBuilder.setChannelId(meetingNotificationChannelId);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // The meeting and new-match channels use IMPORTANCE_HIGH and can appear as
                    // heads-up notifications; the other categories use the default importance. An
                    // app cannot raise a channel's importance after the channel exists.
                    NotificationChannel notificationChannel = new NotificationChannel(
                            meetingNotificationChannelId,
                            title,
                            NotificationManager.IMPORTANCE_HIGH);

                    // Configure the notification channel.
                    notificationChannel.setDescription(body);
                    notificationChannel.enableLights(true);
                    notificationChannel.setLightColor(ContextCompat.getColor(mContext, R.color.colorPrimary));
                    notificationChannel.setShowBadge(true);
                    notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
                    notificationChannel.setSound(null,null);
                    mNotificationManager.createNotificationChannel(notificationChannel);
                }
            } else if (clickAction.equals(NotificationType.NEW_MATCH.getNotificationType())) {
                //New Match Notification
                notifyId = 3;
                // The broadcast carries only the match id, read from match_id, which must be
                // numeric.
                intent.putExtra("match_id", object.getInt("match_id"));
                notificationBuilder.setChannelId(matchNotificationChannelId);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    NotificationChannel notificationChannel = new NotificationChannel(
                            matchNotificationChannelId,
                            title,
                            NotificationManager.IMPORTANCE_HIGH);

                    // Configure the notification channel.
                    notificationChannel.setDescription(body);
                    notificationChannel.enableLights(true);
                    notificationChannel.setLightColor(ContextCompat.getColor(mContext, R.color.colorPrimary));
                    notificationChannel.setShowBadge(true);
                    notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
                    notificationChannel.setSound(null,null);
                    mNotificationManager.createNotificationChannel(notificationChannel);
                }
            } else if (clickAction.equals(NotificationType.EVENT_PUBLISHED.getNotificationType()) ||
                    clickAction.equals(NotificationType.EVENT_CHANGED.getNotificationType()) ||
                    clickAction.equals(NotificationType.EVENT_CANCELED.getNotificationType())) {
                //Event Notification
                notifyId = 4;
                // The three event actions share id 4 and send the event_id value as the extra.
                intent.putExtra("event_id", object.getInt("event_id"));
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    NotificationChannel notificationChannel = new NotificationChannel(
                            eventNotificationChannelId,
                            title,
                            NotificationManager.IMPORTANCE_HIGH);
                    // In this branch and the next four, the builder's channel id is set only
                    // inside the version check. Below API 26 the notification is built without
                    // one, which is the same result as the branches that set it outside.
                    notificationBuilder.setChannelId(eventNotificationChannelId);
                    // Configure the notification channel.
                    notificationChannel.setDescription(body);
                    notificationChannel.enableLights(true);
                    notificationChannel.setLightColor(ContextCompat.getColor(mContext, R.color.colorPrimary));
                    notificationChannel.setShowBadge(true);
                    notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
                    notificationChannel.setSound(null,null);

                    mNotificationManager.createNotificationChannel(notificationChannel);
                }
            } else if (clickAction.equals(NotificationType.NEWS_PUBLISHED.getNotificationType()) ||
                    clickAction.equals(NotificationType.NEWS_CHANGED.getNotificationType())) {
                //News Notification
                notifyId = 5;
                // News published and news changed share id 5, so a change replaces a publish
                // notice that is still showing.
                intent.putExtra("news_id", object.getInt("news_id"));
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    NotificationChannel notificationChannel = new NotificationChannel(
                            newsNotificationChannelId,
                            title,
                            NotificationManager.IMPORTANCE_DEFAULT);
                    notificationBuilder.setChannelId(newsNotificationChannelId);
                    // Configure the notification channel.
                    notificationChannel.setDescription(body);
                    notificationChannel.enableLights(true);
                    notificationChannel.setLightColor(ContextCompat.getColor(mContext, R.color.colorPrimary));
                    notificationChannel.setShowBadge(true);
                    notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
                    notificationChannel.setSound(null,null);

                    mNotificationManager.createNotificationChannel(notificationChannel);
                }
            } else if (clickAction.equals(NotificationType.ANNOUNCEMENT_PUBLISHED.getNotificationType())) {
                //Announcement Notification
                notifyId = 6;
                // Announcements come only as published, and their extra is the numeric
                // announcement_id.
                intent.putExtra("announcement_id", object.getInt("announcement_id"));
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    NotificationChannel notificationChannel = new NotificationChannel(
                            announcementNotificationChannelId,
                            title,
                            NotificationManager.IMPORTANCE_DEFAULT);
                    notificationBuilder.setChannelId(announcementNotificationChannelId);
                    // Configure the notification channel.
                    notificationChannel.setDescription(body);
                    notificationChannel.enableLights(true);
                    notificationChannel.setLightColor(ContextCompat.getColor(mContext, R.color.colorPrimary));
                    notificationChannel.setShowBadge(true);
                    notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
                    notificationChannel.setSound(null,null);

                    mNotificationManager.createNotificationChannel(notificationChannel);
                }
            } else if (clickAction.equals(NotificationType.ACTION_ITEM_ASSIGNED.getNotificationType()) ||
                    clickAction.equals(NotificationType.ACTION_ITEM_CHANGED.getNotificationType()) ||
                    clickAction.equals(NotificationType.ACTION_ITEM_UNASSIGNED.getNotificationType()) ||
                    clickAction.equals(NotificationType.ACTION_ITEM_COMPLETED.getNotificationType())) {
                //Action Item Notification
                notifyId = 7;
                // Action-item pushes need both match_id and action_item_id. If either is missing,
                // the whole message is dropped.
                intent.putExtra("match_id", object.getInt("match_id"));
                intent.putExtra("action_item_id", object.getInt("action_item_id"));
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    NotificationChannel notificationChannel = new NotificationChannel(
                            actionItemNotificationChannelId,
                            title,
                            NotificationManager.IMPORTANCE_DEFAULT);
                    notificationBuilder.setChannelId(actionItemNotificationChannelId);
                    // Configure the notification channel.
                    notificationChannel.setDescription(body);
                    notificationChannel.enableLights(true);
                    notificationChannel.setLightColor(ContextCompat.getColor(mContext, R.color.colorPrimary));
                    notificationChannel.setShowBadge(true);
                    notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
                    notificationChannel.setSound(null,null);

                    mNotificationManager.createNotificationChannel(notificationChannel);
                }
            } else if (clickAction.equals(NotificationType.RESOURCE_PUBLISHED.getNotificationType())) {
                //Resource Notification
                notifyId = 8;
                // Resource pushes carry a single resource_id extra under the same key name.
                intent.putExtra("resource_id", object.getInt("resource_id"));
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    NotificationChannel notificationChannel = new NotificationChannel(
                            resourceNotificationChannelId,
                            title,
                            NotificationManager.IMPORTANCE_DEFAULT);
                    notificationBuilder.setChannelId(resourceNotificationChannelId);
                    // Configure the notification channel.
                    notificationChannel.setDescription(body);
                    notificationChannel.enableLights(true);
                    notificationChannel.setLightColor(ContextCompat.getColor(mContext, R.color.colorPrimary));
                    notificationChannel.setShowBadge(true);
                    notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
                    notificationChannel.setSound(null,null);

                    mNotificationManager.createNotificationChannel(notificationChannel);
                }
            } else if (clickAction.equals(NotificationType.GOAL_SET.getNotificationType()) ||
                    clickAction.equals(NotificationType.GOAL_UPDATED.getNotificationType()) ||
                    clickAction.equals(NotificationType.GOAL_COMPLETED.getNotificationType())) {
                //Goal Notification
                notifyId = 9;
                // Goal pushes carry only the match id, not a goal id, so the receiver works out
                // the goal from the match.
                intent.putExtra("match_id", object.getInt("match_id"));
                notificationBuilder.setChannelId(goalNotificationChannelId);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    NotificationChannel notificationChannel = new NotificationChannel(
                            goalNotificationChannelId,
                            title,
                            NotificationManager.IMPORTANCE_DEFAULT);
                    // Configure the notification channel.
                    notificationChannel.setDescription(body);
                    notificationChannel.enableLights(true);
                    notificationChannel.setLightColor(ContextCompat.getColor(mContext, R.color.colorPrimary));
                    notificationChannel.setShowBadge(true);
                    notificationChannel.setSound(null,null);
                    notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);

                    mNotificationManager.createNotificationChannel(notificationChannel);
                }
            } else if (clickAction.equals(NotificationType.DISCUSSION_PUBLISHED.getNotificationType())) {
                //Group Notification
                notifyId = 10;
                // Payload keys are renamed for the receiver: discussion_id becomes discussionIdKey
                // and group_id becomes groupId. Comment pushes use the same two keys and are told
                // apart only by click_action and by their notify ids, 10 and 12.
                intent.putExtra("discussionIdKey", object.getInt("discussion_id"));
                intent.putExtra("groupId", object.getInt("group_id"));
                notificationBuilder.setChannelId(groupNotificationChannelId);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    NotificationChannel notificationChannel = new NotificationChannel(
                            groupNotificationChannelId,
                            title,
                            NotificationManager.IMPORTANCE_DEFAULT);
                    // Configure the notification channel.
                    notificationChannel.setDescription(body);
                    notificationChannel.enableLights(true);
                    notificationChannel.setLightColor(ContextCompat.getColor(mContext, R.color.colorPrimary));
                    notificationChannel.setShowBadge(true);
                    notificationChannel.setSound(null,null);
                    notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);

                    mNotificationManager.createNotificationChannel(notificationChannel);
                }
            } else if (clickAction.equals(NotificationType.COMMENT_PUBLISHED.getNotificationType())) {
                //Group Comment Notification
                notifyId = 12;
                // Uses the same extra keys as a discussion push but its own channel, so users can
                // mute comments separately in system settings.
                intent.putExtra("discussionIdKey", object.getInt("discussion_id"));
                intent.putExtra("groupId", object.getInt("group_id"));
                notificationBuilder.setChannelId(groupCommentNotificationChannelId);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    NotificationChannel notificationChannel = new NotificationChannel(
                            groupCommentNotificationChannelId,
                            title,
                            NotificationManager.IMPORTANCE_DEFAULT);
                    // Configure the notification channel.
                    notificationChannel.setDescription(body);
                    notificationChannel.enableLights(true);
                    notificationChannel.setLightColor(ContextCompat.getColor(mContext, R.color.colorPrimary));
                    notificationChannel.setShowBadge(true);
                    notificationChannel.setSound(null,null);
                    notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);

                    mNotificationManager.createNotificationChannel(notificationChannel);
                }
            } else if (clickAction.equals(NotificationType.MILESTONE_SET.getNotificationType()) ||
                    clickAction.equals(NotificationType.MILESTONE_UPDATED.getNotificationType()) ||
                    clickAction.equals(NotificationType.MILESTONE_COMPLETED.getNotificationType())) {
                //Milestone Notification
                notifyId = 13;
                // The payload's milestone_id is passed under the key milestoneIdKey.
                intent.putExtra("milestoneIdKey", object.getInt("milestone_id"));
                notificationBuilder.setChannelId(milestoneNotificationChannelId);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    NotificationChannel notificationChannel = new NotificationChannel(
                            milestoneNotificationChannelId,
                            title,
                            NotificationManager.IMPORTANCE_DEFAULT);
                    // Configure the notification channel.
                    notificationChannel.setDescription(body);
                    notificationChannel.enableLights(true);
                    notificationChannel.setLightColor(ContextCompat.getColor(mContext, R.color.colorPrimary));
                    notificationChannel.setShowBadge(true);
                    notificationChannel.setSound(null,null);
                    notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);

                    mNotificationManager.createNotificationChannel(notificationChannel);
                }
            } else if (clickAction.equals(NotificationType.PROGRESS_FEEDBACK_RECEIVED.getNotificationType())) {
                //Progress Feedback Notification
                notifyId = 14;
                // The payload's progress_feedback_id is passed under the key feedbackIdKey.
                intent.putExtra("feedbackIdKey", object.getInt("progress_feedback_id"));
                notificationBuilder.setChannelId(feedbackNotificationChannelId);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    NotificationChannel notificationChannel = new NotificationChannel(
                            feedbackNotificationChannelId,
                            title,
                            NotificationManager.IMPORTANCE_DEFAULT);
                    // Configure the notification channel.
                    notificationChannel.setDescription(body);
                    notificationChannel.enableLights(true);
                    notificationChannel.setLightColor(ContextCompat.getColor(mContext, R.color.colorPrimary));
                    notificationChannel.setShowBadge(true);
                    notificationChannel.setSound(null,null);
                    notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);

                    mNotificationManager.createNotificationChannel(notificationChannel);
                }
            }

            // Priority affects display only below API 26. From API 26 the channel importance set
            // above decides how the notification is shown.
            notificationBuilder.setPriority(Notification.PRIORITY_DEFAULT);
            // The broadcast goes out before the notification is posted. It is sent for every
            // non-call message that gets this far, including one whose click action matched no
            // branch, in which case it carries only click_action.
            LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
            // Posting with an id already on screen replaces that notification. For example, two
            // chat messages in a row both use id 1, so only the later one stays visible.
            mNotificationManager.notify(notifyId, notificationBuilder.build());
        } catch (JSONException e) {
            // Missing or non-numeric keys end up here. No retry is made, so the push is lost after
            // the log line.
            Timber.e("onMessageReceived JSONException: " + e.getMessage());
        }
    }

    /**
     * The service is told that pending messages were deleted on the server side; it only defers to
     * the superclass and does no catch-up.
     */
    @Override
    public void onDeletedMessages() {
        super.onDeletedMessages();
    }

    /**
     * Only logs the upstream send confirmation before deferring to the superclass.
     */
    @Override
    public void onMessageSent(String msgId) {
        Timber.v("onMessageSent");
        super.onMessageSent(msgId);
    }

    /**
     * Send errors are passed to the superclass without logging or retry.
     */
    @Override
    public void onSendError(String msgId, Exception exception) {
        super.onSendError(msgId, exception);
    }

    /**
     * A null argument is replaced by the current instance-id token. The token is then posted when
     * no device is cached or when the cached registration id differs. For example, with "abc"
     * cached, passing "abc" sends nothing, while "abd" sends one request.
     */
    public static void saveFirebaseToken(String token) {
        if (token == null) {
            token = FirebaseInstanceId.getInstance().getToken();
        }

        if (InstanceSingleton.getInstance().getDevice() == null) {
            postFireBaseToken(token);
        } else if (!InstanceSingleton.getInstance().getDevice().getRegistrationId().equals(token)) {
            postFireBaseToken(token);
        }
    }

    /**
     * Sends the token with platform "android" and a true flag; the request runs on the io
     * scheduler and the reply is handled on the main thread. A reply with data replaces the cached
     * device, so later comparisons use the id the server confirmed. An error or an empty reply
     * leaves the cache unchanged, so the next saveFirebaseToken call posts again.
     */
    public static void postFireBaseToken(String token){
        Timber.d("Refresh Token = " + token);
        QooperApp.apiEndpoints.saveFirebaseToken(token, "android", true)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    if (response.getData() != null) {
                        InstanceSingleton.getInstance().setDevice(response.getData());
                        Timber.v("postFireBaseToken successful: " + response.getData().getRegistrationId());
                    }
                }, e -> {
                    Timber.e("postFireBaseToken error: " + e.getMessage());
                });
    }

    /**
     * Ignores the token passed in and reads the current one from FirebaseInstanceId instead. It
     * registers that token only while TokenSingleton holds an access token; otherwise a new token
     * is not sent from here.
     */
    @Override
    public void onNewToken(String s) {
        super.onNewToken(s);
        Timber.v("onTokenRefresh");
            String token = FirebaseInstanceId.getInstance().getToken();
        if (TokenSingleton.getInstance(QooperApp.getAppContext()).getAccessToken() != null) {
                saveFirebaseToken(token);
        }
    }
}
