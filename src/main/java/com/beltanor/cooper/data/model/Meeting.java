package com.beltanor.cooper.data.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * A meeting within a match. kind holds a MeetingType value and status a MeetingStatus value.
 */
public class Meeting implements Serializable {
    /**
     * Boxed, so a response without "id" leaves it null rather than 0; check before unboxing.
     */
    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("title")
    @Expose
    private String title;
    /**
     * start_time and end_time are kept as the raw strings from the JSON. Nothing here parses them
     * or checks that the end comes after the start.
     */
    @SerializedName("start_time")
    @Expose
    private String startTime;
    @SerializedName("end_time")
    @Expose
    private String endTime;
    /**
     * kind and status are not checked against their enums here. A value outside MeetingType or
     * MeetingStatus is kept as it is and matches no constant.
     */
    @SerializedName("kind")
    @Expose
    private String kind;
    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("location")
    @Expose
    private Location location;
    @SerializedName("video_call_info")
    @Expose
    private String videoCallInfo;
    /**
     * Null, not empty, when the response has no "tags".
     */
    @SerializedName("tags")
    @Expose
    private List<String> tags;
    @SerializedName("user")
    @Expose
    private User user;
    @SerializedName("meeting_note")
    @Expose
    private MeetingNote meetingNote;
    /**
     * Null when the meeting has no linked calendar event.
     */
    @SerializedName("calendar_event")
    @Expose
    private MeetingCalendarEvent calendarEvent;
    @SerializedName("check")
    @Expose
    private Check check;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getKind() {
        return kind;
    }

    public void setKind(String kind) {
        this.kind = kind;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public Location getLocation() {
        return location;
    }

    public void setLocation(Location location) {
        this.location = location;
    }

    public String getVideoCallInfo() {
        return videoCallInfo;
    }

    public void setVideoCallInfo(String videoCallInfo) {
        this.videoCallInfo = videoCallInfo;
    }

    public List<String> getTags() {
        return tags;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public MeetingNote getMeetingNote() {
        return meetingNote;
    }

    public void setMeetingNote(MeetingNote meetingNote) {
        this.meetingNote = meetingNote;
    }

    public MeetingCalendarEvent getCalendarEvent() {
        return calendarEvent;
    }

    public void setCalendarEvent(MeetingCalendarEvent calendarEvent) {
        this.calendarEvent = calendarEvent;
    }

    public Check getCheck() {
        return check;
    }

    public void setCheck(Check check) {
        this.check = check;
    }
}
