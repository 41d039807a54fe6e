package net.fennora.talkie.common.frame.mvp.presenter;

/**
 * MVP View标记接口.
 */

public interface MvpView {

}
