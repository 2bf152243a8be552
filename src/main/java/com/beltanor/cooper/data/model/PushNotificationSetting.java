package com.beltanor.cooper.data.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Whether one kind of push notification is enabled.
 */
public class PushNotificationSetting implements Serializable {
    @SerializedName("kind")
    @Expose
    private String kind;
    /**
     * Boxed, so it is null when "is_enabled" is missing. Unboxing it without a check throws
     * NullPointerException.
     */
    @SerializedName("is_enabled")
    @Expose
    private Boolean isEnabled;

    public String getKind() {
        return kind;
    }

    public void setKind(String kind) {
        this.kind = kind;
    }

    public Boolean getIsEnabled() {
        return isEnabled;
    }

    public void setIsEnabled(Boolean isEnabled) {
        this.isEnabled = isEnabled;
    }
}
