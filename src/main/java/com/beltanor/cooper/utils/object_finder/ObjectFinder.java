/*
 * Searches model lists by id. Each public finder builds a predicate that compares ids and passes
 * it to find. find returns the first matching position wrapped in ObjectFound, or false and -1
 * when the list is null or nothing matches.
 */
package com.beltanor.cooper.utils.object_finder;

import com.beltanor.cooper.data.model.Announcement;
import com.beltanor.cooper.data.model.Availability;
import com.beltanor.cooper.data.model.Event;
import com.beltanor.cooper.data.model.Match;
import com.beltanor.cooper.data.model.Meeting;
import com.beltanor.cooper.data.model.News;
import com.beltanor.cooper.data.model.Resource;

import java.util.List;
import java.util.Objects;
import java.util.function.Predicate;

/**
 * Finds the first object in a list with a given id (or the same id as a given object).
 */
public class ObjectFinder {

    /**
     * Scans in index order, so duplicates resolve to the lowest position. For example, searching
     * ids [4, 7, 7] for 7 gives position 1.
     */
    private static <T> ObjectFound find(List<T> list, Predicate<T> matches) {
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                if (matches.test(list.get(i))) {
                    return new ObjectFound(true, i);
                }
            }
        }
        return new ObjectFound(false, -1);
    }

    public static ObjectFound findMatch(Integer matchId, List<Match> matches) {
        // Objects.equals keeps null ids from throwing: a null matchId matches a match whose id is
        // null.
        return find(matches, match -> Objects.equals(match.getId(), matchId));
    }

    public static ObjectFound findMatch(Match match, List<Match> matches) {
        // match must not be null, because its id is read before the search starts.
        return findMatch(match.getId(), matches);
    }

    /**
     * Finds the match with the given other user.
     */
    public static ObjectFound findMatchWithUserId(Integer userId, List<Match> matches) {
        // Matches without a user are skipped instead of being dereferenced.
        return find(matches, match -> match.getUser() != null && Objects.equals(match.getUser().getId(), userId));
    }

    public static ObjectFound findMeeting(int meetingId, List<Meeting> meetings) {
        // The int meetingId is boxed before the comparison, so it equals an Integer id of the same
        // value; a null id never matches.
        return find(meetings, meeting -> Objects.equals(meeting.getId(), meetingId));
    }

    public static ObjectFound findMeeting(Meeting meeting, List<Meeting> meetings) {
        // meeting's id is read inside the predicate, so a null list returns not found without
        // touching meeting.
        return find(meetings, m -> Objects.equals(m.getId(), meeting.getId()));
    }

    public static ObjectFound findEvent(Integer eventId, List<Event> events) {
        return find(events, event -> Objects.equals(event.getId(), eventId));
    }

    public static ObjectFound findNews(Integer newsId, List<News> newsList) {
        return find(newsList, news -> Objects.equals(news.getId(), newsId));
    }

    public static ObjectFound findResource(Integer resourceId, List<Resource> resources) {
        return find(resources, resource -> Objects.equals(resource.getId(), resourceId));
    }

    public static ObjectFound findAnnouncement(int announcementId, List<Announcement> announcements) {
        return find(announcements, announcement -> announcement.getId() == announcementId);
    }

    public static ObjectFound findAvailability(int availabilityId, List<Availability> availabilities) {
        return find(availabilities, availability -> availability.getId() == availabilityId);
    }
}
