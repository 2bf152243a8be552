/*
 * Gives the wire values "enable" and "disable" for notification toggles.
 */
package com.beltanor.cooper.data.model.enums;

public enum NotificationSetting {
    ENABLED("enable"), DISABLED("disable");

    private String isEnabled;

    NotificationSetting(String isEnabled) {
        this.isEnabled = isEnabled;
    }

    public String getIsEnabled() {
        return isEnabled;
    }

}
