/*
 * Runs the launch checks before any other screen. On devices above API level 22 it starts two
 * requests together: one fetches the organization record and one asks the server whether this app
 * version is outdated, so the organization result is not awaited. A current version leads to
 * initialize. Users without an access token go to sign-in; for the rest, meRequest loads the user
 * through getMe and then getProgramInfo loads the program and routes onward. Results are kept in
 * InstanceSingleton, LocalDataSingleton and Hawk. Each step except the organization fetch shows a
 * retry dialog on failure, unless the activity is finishing.
 */
package com.beltanor.cooper.ui.activities.splash;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.beltanor.cooper.QooperApp;
import com.beltanor.cooper.R;
import com.beltanor.cooper.data.cache.InstanceSingleton;
import com.beltanor.cooper.data.cache.LocalDataSingleton;
import com.beltanor.cooper.data.fcm.NotificationTrackerSingleton;
import com.beltanor.cooper.data.model.FormInputEntry;
import com.beltanor.cooper.data.model.Role;
import com.beltanor.cooper.data.model.TokenSingleton;
import com.beltanor.cooper.data.model.UserProfile;
import com.beltanor.cooper.utils.Routing;
import com.orhanobut.hawk.Hawk;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import timber.log.Timber;

public class SplashActivity extends AppCompatActivity {

    private Context mContext;
    /**
     * Holds the latest getMe subscription and is replaced each time meRequest runs.
     */
    private Disposable disposable;
    private boolean isShown = false;
    /**
     * Set before the first getMe so initialize starts that request at most once; the retry button
     * in meRequest calls meRequest directly, outside this guard.
     */
    private boolean meRequested;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the theme is in place before any view is created.
        setTheme(R.style.SplashTheme);
        super.onCreate(savedInstanceState);
        Timber.v("onCreate");
        // The application context outlives this activity and is what initialize receives once the
        // version check succeeds.
        mContext = getApplicationContext();
        checkAndroidVersion();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mContext = getApplicationContext();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Runs only after the version check reports the app current. With no access token the user is
     * routed to sign-in, passing 500 to Routing; otherwise any launch extras are handed on and the
     * user and program are loaded.
     */
    private void initialize(Context context) {
        if(TokenSingleton.getInstance(context).getAccessToken() == null){
            Routing.routeToJoinSignInActivity(this, context, 500);
        } else {
            // Only when extras exist, because processedBundle writes into the bundle and needs it
            // non-null.
            if(getIntent().getExtras() != null)
                NotificationTrackerSingleton.getInstance(context).setBundle(processedBundle(getIntent()));
            if(!meRequested) {
                meRequested = true;
                meRequest();
            }
        }
    }

    private void checkAndroidVersion() {
        // Only API level 23 and up continue; older devices get a dialog whose button closes the
        // activity.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            checkOrganization();
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(SplashActivity.this);
            builder.setTitle(getString(R.string.title_android_version));
            builder.setMessage(getString(R.string.msg_android_version));
            AlertDialog alertDialog = builder.setPositiveButton("Dismiss", (dialogInterface, i) -> {
               finish();
            }).create();
            alertDialog.show();
            // Dismissing by other means also finishes, so the user cannot stay on the splash with
            // nothing left to do.
            alertDialog.setOnDismissListener(di -> finish());
        }
    }

    private void checkOrganization(){
        // The organization fetch is not awaited: checkAppVersion starts at once, so the
        // organization may still be loading when initialize runs.
        getOrganizationInfo();
        checkAppVersion();
    }

    private void getOrganizationInfo() {
        CompositeDisposable compositeDisposable = new CompositeDisposable();

        Disposable disposable =  QooperApp.apiEndpoints.getOrganizations(getString(R.string.organization_id))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {

                    Timber.d("getOrganizationInfo success " + response.getData().isSSOEnabled());

                    // Kept in memory and also persisted under the key "organization" through Hawk.
                    InstanceSingleton.getInstance().setOrganization(response.getData());
                    Hawk.put("organization", response.getData());

                }, throwable -> {
                    // A failure is only logged, and the launch carries on with the version check
                    // alone.
                    Timber.d("getOrganizationInfo error %s", throwable.getMessage());
                });

        compositeDisposable.add(disposable);
    }

    private void checkAppVersion() {
        // Sends a fixed version string, the platform name and the organization id. The
        // organization_id resource must hold an integer, or Integer.valueOf throws before the
        // request is made.
        QooperApp.noHeaderApiEndpoints.checkAppVersion("2.18.20", "android", Integer.valueOf(getString(R.string.organization_id)))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    Timber.i("checkAppVersion success");

                    if(response.getData().isOutdated()){
                        AlertDialog.Builder builder = new AlertDialog.Builder(SplashActivity.this);
                        // Not cancelable, so the only way on is OK, which leaves the app and opens
                        // the store URL from the response.
                        builder.setCancelable(false);
                        builder.setTitle("New Version")
                                .setMessage("Our new version has arrived. Please update it through the App Store.")
                                .setPositiveButton("OK", (dialog, id) -> {
                                    exitApp();
                                    redirectToAppStore(response.getData().getStoreUrl());
                                }).show();
                    } else {
                        // The current-version path is the only way into initialize.
                        initialize(mContext);
                    }
                }, error -> {
                    Timber.e("checkAppVersion Request failure: %s", error.getMessage());
                    // The dialog is skipped while the activity is finishing, because its window
                    // may already be gone.
                    if(!SplashActivity.this.isFinishing()) {
                        new AlertDialog.Builder(this)
                                .setTitle(getString(R.string.error_network_title))
                                .setMessage(getString(R.string.error_network))
                                .setPositiveButton("Try Again", (dialog, which) -> {
                                    // Retry repeats the version check, which leads on to the
                                    // sign-in test.
                                    checkAppVersion();
                                })
                                .show();
                    }
                });
    }

    private void exitApp() {
        // finishAffinity closes this activity and the ones below it in the task that share its
        // affinity.
        if(Build.VERSION.SDK_INT >= 16)
            finishAffinity();
        else {
            finish();
            System.exit(0);
        }
    }

    /**
     * Opens the store URL with an ACTION_VIEW intent, so the system picks the app that handles it.
     */
    private void redirectToAppStore(String storeUrl) {
        try{
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(storeUrl));
            startActivity(intent);
        } catch (android.content.ActivityNotFoundException ex){
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(storeUrl)));
        }
    }

    /**
     * The two branches differ only in where the program id comes from. With no selected program
     * cached, it is the programId from the getMe response. Otherwise the cached selection's id is
     * reused, so that program is fetched again and its stored copy refreshed.
     */
    private void meRequest() {
        if(LocalDataSingleton.getInstance().getSelectedProgram() == null){
            disposable = QooperApp.apiEndpoints.getMe()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(response -> {
                        Timber.i("getMe success");

                        // Must come before setProfileImageUrl, which reads the user profiles from
                        // this instance.
                        InstanceSingleton.setInstanceSingletonInstance(response.getData());

                        setProfileImageUrl();

                        meRequested = true;
                        getProgramInfo(response.getData().getProgramId());

                    }, error -> {
                        Timber.e("getMe1 Request failure: %s", error.getMessage());
                        if(!SplashActivity.this.isFinishing()) {
                            new AlertDialog.Builder(this)
                                    .setTitle(getString(R.string.error_network_title))
                                    .setMessage(getString(R.string.error_network))
                                    .setPositiveButton("Try Again", (dialog, which) -> meRequest())
                                    .show();
                        }
                    });
        } else {

            disposable = QooperApp.apiEndpoints.getMe()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(response -> {
                        Timber.i("getMe success");

                        // Same order as the first branch: the instance is stored before
                        // setProfileImageUrl reads its profiles.
                        InstanceSingleton.setInstanceSingletonInstance(response.getData());

                        setProfileImageUrl();

                        meRequested = true;
                        getProgramInfo(LocalDataSingleton.getInstance().getSelectedProgram().getId());

                    }, error -> {
                        Timber.e("getMe1 Request failure: %s", error.getMessage());
                        if(!SplashActivity.this.isFinishing()) {
                            new AlertDialog.Builder(this)
                                    .setTitle(getString(R.string.error_network_title))
                                    .setMessage(getString(R.string.error_network))
                                    .setPositiveButton("Try Again", (dialog, which) -> meRequest())
                                    .show();
                        }
                    });

        }
    }

    private void setProfileImageUrl() {
        // Does nothing if the user has no personal profile, as getPersonalUserProfile then returns null;
        // with several "profile_image" entries the last one wins.
        UserProfile personalProfile = getPersonalUserProfile();
        if(personalProfile == null) {
            return;
        }
        for(FormInputEntry entry : personalProfile.getFormInputEntries()) {
            if(entry.getKind().equals("profile_image")) {
                InstanceSingleton.getInstance().setImageUrl(entry.getEntryObject().get("value").getAsString());
            }
        }
    }

    /**
     * Returns the first profile whose kind equals the personal role string, or null when no
     * profile matches.
     */
    private UserProfile getPersonalUserProfile() {
        for(UserProfile userProfile : InstanceSingleton.getInstance().getUserProfiles()) {
            if(userProfile.getKind().equals(Role.PERSONAL.getRole())) {
                return userProfile;
            }
        }
        return null;
    }

    /**
     * Routing happens only on success; on failure a network error dialog offers to try again.
     */
    private void getProgramInfo(int id) {
        CompositeDisposable compositeDisposable = new CompositeDisposable();

        Disposable disposable =  QooperApp.apiEndpoints.getProgram(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {

            Timber.d("getProgramInfo success");

                    // Kept in LocalDataSingleton, where meRequest checks for a selected program,
                    // and persisted under "selected_program" through Hawk.
                    LocalDataSingleton.getInstance().setSelectedProgram(response.getData());
                    Hawk.put("selected_program", response.getData());

                    // Routing comes only after the program is stored, so the next screen finds it
                    // in place.
                    Routing.router(this, getApplicationContext(), 500);

        }, throwable -> {
            Timber.d("getProgramInfo error %s", throwable.getMessage());
            if(!SplashActivity.this.isFinishing()) {
                // The retry repeats the request with the same program id.
                new AlertDialog.Builder(this)
                        .setTitle(getString(R.string.error_network_title))
                        .setMessage(getString(R.string.error_network))
                        .setPositiveButton("Try Again", (dialog, which) -> getProgramInfo(id))
                        .show();
            }
        });

        compositeDisposable.add(disposable);
    }

    // Copies the launching intent's extras and records its action under "click_action"
    private Bundle processedBundle(Intent intent) {
        Bundle bundle = intent.getExtras();
        // The bundle cannot be null here because initialize calls this only when extras exist; a
        // null action is stored as null.
        bundle.putString("click_action", intent.getAction());
        return bundle;
    }
}
