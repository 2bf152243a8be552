/*
 * Wraps the single learning_platform_link string of a JSON reply; the field stays null if the key
 * is missing.
 */
package com.beltanor.cooper.data.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class LearningPlatformLink implements Serializable{

    @SerializedName("learning_platform_link")
    @Expose
    private String learningPlatformLink;

    public String getLearningPlatformLink() {
        return learningPlatformLink;
    }

    public void setLearningPlatformLink(String learningPlatformLink) {
        this.learningPlatformLink = learningPlatformLink;
    }
}
