/*
 * Draws a static volume meter of ten horizontal bars stacked from top to bottom, each starting at
 * the left edge, with lengths that shrink from the first bar to the last. Sizes and colors are set
 * once at construction by converting dp to pixels, and onMeasure always passes the same two
 * precomputed values, whatever the parent asks. The bars with an index below inactiveBarCount use
 * the inactive color and the rest use the active one, so with the count at 9 only the last and
 * shortest bar is highlighted.
 */
package net.fennora.talkie.im.dialog;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;

public class TalkingVolumeView extends View {

    /**
     * Bar lengths in pixels along the x axis, indexed from top to bottom and filled in by
     * initDimens.
     */
    private float[] barHeights = new float[10];
    private int activeColor;
    private int inactiveColor;
    /**
     * Bars with an index below this value use inactiveColor. Nothing in this class changes it, so
     * only bar 9 gets activeColor.
     */
    private int inactiveBarCount = 9;
    private Paint paint;

    private float barWidth;
    private float barGap;
    /**
     * Built once in initDimens and handed to setMeasuredDimension on every measure pass.
     */
    private int widthSpec;
    private int heightSpec;
    private Context context;

    public TalkingVolumeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TalkingVolumeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * The context is stored before initDimens runs, because initDimens reads its resources.
     */
    private void init(Context context) {
        this.context = context;

        initPaint();
        initDimens();
    }

    private void initPaint() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    private void initDimens() {
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();

        // Sizes are in dp, so the bars keep their size on screens of any density.
        barWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, metrics);
        barGap = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14, metrics);
        barHeights[0] = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 133, metrics);
        barHeights[1] = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 108, metrics);
        barHeights[2] = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 88, metrics);
        barHeights[3] = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 71, metrics);
        barHeights[4] = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 58, metrics);
        barHeights[5] = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 47, metrics);
        barHeights[6] = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 38, metrics);
        barHeights[7] = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 31, metrics);
        barHeights[8] = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 25, metrics);
        barHeights[9] = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 21, metrics);

        activeColor = Color.parseColor("#00c6ff");
        inactiveColor = Color.parseColor("#4a4a4a");

        // Width is the longest bar, 133 dp. Height is 10 bars × 12 plus 9 gaps × 14, which is 246
        // dp.
        widthSpec = MeasureSpec.makeMeasureSpec((int) barHeights[0], MeasureSpec.EXACTLY);
        heightSpec = MeasureSpec.makeMeasureSpec((int) ((barWidth * 10) + (barGap * 9)), MeasureSpec.EXACTLY);

    }

    /**
     * Both incoming specs are ignored, so layout parameters cannot resize this view.
     */
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(widthSpec, heightSpec);
    }

    protected void onDraw(Canvas canvas) {
        // Index 0 is the longest bar at the top, and index 9 is the shortest at the bottom.
        for (int i = 0; i < barHeights.length; i++) {
            if (i < inactiveBarCount) {
                paint.setColor(inactiveColor);
            } else {
                paint.setColor(activeColor);
            }

            // Bar i starts at i × 26 dp. Bar 9 spans 234..246, which ends exactly at the measured
            // height.
            final float top = i * (barWidth + barGap);
            // Every bar starts at x = 0, so its length becomes the right edge, and barWidth
            // becomes its vertical thickness.
            final float right = barHeights[i];
            final float bottom = top + barWidth;
            canvas.drawRect(0, top, right, bottom, paint);
        }
    }

}
