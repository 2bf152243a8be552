// Stand-in for Twilio Programmable Video (com.twilio.video), whose connect needs native WebRTC
// libraries: rooms are kept in this process. Rooms with the same name see each other as remote
// participants; no media leaves the device.
package com.twilio.video;

import android.content.Context;

public final class Video {
    private Video() {
    }

    /** Connects to the room named in the options; the listener hears the outcome on the main thread. */
    public static Room connect(Context context, ConnectOptions connectOptions, Room.Listener roomListener) {
        Room room = new Room(connectOptions.roomName, roomListener, connectOptions.videoTracks);
        room.connect(connectOptions.accessToken);
        return room;
    }
}
