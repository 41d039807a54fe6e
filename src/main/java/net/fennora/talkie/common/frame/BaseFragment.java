package net.fennora.talkie.common.frame;

import android.app.Fragment;

import net.fennora.talkie.common.frame.mvp.presenter.MvpView;

/**
 * Base of the SDK's fragments: a Fragment that is the view its MVP presenter attaches to.
 */
public abstract class BaseFragment extends Fragment implements MvpView {
}
