/*
 * Plain data holder that Gson fills from a JSON object with four string keys, each mapped to a
 * field through @SerializedName; the getters and setters only read and write those fields.
 */
package com.beltanor.cooper.data.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AWSCredentials implements Serializable
{
    @SerializedName("app_client_id")
    @Expose
    private String appClientId;
    @SerializedName("domain_name")
    @Expose
    private String domainName;
    @SerializedName("user_pool_region")
    @Expose
    private String userPoolRegion;
    @SerializedName("provider_name")
    @Expose
    private String providerName;

    public String getAppClientId() {
        return appClientId;
    }

    public void setAppClientId(String appClientId) {
        this.appClientId = appClientId;
    }

    public String getDomainName() {
        return domainName;
    }

    public void setDomainName(String domainName) {
        this.domainName = domainName;
    }

    public String getUserPoolRegion() {
        return userPoolRegion;
    }

    public void setUserPoolRegion(String userPoolRegion) {
        this.userPoolRegion = userPoolRegion;
    }

    public String getProviderName() {
        return providerName;
    }

    public void setProviderName(String providerName) {
        this.providerName = providerName;
    }

}
