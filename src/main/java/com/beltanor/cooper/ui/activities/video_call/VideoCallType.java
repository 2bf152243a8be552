/*
 * Names the two kinds of video call, each with its lowercase string value.
 */
package com.beltanor.cooper.ui.activities.video_call;

public enum VideoCallType {
    MATCH("match"), MEETING("meeting");

    private String type;

    VideoCallType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
