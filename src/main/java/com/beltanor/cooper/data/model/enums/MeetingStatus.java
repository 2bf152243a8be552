/*
 * Maps meeting states to wire strings and to display labels.
 */
package com.beltanor.cooper.data.model.enums;

public enum MeetingStatus {

    PENDING("pending"), CONFIRMED("confirmed"), IN_PROGRESS("in_progress"),
    /**
     * The wire string is spelled "canceled" (one l), while the label is "Cancelled".
     */
    CANCELLED("canceled"), DECLINED("declined"),  COMPLETED("completed");

    private String meetingStatus;

    MeetingStatus(String meetingStatus) {
        this.meetingStatus = meetingStatus;
    }

    public String getMeetingStatus() {
        return meetingStatus;
    }

    /**
     * Turns a wire string into a capitalised label, for example "in_progress" gives "In Progress".
     * Unknown strings give null, and null input throws NullPointerException.
     */
    public static String display(String meetingStatus) {
        return (meetingStatus.equals(PENDING.getMeetingStatus()))
                ? "Pending" : (meetingStatus.equals(CONFIRMED.getMeetingStatus()))
                ? "Confirmed" : (meetingStatus.equals(COMPLETED.getMeetingStatus()))
                ? "Completed" : (meetingStatus.equals(IN_PROGRESS.getMeetingStatus()))
                ? "In Progress" : (meetingStatus.equals(CANCELLED.getMeetingStatus()))
                ? "Cancelled" : (meetingStatus.equals(DECLINED.getMeetingStatus()))
                ? "Declined" : null;
    }
}
