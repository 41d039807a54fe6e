/*
 * Presenter base that registers itself on the default EventBus when a view is attached, and keeps
 * that view only through a weak reference. attachView, markDetached and detachView are driven by
 * the MVP activity and fragment bases. The attached flag stops repeated attaches from replacing
 * the view until markDetached clears it.
 */
package net.fennora.talkie.common.frame.mvp.presenter;

import java.lang.ref.WeakReference;

import net.fennora.talkie.common.frame.mvp.BaseEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.SubscriberExceptionEvent;

/**
 * MVP基类Presenter.
 */

public class BasePresenter<UI extends MvpView> {
    protected WeakReference<UI> viewRef;
    protected boolean attached;

    /**
     * Both BaseEvent handlers run on the posting thread, because neither annotation sets a
     * threadMode. Having subscribe methods also lets register accept this class.
     */
    @Subscribe
    public void onEvent(BaseEvent event) {

    }

    @Subscribe
    public void onEventMainThread(BaseEvent event) {

    }

    @Subscribe
    public void onEvent(SubscriberExceptionEvent event) {
        event.throwable.printStackTrace();
    }

    public void attachView(UI view) {
        if (view != null) {
            // An already attached presenter ignores new views. After markDetached, the
            // registration check prevents a second EventBus registration.
            if (!attached) {
                if (!EventBus.getDefault().isRegistered(this)) {
                    EventBus.getDefault().register(this);
                }
                this.viewRef = new WeakReference<>(view);
                attached = true;
            }
        }
    }

    public void detachView(UI view) {
        if (view != null) {
            this.viewRef = null;
            EventBus.getDefault().unregister(this);
        }
    }


    public void onTrimMemory(int level) {

    }

    public void markDetached(){
        if(attached){
            attached = false;
        }
    }

}
