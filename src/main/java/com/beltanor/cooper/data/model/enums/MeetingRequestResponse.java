/*
 * Gives the replies that can be sent to a meeting request, as lowercase wire strings.
 */
package com.beltanor.cooper.data.model.enums;

public enum MeetingRequestResponse {
    CONFIRM("confirm"), DECLINE("decline"), CANCEL("cancel");

    private String meetingRequestResponse;

    MeetingRequestResponse(String meetingRequestResponse) {
        this.meetingRequestResponse = meetingRequestResponse;
    }

    public String getMeetingRequestResponse() {
        return meetingRequestResponse;
    }
}
