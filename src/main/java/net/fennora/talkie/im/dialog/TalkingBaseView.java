/*
 * Abstract FrameLayout base that stores the Context it was built with for subclasses and offers a
 * shared log tag, which is always this base class's simple name, even in subclasses.
 */
package net.fennora.talkie.im.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

abstract class TalkingBaseView extends FrameLayout {

    protected static final String TAG = TalkingBaseView.class.getSimpleName();

    protected Context context;

    public TalkingBaseView(@NonNull Context context, @Nullable AttributeSet attrs) {
        // Passes a default style attribute of 0, so both constructors end in the three-argument
        // one that stores the context.
        this(context, attrs, 0);
    }

    public TalkingBaseView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.context = context;
    }

}
