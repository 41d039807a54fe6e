package net.fennora.talkie.common.frame;

import android.app.Activity;

import net.fennora.talkie.common.frame.mvp.presenter.MvpView;

/**
 * Base of the SDK's activities: an Activity that is the view its MVP presenter attaches to.
 */
public abstract class BaseActivity extends Activity implements MvpView {
}
