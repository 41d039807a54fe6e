package net.fennora.talkie.common.frame.mvp;

/**
 * MVP基类Event.
 */

public class BaseEvent {
}
