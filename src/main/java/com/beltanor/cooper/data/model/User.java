package com.beltanor.cooper.data.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Another user: a match partner, peer, group member or publisher. The signed-in user
 * has the same shape in InstanceSingleton.
 */
public class User implements Serializable {
    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("first_name")
    @Expose
    private String firstName;
    @SerializedName("last_name")
    @Expose
    private String lastName;
    @SerializedName("image_url")
    @Expose
    private String imageUrl;
    @SerializedName("current_position")
    @Expose
    private String currentPosition;
    @SerializedName("current_organization")
    @Expose
    private String currentOrganization;
    /**
     * Null, not empty, when "user_profiles" is missing.
     */
    @SerializedName("user_profiles")
    @Expose
    private List<UserProfile> userProfiles;
    /**
     * A primitive float, so a missing average reads as 0.0. That can't be told apart from a real 0
     * rating.
     */
    @SerializedName("received_progress_feedbacks_avg_rating")
    @Expose
    private float feedbackRating;
    /**
     * Has no annotations, so it is neither read from nor written to JSON. It is only set through
     * setAvailabilities and is null until then.
     */
    private List<Availability> availabilities;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getCurrentPosition() {
        return currentPosition;
    }

    public void setCurrentPosition(String currentPosition) {
        this.currentPosition = currentPosition;
    }

    public String getCurrentOrganization() {
        return currentOrganization;
    }

    public void setCurrentOrganization(String currentOrganization) {
        this.currentOrganization = currentOrganization;
    }

    public List<UserProfile> getUserProfiles() {
        return userProfiles;
    }

    public void setUserProfiles(List<UserProfile> userProfiles) {
        this.userProfiles = userProfiles;
    }

    public float getFeedbackRating() {
        return feedbackRating;
    }

    public void setFeedbackRating(float feedbackRating) {
        this.feedbackRating = feedbackRating;
    }

    public List<Availability> getAvailabilities() {
        return availabilities;
    }

    public void setAvailabilities(List<Availability> availabilities) {
        this.availabilities = availabilities;
    }

    /**
     * Like InstanceSingleton.getName: an empty string when either part is missing.
     */
    public String getName() {
        // Both parts are required. First name "A" with last name "B" gives "A B", but a null last
        // name gives "" rather than "A".
        if (firstName != null && lastName != null) {
            return firstName + " " + lastName;
        }
        return "";
    }
}
