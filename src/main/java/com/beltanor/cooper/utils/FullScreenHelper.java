package com.beltanor.cooper.utils;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Kept by the video screens for the activity whose window a player would take over in full screen.
 */
public class FullScreenHelper {

    private final AppCompatActivity activity;

    /**
     * This holds a strong reference, so keep it no longer than the activity.
     */
    public FullScreenHelper(AppCompatActivity activity) {
        this.activity = activity;
    }
}
