package com.beltanor.cooper.data.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The organization the app is branded for: name, logo, colour, support e-mail and
 * sign-in settings.
 */
public class Organization implements Serializable {
    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("image_url")
    @Expose
    private String imageUrl;
    /**
     * The colour is kept as the server's string. Nothing here parses or checks it.
     */
    @SerializedName("color")
    @Expose
    private String color;
    @SerializedName("support_email")
    @Expose
    private String supportEmail;
    /**
     * A primitive, so a missing "is_sso_enabled" reads as false and SSO counts as off.
     */
    @SerializedName("is_sso_enabled")
    @Expose
    private boolean ssoEnabled;
    /**
     * Null when the organization is sent without "aws_credentials".
     */
    @SerializedName("aws_credentials")
    @Expose
    private AWSCredentials awsCredentials;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getSupportEmail() {
        return supportEmail;
    }

    public void setSupportEmail(String supportEmail) {
        this.supportEmail = supportEmail;
    }

    /**
     * Gson reads the field, not this accessor. Renaming the method leaves the JSON mapping
     * unchanged.
     */
    public boolean isSSOEnabled() {
        return ssoEnabled;
    }

    public void setSSOEnabled(boolean ssoEnabled) {
        this.ssoEnabled = ssoEnabled;
    }

    public AWSCredentials getAwsCredentials() {
        return awsCredentials;
    }

    public void setAwsCredentials(AWSCredentials awsCredentials) {
        this.awsCredentials = awsCredentials;
    }
}
