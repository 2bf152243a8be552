package com.beltanor.cooper.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public class Permissions {

    /**
     * Taking a photo or video and picking one from storage.
     */
    private static final String[] MEDIA_PERMISSIONS = {
            Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE
    };

    public static boolean checkMediaSharingPermissions(Context context) {
        for (String permission : MEDIA_PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * The result comes back with request code 16.
     */
    public static void requestMediaPermissions(Activity activity) {
        ActivityCompat.requestPermissions(activity, MEDIA_PERMISSIONS, 16);
    }
}
