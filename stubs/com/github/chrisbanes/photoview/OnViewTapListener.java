// Stand-in for PhotoView's com.github.chrisbanes.photoview.OnViewTapListener.
package com.github.chrisbanes.photoview;

import android.view.View;

public interface OnViewTapListener {
    /** x and y are the tap position in the view's own coordinates. */
    void onViewTap(View view, float x, float y);
}
