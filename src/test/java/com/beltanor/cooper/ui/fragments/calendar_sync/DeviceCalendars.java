/*
 * Serves calendar-provider calls in tests from two SQLite tables. Every public operation picks its
 * table from the uri's first path segment through table(). where() and args() turn an optional
 * second segment into an _id condition, so /events acts on all rows the selection matches and
 * /events/7 only on row 7. The database lasts only as long as this provider instance.
 */
package com.beltanor.cooper.ui.fragments.calendar_sync;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The device's calendar provider (CalendarContract, authority com.android.calendar), which
 * Robolectric lacks: its calendars and events tables, plain rows in an in-memory database, read
 * and written by uri (content://com.android.calendar/calendars or /events, optionally /id).
 */
public class DeviceCalendars extends ContentProvider {
    /**
     * Opened in onCreate and used by every other method, so none of them works before the provider
     * is created.
     */
    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE calendars (_id INTEGER PRIMARY KEY, account_name TEXT, calendar_displayName TEXT)");
        db.execSQL("CREATE TABLE events (_id INTEGER PRIMARY KEY, calendar_id INTEGER, title TEXT, dtstart INTEGER,"
                + " dtend INTEGER, eventLocation TEXT, description TEXT, eventTimezone TEXT)");
        return true;
    }

    /**
     * Any first segment other than the two tables throws, so a wrong uri in a test fails at once
     * instead of reaching an unknown table.
     */
    private static String table(Uri uri) {
        String table = uri.getPathSegments().get(0);
        if (!table.equals("calendars") && !table.equals("events")) throw new IllegalArgumentException(uri.toString());
        return table;
    }

    private static boolean hasId(Uri uri) {
        return uri.getPathSegments().size() > 1;
    }

    /**
     * Example: /events/7 with "title = ?" gives "_id = ? AND (title = ?)"; the brackets keep an OR
     * in the caller's selection from escaping the id test.
     */
    private static String where(Uri uri, String selection) {
        if (!hasId(uri)) return selection;
        return selection == null ? "_id = ?" : "_id = ? AND (" + selection + ")";
    }

    /**
     * The id goes first because its placeholder comes first in where(): /events/7 with ["A"] gives
     * ["7", "A"].
     */
    private static String[] args(Uri uri, String[] args) {
        if (!hasId(uri)) return args;
        List<String> all = new ArrayList<>();
        all.add(String.valueOf(ContentUris.parseId(uri)));
        if (args != null) all.addAll(Arrays.asList(args));
        return all.toArray(new String[0]);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return db.query(table(uri), projection, where(uri, selection), args(uri, selectionArgs), null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // insertOrThrow raises SQLException on failure instead of returning -1; the new row id is
        // appended to the uri.
        return ContentUris.withAppendedId(uri, db.insertOrThrow(table(uri), null, values));
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return db.update(table(uri), values, where(uri, selection), args(uri, selectionArgs));
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return db.delete(table(uri), where(uri, selection), args(uri, selectionArgs));
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
