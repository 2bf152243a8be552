/*
 * Keeps eight push-notification categories in step between preference switches and the API.
 * onCreatePreferences inflates the preference XML. onCreateView then finds each switch by key and
 * attaches a listener that sends the new state through putValue, and it starts a fetch of the
 * server's settings. The fetch caches the returned list in LocalDataSingleton and sets each switch
 * from it. Every putValue response that carries a body replaces that cached list, so the cache
 * holds the latest list the server sent.
 */
package com.beltanor.cooper.ui.fragments.me.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.SwitchPreferenceCompat;

import com.beltanor.cooper.QooperApp;
import com.beltanor.cooper.R;
import com.beltanor.cooper.data.cache.LocalDataSingleton;
import com.beltanor.cooper.data.model.PushNotificationSetting;
import com.beltanor.cooper.data.model.enums.NotificationSetting;
import com.beltanor.cooper.data.model.enums.PushNotificationSettingType;
import com.beltanor.cooper.utils.network.QResponse;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

/**
 * A sub-view that presents the users notification settings.
 */
public class NotificationsSettingsFragment extends PreferenceFragmentCompat {

    /**
     * All eight switch fields are assigned in onCreateView, and setupViewFromIS relies on them
     * being non-null.
     */
    private SwitchPreferenceCompat matchSwitchPreference;
    private SwitchPreferenceCompat meetingSwitchPreference;
    private SwitchPreferenceCompat messageSwitchPreference;
    private SwitchPreferenceCompat eventSwitchPreference;
    private SwitchPreferenceCompat newsSwitchPreference;
    private SwitchPreferenceCompat announcementSwitchPreference;
    private SwitchPreferenceCompat learningSwitchPreference;
    private SwitchPreferenceCompat goalsSwitchPreference;


    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        // Must run before onCreateView, because findPreference only finds preferences inflated
        // from this resource.
        setPreferencesFromResource(R.xml.notifications_preferences, rootKey);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Each key must match one in the notifications preferences XML; a key that isn't found
        // returns null and the next call throws a NullPointerException.
        matchSwitchPreference = (SwitchPreferenceCompat) getPreferenceManager().findPreference("match_preference_key");
        // equals(true) autoboxes to Boolean.TRUE, so any newValue that is not Boolean true is sent
        // as disabled. Returning true lets the switch take the new state at once, whatever the
        // request's outcome.
        matchSwitchPreference.setOnPreferenceChangeListener((preference, newValue) -> {
            putValue(newValue.equals(true), PushNotificationSettingType.MATCH);
            return true;
        });

        meetingSwitchPreference = (SwitchPreferenceCompat) getPreferenceManager().findPreference("meeting_preference_key");
        meetingSwitchPreference.setOnPreferenceChangeListener((preference, newValue) -> {
            putValue(newValue.equals(true), PushNotificationSettingType.MEETING);
            return true;
        });

        messageSwitchPreference = (SwitchPreferenceCompat) getPreferenceManager().findPreference("message_preference_key");
        messageSwitchPreference.setOnPreferenceChangeListener((preference, newValue) -> {
            putValue(newValue.equals(true), PushNotificationSettingType.MESSAGE);
            return true;
        });

        eventSwitchPreference = (SwitchPreferenceCompat) getPreferenceManager().findPreference("event_preference_key");
        eventSwitchPreference.setOnPreferenceChangeListener((preference, newValue) -> {
            putValue(newValue.equals(true), PushNotificationSettingType.EVENT);
            return true;
        });

        newsSwitchPreference = (SwitchPreferenceCompat) getPreferenceManager().findPreference("news_preference_key");
        newsSwitchPreference.setOnPreferenceChangeListener((preference, newValue) -> {
            putValue(newValue.equals(true), PushNotificationSettingType.NEWS);
            return true;
        });

        announcementSwitchPreference = (SwitchPreferenceCompat) getPreferenceManager().findPreference("announcement_preference_key");
        announcementSwitchPreference.setOnPreferenceChangeListener((preference, newValue) -> {
            putValue(newValue.equals(true), PushNotificationSettingType.ANNOUNCEMENT);
            return true;
        });

        learningSwitchPreference = (SwitchPreferenceCompat) getPreferenceManager().findPreference("learning_preference_key");
        learningSwitchPreference.setOnPreferenceChangeListener((preference, newValue) -> {
            putValue(newValue.equals(true), PushNotificationSettingType.LEARNING);
            return true;
        });

        goalsSwitchPreference = (SwitchPreferenceCompat) getPreferenceManager().findPreference("goals_preference_key");
        goalsSwitchPreference.setOnPreferenceChangeListener((preference, newValue) -> {
            putValue(newValue.equals(true), PushNotificationSettingType.GOAL);
            return true;
        });

        // The fetch starts after every listener is attached, so the switches exist by the time its
        // callback sets them.
        getNotificationSettings();

        // The superclass builds the list view that displays the inflated preferences.
        return super.onCreateView(inflater, container, savedInstanceState);
    }


    /**
     * Get the users notification settings from the API.
     */
    private void getNotificationSettings() {
        CompositeDisposable compositeDisposable = new CompositeDisposable();

        // The request runs on the IO scheduler and the result is delivered on the main thread,
        // because setupViewFromIS changes the switches.
        compositeDisposable.add(QooperApp.apiEndpoints.getPushNotificationSetting()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {

                    // The server list is cached first, and setupViewFromIS then reads from the
                    // cache rather than from the response.
                    LocalDataSingleton.getInstance().setPushNotificationSetting(response.getData());

                    setupViewFromIS();
                }, e -> Timber.e("getNotificationSettings error: " + e.getMessage())));
    }


    /**
     * Parse the users API notification settings and apply them respectively.
     */
    private void setupViewFromIS() {
        List<PushNotificationSetting> pushNotificationSetting = LocalDataSingleton.getInstance().getPushNotificationSetting();

        if (pushNotificationSetting != null) {
            // Each entry's kind is compared with each type's setting string in turn. Kinds that
            // match no type are skipped, and if two entries share a kind, the later entry decides
            // the switch state. For example, an entry whose kind equals MEETING's setting with
            // isEnabled false unchecks the meeting switch.
            for (int i = 0; i < pushNotificationSetting.size(); i++) {
                if (pushNotificationSetting.get(i).getKind().equals(PushNotificationSettingType.MATCH.getSetting())) {
                    // setChecked does not invoke the change listener, so applying server values
                    // sends no putValue requests.
                    matchSwitchPreference.setChecked(pushNotificationSetting.get(i).getIsEnabled());
                } else if (pushNotificationSetting.get(i).getKind().equals(PushNotificationSettingType.MEETING.getSetting())) {
                    meetingSwitchPreference.setChecked(pushNotificationSetting.get(i).getIsEnabled());
                } else if (pushNotificationSetting.get(i).getKind().equals(PushNotificationSettingType.MESSAGE.getSetting())) {
                    messageSwitchPreference.setChecked(pushNotificationSetting.get(i).getIsEnabled());
                } else if (pushNotificationSetting.get(i).getKind().equals(PushNotificationSettingType.EVENT.getSetting())) {
                    eventSwitchPreference.setChecked(pushNotificationSetting.get(i).getIsEnabled());
                } else if (pushNotificationSetting.get(i).getKind().equals(PushNotificationSettingType.NEWS.getSetting())) {
                    newsSwitchPreference.setChecked(pushNotificationSetting.get(i).getIsEnabled());
                } else if (pushNotificationSetting.get(i).getKind().equals(PushNotificationSettingType.ANNOUNCEMENT.getSetting())) {
                    announcementSwitchPreference.setChecked(pushNotificationSetting.get(i).getIsEnabled());
                } else if (pushNotificationSetting.get(i).getKind().equals(PushNotificationSettingType.LEARNING.getSetting())) {
                    learningSwitchPreference.setChecked(pushNotificationSetting.get(i).getIsEnabled());
                } else if (pushNotificationSetting.get(i).getKind().equals(PushNotificationSettingType.GOAL.getSetting())) {
                    goalsSwitchPreference.setChecked(pushNotificationSetting.get(i).getIsEnabled());
                }
            }
        }
    }


    /**
     * Put a notification setting back to the API. Either enable or disable the setting.
     *
     * @param value true if the user marked the setting as enabled, false otherwise
     * @param type the kind of notification setting a user has interacted with
     */
    private void putValue(boolean value, PushNotificationSettingType type) {
        // The boolean is mapped to the ENABLED or DISABLED string, and the type's setting string
        // names the category, the same string setupViewFromIS matches on.
        String value1 = value ? NotificationSetting.ENABLED.getIsEnabled() : NotificationSetting.DISABLED.getIsEnabled();

        // Retrofit's enqueue runs the call asynchronously and, on Android, delivers the callback
        // on the main thread.
        QooperApp.apiEndpoints.setPushNotificationSetting(value1, type.getSetting())
                .enqueue(new Callback<QResponse<List<PushNotificationSetting>>>() {
                    @Override
                    public void onResponse(Call<QResponse<List<PushNotificationSetting>>> call, Response<QResponse<List<PushNotificationSetting>>> response) {
                        // onResponse also runs for HTTP error statuses, and in that case body() is
                        // null, so the cache is only replaced when a body was parsed.
                        Timber.v("putValue successful");

                        if (response.body() != null) {
                            // Only the cache is updated here; the switches keep whatever state the
                            // user gave them.
                            LocalDataSingleton.getInstance().setPushNotificationSetting(response.body().getData());
                        }

                    }

                    @Override
                    public void onFailure(Call<QResponse<List<PushNotificationSetting>>> call, Throwable t) {
                        // A failure is only logged, and the switch stays in its new state.
                        Timber.e("putValue for " + type.getSetting() + " failed");

                    }
                });
    }

}
