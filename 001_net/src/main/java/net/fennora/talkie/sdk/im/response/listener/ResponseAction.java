package net.fennora.talkie.sdk.im.response.listener;

import io.socket.client.Socket;

import java.util.UUID;

import net.fennora.talkie.sdk.bean.IResult;

/**
 * Receives parsed replies. An int argument of -1 means no reply body was received, and the uuid
 * may be null.
 */
public interface ResponseAction {

    Socket getSocket();

    void onJoinResult(IResult result,int onlineMember, int totalMember);

    void onSpeakResult(IResult result, int denoiseParam,UUID uuid);

    void onOwnerSpeakResult(IResult result, int denoiseParam);

    void onStopResult(IResult result);
}
