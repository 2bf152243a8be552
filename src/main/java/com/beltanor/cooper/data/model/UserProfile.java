package com.beltanor.cooper.data.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * One of a user's profiles (mentor, mentee, peer or personal) with its form answers.
 */
public class UserProfile implements Serializable {
    @SerializedName("id")
    @Expose
    private Integer id;
    /**
     * Holds one of the Role strings.
     */
    @SerializedName("kind")
    @Expose
    private String kind;
    /**
     * A primitive, so a missing "onboard" reads as false.
     */
    @SerializedName("onboard")
    @Expose
    private boolean onboard;
    @SerializedName("form_input_entries")
    @Expose
    private List<FormInputEntry> formInputEntries;
    @SerializedName("form_section_trackers")
    @Expose
    private List<FormSectionTracker> formSectionTrackers;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getKind() {
        return kind;
    }

    public void setKind(String kind) {
        this.kind = kind;
    }

    public boolean isOnboard() {
        return onboard;
    }

    public void setOnboard(boolean onboard) {
        this.onboard = onboard;
    }

    public List<FormInputEntry> getFormInputEntries() {
        return formInputEntries;
    }

    public void setFormInputEntries(List<FormInputEntry> formInputEntries) {
        this.formInputEntries = formInputEntries;
    }

    public List<FormSectionTracker> getFormSectionTrackers() {
        return formSectionTrackers;
    }

    public void setFormSectionTrackers(List<FormSectionTracker> formSectionTrackers) {
        this.formSectionTrackers = formSectionTrackers;
    }

    /**
     * Derived from the kind; a peer profile counts as not a mentor.
     */
    public boolean isMentor() {
        // The constant comes first, so a null kind gives false instead of throwing. Mentee, peer
        // and personal all give false.
        return Role.MENTOR.getRole().equals(kind);
    }
}
