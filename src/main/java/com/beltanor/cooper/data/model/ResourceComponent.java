package com.beltanor.cooper.data.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One piece of a learning section. contentType is html, image, image_link,
 * video_link, file, file_link or embed; link kinds hold [caption](url) text.
 */
public class ResourceComponent implements Serializable {
    /**
     * For html this is markup. For the link kinds it is "[caption](url)" text that the caller must
     * split.
     */
    @SerializedName("content")
    @Expose
    private String content;
    /**
     * A plain string. A kind outside the listed set is kept as it is.
     */
    @SerializedName("content_type")
    @Expose
    private String contentType;
    /**
     * Null when absent, so sorting components by position must handle null.
     */
    @SerializedName("position")
    @Expose
    private Integer position;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public Integer getPosition() {
        return position;
    }

    public void setPosition(Integer position) {
        this.position = position;
    }
}
