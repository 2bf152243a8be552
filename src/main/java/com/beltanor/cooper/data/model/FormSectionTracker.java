package com.beltanor.cooper.data.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Whether a user profile has completed a form section.
 */
public class FormSectionTracker implements Serializable {
    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("form_section_id")
    @Expose
    private Integer formSectionId;
    @SerializedName("is_completed")
    @Expose
    private boolean completed;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getFormSectionId() {
        return formSectionId;
    }

    public void setFormSectionId(Integer formSectionId) {
        this.formSectionId = formSectionId;
    }

    public boolean isCompleted() {
        return completed;
    }

    public void setCompleted(boolean completed) {
        this.completed = completed;
    }
}
