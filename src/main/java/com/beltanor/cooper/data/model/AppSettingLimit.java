package com.beltanor.cooper.data.model;

import com.beltanor.cooper.data.cache.LocalDataSingleton;
import com.beltanor.cooper.data.model.enums.AppSettingLimitKind;
import com.beltanor.cooper.data.model.enums.AppSettings;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

/**
 * One limit inside the LIMITS setting, identified by a kind string from AppSettingLimitKind and
 * carrying a numeric value.
 */
public class AppSettingLimit implements Serializable {

    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("kind")
    @Expose
    private String kind;
    @SerializedName("value")
    @Expose
    private Integer value;
    @SerializedName("is_enabled")
    @Expose
    private Boolean isEnabled;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getKind() {
        return kind;
    }

    public void setKind(String kind) {
        this.kind = kind;
    }

    public Integer getValue() {
        return value;
    }

    public void setValue(Integer value) {
        this.value = value;
    }

    public Boolean getEnabled() {
        return isEnabled;
    }

    public void setEnabled(Boolean enabled) {
        isEnabled = enabled;
    }

    /**
     * The Limits setting holds all the limits instead of having them returned as individual settings
     *
     * @return a List of AppSettingLimit objects for that program
     */
    public static List<AppSettingLimit> getAppSettingLimits() {
        // Starts empty so the callers' loops run zero times when no LIMITS setting exists.
        List<AppSettingLimit> appSettingLimit = new ArrayList<>();
        // Unlike AppSetting.checkIfEnabled, there is no null check on the selected program or its
        // settings here.
        for (int i = 0; i < LocalDataSingleton.getInstance().getSelectedProgram().getAppSettings().size(); i++) {
            if (LocalDataSingleton.getInstance().getSelectedProgram().getAppSettings().get(i).getKind().equals
                    (AppSettings.LIMITS.getAppSetting())) {
                // This can return null when the LIMITS setting has no app_setting_limits key,
                // in which case an empty list is returned instead.
                appSettingLimit = LocalDataSingleton.getInstance().getSelectedProgram().getAppSettings().get(i)
                        .getAppSettingLimits();
                Timber.v("getAppSettingLimits from InstanceSingleton successful");
                break;
            }
        }
        return appSettingLimit != null ? appSettingLimit : new ArrayList<AppSettingLimit>();
    }

    /**
     * This method is used to check if a specific limit is enabled. If the limit is not added on the server,
     * then the boolean returned by this method will be false by default.
     *
     * @param appSettingLimitKind use the AppSettingLimitKind enum for the limit
     * @return the boolean of if the specific app setting limit is enabled
     */
    public static boolean checkIfEnabled(AppSettingLimitKind appSettingLimitKind) {
        boolean isAppSettingLimitEnabled = false;
        List<AppSettingLimit> appSettingLimitList = getAppSettingLimits();
        for (int i = 0; i < appSettingLimitList.size(); i++) {
            if (appSettingLimitList.get(i).getKind().equals(appSettingLimitKind.getLimits())) {
                // A null is_enabled counts as false; a missing limit leaves the result false.
                isAppSettingLimitEnabled = Boolean.TRUE.equals(appSettingLimitList.get(i).getEnabled());
                Timber.v("checkIfEnabled: " + appSettingLimitKind.getLimits() + " is enabled");
                break;
            }
        }
        if (!isAppSettingLimitEnabled) {
            Timber.v("checkIfEnabled: " + appSettingLimitKind.getLimits() + " is not enabled");
        }
        return isAppSettingLimitEnabled;
    }

    /**
     * use this to get the value of a specific appSettingLimit, i.e. the number value of that limit
     *
     * @param appSettingLimitKind the kind of the AppSettingLimit
     * @return The number value of that limit
     */
    public static Integer getLimitValue(AppSettingLimitKind appSettingLimitKind) {
        // Defaults to 0 when no limit of this kind exists, so 0 can mean either absent or a real
        // zero.
        Integer setAppSettingLimitValue = 0;
        List<AppSettingLimit> appSettingLimitList = getAppSettingLimits();
        for (int i = 0; i < appSettingLimitList.size(); i++) {
            if (appSettingLimitList.get(i).getKind().equals(appSettingLimitKind.getLimits())) {
                setAppSettingLimitValue = appSettingLimitList.get(i).getValue();
                Timber.v("getLimitValue = " + setAppSettingLimitValue + " for " + appSettingLimitKind.getLimits());
                break;
            }
        }
        // The null check comes first because a matched limit with a null value would throw on
        // unboxing in the comparison.
        if (setAppSettingLimitValue != null && setAppSettingLimitValue == 0) {
            Timber.v("getLimitValue = " + setAppSettingLimitValue + " for " + appSettingLimitKind.getLimits());
        }
        return setAppSettingLimitValue;
    }
}
