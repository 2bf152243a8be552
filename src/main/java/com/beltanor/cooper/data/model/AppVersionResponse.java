/*
 * Gson model for a version check reply: whether the app is outdated and a store address string.
 */
package com.beltanor.cooper.data.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AppVersionResponse {

    /**
     * A primitive boolean, so a missing is_outdated key reads as false.
     */
    @SerializedName("is_outdated")
    @Expose
    private boolean isOutdated;
    @SerializedName("store_url")
    @Expose
    private String storeUrl;

    public boolean isOutdated() {
        return isOutdated;
    }

    public void setOutdated(boolean isOutdated) {
        this.isOutdated = isOutdated;
    }

    public String getStoreUrl() {
        return storeUrl;
    }

    public void setStoreUrl(String storeUrl) {
        this.storeUrl = storeUrl;
    }

}
