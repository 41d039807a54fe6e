/*
 * Activity base that owns one presenter and drives it from the lifecycle. onCreate builds it
 * through createPresenter, onStart attaches this activity as its view, onStop marks it detached,
 * and onDestroy detaches it. Memory-trim levels are passed on to it as well. Subclasses supply the
 * presenter and read it through getPresenter.
 */
package net.fennora.talkie.common.frame.mvp;

import android.os.Bundle;

import net.fennora.talkie.common.frame.BaseActivity;
import net.fennora.talkie.common.frame.mvp.presenter.BasePresenter;

/**
 * MVP Activity基类.
 */

public abstract class MvpBaseActivity<P extends BasePresenter>
        extends BaseActivity{
    protected P presenter = null;
    /**
     * 生成Presenter.
     *
     * @return presenter 需要的presenter
     */
    protected abstract P createPresenter();


    /**
     * getPresenter.
     *
     * @return presenter
     */
    protected P getPresenter() {
        // The presenter is created lazily when onCreate has not run yet or setPresenter was given
        // null. If createPresenter returns null, the NullPointerException is thrown here rather
        // than at some later use.
        if (presenter == null) presenter = createPresenter();
        if (presenter == null) {
            throw new NullPointerException("presenter is null ! you should create a presenter.");
        }
        return presenter;
    }

    /**
     * setPresenter.
     *
     * @param presenter 需要的presenter
     */
    protected void setPresenter(P presenter){
        this.presenter = presenter;
    }

    /**
     * 初始化presenter依赖,内部调用createPresenter()方法.
     */
    protected void initDependency() {
        if (presenter == null) {
            presenter = createPresenter();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initDependency();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (this.presenter != null) this.presenter.detachView(this);
    }

    @Override
    protected void onStart() {
        // The attach happens before super.onStart, unlike the fragment base, which attaches after
        // it.
        if (this.presenter != null) this.presenter.attachView(this);
        super.onStart();
    }

    @Override
    protected void onStop() {
        // This only clears the presenter's attached flag, and the event registration stays until
        // onDestroy. A later onStart therefore re-attaches without registering twice.
        if (this.presenter != null) this.presenter.markDetached();
        super.onStop();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        if(presenter != null){
            presenter.onTrimMemory(level);
        }
    }
}
