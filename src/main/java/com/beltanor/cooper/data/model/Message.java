package com.beltanor.cooper.data.model;

import com.beltanor.cooper.ui.fragments.chat.ChatItemType;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One chat message. contentType holds a ChatContentType value; chatItemType is the
 * row layout chosen on the device and is not mapped.
 */
public class Message implements Serializable {
    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("content")
    @Expose
    private String content;
    @SerializedName("content_type")
    @Expose
    private String contentType;
    /**
     * The raw timestamp string. It is not parsed here.
     */
    @SerializedName("created_at")
    @Expose
    private String createdAt;
    @SerializedName("user_id")
    @Expose
    private Integer userId;
    private ChatItemType chatItemType;

    public Integer getId() {
        return id;
    }

    /**
     * Takes an int, while getId returns Integer. Through this setter the id can't become null;
     * only the JSON can leave it null.
     */
    public void setId(int id) {
        this.id = id;
    }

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

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public Integer getUserId() {
        return userId;
    }

    /**
     * Like setId: an int here, so a null user id can only come from the JSON.
     */
    public void setUserId(int userId) {
        this.userId = userId;
    }

    public ChatItemType getChatItemType() {
        return chatItemType;
    }

    public void setChatItemType(ChatItemType chatItemType) {
        this.chatItemType = chatItemType;
    }
}
