// Stand-in for expandable-layout's com.github.aakira.expandablelayout.ExpandableLinearLayout: a
// vertical LinearLayout shown at its full content height when expanded and cut to its close
// position (px) when collapsed. Changes apply at once; durations are not animated.
package com.github.aakira.expandablelayout;

import android.animation.TimeInterpolator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class ExpandableLinearLayout extends LinearLayout {
    private boolean expanded;
    private int closePosition;

    public ExpandableLinearLayout(Context context) {
        this(context, null);
    }

    public ExpandableLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExpandableLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (!expanded) {
            setMeasuredDimension(getMeasuredWidth(), Math.max(0, closePosition));
        }
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void toggle() {
        if (expanded) {
            collapse();
        } else {
            expand();
        }
    }

    public void expand() {
        expand(0, null);
    }

    public void collapse() {
        collapse(0, null);
    }

    public void expand(long duration, TimeInterpolator interpolator) {
        expanded = true;
        requestLayout();
    }

    public void collapse(long duration, TimeInterpolator interpolator) {
        expanded = false;
        requestLayout();
    }

    /** The height, in px, shown while collapsed. */
    public void setClosePosition(int position) {
        closePosition = position;
        requestLayout();
    }
}
