package com.beltanor.cooper.data.model.enums;

/**
 * The content_type of a chat message.
 */
public enum ChatContentType {

    /**
     * The strings are compared against Message.contentType. An unknown value matches no constant.
     */
    TEXT("text"), IMAGE("image"), VIDEO("video"), FILE("file");

    private String chatContentType;

    ChatContentType(String chatContentType) {
        this.chatContentType = chatContentType;
    }

    public String getChatContentType() {
        return chatContentType;
    }
}
