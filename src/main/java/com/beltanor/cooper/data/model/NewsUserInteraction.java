/*
 * Gson model holding two string ids, its own and that of a news post.
 */
package com.beltanor.cooper.data.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class NewsUserInteraction implements Serializable{

    @SerializedName("id") //Type.String
    @Expose
    private String id;
    /**
     * Also a String, so compare ids with equals, not ==.
     */
    @SerializedName("news_post_id")
    @Expose
    private String newsPostId;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNewsPostId() {
        return newsPostId;
    }

    public void setNewsPostId(String newsPostId) {
        this.newsPostId = newsPostId;
    }
}
