/*
 * Gives the calendar sync choices by their wire strings.
 */
package com.beltanor.cooper.data.model.enums;

public enum CalendarType {

    GOOGLE("google"), OUTLOOK("outlook"), OFF("off");

    private String calendarType;

    CalendarType(String calendarType) {
        this.calendarType = calendarType;
    }

    public String getCalendarType() {
        return calendarType;
    }

    /**
     * The match is exact and case-sensitive: "outlook" gives "outlook", and "Outlook" gives null.
     * A null argument throws NullPointerException.
     */
    public static String display(String calendarType) {
        return (calendarType.equals(GOOGLE.getCalendarType()))
                ? "google" : (calendarType.equals(OUTLOOK.getCalendarType()))
                ? "outlook" : (calendarType.equals(OFF.getCalendarType()))
                ? "off" : null;
    }
}
