package com.beltanor.cooper.ui.activities.video_call;

/**
 * The state a call is in, as the screen shows it.
 */
public class CallStatus {

    private Status currentCallStatus;

    public Status getCurrentCallStatus() {
        return currentCallStatus;
    }

    public void setCurrentCallStatus(Status currentCallStatus) {
        this.currentCallStatus = currentCallStatus;
    }
}
