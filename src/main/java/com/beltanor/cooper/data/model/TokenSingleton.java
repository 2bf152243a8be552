/*
 * Keeps one process-wide holder for the API access token. The holder is built lazily from the
 * application context, and on first read it fills the token from SharedPreferences. Sign-up and
 * sign-in responses are also read into this type through the "access_token" key.
 */
package com.beltanor.cooper.data.model;

import android.content.Context;
import android.util.Log;

import com.beltanor.cooper.data.local.SharedPreferencesHelper;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import timber.log.Timber;

public class TokenSingleton implements Serializable {

    /**
     * Volatile, so a write made inside the synchronized getInstance is seen by threads that read
     * it later.
     */
    private static volatile TokenSingleton tokenSingletonInstance = null;

    @SerializedName("access_token")
    @Expose
    private String accessToken = null;
    private Context mContext;

    /**
     * The constructor is public, so callers can build instances other than the shared one.
     */
    public TokenSingleton(Context context) {
        mContext = context;
    }

    /**
     * Only the first call's context is used. It is turned into the application context so the
     * holder does not keep an Activity alive. Contexts passed on later calls are ignored.
     */
    public static synchronized TokenSingleton getInstance(Context context) {


        if (tokenSingletonInstance == null) {
            tokenSingletonInstance = new TokenSingleton(context.getApplicationContext());
            Timber.i("initialized TokenSingleton");
        }

        return tokenSingletonInstance;
    }

    public String getAccessToken() {

        // The stored value under the "access_token" key, or null if there is none, is set on the
        // shared instance, and this object's field is then returned. On the shared instance, a
        // missing stored token leaves the field null, so every later call reads storage again.
        if (accessToken == null) {
            // Loads the stored token into the shared instance
            getInstance(mContext.getApplicationContext()).setAccessToken(
                    SharedPreferencesHelper.getInstance(mContext.getApplicationContext())
                            .getSharedPreferenceString("access_token", null));

            Log.d("Qooper access token", accessToken != null ? "loaded" : "missing");
        }

        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }
}
