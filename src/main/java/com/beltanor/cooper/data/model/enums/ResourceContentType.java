/*
 * Tells whether a resource's content is text or a file.
 */
package com.beltanor.cooper.data.model.enums;

public enum ResourceContentType {
    TEXT("text"), FILE("file");

    private String contentType;

    ResourceContentType(String contentType) {
        this.contentType = contentType;
    }

    public String getContentType() {
        return contentType;
    }
}
