package com.beltanor.cooper.utils;

import android.app.Activity;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

public class HardwareSoftwareCheck {

    /**
     * Sign-in needs Google Play services. When they are missing or outdated and the user can fix
     * that, Google's own dialog says how.
     */
    public static boolean isGooglePlayServicesAvailable(Activity activity) {
        GoogleApiAvailability availability = GoogleApiAvailability.getInstance();
        int result = availability.isGooglePlayServicesAvailable(activity);
        if (result == ConnectionResult.SUCCESS) {
            return true;
        }
        if (availability.isUserResolvableError(result)) {
            // 9000 is the request code that onActivityResult receives if the dialog starts a
            // resolution.
            availability.getErrorDialog(activity, result, 9000).show();
        }
        // The result is still false when the dialog is shown; the user makes the fix outside this
        // call.
        return false;
    }
}
