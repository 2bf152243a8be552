package com.beltanor.cooper.data.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The error block of a QResponse.
 */
public class SoftError implements Serializable {
    /**
     * VideoCallActivity shows this text to the user as it comes, so it must be readable by the
     * user.
     */
    @SerializedName("ret_message")
    @Expose
    private String retMessage;

    public String getRetMessage() {
        return retMessage;
    }

    public void setRetMessage(String retMessage) {
        this.retMessage = retMessage;
    }
}
