/*
 * Models one setting of a program as the server sends it, with a kind, an enabled flag, an
 * optional lock and a list of limits. The static checkIfEnabled looks the requested kind up among
 * the settings of the program currently selected in LocalDataSingleton, so its answer changes
 * whenever that selection changes.
 */
package com.beltanor.cooper.data.model;

import com.beltanor.cooper.data.cache.LocalDataSingleton;
import com.beltanor.cooper.data.model.enums.AppSettings;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

import timber.log.Timber;

public class AppSetting implements Serializable {
    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("is_enabled")
    @Expose
    private Boolean isEnabled;
    @SerializedName("kind")
    @Expose
    private String kind;
    @SerializedName("app_setting_lock")
    @Expose
    private AppSettingLock appSettingLock;
    /**
     * Stays null when the JSON has no app_setting_limits key, so callers must test for null before
     * iterating.
     */
    @SerializedName("app_setting_limits")
    @Expose
    private List<AppSettingLimit> appSettingLimits = null;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Boolean getIsEnabled() {
        return isEnabled;
    }

    public void setIsEnabled(Boolean isEnabled) {
        this.isEnabled = isEnabled;
    }

    public String getKind() {
        return kind;
    }

    public void setKind(String kind) {
        this.kind = kind;
    }

    public AppSettingLock getAppSettingLock() {
        return appSettingLock;
    }

    public void setAppSettingLock(AppSettingLock appSettingLock) {
        this.appSettingLock = appSettingLock;
    }

    public List<AppSettingLimit> getAppSettingLimits() {
        return appSettingLimits;
    }

    public void setAppSettingLimits(List<AppSettingLimit> appSettingLimits) {
        this.appSettingLimits = appSettingLimits;
    }

    /**
     * Checks if a specific AppSetting is enabled and returns the enabled boolean for that setting
     *
     * @param appSettingKind Use the AppSettings enum to pass in the kind of setting
     * @return a boolean of whether the setting is enabled or not
     */
    public static boolean checkIfEnabled(AppSettings appSettingKind) {
        boolean isAppSettingEnabled = false;

        // Any of three gaps, no selected program, a null settings list or an empty one, skips the
        // search and leaves the result false.
        if (LocalDataSingleton.getInstance().getSelectedProgram() != null && LocalDataSingleton.getInstance()
                .getSelectedProgram().getAppSettings() != null && LocalDataSingleton.getInstance()
                .getSelectedProgram().getAppSettings().size() > 0) {
            for (int i = 0; i < LocalDataSingleton.getInstance().getSelectedProgram().getAppSettings().size(); i++) {
                // The enum's string is the receiver of equals, so a setting whose kind is null
                // fails to match instead of throwing.
                if (appSettingKind.getAppSetting().equals(LocalDataSingleton.getInstance().getSelectedProgram()
                        .getAppSettings().get(i).getKind())) {
                    // A null is_enabled from the server is treated as disabled.
                    isAppSettingEnabled = Boolean.TRUE.equals(LocalDataSingleton.getInstance().getSelectedProgram()
                            .getAppSettings().get(i).getIsEnabled());
                    Timber.v(appSettingKind.getAppSetting() + " is enabled");
                    // Stops at the first setting of that kind: if the list holds the kind twice,
                    // first with is_enabled true and then false, the answer is true.
                    break;
                }
            }
        }
        // A kind absent from the list yields false, the same as an explicit false.
        return isAppSettingEnabled;
    }
}
