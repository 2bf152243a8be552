/*
 * Keeps one process-wide copy of the signed-in user's profile, together with lists of matches,
 * meetings, conversations, events, news, announcements, resources and recommended users, so
 * screens can read the cached data instead of fetching it again. getInstance creates the object
 * lazily on its first call and returns that same object until setInstanceSingletonInstance or
 * clearInstanceSingleton swaps it out. The profile fields carry Gson annotations, so a JSON user
 * payload can fill them directly; the other fields change only through setters. Getters return the
 * stored list objects themselves, so a change made to a returned list is seen by every other
 * caller. The mentor, mentee and peer views are rebuilt from matchList on each call.
 */
package com.beltanor.cooper.data.cache;

import android.net.Uri;

import com.beltanor.cooper.data.model.Announcement;
import com.beltanor.cooper.data.model.Conversation;
import com.beltanor.cooper.data.model.Device;
import com.beltanor.cooper.data.model.Event;
import com.beltanor.cooper.data.model.Location;
import com.beltanor.cooper.data.model.Match;
import com.beltanor.cooper.data.model.Meeting;
import com.beltanor.cooper.data.model.News;
import com.beltanor.cooper.data.model.Organization;
import com.beltanor.cooper.data.model.Resource;
import com.beltanor.cooper.data.model.Role;
import com.beltanor.cooper.data.model.Skill;
import com.beltanor.cooper.data.model.User;
import com.beltanor.cooper.data.model.UserProfile;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

/**
 * Serializable covers the instance fields only. The static instance reference is not part of a
 * serialized copy, so a restored copy takes effect only after it is passed to
 * setInstanceSingletonInstance.
 */
public class InstanceSingleton implements Serializable {

    //region Variables
    private static volatile InstanceSingleton instanceSingletonInstance = null;

    /**
     * The SerializedName value is the JSON key Gson reads into this field, and Expose marks the
     * field for inclusion when Gson is built to skip unexposed fields. Each annotated field down
     * to feedbackRating follows the same pattern.
     */
    @SerializedName("id")
    @Expose
    public int id;
    @SerializedName("first_name")
    @Expose
    private String firstName;
    @SerializedName("last_name")
    @Expose
    private String lastName;
    @SerializedName("email")
    @Expose
    public String email;
    @SerializedName("image_url")
    @Expose
    private String imageUrl;
    @SerializedName("current_position")
    @Expose
    private String currentPosition;
    @SerializedName("current_organization")
    @Expose
    private String currentOrganization;
    @SerializedName("date_of_birth")
    @Expose
    private String dateOfBirth;
    @SerializedName("gender")
    @Expose
    private String gender;
    @SerializedName("ethnicity")
    @Expose
    private String ethnicity;
    @SerializedName("location")
    @Expose
    private Location location;
    @SerializedName("is_saml_authenticated")
    @Expose
    private boolean isSamlAuthenticated;
    @SerializedName("program_id")
    @Expose
    private int programId;
    @SerializedName("device")
    @Expose
    private Device device;
    @SerializedName("user_profiles")
    @Expose
    private List<UserProfile> userProfiles;
    /**
     * The type is Integer rather than int, so the field stays null when the payload has no
     * mentee_match_limit. Callers must check for null before unboxing it.
     */
    @SerializedName("mentee_match_limit")
    @Expose
    private Integer menteeMatchLimit;
    @SerializedName("organization")
    @Expose
    private Organization organization;
    /**
     * The Java field name differs from the JSON key. Gson matches on the SerializedName value, so
     * renaming this field does not change what it reads.
     */
    @SerializedName("received_progress_feedbacks_count")
    @Expose
    private int feedbackCount;
    @SerializedName("received_progress_feedbacks_avg_rating")
    @Expose
    private float feedbackRating;
    /**
     * This field and the next two have no Expose annotation, so a Gson configured to require it
     * leaves them out. searchedMatchList and profilePictureUri start as null, unlike the lists
     * below.
     */
    private List<User> searchedMatchList;
    private Uri profilePictureUri;
    private boolean videoCallHappeningRightNow = false;
    //endregion

    //region Lists
    private List<Match> matchList = new ArrayList<>();
    /**
     * matchList above and the lists here start empty rather than null. Their getters therefore
     * return an empty list until a setter stores something else, possibly null.
     */
    private List<Meeting> upcomingMeetingsList = new ArrayList<>();
    private List<Meeting> pastMeetingsList = new ArrayList<>();
    private List<Conversation> conversationsList = new ArrayList<>();
    private List<Event> eventsList = new ArrayList<>();
    private List<News> newsList = new ArrayList<>();
    private List<Announcement> announcementsList = new ArrayList<>();
    private List<Resource> resourcesList = new ArrayList<>();
    private List<User> mentorRecommendedList = new ArrayList<>();
    private List<User> menteeRecommendedList = new ArrayList<>();
    private List<User> peersRecommendedList = new ArrayList<>();
    //endregion

    //region Singleton
    private InstanceSingleton() {

    }

    //region getInstance
    public static synchronized InstanceSingleton getInstance() {
        // The check and the creation both happen inside the synchronized method, so two threads
        // calling at the same moment cannot each build their own instance.
        if (instanceSingletonInstance == null) {
            instanceSingletonInstance = new InstanceSingleton();
            Timber.v("new InstanceSingleton");
        }
        return instanceSingletonInstance;
    }

    /**
     * This method is not synchronized and stores whatever is passed, including null. After a null,
     * the next getInstance call builds a fresh empty instance.
     */
    public static void setInstanceSingletonInstance(InstanceSingleton instanceSingletonInstance) {
        InstanceSingleton.instanceSingletonInstance = instanceSingletonInstance;
    }
    //endregion

    //region getters and setters
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    /**
     * Returns the full name only when both parts are set. For firstName "Ana" and lastName "Ruiz"
     * it returns "Ana Ruiz". With lastName null it returns "" rather than just "Ana".
     */
    public String getName() {
        if (firstName != null && lastName != null) {
            return firstName + " " + lastName;
        }
        else{
            return "";
        }
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }


    public String getCurrentPosition() {
        return currentPosition;
    }

    public void setCurrentPosition(String currentPosition) {
        this.currentPosition = currentPosition;
    }

    public String getDateOfBirth() {
        return dateOfBirth;
    }

    public void setDateOfBirth(String dateOfBirth) {
        this.dateOfBirth = dateOfBirth;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getEthnicity() {
        return ethnicity;
    }

    public void setEthnicity(String ethnicity) {
        this.ethnicity = ethnicity;
    }

    public List<Match> getMatchList() {
        return matchList;
    }

    /**
     * Stores the caller's list itself, without copying it. The mentor, mentee and peer views read
     * whatever list is stored here at the moment they are called.
     */
    public void setMatchList(List<Match> matchList) {
        this.matchList = matchList;
    }

    /**
     * Builds a new list of matches in which the side whose id equals match.getUser()'s id has the
     * mentor role. The user id is compared with matchedUserId first; if they are equal,
     * matchedUserRole decides. Otherwise, if the id equals lookedUserId, lookedUserRole decides.
     * Example: user id 12 with matchedUserId 12 and a matchedUserRole equal to
     * Role.MENTOR.getRole() is added. With matchedUserId 5 and lookedUserId 12, only
     * lookedUserRole is checked. A match where neither id equals the user's id is skipped.
     */
    public List<Match> getMentorList() {
        List<Match> mentorList = new ArrayList<>();
        if (matchList.size() > 0) {
            for (int i = 0; i < matchList.size(); i++) {
                if (matchList.get(i).getUser().getId().equals(matchList.get(i).getMatchedUserId())) {
                    if (matchList.get(i).getMatchedUserRole().equals(Role.MENTOR.getRole())) {
                        mentorList.add(matchList.get(i));
                    }
                } else if (matchList.get(i).getUser().getId().equals(matchList.get(i).getLookedUserId()))
                    if (matchList.get(i).getLookedUserRole().equals(Role.MENTOR.getRole())) {
                        mentorList.add(matchList.get(i));
                    }
            }
        }
        return mentorList;
    }

    /**
     * Uses the same side selection as getMentorList, but with Role.MENTEE. An empty matchList
     * yields a new empty list, never null.
     */
    public List<Match> getMenteeList() {
        List<Match> menteeList = new ArrayList<>();
        if (matchList.size() > 0) {
            for (int i = 0; i < matchList.size(); i++) {
                if (matchList.get(i).getUser().getId().equals(matchList.get(i).getMatchedUserId())) {
                    if (matchList.get(i).getMatchedUserRole().equals(Role.MENTEE.getRole())) {
                        menteeList.add(matchList.get(i));
                    }
                } else if (matchList.get(i).getUser().getId().equals(matchList.get(i).getLookedUserId()))
                    if (matchList.get(i).getLookedUserRole().equals(Role.MENTEE.getRole())) {
                        menteeList.add(matchList.get(i));
                    }
            }
        }
        return menteeList;
    }

    /**
     * Unlike the mentor and mentee views, this checks only lookedUserRole against the literal
     * "peer", whichever side getUser() belongs to.
     */
    public List<Match> getPeersList() {
        List<Match> peersList = new ArrayList<>();
        if (matchList.size() > 0) {
            for (int i = 0; i < matchList.size(); i++) {
                if (matchList.get(i).getLookedUserRole().equals("peer")) {
                    peersList.add(matchList.get(i));
                }
            }
        }
        return peersList;
    }

    public String getCurrentOrganization() {
        return currentOrganization;
    }

    public void setCurrentOrganization(String currentOrganization) {
        this.currentOrganization = currentOrganization;
    }

    /**
     * Joins position and organization with " at ". For "Analyst" and "Finance" it gives "Analyst
     * at Finance". A null field appears as the text "null", because string concatenation renders
     * null that way.
     */
    public String getPosition() {
        return currentPosition + " " + "at" + " " + currentOrganization;
    }

    public Location getLocation() {
        return location;
    }

    public void setLocation(Location location) {
        this.location = location;
    }

    public List<Meeting> getPastMeetingsList() {
        return pastMeetingsList;
    }

    public void setPastMeetingsList(List<Meeting> pastMeetingsList) {
        this.pastMeetingsList = pastMeetingsList;
    }

    public List<Meeting> getUpcomingMeetingsList() {
        return upcomingMeetingsList;
    }

    public void setUpcomingMeetingsList(List<Meeting> upcomingMeetingsList) {
        this.upcomingMeetingsList = upcomingMeetingsList;
    }

    public List<Conversation> getConversationsList() {
        return conversationsList;
    }

    public void setConversationsList(List<Conversation> conversationsList) {
        this.conversationsList = conversationsList;
    }

    public List<Event> getEventsList() {
        return eventsList;
    }

    public void setEventsList(List<Event> eventsList) {
        this.eventsList = eventsList;
    }

    public List<News> getNewsList() {
        return newsList;
    }

    public void setNewsList(List<News> newsList) {
        this.newsList = newsList;
    }

    public List<Announcement> getAnnouncementsList() {
        return announcementsList;
    }

    public void setAnnouncementsList(List<Announcement> announcementsList) {
        this.announcementsList = announcementsList;
    }

    public List<Resource> getResourcesList() {
        return resourcesList;
    }

    public void setResourcesList(List<Resource> resourcesList) {
        this.resourcesList = resourcesList;
    }

    public Device getDevice() {
        return device;
    }

    public void setDevice(Device device) {
        this.device = device;
    }

    /**
     * Prefixes each skill name with a space and ends it with a comma, except the last name, which
     * ends with a period. For names "Java" and "Kotlin" the result is " Java, Kotlin.", with a
     * leading space, and an empty list gives "". Only the argument is used, not any cached field.
     */
    public String returnSkillsString(List<Skill> userSkillsList) {
        String userSkillsToString = "";

        for (int i = 0; i < userSkillsList.size(); i++) {
            if ((i + 1) != userSkillsList.size()) {
                userSkillsToString = userSkillsToString + " " + userSkillsList.get(i).getName() + ",";
            } else {
                userSkillsToString = userSkillsToString + " " + userSkillsList.get(i).getName() + ".";
            }
        }
        return userSkillsToString;
    }
    //endregion

    //region clearInstance
    public void clearInstanceSingleton() {
        // Replaces the shared instance with a new empty one. The object this is called on keeps
        // its data, so any reference obtained earlier from getInstance still sees the old values.
        setInstanceSingletonInstance(new InstanceSingleton());
    }
    //endregion

    public boolean isVideoCallHappeningRightNow() {
        // Logs the flag at debug level on every read, so frequent polling produces one log line
        // per call.
        Timber.d("isVideoCallHappeningRightNow: " + String.valueOf(videoCallHappeningRightNow));
        return videoCallHappeningRightNow;
    }

    public void setVideoCallHappeningRightNow(boolean videoCallHappeningRightNow) {
        this.videoCallHappeningRightNow = videoCallHappeningRightNow;
    }

    public Integer getMenteeMatchLimit() {
        return menteeMatchLimit;
    }

    public void setMenteeMatchLimit(Integer menteeMatchLimit) {
        this.menteeMatchLimit = menteeMatchLimit;
    }

    public Organization getOrganization() {
        return organization;
    }

    public void setOrganization(Organization organization) {
        this.organization = organization;
    }

    /**
     * userProfiles has no initializer, so it is null until JSON or setUserProfiles supplies it.
     */
    public List<UserProfile> getUserProfiles() {
        return userProfiles;
    }

    public void setUserProfiles(List<UserProfile> userProfiles) {
        this.userProfiles = userProfiles;
    }

    public int getProgramId() {
        return programId;
    }

    public void setProgramId(int programId) {
        this.programId = programId;
    }

    public boolean isSamlAuthenticated() {
        return isSamlAuthenticated;
    }

    public void setSamlAuthenticated(boolean isSamlAuthenticated) {
        this.isSamlAuthenticated = isSamlAuthenticated;
    }

    public List<User> getSearchedMatchList() {
        return searchedMatchList;
    }

    public void setSearchedMatchList(List<User> searchedMatchList) {
        this.searchedMatchList = searchedMatchList;
    }

    public Uri getProfilePictureUri() {
        return profilePictureUri;
    }

    public void setProfilePictureUri(Uri profilePictureUri) {
        this.profilePictureUri = profilePictureUri;
    }

    public List<User> getMentorRecommendedList() {
        return mentorRecommendedList;
    }

    public void setMentorRecommendedList(List<User> mentorRecommendedList) {
        this.mentorRecommendedList = mentorRecommendedList;
    }

    public List<User> getMenteeRecommendedList() {
        return menteeRecommendedList;
    }

    public void setMenteeRecommendedList(List<User> menteeRecommendedList) {
        this.menteeRecommendedList = menteeRecommendedList;
    }

    public List<User> getPeersRecommendedList() {
        return peersRecommendedList;
    }

    public void setPeersRecommendedList(List<User> peersRecommendedList) {
        this.peersRecommendedList = peersRecommendedList;
    }

    public int getFeedbackCount() {
        return feedbackCount;
    }

    public void setFeedbackCount(int feedbackCount) {
        this.feedbackCount = feedbackCount;
    }

    public float getFeedbackRating() {
        return feedbackRating;
    }

    public void setFeedbackRating(float feedbackRating) {
        this.feedbackRating = feedbackRating;
    }
    //endregion
}
