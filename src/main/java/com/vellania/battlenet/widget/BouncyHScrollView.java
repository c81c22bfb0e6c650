/*
 * Lets the horizontal scroll be dragged or flung past its edges by a fixed, density-scaled
 * distance. Each constructor stores the context and converts that distance to pixels once.
 * overScrollBy then passes this limit in place of the horizontal overscroll value the framework
 * supplies, and leaves every vertical argument unchanged.
 */
package com.vellania.battlenet.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.HorizontalScrollView;

public class BouncyHScrollView extends HorizontalScrollView {

    /**
     * Limit in density-independent pixels; at a display density of 2.0 it becomes 400 px.
     */
    private static final int MAX_X_OVERSCROLL_DISTANCE = 200;
    private Context mContext;
    private int mMaxXOverscrollDistance;

    public BouncyHScrollView(Context context) {
        super(context);
        mContext = context;
        initBounceDistance();
    }

    public BouncyHScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initBounceDistance();
    }

    public BouncyHScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        initBounceDistance();
    }

    /**
     * Needs mContext to be set already, which is why each constructor assigns it before calling
     * this.
     */
    private void initBounceDistance() {
        final DisplayMetrics metrics = mContext.getResources().getDisplayMetrics();
        final float density = metrics.density;
        mMaxXOverscrollDistance = (int) (density * MAX_X_OVERSCROLL_DISTANCE);
    }

    @Override
    protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX,
            int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
        // Only the horizontal limit is replaced; the incoming maxOverScrollX is ignored.
        return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY,
                mMaxXOverscrollDistance, maxOverScrollY, isTouchEvent);
    }
}
