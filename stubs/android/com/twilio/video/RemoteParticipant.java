// Stand-in for Twilio Video's RemoteParticipant: another connection to the same room.
package com.twilio.video;

public class RemoteParticipant {
    private final String sid;

    RemoteParticipant(String sid) {
        this.sid = sid;
    }

    public String getSid() {
        return sid;
    }
}
