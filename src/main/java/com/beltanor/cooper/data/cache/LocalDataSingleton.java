/*
 * Keeps one process-wide store of program, group, discussion, feedback, goal, milestone,
 * availability, notification-setting and resource lists that screens share. getInstance creates
 * the store lazily. clearLocalSingleton swaps in a new empty instance, while resetLists empties or
 * nulls only a subset of the lists on the current instance and leaves the rest. The selected tag
 * list is static rather than per instance, yet every constructor call replaces it, so creating or
 * clearing the instance also wipes the tags. Setters store the list objects they are given and
 * getters return them, with no copying in either direction.
 */
package com.beltanor.cooper.data.cache;

import com.beltanor.cooper.data.model.Availability;
import com.beltanor.cooper.data.model.Comment;
import com.beltanor.cooper.data.model.Discussion;
import com.beltanor.cooper.data.model.Feedback;
import com.beltanor.cooper.data.model.Group;
import com.beltanor.cooper.data.model.MatchGoal;
import com.beltanor.cooper.data.model.Milestone;
import com.beltanor.cooper.data.model.Program;
import com.beltanor.cooper.data.model.PushNotificationSetting;
import com.beltanor.cooper.data.model.Resource;
import com.beltanor.cooper.data.model.ResourceSection;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import timber.log.Timber;

/**
 * Serializable covers instance fields only. Neither the static instance reference nor
 * selectedTagsList is part of a serialized copy.
 */
public class LocalDataSingleton implements Serializable {

    //region Variables
    private static volatile LocalDataSingleton localSingletonInstance = null;
    /**
     * The field is static, so every instance shares it. It is read and written through static
     * accessors, and each constructor call resets it to a new empty list.
     */
    private static List<String> selectedTagsList;
    //endregion

    //region Lists
    private List<Program> availableProgramsList;
    /**
     * Lists with an initializer start empty. availableProgramsList, joinedGroupList, allGroupList,
     * discussionsList, commentsList and selectedProgram have no initializer and stay null until
     * they are set.
     */
    private List<MatchGoal> goalList = new ArrayList<>();
    private List<Milestone> milestoneList = new ArrayList<>();
    private List<Group> joinedGroupList;
    private List<Group> allGroupList;
    private List<Discussion> discussionsList;
    private List<Comment> commentsList;
    private List<Feedback> feedbackList = new ArrayList<>();
    private Program selectedProgram;
    private List<Availability> availabilities = new ArrayList<>();
    private List<PushNotificationSetting> pushNotificationSetting = new ArrayList<>();
    /**
     * The elements are raw Map objects, so entries are untyped and callers must cast keys and
     * values themselves.
     */
    private List<Map> programProfileMapList = new ArrayList<>();
    private List<Resource> inProgressResourcesList = new ArrayList<>();
    private List<Resource> allResourcesList = new ArrayList<>();
    private List<Resource> groupAllResourcesList = new ArrayList<>();
    private List<Resource> completedResourcesList = new ArrayList<>();
    private List<Resource> groupCompletedResourcesList = new ArrayList<>();
    private List<Resource> searchedResourcesList = new ArrayList<>();
    private List<Resource> groupInProgressResourcesList = new ArrayList<>();
    private List<ResourceSection> currentResourceSectionsList = new ArrayList<>();
    //endregion

    private int previousProgramId;

    //region Singleton
    private LocalDataSingleton() {
        // This runs on every construction, including the one inside clearLocalSingleton, so any
        // tags set earlier are dropped.
        selectedTagsList = new ArrayList<>();
    }

    //region getInstance
    public static synchronized LocalDataSingleton getInstance() {
        // The check and the creation happen under the class lock, so concurrent first calls all
        // receive one shared instance.
        if (localSingletonInstance == null) {
            localSingletonInstance = new LocalDataSingleton();
            Timber.v("new LocalDataSingleton");
        }
        return localSingletonInstance;
    }

    /**
     * This is a plain unsynchronized write. Passing null makes the next getInstance call build a
     * new instance, which also resets the static tag list.
     */
    public static void setLocalDataSingletonInstance(LocalDataSingleton localSingletonInstance) {
        LocalDataSingleton.localSingletonInstance = localSingletonInstance;
    }
    //endregion

    //region clearInstance
    public void clearLocalSingleton() {
        // The object this is called on keeps its own lists, so references taken earlier from
        // getInstance still see the old data. The static tag list, however, is already emptied by
        // the new constructor.
        setLocalDataSingletonInstance(new LocalDataSingleton());
    }

    //endregion

    //region getters and setters of lists

    public List<Program> getAvailableProgramsList() {
        return availableProgramsList;
    }

    public void setAvailableProgramsList(List<Program> availableProgramsList) {
        this.availableProgramsList = availableProgramsList;
    }

    public List<MatchGoal> getGoalList() {
        return goalList;
    }

    public void setGoalList(List<MatchGoal> goalList) {
        this.goalList = goalList;
    }

    public List<Group> getJoinedGroupList() {
        return joinedGroupList;
    }

    public void setJoinedGroupList(List<Group> joinedGroupList) {
        this.joinedGroupList = joinedGroupList;
    }

    public List<Group> getAllGroupList() {
        return allGroupList;
    }

    public void setAllGroupList(List<Group> allGroupList) {
        this.allGroupList = allGroupList;
    }

    public List<Discussion> getDiscussionsList() {
        return discussionsList;
    }

    public void setDiscussionsList(List<Discussion> discussionsList) {
        this.discussionsList = discussionsList;
    }

    public List<Comment> getCommentsList() {
        return commentsList;
    }

    public void setCommentsList(List<Comment> commentsList) {
        this.commentsList = commentsList;
    }

    public Program getSelectedProgram() {
        return selectedProgram;
    }

    public void setSelectedProgram(Program selectedProgram) {
        this.selectedProgram = selectedProgram;
    }

    public List<Availability> getAvailabilities() {
        return availabilities;
    }

    public void setAvailabilities(List<Availability> availabilities) {
        this.availabilities = availabilities;
    }

    public List<PushNotificationSetting> getPushNotificationSetting() {
        return pushNotificationSetting;
    }

    public void setPushNotificationSetting(List<PushNotificationSetting> pushNotificationSetting) {
        this.pushNotificationSetting = pushNotificationSetting;
    }

    /**
     * Defaults to 0 until it is set, and resetLists does not touch it.
     */
    public int getPreviousProgramId() {
        return previousProgramId;
    }

    public void setPreviousProgramId(int previousProgramId) {
        this.previousProgramId = previousProgramId;
    }

    public List<Map> getProgramProfileMapList() {
        return programProfileMapList;
    }

    public void setProgramProfileMapList(List<Map> programProfileMapList) {
        this.programProfileMapList = programProfileMapList;
    }

    public List<Milestone> getMilestoneList() {
        return milestoneList;
    }

    public void setMilestoneList(List<Milestone> milestoneList) {
        this.milestoneList = milestoneList;
    }

    /**
     * Nulls the goal, milestone, joined-group, all-group, discussion, comment and feedback lists,
     * so their getters return null afterwards. The seven resource lists are instead cleared in
     * place and stay non-null. Programs, availabilities, notification settings, profile maps,
     * resource sections and selectedProgram are kept as they are.
     */
    public void resetLists() {
        goalList = null;
        milestoneList = null;
        joinedGroupList = null;
        allGroupList = null;
        discussionsList = null;
        commentsList = null;
        feedbackList = null;
        // clear empties the list object itself, so a list that a caller earlier passed to a
        // resource setter is emptied for that caller as well.
        inProgressResourcesList.clear();
        allResourcesList.clear();
        completedResourcesList.clear();
        searchedResourcesList.clear();
        groupAllResourcesList.clear();
        groupCompletedResourcesList.clear();
        groupInProgressResourcesList.clear();
        // Unlike the constructor, this leaves the static tag list null rather than empty, until
        // setSelectedTagsList or a new instance replaces it.
        selectedTagsList = null;
    }

    public List<Feedback> getFeedbackList() {
        return feedbackList;
    }

    public void setFeedbackList(List<Feedback> feedbackList) {
        this.feedbackList = feedbackList;
    }

    /**
     * This is a static accessor: the value is shared across instances and is null after
     * resetLists.
     */
    public static List<String> getSelectedTagsList() {
        return selectedTagsList;
    }

    public static void setSelectedTagsList(List<String> selectedTagsList) {
        LocalDataSingleton.selectedTagsList = selectedTagsList;
    }

    public List<Resource> getInProgressResourcesList() {
        return inProgressResourcesList;
    }

    public void setInProgressResourcesList(List<Resource> inProgressResourcesList) {
        this.inProgressResourcesList = inProgressResourcesList;
    }

    public List<Resource> getAllResourcesList() {
        return allResourcesList;
    }

    public void setAllResourcesList(List<Resource> allResourcesList) {
        this.allResourcesList = allResourcesList;
    }

    public List<Resource> getCompletedResourcesList() {
        return completedResourcesList;
    }

    public void setCompletedResourcesList(List<Resource> completedResourcesList) {
        this.completedResourcesList = completedResourcesList;
    }

    public List<Resource> getSearchedResourcesList() {
        return searchedResourcesList;
    }

    public void setSearchedResourcesList(List<Resource> searchedResourcesList) {
        this.searchedResourcesList = searchedResourcesList;
    }

    public List<Resource> getGroupAllResourcesList() {
        return groupAllResourcesList;
    }

    public void setGroupAllResourcesList(List<Resource> groupAllResourcesList) {
        this.groupAllResourcesList = groupAllResourcesList;
    }

    public List<Resource> getGroupCompletedResourcesList() {
        return groupCompletedResourcesList;
    }

    public void setGroupCompletedResourcesList(List<Resource> groupCompletedResourcesList) {
        this.groupCompletedResourcesList = groupCompletedResourcesList;
    }

    public List<Resource> getGroupInProgressResourcesList() {
        return groupInProgressResourcesList;
    }

    public void setGroupInProgressResourcesList(List<Resource> groupInProgressResourcesList) {
        this.groupInProgressResourcesList = groupInProgressResourcesList;
    }

    public List<ResourceSection> getCurrentResourceSectionsList() {
        return currentResourceSectionsList;
    }

    public void setCurrentResourceSectionsList(List<ResourceSection> currentResourceSectionsList) {
        this.currentResourceSectionsList = currentResourceSectionsList;
    }

    //endregion
}
