/*
 * Lists the states a video call can be in, each paired with a fixed English label returned by
 * getVideoCallStatus.
 */
package com.beltanor.cooper.ui.activities.video_call;

enum Status{
    CALLING("Calling"),
    CONNECTING("Connecting"),
    IN_CALL("In Call"),
    CALL_ENDED("Call Ended"),
    DECLINED("Declined"),
    CALL_NOT_ANSWERED("Call Not Answered"),
    MISSED("Missed Call");

    private String videoCallStatus;

    Status(String status) {
        this.videoCallStatus = status;
    }

    public String getVideoCallStatus() {
        return videoCallStatus;
    }
}
