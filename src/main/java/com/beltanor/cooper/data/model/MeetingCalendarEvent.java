package com.beltanor.cooper.data.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The server-side (Outlook) calendar event linked to a meeting.
 */
public class MeetingCalendarEvent implements Serializable {
    /**
     * A primitive int, so a missing "id" reads as 0 rather than null.
     */
    @SerializedName("id")
    @Expose
    private int id;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
