// Stand-in for android-providers' Calendar row (me.everything.providers.android.calendar):
// one calendar of the device, as read from CalendarContract.Calendars by the app's CalendarSync.
package me.everything.providers.android.calendar;

public class Calendar {
    public long id;
    public String displayName;
    public String accountName;
}
