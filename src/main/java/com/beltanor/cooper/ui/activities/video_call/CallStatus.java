package com.beltanor.cooper.ui.activities.video_call;

/**
 * Holds a reference to another CallStatus rather than a Status value.
 */
public class CallStatus {

    private CallStatus currentCallStatus;

    public CallStatus getCurrentCallStatus() {
        return currentCallStatus;
    }

    public void setCurrentCallStatus(CallStatus currentCallStatus) {
        this.currentCallStatus = currentCallStatus;
    }
}
