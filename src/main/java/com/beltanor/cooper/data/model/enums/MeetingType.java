package com.beltanor.cooper.data.model.enums;

/**
 * The kind of a meeting.
 */
public enum MeetingType {

    /**
     * The strings match the values held in Meeting.kind.
     */
    VIDEO_CALL("video_call"), IN_PERSON("in_person");

    private String meetingType;

    MeetingType(String meetingType) {
        this.meetingType = meetingType;
    }

    public String getMeetingType() {
        return meetingType;
    }
}
