package com.beltanor.cooper.data.model;

/**
 * The kind of a user profile, and the role a user takes in a match.
 */
public enum Role {

    /**
     * The strings are the values found in the JSON kind fields. UserProfile.isMentor compares
     * against them exactly.
     */
    MENTOR("mentor"), MENTEE("mentee"), PERSONAL("personal"), PEER("peer");

    private String role;

    Role(String role) {
        this.role = role;
    }

    public String getRole() {
        return role;
    }
}
