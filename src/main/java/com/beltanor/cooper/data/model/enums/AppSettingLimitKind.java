/*
 * Names the kinds of match limit by their wire keys.
 */
package com.beltanor.cooper.data.model.enums;

public enum AppSettingLimitKind {
    /**
     * The mentee key is "mentee_self_match", while AppSettings uses plain "self_match" for the
     * same kind of match.
     */
    MENTEE_SELF_MATCH("mentee_self_match"), MENTOR_SELF_MATCH("mentor_self_match"),
    MENTOR_PEER_MATCH("mentor_peer_match"), PEER_MATCH("peer_match");

    private String limits;

    AppSettingLimitKind(String limits) {
        this.limits = limits;
    }

    public String getLimits() {
        return limits;
    }
}
