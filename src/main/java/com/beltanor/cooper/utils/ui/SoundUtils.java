/*
 * Builds android.resource URIs that combine the running app's package name with three fixed
 * numeric resource IDs, so each URI resolves inside whatever package the app runs under.
 */
package com.beltanor.cooper.utils.ui;

import android.content.Context;
import android.net.Uri;

public class SoundUtils {

    public static Uri getIncomingCallUri(Context context){
        return Uri.parse("android.resource://"
                + context.getPackageName() + "/2131820547");
    }

    public static Uri getOutgoingUri(Context context){
        return Uri.parse("android.resource://"
                + context.getPackageName() + "/2131820550");
    }

    public static Uri getDisconnectedUri(Context context){
        return Uri.parse("android.resource://"
                + context.getPackageName() + "/2131820546");
    }
}
