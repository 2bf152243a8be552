/*
 * Chooses and starts the app's next screen. router looks at the user profiles cached in
 * InstanceSingleton: with two or fewer profiles and any not yet onboarded it opens onboarding, and
 * otherwise the main screen. Each route method posts the activity start to a Handler after the
 * given delay in milliseconds, adding extras that choose a mode of OnboardingActivity or
 * MainActivity. A private chain saves the program id, loads and stores the program, reloads the
 * current user into InstanceSingleton and then opens the main screen, each step starting only
 * after the previous one succeeds. The video call route asks for confirmation in a dialog unless a
 * call is already in progress.
 */
package com.beltanor.cooper.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.widget.Button;

import androidx.core.content.ContextCompat;

import com.beltanor.cooper.QooperApp;
import com.beltanor.cooper.R;
import com.beltanor.cooper.data.cache.InstanceSingleton;
import com.beltanor.cooper.data.cache.LocalDataSingleton;
import com.beltanor.cooper.data.model.Role;
import com.beltanor.cooper.data.model.UserProfile;
import com.beltanor.cooper.ui.activities.JoinSignInActivity;
import com.beltanor.cooper.ui.activities.OnboardingActivity;
import com.beltanor.cooper.ui.activities.main.MainActivity;
import com.beltanor.cooper.ui.activities.video_call.VideoCallActivity;
import com.orhanobut.hawk.Hawk;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

public class Routing {
    private static boolean isMainProgram;
    /**
     * Rebuilt on every checkIncompleteUserProfiles call, so it holds the profiles that were not
     * onboarded at the last check.
     */
    private static ArrayList<UserProfile> incompleteProfiles;
    private Disposable disposable;

    /**
     * The delay is passed on unchanged. context is used only for the main route; onboarding is
     * started from the activity itself.
     */
    public static void router(Activity activity, Context context, int delay) {

        if (Routing.checkIncompleteUserProfiles()) {
            Routing.routeToOnboardingActivity(activity, delay);
        } else {
            Routing.routeToMainActivity(activity, context, delay);
        }
    }

    /**
     * Requires the profile list to be loaded. Examples: two profiles with one not onboarded gives
     * true, so the user goes to onboarding; three profiles with none onboarded gives false; an
     * empty list gives false.
     */
    private static boolean checkIncompleteUserProfiles() {
        incompleteProfiles = new ArrayList<>();
        boolean check = false;

        //users with more than two profiles are never sent to onboarding
        if (InstanceSingleton.getInstance().getUserProfiles().size() > 2) {
            check = false;
        } else {
            for (UserProfile userProfile : InstanceSingleton.getInstance().getUserProfiles()) {
                if (!userProfile.isOnboard()) {
                    incompleteProfiles.add(userProfile);
                }
            }
            if (incompleteProfiles.size() != 0)
                check = true;
        }
        return check;
    }

    public static void routeToProgramOnboardingActivity(Activity activity, Context context, int delay, int programId) {
        // A Handler made without a Looper binds to the calling thread's Looper, so these route
        // methods must be called from a thread that has one, such as the main thread; the start
        // runs on that thread after delay milliseconds.
        new Handler().postDelayed(() -> {
            Intent intent = new Intent(activity, OnboardingActivity.class);
            // This route differs from the other onboarding routes only by these extras.
            intent.putExtra("isProgramOnboarding", true);
            intent.putExtra("programId", programId);
            // FLAG_ACTIVITY_NEW_TASK lets a non-activity context start the activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }, delay);
    }

    public static void routeToMultipleOnboardingActivity(Activity activity, Context context, int delay) {
        new Handler().postDelayed(() -> {
            Intent intent = new Intent(activity, OnboardingActivity.class);
            intent.putExtra("isMultiple", true);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }, delay);
    }

    public static void routeToOnboardingActivity(Activity activity, int delay) {
        new Handler().postDelayed(() -> {
            Intent intent = new Intent(activity, OnboardingActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Unlike the other routes, this one starts the activity from the activity instead of
            // from a separate context.
            activity.startActivity(intent);
        }, delay);
    }

    public static void routeToOnboardingDetailActivity(Activity activity, Context context, int delay, int sectionId) {
        new Handler().postDelayed(() -> {
            Intent intent = new Intent(activity, OnboardingActivity.class);
            intent.putExtra("isDetail", true);
            intent.putExtra("sectionId", sectionId);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }, delay);
    }

    public static void routeToJoinSignInActivity(Activity activity, Context context, int delay) {
        new Handler().postDelayed(() -> {
            Intent intent = new Intent(activity, JoinSignInActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }, delay);
    }

    public static void routeToMainActivity(Activity activity, Context context, int delay) {
        new Handler().postDelayed(() -> {
            Intent intent = new Intent(activity, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }, delay);
    }

    public static void routeToProgramMainActivity(Activity activity, Context context, int delay, int programId) {
        new Handler().postDelayed(() -> {
            Intent intent = new Intent(activity, MainActivity.class);
            intent.putExtra("programId", programId);
            intent.putExtra("isProgram", true);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }, delay);
    }

    public static void routeToVideoCallActivity(Activity activity, Context context, String meetingId, String matchId, String callerName) {
        // When a call is already in progress nothing happens and no dialog is shown.
        if (!InstanceSingleton.getInstance().isVideoCallHappeningRightNow()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle(context.getResources().getString(R.string.title_video_call2) + " " + callerName + " ?");

            AlertDialog alertDialog = builder.setPositiveButton(context.getResources().getString(R.string.actn_video_call), (dialog, which) -> {
                Intent intent = new Intent(context, VideoCallActivity.class);

                // The meeting id wins when both ids are given; when both are null, the intent
                // carries neither id.
                if (meetingId != null) {
                    intent.putExtra("meeting_id", meetingId);
                } else if (matchId != null) {
                    intent.putExtra("match_id", matchId);
                } else {
                    Timber.w("routeToVideoCallActivity code shouldn't come here but it did");
                }

                intent.putExtra("caller_name", callerName);
                intent.putExtra("i_am_calling_key", true);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // With SINGLE_TOP, a VideoCallActivity already on top of its task receives this
                // intent instead of a new instance being created.
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                context.startActivity(intent);
            }).setNegativeButton(context.getResources().getString(R.string.action_dismiss), (dialog, which) -> dialog.dismiss()).create();

            // The dialog is shown before its buttons are styled, because getButton returns null
            // until the dialog has been shown.
            alertDialog.show();

            Button positive = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
            // Color.parseColor throws IllegalArgumentException when the organization colour is not
            // a valid colour string such as "#RRGGBB".
            positive.setTextColor(Color.parseColor(InstanceSingleton.getInstance().getOrganization().getColor()));
            Button negative = alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
            negative.setTextColor(ContextCompat.getColor(context, R.color.light_grey));
        }
    }

    public static void routeToGoogleMaps(Context context, double locationLat, double locationLng) {
        // The coordinates are joined using Java's double-to-string conversion; for example 40.5
        // and -3.7 become query=40.5,-3.7 in the Google Maps search URL.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.google.com/maps/search/?api=1&query=" + locationLat + "," + locationLng));
        context.startActivity(intent);
    }

    /**
     * Returns the first profile of the personal kind, or null when there is none.
     */
    public static UserProfile getPersonalProfile() {
        for (int i = 0; i < InstanceSingleton.getInstance().getUserProfiles().size(); i++) {
            if (InstanceSingleton.getInstance().getUserProfiles().get(i).getKind().equals(Role.PERSONAL.getRole())) {
                return InstanceSingleton.getInstance().getUserProfiles().get(i);
            }
        }
        return null;
    }

    /**
     * Returns the first profile not yet onboarded, of any kind, or null. Unlike
     * checkIncompleteUserProfiles, this has no limit on the number of profiles.
     */
    public static UserProfile getIncompleteUserProfile() {
        for (int i = 0; i < InstanceSingleton.getInstance().getUserProfiles().size(); i++) {
            if (!InstanceSingleton.getInstance().getUserProfiles().get(i).isOnboard()) {
                return InstanceSingleton.getInstance().getUserProfiles().get(i);
            }
        }
        return null;
    }

    /**
     * Starts the program-switch chain. A non-successful response ends the chain without logging,
     * and a failure only logs.
     */
    private static void changeProgramAndMainActivity(Activity activity, Context context, int delay, int programId) {
        QooperApp.apiEndpoints.saveProgramId(programId).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                if (response.isSuccessful()) {
                    Timber.v("saveProgramId successful");
                    // The delay and program id are passed down so the final route can use them.
                    Routing.getProgramInfo(activity, context, delay, programId);
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                Timber.e("saveProgramId error " + t.getMessage());
            }
        });
    }

    private static void meRequestForNewProgram(Activity activity, Context context, int delay, int programId) {
        QooperApp.apiEndpoints.getMe()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        response -> {
                            Timber.i("getMe success");
                            // The user is replaced before routing, so the main screen starts with
                            // the current user already loaded for the new program.
                            InstanceSingleton.setInstanceSingletonInstance(response.getData());
                            Routing.routeToMainActivity(activity, context, delay);
                        }, throwable -> Timber.e("getMe1 Request failure: %s", throwable.getMessage())
                );
    }

    private static void getProgramInfo(Activity activity, Context context, int delay, int programId) {
        CompositeDisposable compositeDisposable = new CompositeDisposable();
        // Loads the program's details; only on success is it stored and the user reloaded.
        compositeDisposable.add(QooperApp.apiEndpoints.getProgram(programId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    Timber.d("setProgramName success");
                    LocalDataSingleton.getInstance().setSelectedProgram(response.getData());
                    // Kept both in LocalDataSingleton for the running app and in Hawk so it
                    // survives a restart.
                    Hawk.put("selected_program", response.getData());
                    meRequestForNewProgram(activity, context, delay, programId);
                }, throwable -> Timber.d("setProgramName error %s", throwable.getMessage())
                )
        );
    }

}
