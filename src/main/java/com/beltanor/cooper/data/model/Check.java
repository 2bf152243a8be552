/*
 * Holds seven permission flags that Gson reads from snake_case JSON keys, each behind a plain
 * getter and setter with no logic of its own.
 */
package com.beltanor.cooper.data.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Check implements Serializable {

    /**
     * Every flag is a Boolean object, not a primitive, so a key that is absent or null in the JSON
     * makes the getter return null; unboxing that into a boolean throws NullPointerException, so
     * compare with Boolean.TRUE.equals instead.
     */
    @SerializedName("can_cancel")
    @Expose
    private Boolean canCancel;
    @SerializedName("can_edit")
    @Expose
    private Boolean canEdit;
    @SerializedName("can_confirm")
    @Expose
    private Boolean canConfirm;
    @SerializedName("can_decline")
    @Expose
    private Boolean canDecline;
    @SerializedName("can_note")
    @Expose
    private Boolean canNote;
    @SerializedName("can_call")
    @Expose
    private Boolean canCall;
    /**
     * Read from a key separate from can_call, so the two values are independent and can both be
     * true.
     */
    @SerializedName("should_call_disabled")
    @Expose
    private Boolean shouldCallDisabled;

    public Boolean getCanCancel() {
        return canCancel;
    }

    public void setCanCancel(Boolean canCancel) {
        this.canCancel = canCancel;
    }

    public Boolean getCanEdit() {
        return canEdit;
    }

    public void setCanEdit(Boolean canEdit) {
        this.canEdit = canEdit;
    }

    public Boolean getCanConfirm() {
        return canConfirm;
    }

    public void setCanConfirm(Boolean canConfirm) {
        this.canConfirm = canConfirm;
    }

    public Boolean getCanDecline() {
        return canDecline;
    }

    public void setCanDecline(Boolean canDecline) {
        this.canDecline = canDecline;
    }

    public Boolean getCanNote() {
        return canNote;
    }

    public void setCanNote(Boolean canNote) {
        this.canNote = canNote;
    }

    public Boolean getCanCall() {
        return canCall;
    }

    public void setCanCall(Boolean canCall) {
        this.canCall = canCall;
    }

    public Boolean getShouldCallDisabled() {
        return shouldCallDisabled;
    }

    public void setShouldCallDisabled(Boolean shouldCallDisabled) {
        this.shouldCallDisabled = shouldCallDisabled;
    }
}
