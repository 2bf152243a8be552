package com.beltanor.cooper.data.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A match between the signed-in user and another user. user is the other user; the
 * matched and looked ids and roles describe the two sides.
 */
public class Match implements Serializable {
    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("user")
    @Expose
    private User user;
    @SerializedName("matched_user_id")
    @Expose
    private Integer matchedUserId;
    @SerializedName("matched_user_role")
    @Expose
    private String matchedUserRole;
    @SerializedName("looked_user_id")
    @Expose
    private Integer lookedUserId;
    @SerializedName("looked_user_role")
    @Expose
    private String lookedUserRole;
    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("image_url")
    @Expose
    private String imageUrl;
    @SerializedName("mentoring_agreement")
    @Expose
    private MentoringAgreement mentoringAgreement;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public Integer getMatchedUserId() {
        return matchedUserId;
    }

    public void setMatchedUserId(Integer matchedUserId) {
        this.matchedUserId = matchedUserId;
    }

    public String getMatchedUserRole() {
        return matchedUserRole;
    }

    public void setMatchedUserRole(String matchedUserRole) {
        this.matchedUserRole = matchedUserRole;
    }

    public Integer getLookedUserId() {
        return lookedUserId;
    }

    public void setLookedUserId(Integer lookedUserId) {
        this.lookedUserId = lookedUserId;
    }

    public String getLookedUserRole() {
        return lookedUserRole;
    }

    public void setLookedUserRole(String lookedUserRole) {
        this.lookedUserRole = lookedUserRole;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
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

    public MentoringAgreement getMentoringAgreement() {
        return mentoringAgreement;
    }

    public void setMentoringAgreement(MentoringAgreement mentoringAgreement) {
        this.mentoringAgreement = mentoringAgreement;
    }
}
