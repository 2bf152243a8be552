package com.beltanor.cooper.data.fcm;

/**
 * The click_action values of push notifications; each value is the constant's name in lower case.
 */
public enum NotificationType {

    VIDEO_CALLING("video_calling"),
    MATCH_VIDEO_CALLING("match_video_calling"),
    MESSAGE_SENT("message_sent"),
    NEW_MATCH("new_match"),
    MEETING_REQUESTED("meeting_requested"),
    MEETING_ACCEPTED("meeting_accepted"),
    MEETING_REMINDER("meeting_reminder"),
    MEETING_CANCELLED("meeting_cancelled"),
    MEETING_CHANGED("meeting_changed"),
    MEETING_DECLINED("meeting_declined"),
    EVENT_PUBLISHED("event_published"),
    EVENT_CHANGED("event_changed"),
    EVENT_CANCELED("event_canceled"),
    GROUP_EVENT_PUBLISHED("group_event_published"),
    GROUP_EVENT_CHANGED("group_event_changed"),
    NEWS_PUBLISHED("news_published"),
    NEWS_CHANGED("news_changed"),
    ANNOUNCEMENT_PUBLISHED("announcement_published"),
    RESOURCE_PUBLISHED("resource_published"),
    GROUP_RESOURCE_PUBLISHED("group_resource_published"),
    DISCUSSION_PUBLISHED("discussion_published"),
    COMMENT_PUBLISHED("comment_published"),
    GOAL_SET("goal_set"),
    GOAL_UPDATED("goal_updated"),
    GOAL_COMPLETED("goal_completed"),
    MILESTONE_SET("milestone_set"),
    MILESTONE_UPDATED("milestone_updated"),
    MILESTONE_COMPLETED("milestone_completed"),
    ACTION_ITEM_ASSIGNED("action_item_assigned"),
    ACTION_ITEM_CHANGED("action_item_changed"),
    ACTION_ITEM_UNASSIGNED("action_item_unassigned"),
    ACTION_ITEM_COMPLETED("action_item_completed"),
    PROGRESS_FEEDBACK_RECEIVED("progress_feedback_received");

    private String notificationType;

    NotificationType(String notificationType) {
        this.notificationType = notificationType;
    }

    public String getNotificationType() {
        return notificationType;
    }
}
