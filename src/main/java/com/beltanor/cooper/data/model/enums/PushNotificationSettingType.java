/*
 * Lists the push notification categories by their lowercase wire keys.
 */
package com.beltanor.cooper.data.model.enums;

public enum PushNotificationSettingType {

    MESSAGE("message"), MEETING("meeting"),
    MATCH("match"), EVENT("event"), NEWS("news"), LEARNING("learning"),
    ANNOUNCEMENT("announcement"), GOAL("goal");

    private String setting;

    PushNotificationSettingType(String setting) {
        this.setting = setting;
    }

    public String getSetting() {
        return setting;
    }
}
