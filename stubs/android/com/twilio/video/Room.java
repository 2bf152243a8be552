// Stand-in for Twilio Video's Room: a named room in this process. Connecting and disconnecting
// tell this room's listener, and the other rooms of the same name hear of a participant joining
// or leaving.
package com.twilio.video;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class Room {
    public enum State { CONNECTING, CONNECTED, DISCONNECTED }

    public interface Listener {
        void onConnected(Room room);

        void onConnectFailure(Room room, TwilioException twilioException);

        /** twilioException is null when the room was left by disconnect(). */
        void onDisconnected(Room room, TwilioException twilioException);

        void onParticipantConnected(Room room, RemoteParticipant remoteParticipant);

        void onParticipantDisconnected(Room room, RemoteParticipant remoteParticipant);
    }

    private static final Map<String, List<Room>> OPEN_ROOMS = new HashMap<>();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final String name;
    private final Listener listener;
    private final RemoteParticipant self;
    private final List<RemoteParticipant> remoteParticipants = new ArrayList<>();
    private State state = State.CONNECTING;

    Room(String name, Listener listener, List<LocalVideoTrack> videoTracks) {
        this.name = name;
        this.listener = listener;
        this.self = new RemoteParticipant("PA" + UUID.randomUUID().toString().replace("-", ""), videoTracks);
    }

    public String getName() {
        return name;
    }

    public State getState() {
        return state;
    }

    public List<RemoteParticipant> getRemoteParticipants() {
        return new ArrayList<>(remoteParticipants);
    }

    void connect(String accessToken) {
        MAIN.post(() -> {
            if (state != State.CONNECTING) {
                return;
            }
            // Any non-empty token string is accepted here, while Twilio checks the access token
            // with its servers and reports an invalid one through onConnectFailure.
            if (accessToken == null || accessToken.isEmpty() || name == null || name.isEmpty()) {
                state = State.DISCONNECTED;
                listener.onConnectFailure(this, new TwilioException("An access token and a room name are needed to connect."));
                return;
            }
            List<Room> others = OPEN_ROOMS.get(name);
            if (others == null) {
                others = new ArrayList<>();
                OPEN_ROOMS.put(name, others);
            }
            for (Room other : others) {
                remoteParticipants.add(other.self);
            }
            state = State.CONNECTED;
            listener.onConnected(this);
            for (Room other : new ArrayList<>(others)) {
                other.remoteParticipants.add(self);
                other.listener.onParticipantConnected(other, self);
            }
            others.add(this);
        });
    }

    public void disconnect() {
        MAIN.post(() -> {
            if (state == State.DISCONNECTED) {
                return;
            }
            boolean wasConnected = state == State.CONNECTED;
            state = State.DISCONNECTED;
            remoteParticipants.clear();
            List<Room> others = OPEN_ROOMS.get(name);
            if (wasConnected && others != null) {
                others.remove(this);
                if (others.isEmpty()) {
                    OPEN_ROOMS.remove(name);
                }
                for (Room other : new ArrayList<>(others)) {
                    other.remoteParticipants.remove(self);
                    other.listener.onParticipantDisconnected(other, self);
                }
            }
            listener.onDisconnected(this, null);
        });
    }
}
