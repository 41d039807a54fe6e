/*
 * Implemented by the owner of the socket: response listeners report parsed results here and
 * unregister through getSocket().
 */
package net.fennora.talkie.sdk.im.response.listener;

import io.socket.client.Socket;

import java.util.UUID;

import net.fennora.talkie.sdk.bean.IResult;

public interface ResponseAction {

    Socket getSocket();

    void onSocketJoinResp(IResult result,int onlineMember, int totalMember);

    void onRequestSpeakResp(IResult result, int timeLength, UUID uuid);

    void onOwnerSpeakResp(IResult result, int timeLength); // reqOwnerSpeakResp

    void onStopResult(IResult result);
}
