package com.beltanor.cooper.data.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * A program's form: the sections shown in onboarding and on profiles.
 */
public class Form implements Serializable {
    @SerializedName("form_sections")
    @Expose
    private List<FormSection> formSections;

    public List<FormSection> getFormSections() {
        return formSections;
    }

    public void setFormSections(List<FormSection> formSections) {
        this.formSections = formSections;
    }
}
