package com.beltanor.cooper.data.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The answer to a pass code check: the organization the code belongs to.
 */
public class PassCode implements Serializable {
    /**
     * Null when the answer has no "organization". Callers must check it before reading the
     * organization.
     */
    @SerializedName("organization")
    @Expose
    private Organization organization;

    public Organization getOrganization() {
        return organization;
    }

    public void setOrganization(Organization organization) {
        this.organization = organization;
    }
}
