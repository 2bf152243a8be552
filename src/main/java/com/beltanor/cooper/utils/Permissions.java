package com.beltanor.cooper.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

public class Permissions {

    /**
     * Taking a photo or video and picking one from storage.
     */
    private static final String[] MEDIA_PERMISSIONS = {
            Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE
    };

    /**
     * Every permission must be granted; the first one missing gives false.
     */
    public static boolean checkMediaSharingPermissions(Context context) {
        for (String permission : MEDIA_PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * The result comes back to the fragment's onRequestPermissionsResult with request code 16.
     */
    public static void requestMediaPermissions(Fragment fragment) {
        // The request goes through the fragment so its own callback gets the result. Code 16
        // differs from the calendar request's 18.
        fragment.requestPermissions(MEDIA_PERMISSIONS, 16);
    }
}
