package com.beltanor.cooper.data.model;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * A learning resource: a single lesson, or a path whose resources are its lessons.
 * Also the Room entity of AppDatabase; the nested objects and lists are not stored there.
 */
@Entity
public class Resource implements Serializable {
    /**
     * Room's primary key, declared non-null. A resource parsed without an "id" can't be stored in
     * the database.
     */
    @PrimaryKey
    @NonNull
    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("image_url")
    @Expose
    private String imageUrl;
    /**
     * publish_date is the raw server string and is not parsed.
     */
    @SerializedName("publish_date")
    @Expose
    private String publishDate;
    /**
     * Primitive, so a missing "is_path" reads as false and the resource counts as a single lesson.
     * Room and Gson both go by the field name, not isPath.
     */
    @SerializedName("is_path")
    @Expose
    private boolean path;
    /**
     * Boxed and null when absent, so any ordering by position must handle null.
     */
    @SerializedName("position")
    @Expose
    private Integer position;
    @Ignore
    @SerializedName("tags")
    @Expose
    private List<String> tags;
    /**
     * A path's lessons are Resource objects of the same type. Each nested one may carry its own
     * lists, so walking them can go more than one level deep.
     */
    @Ignore
    @SerializedName("resources")
    @Expose
    private List<Resource> resources;
    @Ignore
    @SerializedName("resource_sections")
    @Expose
    private List<ResourceSection> resourceSections;
    @Ignore
    @SerializedName("user_resource_tracker")
    @Expose
    private UserResourceTracker userResourceTracker;
    @Ignore
    @SerializedName("publisher")
    @Expose
    private User publisher;
    /**
     * Unlike the lists, the count fields are stored columns and survive a round trip through the
     * database. That makes them the only progress data on a cached resource. All are boxed and
     * null when absent.
     */
    @SerializedName("completed_user_count")
    @Expose
    private Integer completedUserCount;
    @SerializedName("resources_count")
    @Expose
    private Integer resourcesCount;
    /**
     * Stored as the server sends it. For example, resourcesCount 5 with completedResourcesCount 2
     * means 2 of 5 lessons done. Nothing here keeps the completed count at or below the total.
     */
    @SerializedName("completed_resources_count")
    @Expose
    private Integer completedResourcesCount;
    @SerializedName("resource_sections_count")
    @Expose
    private Integer resourceSectionsCount;
    @SerializedName("completed_resource_sections_count")
    @Expose
    private Integer completedResourceSectionsCount;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getPublishDate() {
        return publishDate;
    }

    public void setPublishDate(String publishDate) {
        this.publishDate = publishDate;
    }

    public boolean isPath() {
        return path;
    }

    public void setPath(boolean path) {
        this.path = path;
    }

    public Integer getPosition() {
        return position;
    }

    public void setPosition(Integer position) {
        this.position = position;
    }

    public List<String> getTags() {
        return tags;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    public List<Resource> getResources() {
        return resources;
    }

    public void setResources(List<Resource> resources) {
        this.resources = resources;
    }

    public List<ResourceSection> getResourceSections() {
        return resourceSections;
    }

    public void setResourceSections(List<ResourceSection> resourceSections) {
        this.resourceSections = resourceSections;
    }

    public UserResourceTracker getUserResourceTracker() {
        return userResourceTracker;
    }

    public void setUserResourceTracker(UserResourceTracker userResourceTracker) {
        this.userResourceTracker = userResourceTracker;
    }

    public User getPublisher() {
        return publisher;
    }

    public void setPublisher(User publisher) {
        this.publisher = publisher;
    }

    public Integer getCompletedUserCount() {
        return completedUserCount;
    }

    public void setCompletedUserCount(Integer completedUserCount) {
        this.completedUserCount = completedUserCount;
    }

    public Integer getResourcesCount() {
        return resourcesCount;
    }

    public void setResourcesCount(Integer resourcesCount) {
        this.resourcesCount = resourcesCount;
    }

    public Integer getCompletedResourcesCount() {
        return completedResourcesCount;
    }

    public void setCompletedResourcesCount(Integer completedResourcesCount) {
        this.completedResourcesCount = completedResourcesCount;
    }

    public Integer getResourceSectionsCount() {
        return resourceSectionsCount;
    }

    public void setResourceSectionsCount(Integer resourceSectionsCount) {
        this.resourceSectionsCount = resourceSectionsCount;
    }

    public Integer getCompletedResourceSectionsCount() {
        return completedResourceSectionsCount;
    }

    public void setCompletedResourceSectionsCount(Integer completedResourceSectionsCount) {
        this.completedResourceSectionsCount = completedResourceSectionsCount;
    }
}
