package com.beltanor.cooper.data.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The label and placeholder shown for a form input.
 */
public class FormInputCredential implements Serializable {
    @SerializedName("label")
    @Expose
    private String label;
    @SerializedName("placeholder")
    @Expose
    private String placeholder;

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getPlaceholder() {
        return placeholder;
    }

    public void setPlaceholder(String placeholder) {
        this.placeholder = placeholder;
    }
}
