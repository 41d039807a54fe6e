/*
 * Exercises three UI building blocks under Robolectric. The title bar is checked for its text, its
 * visibility toggles and click throttling, with time moved forward on the shadow main looper. The
 * volume view is measured and drawn onto a recording Canvas to check its bar geometry and colours.
 * A minimal MvpBaseActivity and BasePresenter pair checks that the presenter holds the activity
 * only while it is started and receives EventBus events only during that time.
 */
package net.fennora.talkie.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import net.fennora.talkie.common.frame.mvp.BaseEvent;
import net.fennora.talkie.common.frame.mvp.MvpBaseActivity;
import net.fennora.talkie.common.frame.mvp.presenter.BasePresenter;
import net.fennora.talkie.common.view.CommonTitleView;
import net.fennora.talkie.im.dialog.TalkingVolumeView;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** The UI pieces: the title bar, the volume bars and the MVP bases. */
@RunWith(RobolectricTestRunner.class)
public class UiPiecesTest {

    @Test
    public void titleBarShowsItsPartsAndThrottlesClicks() {
        // setup() takes the activity through create, start and resume, so the title view gets a
        // live context.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CommonTitleView title = new CommonTitleView(activity);
        title.setTitleText("Rooms");
        assertEquals("Rooms", ((TextView) title.findViewById(R.id.tv_title)).getText().toString());
        title.setTvDoneInvisible();
        assertEquals(View.INVISIBLE, title.findViewById(R.id.tv_done).getVisibility());
        title.setCancleVisible(false);
        assertEquals(View.GONE, title.findViewById(R.id.ll_cancle).getVisibility());
        title.setCancleVisible(true);

        List<String> clicks = new ArrayList<>();
        title.setOnTitleClickListener(new CommonTitleView.OnTitleClickListener() {
            @Override
            public void onBackClick() {
                clicks.add("back");
            }

            @Override
            public void onCancelClick() {
                clicks.add("cancel");
            }
        });
        // The clock moves 1 s past its start, so the first clicks fall outside every throttle
        // window.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        title.findViewById(R.id.ll_back).performClick();
        // inside every throttled listener's 400 ms window
        title.findViewById(R.id.ll_cancle).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        title.findViewById(R.id.ll_cancle).performClick();
        // inside the back listener's own 600 ms window
        title.findViewById(R.id.ll_back).performClick();
        // Trace: back at 1000 ms is accepted and cancel at the same instant is dropped. At 1500 ms
        // cancel is accepted, since 500 ms exceeds 400, and back is dropped, since 500 ms is under
        // its 600.
        assertEquals(List.of("back", "cancel"), clicks);
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void volumeViewDrawsTenBarsWithTheShortestLit() {
        // sizes are in dp: two pixels each on this screen
        TalkingVolumeView view = new TalkingVolumeView(Robolectric.buildActivity(Activity.class).get(), null);
        // A measure spec of 0 is UNSPECIFIED with size 0, so the view reports its own preferred
        // size: 266 by 492 pixels, which is 133 by 246 dp at this density of 2.
        view.measure(0, 0);
        assertEquals(266, view.getMeasuredWidth());
        assertEquals(492, view.getMeasuredHeight());
        List<float[]> bars = new ArrayList<>();
        // The Canvas subclass records the top, right, bottom and colour of each drawRect call
        // instead of drawing, so the list holds one entry per bar.
        view.draw(new Canvas() {
            @Override
            public void drawRect(float left, float top, float right, float bottom, Paint paint) {
                bars.add(new float[]{top, right, bottom, paint.getColor()});
            }
        });
        assertEquals(10, bars.size());
        // The first bar reaches the full 266-pixel width.
        assertEquals(266, bars.get(0)[1], 0);
        assertEquals(Color.parseColor("#4a4a4a"), (int) bars.get(8)[3]);
        // The last bar runs from 468 to the 492 bottom edge, 24 px or 12 dp tall, and is only 42
        // px wide. It is drawn in the lit colour while bar 8 is grey.
        float[] last = bars.get(9);
        assertEquals(468, last[0], 0);
        assertEquals(42, last[1], 0);
        assertEquals(492, last[2], 0);
        assertEquals(Color.parseColor("#00c6ff"), (int) last[3]);
    }

    /**
     * Records every event the presenter base delivers. It exposes the attached activity by reading
     * viewRef, which is null before any attach.
     */
    public static class Events extends BasePresenter<Screen> {
        final List<BaseEvent> seen = new ArrayList<>();

        @Override
        public void onEvent(BaseEvent event) {
            seen.add(event);
        }

        Screen view() {
            return viewRef == null ? null : viewRef.get();
        }
    }

    /**
     * It is public and static so Robolectric can create it with a no-argument constructor, which
     * an inner class cannot offer. It supplies an Events presenter and exposes it for the test.
     */
    public static class Screen extends MvpBaseActivity<Events> {
        @Override
        protected Events createPresenter() {
            return new Events();
        }

        Events events() {
            return presenter;
        }
    }

    @Test
    public void anMvpActivityAttachesItsPresenterWhileStarted() {
        // Only create() has run, so the presenter exists but has no view yet.
        ActivityController<Screen> controller = Robolectric.buildActivity(Screen.class).create();
        Events presenter = controller.get().events();
        assertNull(presenter.view());
        controller.start();
        assertSame(controller.get(), presenter.view());
        BaseEvent event = new BaseEvent();
        // The event is in seen as soon as post returns, so it is delivered on the posting thread.
        EventBus.getDefault().post(event);
        assertEquals(List.of(event), presenter.seen);

        controller.stop().destroy();
        assertNull(presenter.view());
        assertFalse(EventBus.getDefault().isRegistered(presenter));
        // This event is posted after unregistering and must not arrive, so seen keeps its single
        // entry.
        EventBus.getDefault().post(new BaseEvent());
        assertEquals(1, presenter.seen.size());
        assertTrue(controller.get().isDestroyed());
    }
}
