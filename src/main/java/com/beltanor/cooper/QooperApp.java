/*
 * Sets up process-wide services on start and exposes them through static fields that the rest of
 * the app reads. onCreate stores the context and server URLs, builds two Retrofit API interfaces,
 * and starts analytics, storage, sign-in and Places. That order matters: the context and base URL
 * must be set before anything reads them. The app registers itself as an observer of the process
 * lifecycle, so each move to the foreground reports the user as active when an access token
 * exists. Both HTTP interceptors check connectivity through this class and report loss of
 * connection to whichever listener is currently set.
 */
package com.beltanor.cooper;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Base64;
import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.multidex.MultiDex;

import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;
import com.beltanor.cooper.data.cache.InstanceSingleton;
import com.beltanor.cooper.data.cache.LocalDataSingleton;
import com.beltanor.cooper.data.model.FormInputEntry;
import com.beltanor.cooper.data.model.TokenSingleton;
import com.beltanor.cooper.data.remote.ApiEndpoints;
import com.beltanor.cooper.data.remote.NoHeaderApiEndpoints;
import com.beltanor.cooper.utils.TimeUtils;
import com.beltanor.cooper.utils.network.InternetConnectionListener;
import com.beltanor.cooper.utils.network.QInterceptor;
import com.google.android.libraries.places.api.Places;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.microsoft.identity.client.PublicClientApplication;
import com.orhanobut.hawk.Hawk;

import io.reactivex.schedulers.Schedulers;

import java.security.MessageDigest;
import java.util.Calendar;
import java.util.Locale;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import timber.log.Timber;

public class QooperApp extends Application implements LifecycleObserver {

    /**
     * May be null; both interceptors check it before notifying, so clearing it through
     * removeInternetConnectionListener simply stops the notices.
     */
    public InternetConnectionListener mInternetConnectionListener;
    /**
     * This field and the static fields below stay null until onCreate assigns them.
     */
    public static Context applicationContext;
    public static ApiEndpoints apiEndpoints;
    public static NoHeaderApiEndpoints noHeaderApiEndpoints;
    public static FirebaseAnalytics mFirebaseAnalytics;
    public static String socketUrl;
    public static PublicClientApplication outlookApp;
    public static AHBottomNavigation ahBottomNavigation;
    public static String baseurl;

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex is installed here, ahead of onCreate, so classes in secondary dex files load
        // before any of the app's own code runs.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned first because isWhiteLabelApp, which runs later in this method, reads it
        // through getAppContext.
        applicationContext = getApplicationContext();
        // Must be set before configureRetrofit, because both Retrofit builders use it as their
        // base URL.
        baseurl = getResources().getString(R.string.base_url);
        socketUrl = getResources().getString(R.string.socket_url);
        //Firebase analytics
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        mFirebaseAnalytics.logEvent("as_foreground", null);

        configureRetrofit();
        generateHashKey();

        InstanceSingleton.getInstance();
        LocalDataSingleton.getInstance();
        // outlookApp is built only when the package name matches one of the two named packages; in
        // every other case it stays null.
        if(!isWhiteLabelApp()) {
            outlookApp = new PublicClientApplication(getApplicationContext(), R.raw.auth_config);
        }
        // Hawk must be initialized before getSelectedCalendarType is called.
        Hawk.init(getApplicationContext()).build();

        // The guard avoids initializing Places a second time if it is already set up.
        if (!Places.isInitialized()) {
            Places.initialize(getApplicationContext(), getString(R.string.google_places_android_api_key));
        }

        // Registers this object so that the process-wide ON_START and ON_STOP events reach
        // onAppForegrounded and onAppBackgrounded.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }

    public void setInternetConnectionListener(InternetConnectionListener mInternetConnectionListener) {
        this.mInternetConnectionListener = mInternetConnectionListener;
    }

    public void removeInternetConnectionListener() {
        mInternetConnectionListener = null;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onAppBackgrounded() {
        Log.d("onAppBackgrounded", "onAppBackgrounded: ");

    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onAppForegrounded() {
        Log.d("onAppForegrounded", "onAppForegrounded: ");
        // Only a stored access token triggers the active-user call; without one, coming to the
        // foreground only logs.
        if(TokenSingleton.getInstance(getApplicationContext()).getAccessToken() != null ) {
            setActiveUser();
        }

    }

    private void configureRetrofit() {
        // serializeNulls writes null fields as JSON null instead of leaving them out, and
        // FormInputEntry values are read by its own deserializer.
        Gson gson = new GsonBuilder()
                .registerTypeAdapter(FormInputEntry.class, new FormInputEntry.DataStateDeserializer())
                .serializeNulls()
                .create();

        // The two interceptors differ only in the flag passed to the constructor: true for the
        // client behind apiEndpoints, false for the one behind noHeaderApiEndpoints.
        QInterceptor mOkHttpInterceptor = new QInterceptor(getApplicationContext(), true) {
            @Override
            public boolean isInternetAvailable() {
                return QooperApp.this.isInternetAvailable();
            }

            @Override
            public void onInternetUnavailable() {
                if(QooperApp.this.mInternetConnectionListener != null) {
                    QooperApp.this.mInternetConnectionListener.onInternetUnavailable();
                }
            }
        };

        QInterceptor mNoHeaderOkHttpInterceptor = new QInterceptor(getApplicationContext(), false) {
            @Override
            public boolean isInternetAvailable() {
                return QooperApp.this.isInternetAvailable();
            }

            @Override
            public void onInternetUnavailable() {
                if(QooperApp.this.mInternetConnectionListener != null) {
                    QooperApp.this.mInternetConnectionListener.onInternetUnavailable();
                }
            }
        };

        OkHttpClient okHttp = new OkHttpClient.Builder().addInterceptor(mOkHttpInterceptor).build();
        OkHttpClient okHttpNoHeader = new OkHttpClient.Builder().addInterceptor(mNoHeaderOkHttpInterceptor).build();
        // Created with Schedulers.io(), so Rx calls from both interfaces subscribe on the IO
        // scheduler unless the caller chooses another.
        RxJava2CallAdapterFactory rxAdapter = RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io());

        final Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(baseurl)
                .addCallAdapterFactory(rxAdapter)
                .client(okHttp)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build();

        // Identical to the Retrofit instance above except for its OkHttp client, so the two
        // interfaces share the base URL, the Gson settings and the Rx adapter.
        final Retrofit noHeaderRetrofit = new Retrofit.Builder()
                .baseUrl(baseurl)
                .addCallAdapterFactory(rxAdapter)
                .client(okHttpNoHeader)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build();

        //for api endpoints
        apiEndpoints = retrofit.create(ApiEndpoints.class);
        noHeaderApiEndpoints = noHeaderRetrofit.create(NoHeaderApiEndpoints.class);
    }

    private boolean isInternetAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when no network is active, which is treated as
        // offline.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    public static boolean isWhiteLabelApp() {
        // Returns true only when the package name matches neither string resource. It reads the
        // static context, so it may only be called after onCreate has set that field.
        return !(getAppContext().getPackageName().equals(getAppContext().getString(R.string.cooper_package_name)))
                && !(getAppContext().getPackageName().equals(getAppContext().getString(R.string.staging_package_name)));
    }

    @Override
    public void onTerminate() {
        // App terminated
        Timber.v("onTerminate");
        // Depends on mFirebaseAnalytics, which is set in onCreate.
        mFirebaseAnalytics.logEvent("as_terminate", null);
        super.onTerminate();
    }

    @Override
    public void onLowMemory() {
        // App memory low
        Timber.v("onLowMemory");
        mFirebaseAnalytics.logEvent("as_low_memory", null);
        super.onLowMemory();
    }

    /**
     * Computes a SHA digest of each signing certificate and only logs it in Base64. Any exception
     * is caught and logged, so a failure here does not stop onCreate.
     */
    public void generateHashKey() {
        try {
            PackageInfo info = getPackageManager().getPackageInfo(
                    this.getPackageName(),
                    PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                // Flag 0 is Base64.DEFAULT, which adds a trailing newline to the logged text.
                String something = new String(Base64.encode(md.digest(), 0));
                Timber.d("hash key = "+something);
            }
        } catch (Exception e) {
            Timber.e(e.toString());
        }
    }

    public static String getSelectedCalendarType(){
        // Returns "off" when nothing has been stored under this key.
        if(Hawk.contains("selected_calendar_type")) {
            return Hawk.get("selected_calendar_type");
        }
        return "off";
    }

    /**
     * Holds one navigation view in a static field, so every caller shares the same instance until
     * it is replaced.
     */
    public static void setAhBottomNavigation(AHBottomNavigation ahBottomNavigation) {
        QooperApp.ahBottomNavigation = ahBottomNavigation;
    }

    public static AHBottomNavigation getAhBottomNavigation(){
        return QooperApp.ahBottomNavigation;
    }

    public static Context getAppContext() {
        return applicationContext;
    }

    private void setActiveUser() {
        final String TAG = "setActiveUser";

        Calendar cal = Calendar.getInstance(Locale.getDefault());//get today's date
        // Today's date, taken in the device's default locale, is formatted with the flag set to
        // false and sent as the only argument.
        String date = TimeUtils.toSimpleDateFormat(cal.getTimeInMillis(), false);

        // The call runs asynchronously. A response that is not successful is ignored without
        // logging, and a failure logs only its message.
        apiEndpoints.setActiveUser(date).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                if (response.isSuccessful()) {
                    Log.d(TAG, "setActiveUser successful: ");
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                Log.d(TAG, "setActiveUser onFailure: "+ t.getMessage());
            }
        });
    }
}
