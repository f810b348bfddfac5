/*
 * CoordinatorLayout behavior that moves its view up so it stays above a Snackbar while the
 * Snackbar is shown or moves.
 */
package com.ixlalor.mobile.ui.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.snackbar.Snackbar;

public final class ViewBehavior extends CoordinatorLayout.Behavior<View> {

    /**
     * CoordinatorLayout uses the (Context, AttributeSet) constructor when the behavior is named in
     * a layout, and both arguments are ignored here.
     */
    public ViewBehavior(Context context, AttributeSet attrs) {}

    @Override
    public boolean layoutDependsOn(CoordinatorLayout coordinatorLayout, View view, View dependency) {
        return dependency instanceof Snackbar.SnackbarLayout;
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout coordinatorLayout, View view, View dependency) {
        // A Snackbar of height 100 at translation 0 gives min(0, -100) = -100, lifting the view
        // 100 px. Once the Snackbar slides down by 100 or more, the result is clamped to 0, so the
        // view never moves below its own place.
        float translationY = Math.min(0.0f, dependency.getTranslationY() - ((float) dependency.getHeight()));
        view.setTranslationY(translationY);
        return true;
    }
}
