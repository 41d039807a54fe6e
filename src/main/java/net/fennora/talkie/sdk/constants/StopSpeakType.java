package net.fennora.talkie.sdk.constants;

/**
 * 停止说话类型
 */

public enum StopSpeakType {

    BY_HAND, //手动

    BY_HIGHER_PERMISSION, //更高权限抢麦

    BY_SERVER_NO_RECEIVER_AUDIO, //服务端未接受到音频数据

    BY_SPEAK_TIME_OUT, //超时

    BY_AUTO, //自动

    BY_PHONE, //电话

    BY_SOCKET_SERVER_DISCONNECT; //服务端socket未连接


    /**
     * Looks up by declaration order, so reordering the constants changes what each number means.
     * A missing (-1) or unknown type from the server counts as a stop by the server,
     * BY_SPEAK_TIME_OUT.
     */
    public static StopSpeakType getType(int type){
        return type >= 0 && type < values().length ? StopSpeakType.values()[type] : BY_SPEAK_TIME_OUT;
    }
}
