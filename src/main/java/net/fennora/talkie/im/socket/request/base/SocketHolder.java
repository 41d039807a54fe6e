package net.fennora.talkie.im.socket.request.base;

import io.socket.client.Socket;

/**
 * 管理socket类
 */
public interface SocketHolder {
    /** 获取socket */
    Socket getSocket();
    /** 当前没有连接 */
    void onNotConnected();
}
