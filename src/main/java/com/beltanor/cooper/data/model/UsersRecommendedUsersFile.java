package com.beltanor.cooper.data.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A file of recommended users prepared by the server; url is null until it is ready.
 */
public class UsersRecommendedUsersFile implements Serializable {
    @SerializedName("id")
    @Expose
    private Integer id;
    /**
     * A null url means "not ready yet". No separate state field is mapped, so there is no way to
     * tell a file still in progress from one that will never be ready.
     */
    @SerializedName("url")
    @Expose
    private String url;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
