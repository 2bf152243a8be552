package com.beltanor.cooper.data.fcm;

import android.content.Context;
import android.os.Bundle;

import com.aurelhubert.ahbottomnavigation.notification.AHNotification;
import com.beltanor.cooper.utils.ui.RouteToScreen;

import java.util.ArrayList;
import java.util.List;

/**
 * Process-wide record of what push notifications have announced and the user has not opened yet:
 * the ids per kind (for badges), the new-match flag, the extras of the notification that opened
 * the app, and the screen it should route to.
 */
public class NotificationTrackerSingleton {

    private static NotificationTrackerSingleton instance;

    private final List<Integer> matchIdList = new ArrayList<>();
    private final List<Integer> conversationIdList = new ArrayList<>();
    private final List<Integer> meetingIdList = new ArrayList<>();
    private final List<Integer> eventIdList = new ArrayList<>();
    private final List<Integer> newsIdList = new ArrayList<>();
    private final List<Integer> resourceIdList = new ArrayList<>();
    private final List<Integer> announcementIdList = new ArrayList<>();
    private boolean thereIsANewMatch;
    private Bundle bundle;
    private RouteToScreen routeToScreen;

    private NotificationTrackerSingleton() {
    }

    /**
     * The context is not kept; the state lives in memory for the life of the process.
     */
    public static synchronized NotificationTrackerSingleton getInstance(Context context) {
        if (instance == null) {
            instance = new NotificationTrackerSingleton();
        }
        return instance;
    }

    /**
     * The badge shown on a tab that has something unread: a dot without a count.
     */
    public AHNotification clearNotification() {
        return new AHNotification(" ");
    }

    private static void add(List<Integer> list, Integer id) {
        if (id != null && !list.contains(id)) {
            list.add(id);
        }
    }

    public void addMatchId(Integer id) {
        add(matchIdList, id);
    }

    public void addConversationId(Integer id) {
        add(conversationIdList, id);
    }

    public void addMeetingId(Integer id) {
        add(meetingIdList, id);
    }

    public void addEventId(Integer id) {
        add(eventIdList, id);
    }

    public void addNewsId(Integer id) {
        add(newsIdList, id);
    }

    public void addResourceId(Integer id) {
        add(resourceIdList, id);
    }

    public void addAnnouncementId(Integer id) {
        add(announcementIdList, id);
    }

    // The parameters are Integer so that List.remove removes the id, not the element at that index.
    public void removeConversationId(Integer id) {
        conversationIdList.remove(id);
    }

    public void removeMeetingId(Integer id) {
        meetingIdList.remove(id);
    }

    public void removeEventId(Integer id) {
        eventIdList.remove(id);
    }

    public void removeAnnouncementId(Integer id) {
        announcementIdList.remove(id);
    }

    public List<Integer> getConversationIdList() {
        return conversationIdList;
    }

    public List<Integer> getMeetingIdList() {
        return meetingIdList;
    }

    public List<Integer> getEventsIdList() {
        return eventIdList;
    }

    public List<Integer> getNewsIdList() {
        return newsIdList;
    }

    public List<Integer> getAnnouncementIdList() {
        return announcementIdList;
    }

    public boolean isThereIsANewMatch() {
        return thereIsANewMatch;
    }

    public void setThereIsANewMatch(boolean thereIsANewMatch) {
        this.thereIsANewMatch = thereIsANewMatch;
    }

    public Bundle getBundle() {
        return bundle;
    }

    public void setBundle(Bundle bundle) {
        this.bundle = bundle;
    }

    public RouteToScreen getRouteToScreen() {
        return routeToScreen;
    }

    public void setRouteToScreen(RouteToScreen routeToScreen) {
        this.routeToScreen = routeToScreen;
    }
}
