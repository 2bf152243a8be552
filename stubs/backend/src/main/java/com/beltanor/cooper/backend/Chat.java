package com.beltanor.cooper.backend;

import com.corundumstudio.socketio.Configuration;
import com.corundumstudio.socketio.SocketIONamespace;
import com.corundumstudio.socketio.SocketIOServer;

import java.util.Map;

/**
 * The chat socket: socket.io namespace /chat. A client sends its token in the authorization header
 * and names its conversation in the query (room_name); it joins that room if it takes part in it,
 * and each stored message is emitted there as "message-sent".
 */
final class Chat {
    private final SocketIOServer server;
    private final SocketIONamespace chat;

    Chat(int port, Store store) {
        Configuration config = new Configuration();
        config.setHostname("localhost");
        config.setPort(port);
        // A restarted backend binds again while the last run's connections are in TIME_WAIT.
        config.getSocketConfig().setReuseAddress(true);
        config.setAuthorizationListener(data ->
                store.userFor(data.getHttpHeaders().get("authorization")) != null);
        server = new SocketIOServer(config);
        chat = server.addNamespace("/chat");
        chat.addConnectListener(client -> {
            String room = client.getHandshakeData().getSingleUrlParam("room_name");
            String auth = client.getHandshakeData().getHttpHeaders().get("authorization");
            if (store.mayJoin(auth, room)) {
                client.joinRoom(room);
            } else {
                client.disconnect();
            }
        });
    }

    void start() {
        server.start();
    }

    void stop() {
        server.stop();
    }

    void emit(String room, Map<String, Object> message) {
        chat.getRoomOperations(room).sendEvent("message-sent", message);
    }
}
