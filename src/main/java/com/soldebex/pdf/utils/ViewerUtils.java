package com.soldebex.pdf.utils;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.FloatEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.util.Log;
import android.view.View;

import com.soldebex.common.PDFNetException;
import com.soldebex.pdf.PDFViewCtrl;
import com.soldebex.pdf.Rect;

import app.pdf.viewer.R;

/**
 * Contains useful utilities to manage and manipulate the viewport for a {@link PDFViewCtrl} object
 */
public class ViewerUtils
{
    /**
     * Flashes a given rectangle in the specified page by adding a colored view over the
     * selected area and fading it in and out
     *
     * @param pdfViewCtrl The PDF view control in which the rectangle is located
     * @param rect        The {@link Rect} object corresponding to the target rectangle
     * @param pageNum     The page number where the rectangle is located
     */
    public static void flashRect(PDFViewCtrl pdfViewCtrl, Rect rect, int pageNum)
    {
        // The flash view is created, sized and placed first; the animation below detaches it from
        // pdfViewCtrl when it ends.
        pdfViewCtrl.i(pageNum);

        int backgroundColor = pdfViewCtrl.getContext().getResources().getColor(R.color.undo_redo_flashing_box);
        View view = drawRectangle(pdfViewCtrl, rect, pageNum, backgroundColor);
        animateAndRemoveView(view, pdfViewCtrl);
    }

    /**
     * Determine whether the zoom level for the viewer is currently at actual size or not
     *
     * @param pdfViewCtrl the PDF view control object
     * @return {@code true} if we are not at actual size, {@code false} otherwise
     */
    public static boolean isViewerZoomed(PDFViewCtrl pdfViewCtrl)
    {
        PDFViewCtrl.p pageRefViewMode = pdfViewCtrl.q() ? pdfViewCtrl.getPreferredViewMode() : pdfViewCtrl.getPageRefViewMode();
        double zoomLevel = pdfViewCtrl.getZoom();
        // This stays 0 if the lookup throws, and the method then reports that the viewer is not at
        // actual size.
        double actualZoomLevel = 0;
        try {
            actualZoomLevel = pdfViewCtrl.a(pageRefViewMode);
        } catch (PDFNetException e) {
            Log.v("Tool", e.getMessage());
        }
        if (actualZoomLevel > 0 && zoomLevel > 0) {
            double ratio = actualZoomLevel / zoomLevel;
            // The tolerance is 5%: an actual zoom of 1.0 against a current zoom of 1.03 gives a
            // ratio of about 0.97, which counts as actual size.
            if (ratio > 0.95 && ratio < 1.05) {
                return false;
            }
        }
        return true;
    }

    /**
     * Draws a rectangle with a given background color onto a PDFViewCtrl object
     *
     * @param pdfViewCtrl     The PDF view control object
     * @param rect            The rectangle coordinates, in PDF coordinates
     * @param pageNum         The page number where the selected rectangle is located
     * @param backgroundColor The background color to use for the view
     * @return The generated view object
     */
    private static View drawRectangle(PDFViewCtrl pdfViewCtrl, Rect rect, int pageNum, int backgroundColor)
    {
        View view = new View(pdfViewCtrl.getContext());
        // Set the color of the view:
        view.setBackgroundColor(backgroundColor);

        // If this throws, the exception is reported and the view is returned without being laid
        // out or added to pdfViewCtrl.
        try {
            rect = scrollToRect(pdfViewCtrl, rect, pageNum);
            rect.i();
            // Layout the view for its new size:
            view.layout((int) rect.e(), (int) rect.g(), (int) rect.f(), (int) rect.h());
            pdfViewCtrl.addView(view);
        } catch (PDFNetException e) {
            c_2.a().a(e);
        }

        return view;
    }

    /**
     * Ensures that a specified rectangle is visible inside the specified PDFViewCtrl view
     *
     * @param pdfViewCtrl   The PDF view control object
     * @param rect          The rectangle to bring into view
     * @param rectPageNum   The page number of the rectangle
     * @return The rectangle in view coordinates after scrolling
     * @throws PDFNetException if the resulting rectangle cannot be created
     */
    public static Rect scrollToRect(PDFViewCtrl pdfViewCtrl, Rect rect, int rectPageNum) throws PDFNetException
    {
        // If the block below throws, both points stay at the origin, so the result is a zero-size
        // rect at the computed scroll.
        double[] p1 = {0, 0};
        double[] p2 = {0, 0};

        try {
            // Grow the rect so that each side has at least a minimum length
            double x1 = rect.e();
            double y1 = rect.g();
            double x2 = rect.f();
            double y2 = rect.h();
            // This is the minimum side length. A side of 4 grows by 3 at each end to reach 10, and
            // sides of 10 or more are left as they are.
            int ptLength = 10;

            double dx = rect.d();
            if (dx < ptLength) {
                double diff = (ptLength - dx) / 2;
                x1 -= diff;
                x2 += diff;
            }

            double dy = rect.c();
            if (dy < ptLength) {
                double diff = (ptLength - dy) / 2;
                y1 -= diff;
                y2 += diff;
            }

            p1 = pdfViewCtrl.d(x1, y1, rectPageNum);
            p2 = pdfViewCtrl.d(x2, y2, rectPageNum);
        } catch (PDFNetException e) {
            c_2.a().a(e);
        }

        // The min/max steps sort the two returned points so that ox1 <= ox2 and oy1 <= oy2,
        // whatever order they come back in.
        double ox1;
        double oy1;
        double ox2;
        double oy2;
        if (p1[1] < p2[1]) {
            oy1 = p1[1];
        } else {
            oy1 = p2[1];
        }
        if (p1[1] > p2[1]) {
            oy2 = p1[1];
        } else {
            oy2 = p2[1];
        }
        if (p1[0] < p2[0]) {
            ox1 = p1[0];
        } else {
            ox1 = p2[0];
        }
        if (p1[0] > p2[0]) {
            ox2 = p1[0];
        } else {
            ox2 = p2[0];
        }

        // Figure out where we want the scroll
        double viewHeight = pdfViewCtrl.getHeight();
        double diffY = Math.abs(oy1 - oy2);
        // nvtY is the gap above the rect when it is centred: a view of 1000 and a rect of 200 give
        // 400. If the rect is taller than the view, the gap becomes negative.
        double nvtY = Math.abs((viewHeight - diffY)) / 2;
        int scrollToY = 0;
        if (viewHeight > diffY) {
            scrollToY = pdfViewCtrl.getScrollY() + (int) Math.round(oy1 - nvtY);
        } else {
            scrollToY = pdfViewCtrl.getScrollY() + (int) Math.round(oy1 + nvtY);
            nvtY = -nvtY;
        }

        // A negative target is clamped to 0 further down. nvtY takes up the overshoot so the
        // returned rect still matches: a target of -50 with a gap of 400 gives a gap of 350 at
        // scroll 0.
        if (scrollToY < 0) {
            nvtY += scrollToY;
        }

        // This is positive when the target would show past the canvas bottom, and the scroll is
        // then pulled back by that amount.
        int bottomDifference = (int) (scrollToY + viewHeight - pdfViewCtrl.getViewCanvasHeight());
        if (bottomDifference > 0) {
            nvtY += scrollToY - ((scrollToY > bottomDifference) ? scrollToY - bottomDifference : 0);
            scrollToY = scrollToY - bottomDifference;
        }

        double nvtYEnd = nvtY + diffY;
        if (scrollToY < 0) {
            scrollToY = 0;
        }

        // compute left scroll offset
        double viewWidth = pdfViewCtrl.getWidth();
        double diffX = Math.abs(ox1 - ox2);
        double nvtX = Math.abs((viewWidth - diffX)) / 2;
        int scrollToX = 0;
        if (viewWidth > diffX) {
            scrollToX = pdfViewCtrl.getScrollX() + (int) Math.round(ox1 - nvtX);
        } else {
            scrollToX = pdfViewCtrl.getScrollX() + (int) Math.round(ox1 + nvtX);
            nvtX = -nvtX;
        }

        int left = pdfViewCtrl.b(pdfViewCtrl.getCurCanvasId());
        if (pdfViewCtrl.q() || pdfViewCtrl.getScrollX() == left) {
            scrollToX -= left;
        }

        if (scrollToX < 0) {
            nvtX += scrollToX;
        }

        int rightDifference = (int) (scrollToX + viewWidth - pdfViewCtrl.getViewCanvasWidth());
        if (rightDifference > 0) {
            nvtX += scrollToX - ((scrollToX > rightDifference) ? scrollToX - rightDifference : 0);
            scrollToX = scrollToX - rightDifference;
        }

        double nvtXEnd = nvtX + diffX;
        if (scrollToX < 0) {
            scrollToX = 0;
        }

        // newX and newY are used only when the matching target offset is nonzero.
        int tempX = pdfViewCtrl.getScrollX();
        int tempY = pdfViewCtrl.getScrollY();

        int leftMostEdgeOfSelection = (int) (scrollToX - diffX / 2);
        int rightMostEdgeOfSelection = (int) (scrollToX + diffX / 2);

        int bottomMostEdgeOfSelection = (int) (scrollToY - diffY / 2);
        int topMostEdgeOfSelection = (int) diffY / 2 + scrollToY;

        tempX = tempX - left;
        if (rightMostEdgeOfSelection >= tempX + viewWidth / 2) {
            tempX = tempX + rightMostEdgeOfSelection - tempX - (int) viewWidth / 2;
        }

        int newX = leftMostEdgeOfSelection <= tempX - viewWidth / 2
                ? tempX - (tempX - (int) viewWidth / 2 - leftMostEdgeOfSelection)
                : tempX;

        if (topMostEdgeOfSelection >= tempY + viewHeight / 2) {
            tempY = tempY + topMostEdgeOfSelection - tempY;
        }

        int newY = bottomMostEdgeOfSelection <= tempY - viewHeight / 2 || scrollToY <= tempY - viewHeight / 4
                ? tempY - (tempY - ((int) viewHeight) / 4 - bottomMostEdgeOfSelection)
                : tempY;

        // If the range is already on screen then keep the original offset, always do scroll when offset is 0.
        pdfViewCtrl.scrollTo(scrollToX == 0 ? scrollToX : newX, scrollToY == 0 ? scrollToY : newY);

        // Each edge is the gap inside the view plus the final scroll, with left added
        // horizontally. At scroll 0 with a gap of 400, the top edge is 400.
        return new Rect(nvtX + (scrollToX + left), nvtY + scrollToY, nvtXEnd + (scrollToX + left), nvtYEnd + scrollToY);
    }

    /**
     * Animates a view on the screen and removes it from the PDF view control upon completion
     *
     * @param view        The view to animate
     * @param pdfViewCtrl The PDF view control object
     */
    private static void animateAndRemoveView(final View view, final PDFViewCtrl pdfViewCtrl)
    {
        // Removing the view in onAnimationEnd means each flash leaves no extra child in
        // pdfViewCtrl once its fade is over.
        Animator.AnimatorListener listener = new Animator.AnimatorListener()
        {
            @Override
            public void onAnimationCancel(Animator arg0)
            {
            }

            @Override
            public void onAnimationEnd(Animator arg0)
            {
                pdfViewCtrl.removeView(view);
            }

            @Override
            public void onAnimationRepeat(Animator arg0)
            {
            }

            @Override
            public void onAnimationStart(Animator arg0)
            {
            }
        };

        // Alpha rises from 0 to 0.7 and falls back to 0 over 500 ms, so the box is never fully
        // opaque.
        ValueAnimator animation = ObjectAnimator.ofFloat(view, "alpha", 0.0f, 0.7f, 0.0f);
        animation.setDuration(500);
        FloatEvaluator evaluator = new FloatEvaluator();
        animation.setEvaluator(evaluator);
        animation.addListener(listener);
        AnimatorSet animationSet = new AnimatorSet();
        animationSet.playTogether(animation);
        animationSet.start();
    }

    /**
     * Returns the current text selected in the PDF document, if any
     *
     * @param pdfViewCtrl The PDF view control object
     * @return The selected text
     */
    public static String getSelectedText(PDFViewCtrl pdfViewCtrl)
    {
        // The result is an empty string when o() is false or the page range is empty. After an
        // exception, the text gathered so far is returned.
        StringBuilder sb = new StringBuilder();
        if (pdfViewCtrl.o()) {
            final int from = pdfViewCtrl.getSelectionBeginPage();
            final int to = pdfViewCtrl.getSelectionEndPage();
            // shouldRelease becomes true only after i() returns, so k() in finally runs only when
            // that call succeeded.
            boolean shouldRelease = false;
            try {
                pdfViewCtrl.i();
                shouldRelease = true;
                // Both page bounds are included, and each page's text is appended with no
                // separator.
                for (int i = from; i <= to; ++i) {
                    sb.append(pdfViewCtrl.e(i).a());
                }
            } catch (Exception e) {
                c_2.a().a(e);
            } finally {
                if (shouldRelease) {
                    pdfViewCtrl.k();
                }
            }
        }
        return sb.toString();
    }
}
