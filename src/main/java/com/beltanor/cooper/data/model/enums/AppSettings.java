/*
 * Lists feature-setting keys and picks the self-match or peer-match key that fits a role. The
 * mentor variant is chosen only when the role string equals the mentor role.
 */
package com.beltanor.cooper.data.model.enums;

import com.beltanor.cooper.data.model.Role;
import com.beltanor.cooper.utils.ProgramUtils;

public enum AppSettings {
    MATCH_VIDEO_CALL("match_video_call"), VIDEO_CALL("video_call"),
    SELF_MATCH("self_match"), MENTOR_SELF_MATCH("mentor_self_match"),
    PEER_MATCH("peer_match"), MENTOR_PEER_MATCH("mentor_peer_match"),
    PREDEFINED_SKILLS("predefined_skills"), LIMITS("limits"),
    /**
     * The wire key is plural ("multiple_user_profiles"), unlike the constant name.
     */
    CHAT_MEDIA_SHARING("chat_media_sharing"), MULTIPLE_USER_PROFILE("multiple_user_profiles");


    private String appSetting;

    AppSettings(String appSetting) {
        this.appSetting = appSetting;
    }

    public String getAppSetting() {
        return appSetting;
    }

    /**
     * A role equal to Role.MENTOR's string gives MENTOR_SELF_MATCH, and any other role gives
     * SELF_MATCH. A null role throws NullPointerException.
     */
    public static AppSettings selfMatchType(String role) {
        if (role.equals(Role.MENTOR.getRole())) {
            return MENTOR_SELF_MATCH;
        } else {
            return SELF_MATCH;
        }
    }

    /**
     * Reads the role from the main profile type instead of taking a parameter. A null result would
     * throw when equals is called on it.
     */
    public static AppSettings peerMatchType() {
        if (ProgramUtils.getMainProfileType().equals(Role.MENTOR.getRole())) {
            return MENTOR_PEER_MATCH;
        } else {
            return PEER_MATCH;
        }
    }



}
