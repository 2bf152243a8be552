/*
 * Converts between server timestamp strings, epoch milliseconds and display strings for the
 * device's default zone, locale and 12/24-hour setting. Parsing uses one of two patterns: the
 * reading one with a quoted Z, or the posting one with a numeric offset. Each parsed instant is
 * then shifted forward by the zone offset before it is formatted or compared. The display methods
 * choose a pattern from DateFormat.is24HourFormat and switch to HH at hour 12. todayMilliseconds
 * is fixed once at class load, and sameDay leaves its two parsed calendars in public static
 * fields.
 */
package com.beltanor.cooper.utils;

import android.content.Context;
import android.text.format.DateFormat;
import android.text.format.DateUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.ocpsoft.prettytime.PrettyTime;

public class TimeUtils {

  private static String datePatternOfSimpleDateFormat = "MMM-dd-yyyy";
  /**
   * K is the 0–11 hour, so these 12-hour patterns would print noon as 0; the display methods swap
   * in an HH pattern when the hour is 12.
   */
  private static String timePatternOfSimpleDateFormat = "K:mm a";
  private static String timePatternOfSimpleDateFormat24 = "HH:mm";
  private static String availabilitySimpleDateFormat = "EEE, MMM d, K:mm a";
  private static String availabilitySimpleDateFormat24 = "EEE, MMM d, HH:mm";
  private static String eventDateSimpleDateFormat = "EEE, MMM d, K:mm a z";
  private static String eventDateSimpleDateFormat24 = "EEE, MMM d, HH:mm z";
  private static String threeLetterMonthSimpleDateFormat = "MMM";
  private static String dayOfMonthSimpleDateFormat = "d";
  /**
   * The posting pattern ends in a numeric offset such as +0200, while the reading pattern quotes
   * Z, so it matches the letter and takes no zone from the text.
   */
  private static final String postingPatternOfSimpleDateFormat = "yyyy-MM-dd HH:mm:ss Z";
  private static final String readingPatternOfSimpleDateFormat =
      "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'";
  /**
   * Overwritten by every sameDay call with the two calendars it compared, and shared by all
   * callers.
   */
  public static Calendar currentItemCalendar;
  public static Calendar previousItemCalendar;
  public static long todayMilliseconds;

  static {
    // Captured once when the class loads, so isInThePast compares against this instant rather than
    // the current time.
    todayMilliseconds = Calendar.getInstance().getTimeInMillis();
  }

  /**
   * Renders a span relative to now, such as "3 hours ago", and returns an empty string when
   * parsing fails.
   */
  public static String timeToDisplay(String datetime, boolean readingFormat) {
    String patternOfSimpleDateFormat =
        (readingFormat) ? readingPatternOfSimpleDateFormat : postingPatternOfSimpleDateFormat;
    SimpleDateFormat simpleDateFormat =
        new SimpleDateFormat(patternOfSimpleDateFormat, Locale.getDefault());
    Date postModel;
    try {
      postModel = simpleDateFormat.parse(datetime);
      // Adds the zone offset, including daylight saving, in effect at the parsed time; e.g. at
      // UTC+2 a parsed 10:00 becomes 12:00.
      long offset = TimeZone.getDefault().getOffset(postModel.getTime());
      postModel.setTime(postModel.getTime() + offset);
      return String.valueOf(DateUtils.getRelativeTimeSpanString(postModel.getTime()));
    } catch (ParseException e) {
      e.printStackTrace();
    }
    return "";
  }

  /**
   * The string goes through toMiliseconds, so an unparseable value becomes 0 and the epoch's time
   * of day is shown.
   */
  public static String displayTimeCorrectly(Context context, String dateReceived) {
    Calendar calendar = Calendar.getInstance(Locale.getDefault());
    calendar.setTimeInMillis(toMiliseconds(dateReceived, true));
    SimpleDateFormat simpleDateFormat;
    if (android.text.format.DateFormat.is24HourFormat(context)) {
      simpleDateFormat = new SimpleDateFormat(timePatternOfSimpleDateFormat24,
          Locale.getDefault());
    } else if (calendar.getTime().getHours() == 12) {
      simpleDateFormat = new SimpleDateFormat("HH:mm a");
    } else {
      simpleDateFormat = new SimpleDateFormat(timePatternOfSimpleDateFormat,
          Locale.getDefault());
    }
    return simpleDateFormat.format(calendar.getTime());
  }

  /**
   * Same pattern choice as the string overload, applied to a calendar that is already set.
   */
  public static String displayTimeCorrectly(Context context, Calendar calendar) {
    SimpleDateFormat simpleDateFormat;
    if (android.text.format.DateFormat.is24HourFormat(context)) {
      simpleDateFormat = new SimpleDateFormat(timePatternOfSimpleDateFormat24,
          Locale.getDefault());
    } else if (calendar.getTime().getHours() == 12) {
      simpleDateFormat = new SimpleDateFormat("HH:mm a");
    } else {
      simpleDateFormat = new SimpleDateFormat(timePatternOfSimpleDateFormat,
          Locale.getDefault());
    }
    return simpleDateFormat.format(calendar.getTime());
  }

  /**
   * Returns preceder, a space and a PrettyTime age string; when parsing fails, only preceder and
   * the trailing space remain.
   */
  public static String displayRelativeTime(String preceder, String postCreationTime) {
    SimpleDateFormat simpleDateFormat = new SimpleDateFormat(readingPatternOfSimpleDateFormat);
    Date postTime = null;
    String stringToDisplay = "";
    try {
      // The reading pattern has no zone field, so the text is read as wall time in the default
      // zone.
      postTime = simpleDateFormat.parse(postCreationTime);
      // PrettyTime gets the elapsed time as its reference, so formatting the epoch yields the age
      Date currentTimeDate = new Date(TimeUtils.localToUTC(System.currentTimeMillis()) -
          postTime.getTime());
      // Example at UTC+2: local 14:00 now becomes 12:00 after localToUTC; a post parsed as 11:00
      // leaves one hour, so the epoch formats as one hour ago.
      PrettyTime pt = new PrettyTime(currentTimeDate);
      stringToDisplay = pt.format(new Date(0));
    } catch (ParseException e) {
      e.printStackTrace();
    }
    return String.format("%s %s", preceder, stringToDisplay);
  }

  /**
   * Returns the instant whose default-zone wall clock equals the input's UTC wall clock, by
   * formatting in UTC and parsing that text back in the default zone. At UTC+2, 12:00 local
   * becomes 10:00 local, two hours earlier. Milliseconds are dropped because the pattern stops at
   * seconds, and any exception returns the input unchanged.
   */
  public static long localToUTC(long timeInMillis) {
    try {
      SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss");
      Date d = new Date(timeInMillis);
      format.setTimeZone(TimeZone.getTimeZone("UTC"));
      String utc = format.format(d);

      SimpleDateFormat parser = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss");
      return parser.parse(utc).getTime();
    } catch (Exception e) {
      e.printStackTrace();
      return timeInMillis;
    }
  }

  public static String displayDateCorrectly(Calendar calendar) {
    return new SimpleDateFormat(datePatternOfSimpleDateFormat, Locale.getDefault()).
        format(calendar.getTime());
  }

  /**
   * Month abbreviation for the default locale, such as Mar.
   */
  public static String displayEventMonth(Calendar calendar) {
    return new SimpleDateFormat(threeLetterMonthSimpleDateFormat, Locale.getDefault()).
        format(calendar.getTime());
  }

  public static String displayEventDayOfMonth(Calendar calendar) {
    return new SimpleDateFormat(dayOfMonthSimpleDateFormat, Locale.getDefault()).
        format(calendar.getTime());
  }

  /**
   * Like displayAvailability, but the 24-hour and default patterns also append the zone's short
   * name.
   */
  public static String displayEventDate(Context context, Calendar calendar) {
    SimpleDateFormat simpleDateFormat;
    if (android.text.format.DateFormat.is24HourFormat(context)) {
      simpleDateFormat = new SimpleDateFormat(eventDateSimpleDateFormat24,
          Locale.getDefault());
    } else if (calendar.getTime().getHours() == 12) {
      simpleDateFormat = new SimpleDateFormat("EEE, MMM d, HH:mm a");
    } else {
      simpleDateFormat = new SimpleDateFormat(eventDateSimpleDateFormat,
          Locale.getDefault());
    }
    return simpleDateFormat.format(calendar.getTime());
  }

  /**
   * Weekday, month, day and time of a parsed timestamp, with the same 24-hour and noon handling as
   * displayTimeCorrectly.
   */
  public static String displayAvailability(Context context, String dateReceived) {
    Calendar calendar = Calendar.getInstance(Locale.getDefault());
    calendar.setTimeInMillis(toMiliseconds(dateReceived, true));
    SimpleDateFormat simpleDateFormat;
    if (android.text.format.DateFormat.is24HourFormat(context)) {
      simpleDateFormat = new SimpleDateFormat(availabilitySimpleDateFormat24,
          Locale.getDefault());
    } else if (calendar.getTime().getHours() == 12) {
      simpleDateFormat = new SimpleDateFormat("EEE, MMM d, HH:mm a");
    } else {
      simpleDateFormat = new SimpleDateFormat(availabilitySimpleDateFormat,
          Locale.getDefault());
    }
    return simpleDateFormat.format(calendar.getTime());
  }

  public static String displayAvailability(Context context, Calendar calendar) {
    SimpleDateFormat simpleDateFormat;
    if (android.text.format.DateFormat.is24HourFormat(context)) {
      simpleDateFormat = new SimpleDateFormat(availabilitySimpleDateFormat24,
          Locale.getDefault());
    } else if (calendar.getTime().getHours() == 12) {
      simpleDateFormat = new SimpleDateFormat("EEE, MMM d, HH:mm a");
    } else {
      simpleDateFormat = new SimpleDateFormat(availabilitySimpleDateFormat,
          Locale.getDefault());
    }
    return simpleDateFormat.format(calendar.getTime());
  }

  /**
   * Parses in the default zone and adds that zone's offset at the parsed instant, so 10:00 at
   * UTC+2 yields the milliseconds for 12:00. A parse failure returns 0, which callers then handle
   * as the epoch.
   */
  public static long toMiliseconds(String date, boolean readingFormat) {
    String patternOfSimpleDateFormat =
        (readingFormat) ? readingPatternOfSimpleDateFormat : postingPatternOfSimpleDateFormat;
    SimpleDateFormat simpleDateFormat =
        new SimpleDateFormat(patternOfSimpleDateFormat, Locale.getDefault());
    Date postModel;
    try {
      postModel = simpleDateFormat.parse(date);
      long offset = TimeZone.getDefault().getOffset(postModel.getTime());
      postModel.setTime(postModel.getTime() + offset);
      return postModel.getTime();
    } catch (ParseException e) {
      e.printStackTrace();
    }
    return 0;
  }

  public static long getCurrentTimeInMilliseconds() {
    return System.currentTimeMillis();
  }

  public static String toSimpleDateFormat(Date timeStamp, boolean readingFormat) {
    String patternOfSimpleDateFormat =
        (readingFormat) ? readingPatternOfSimpleDateFormat : postingPatternOfSimpleDateFormat;
    SimpleDateFormat simpleDateFormat =
        new SimpleDateFormat(patternOfSimpleDateFormat, Locale.getDefault());

    return SimpleDateFormat.getDateTimeInstance().format(timeStamp);
  }

  /**
   * Formats in the default zone; the reading pattern writes a literal Z whatever the zone, and the
   * posting pattern writes the numeric offset.
   */
  public static String toSimpleDateFormat(long timeStamp, boolean readingFormat) {
    String patternOfSimpleDateFormat =
        (readingFormat) ? readingPatternOfSimpleDateFormat : postingPatternOfSimpleDateFormat;
    SimpleDateFormat simpleDateFormat =
        new SimpleDateFormat(patternOfSimpleDateFormat, Locale.getDefault());

    Date timeZone = new Date(timeStamp);

    return simpleDateFormat.format(timeZone);
  }

  public static String getCurrentTimeZoneID() {
    TimeZone timeZone = TimeZone.getDefault();
    return timeZone.getID();
  }

  /**
   * Long, localized name of the default zone, unlike the ID returned above.
   */
  public static String getCurrentTimeZoneName() {
    TimeZone timeZone = TimeZone.getDefault();
    return timeZone.getDisplayName();
  }

  /**
   * Both strings go through toMiliseconds, so an unparseable one lands on the epoch. The two match
   * when year and day-of-year agree in the default zone.
   */
  public static boolean sameDay(String previousItemTimeReceived, String currentItemTimeReceived) {
    previousItemCalendar = Calendar.getInstance();
    currentItemCalendar = Calendar.getInstance();
    previousItemCalendar.setTimeInMillis(toMiliseconds(previousItemTimeReceived,
        true));
    currentItemCalendar.setTimeInMillis(toMiliseconds(currentItemTimeReceived,
        true));
    return (previousItemCalendar.get(
        Calendar.YEAR) == currentItemCalendar.get(
        Calendar.YEAR) && previousItemCalendar.get(
        Calendar.DAY_OF_YEAR) == currentItemCalendar.get(
        Calendar.DAY_OF_YEAR));
  }

  /**
   * True when the argument, compared as milliseconds, is at or before todayMilliseconds, the
   * class-load instant.
   */
  public static boolean isInThePast(long days) {
    return (todayMilliseconds >= days);
  }

  public static long oneMonthInMilliseconds() {
    // 30·24·60·60 = 2,592,000 still fits in an int, and multiplying by 1000L makes the product
    // long: 2,592,000,000, above int's 2,147,483,647.
    return 30 * 24 * 60 * 60 * 1000L;
  }
}
