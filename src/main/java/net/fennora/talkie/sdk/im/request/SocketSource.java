package net.fennora.talkie.sdk.im.request;

import io.socket.client.Socket;

/**
 * Supplies the socket for a request; SocketRequest treats null or disconnected as no connection.
 */
public interface SocketSource {
    /**
     * Obtain the socket reference for the requesting terminal
     *
     * @return socket object
     */
    Socket getSocket();
}
