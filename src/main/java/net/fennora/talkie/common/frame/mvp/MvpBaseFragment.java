/*
 * Fragment counterpart of the activity base: it holds one presenter, created in onCreate through
 * createPresenter. The presenter attaches the fragment as its view in onStart, is marked detached
 * in onStop and detaches it in onDestroy. Each presenter call is made after the matching super
 * call. onCreateView and onDestroyView only defer to the base class.
 */
package net.fennora.talkie.common.frame.mvp;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import net.fennora.talkie.common.frame.BaseFragment;
import net.fennora.talkie.common.frame.mvp.presenter.BasePresenter;

/**
 * MVP Fragment基类.
 */

public abstract class MvpBaseFragment<P extends BasePresenter>
        extends BaseFragment {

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
        // Lazy fallback for calls made before onCreate, or after setPresenter(null). If
        // createPresenter also returns null, a NullPointerException is thrown here instead of
        // failing later.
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
    protected void setPresenter(P presenter) {
        this.presenter = presenter;
    }


    /**
     * 初始化presenter依赖,内部调用createPresenter()方法.
     */
    protected void initDependency() {
        // A presenter already given through setPresenter before onCreate is kept and not replaced.
        if (presenter == null) presenter = createPresenter();
    }

    /**
     * 在该方法中初始化presenter.
     *
     * @param savedInstanceState 保留状态
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initDependency();
    }

    /**
     * create fragment view
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (presenter != null) this.presenter.attachView(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        // The presenter stays registered for events and keeps its weak view reference. Only its
        // attached flag drops, so the next onStart attaches again.
        if (presenter != null) this.presenter.markDetached();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The detach is tied to onDestroy rather than onDestroyView. While the fragment sits in
        // the back stack without a view, the presenter stays registered.
        if (presenter != null) this.presenter.detachView(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }
}
