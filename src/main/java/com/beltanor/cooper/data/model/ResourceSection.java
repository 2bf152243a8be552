/*
 * Holds one section of a learning resource as Gson reads it from JSON: an id, a title, a position,
 * its list of resource components and the user's tracker for the section. Apart from the status
 * field, each field is tied to a snake_case JSON key. The adapter's section status is kept here
 * too, so each section carries its own display state.
 */
package com.beltanor.cooper.data.model;

import com.beltanor.cooper.ui.fragments.learning.adapter.ResourceSectionAdapter;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ResourceSection implements Serializable {
    @SerializedName("id")
    @Expose
    private Integer id;

    @SerializedName("title")
    @Expose
    private String title;

    @SerializedName("position")
    @Expose
    private Integer position;

    @SerializedName("resource_components")
    @Expose
    private List<ResourceComponent> resourceComponents;

    /**
     * Read from the "user_resource_section_tracker" key; null when the JSON leaves it out.
     */
    @SerializedName("user_resource_section_tracker")
    @Expose
    private UserResourceTracker userResourceSectionTracker;

    /**
     * Unlike the fields above, this has no Gson annotations, so it is not tied to a JSON key. It
     * is set in code through setStatus.
     */
    private ResourceSectionAdapter.ResourceSectionStatus status;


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

    public Integer getPosition() {
        return position;
    }

    public void setPosition(Integer position) {
        this.position = position;
    }

    public UserResourceTracker getUserResourceSectionTracker() {
        return userResourceSectionTracker;
    }

    public void setUserResourceSectionTracker(UserResourceTracker userResourceSectionTracker) {
        this.userResourceSectionTracker = userResourceSectionTracker;
    }

    /**
     * Returns the list held by this object, not a copy, so changes to it show up in the section.
     */
    public List<ResourceComponent> getResourceComponents() {
        return resourceComponents;
    }

    public void setResourceComponents(List<ResourceComponent> resourceComponents) {
        this.resourceComponents = resourceComponents;
    }


    public ResourceSectionAdapter.ResourceSectionStatus getStatus() {
        return status;
    }

    public void setStatus(ResourceSectionAdapter.ResourceSectionStatus status) {
        this.status = status;
    }
}
