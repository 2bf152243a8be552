package com.beltanor.cooper.data.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A setting of a form input, such as custom_entry.
 */
public class FormInputSetting implements Serializable {
    @SerializedName("kind")
    @Expose
    private String kind;
    @SerializedName("is_enabled")
    @Expose
    private boolean enabled;

    public String getKind() {
        return kind;
    }

    public void setKind(String kind) {
        this.kind = kind;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
