// Stand-in for the PDF SDK's document view (com.soldebex.pdf.PDFViewCtrl): an Android view that
// holds the document, the current page, zoom, selection and tool manager, hands its gestures to
// the tool manager and tells its listeners about page changes and thumbnails. It renders nothing.
package com.soldebex.pdf;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.FrameLayout;

import com.soldebex.common.PDFNetException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PDFViewCtrl extends FrameLayout {

    /** Page change listener. */
    public interface m {
        void a(int oldPage, int currentPage, n state);
    }

    /** Page change state. */
    public enum n {
        BEGIN, ONGOING, END
    }

    public enum PagePresentationMode {
        SINGLE, SINGLE_CONT, FACING, FACING_CONT, FACING_COVER, FACING_COVER_CONT
    }

    /** Page presentation modes under their short name. */
    public static final class o {
        public static final PagePresentationMode SINGLE = PagePresentationMode.SINGLE;
        public static final PagePresentationMode SINGLE_CONT = PagePresentationMode.SINGLE_CONT;
        public static final PagePresentationMode FACING_COVER = PagePresentationMode.FACING_COVER;
        public static final PagePresentationMode FACING_CONT = PagePresentationMode.FACING_CONT;

        private o() {
        }
    }

    /** Zoom limit mode. */
    public enum a0 {
        ABSOLUTE, RELATIVE
    }

    /** Page view mode. */
    public enum p {
        FIT_PAGE, FIT_WIDTH, FIT_HEIGHT, ZOOM
    }

    /** Prior event mode handed to the tools when a touch ends. */
    public enum q {
        OTHER, SCROLLING, FLING, PINCH, DOUBLE_TAP
    }

    public interface ThumbAsyncListener {
        void onThumbReceived(int pageNum, int[] imageData, int width, int height);
    }

    private static final int THUMB_WIDTH = 150;

    private final List<m> pageChangeListeners = new ArrayList<>();
    private final List<ThumbAsyncListener> thumbListeners = new ArrayList<>();
    private final List<Runnable> pendingThumbs = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final GestureDetector gestureDetector;
    private final ScaleGestureDetector scaleDetector;
    private PDFDoc doc;
    private com.soldebex.pdf.tools.m toolManager;
    private PagePresentationMode pagePresentationMode = PagePresentationMode.SINGLE_CONT;
    private int colorPostProcessMode;
    private int currentPage;
    private double zoom = 1;
    private double minZoom = 0.5, maxZoom = 100;
    private double density = 1, scaleFactor = 1;
    private Highlights selection;
    private q priorEventMode = q.OTHER;
    private boolean paused;

    public PDFViewCtrl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                if (toolManager != null) {
                    toolManager.onDown(e);
                }
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return f(e);
            }

            @Override
            public void onLongPress(MotionEvent e) {
                d(e);
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                priorEventMode = q.DOUBLE_TAP;
                return toolManager != null && toolManager.onDoubleTap(e);
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                priorEventMode = q.SCROLLING;
                if (toolManager != null && toolManager.onMove(e1, e2, dx, dy)) {
                    return true;
                }
                scrollBy((int) dx, (int) dy);
                return true;
            }
        });
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScaleBegin(ScaleGestureDetector detector) {
                priorEventMode = q.PINCH;
                return toolManager == null || !toolManager.onScale(0, detector.getFocusX(), detector.getFocusY());
            }

            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                if (toolManager != null && toolManager.onScale(1, detector.getFocusX(), detector.getFocusY())) {
                    return true;
                }
                zoom = Math.max(minZoom, Math.min(maxZoom, zoom * detector.getScaleFactor()));
                return true;
            }

            @Override
            public void onScaleEnd(ScaleGestureDetector detector) {
                if (toolManager != null) {
                    toolManager.onScale(2, detector.getFocusX(), detector.getFocusY());
                }
            }
        });
    }

    // Document

    public PDFDoc getDoc() {
        return doc;
    }

    public void setDoc(PDFDoc doc) throws PDFNetException {
        this.doc = doc;
        selection = null;
        int oldPage = currentPage;
        currentPage = doc != null && doc.g() > 0 ? 1 : 0;
        requestLayout();
        firePageChange(oldPage, currentPage);
    }

    public com.soldebex.pdf.tools.m getToolManager() {
        return toolManager;
    }

    public void setToolManager(com.soldebex.pdf.tools.m toolManager) {
        this.toolManager = toolManager;
    }

    public PagePresentationMode getPagePresentationMode() {
        return pagePresentationMode;
    }

    public void setPagePresentationMode(PagePresentationMode mode) {
        pagePresentationMode = mode;
        requestLayout();
    }

    /** 0 normal, 3 night mode. */
    public int getColorPostProcessMode() {
        return colorPostProcessMode;
    }

    public void setColorPostProcessMode(int mode) {
        colorPostProcessMode = mode;
        invalidate();
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public int getPageCount() {
        return doc == null ? 0 : doc.g();
    }

    /** Background colour (transparent when asked). */
    public void a(int r, int g, int b, boolean transparent) {
        setBackgroundColor(transparent ? Color.TRANSPARENT : Color.rgb(r, g, b));
    }

    public void a(a0 mode, double min, double max) {
        minZoom = min;
        maxZoom = max;
        zoom = Math.max(min, Math.min(max, zoom));
    }

    /** Device density and scale factor. */
    public void d(double density, double scaleFactor) {
        this.density = density;
        this.scaleFactor = scaleFactor;
    }

    // Pages

    public void a(m listener) {
        if (!pageChangeListeners.contains(listener)) {
            pageChangeListeners.add(listener);
        }
    }

    private void firePageChange(int oldPage, int newPage) {
        for (m listener : new ArrayList<>(pageChangeListeners)) {
            listener.a(oldPage, newPage, n.END);
        }
    }

    /** Goes to a page; false when there is no such page. */
    public boolean i(int pageNumber) {
        if (doc == null || pageNumber < 1 || pageNumber > doc.g()) {
            return false;
        }
        int oldPage = currentPage;
        currentPage = pageNumber;
        scrollTo(0, 0);
        invalidate();
        if (oldPage != pageNumber) {
            firePageChange(oldPage, pageNumber);
        }
        return true;
    }

    public boolean m() {
        return i(1);
    }

    public boolean n() {
        return i(getPageCount());
    }

    /** Rotates the pages clockwise (nothing is drawn, so only a redraw is asked). */
    public void z() {
        invalidate();
    }

    /** Rotates the pages counter-clockwise. */
    public void A() {
        invalidate();
    }

    /** Updates the page layout. */
    public void C() {
        requestLayout();
        invalidate();
    }

    /** Redraws an annotation. */
    public void c(Annot annot, int pageNumber) {
        invalidate();
    }

    /** Document write lock (the flag asks to cancel rendering, which the stand-in does not do). */
    public void a(boolean cancelThreads) {
        if (doc != null) {
            doc.lockWrite();
        }
    }

    public void j() {
        if (doc != null) {
            doc.unlockWrite();
        }
    }

    /** Document read lock. */
    public void i() {
        if (doc != null) {
            doc.o();
        }
    }

    public void k() {
        if (doc != null) {
            doc.q();
        }
    }

    // Lifecycle

    public void w() {
        a();
    }

    public void onPause() {
        paused = true;
    }

    public void onResume() {
        paused = false;
    }

    public boolean isPaused() {
        return paused;
    }

    public void destroy() {
        a();
        pageChangeListeners.clear();
        thumbListeners.clear();
        toolManager = null;
        doc = null;
    }

    // Geometry: the current page fills the view width times the zoom

    private double[] box(int pageNumber) {
        Page page = doc == null ? null : doc.b(pageNumber);
        return page != null && page.i() ? page.box() : new double[]{0, 0, 612, 792};
    }

    private double fitWidth(int pageNumber) {
        double[] box = box(pageNumber);
        double width = box[2] - box[0];
        return getWidth() > 0 && width > 0 ? getWidth() / width : density;
    }

    /** Page point of a view point. */
    public double[] toPagePoint(double x, double y, int pageNumber) {
        double[] box = box(pageNumber);
        double scale = getZoom();
        return new double[]{box[0] + (x + getScrollX()) / scale, box[3] - (y + getScrollY()) / scale};
    }

    /** View point of a page point. */
    public double[] d(double x, double y, int pageNumber) throws PDFNetException {
        double[] box = box(pageNumber);
        double scale = getZoom();
        return new double[]{(x - box[0]) * scale - getScrollX(), (box[3] - y) * scale - getScrollY()};
    }

    public double getZoom() {
        return fitWidth(currentPage) * zoom;
    }

    public boolean q() {
        return false;
    }

    public p getPreferredViewMode() {
        return p.FIT_WIDTH;
    }

    public p getPageRefViewMode() {
        return p.FIT_WIDTH;
    }

    /** Zoom of a view mode. */
    public double a(p mode) throws PDFNetException {
        double[] box = box(currentPage);
        double fitWidth = fitWidth(currentPage);
        double fitHeight = getHeight() > 0 && box[3] > box[1] ? getHeight() / (box[3] - box[1]) : fitWidth;
        switch (mode) {
            case FIT_PAGE:
                return Math.min(fitWidth, fitHeight);
            case FIT_HEIGHT:
                return fitHeight;
            case ZOOM:
                return getZoom();
            default:
                return fitWidth;
        }
    }

    public int getCurCanvasId() {
        return currentPage;
    }

    /** Left edge of a canvas. */
    public int b(int canvasId) {
        return 0;
    }

    public int getViewCanvasWidth() {
        double[] box = box(currentPage);
        return (int) Math.round((box[2] - box[0]) * getZoom());
    }

    public int getViewCanvasHeight() {
        double[] box = box(currentPage);
        return (int) Math.round((box[3] - box[1]) * getZoom());
    }

    // Annotations and gestures

    /** The topmost visible annotation at a view point on the current page, or null. */
    public Annot a(int x, int y) {
        if (doc == null || currentPage < 1) {
            return null;
        }
        double[] pt = toPagePoint(x, y, currentPage);
        List<Annot> annots = doc.b(currentPage).getAnnots();
        for (int i = annots.size() - 1; i >= 0; i--) {
            Annot annot = annots.get(i);
            try {
                if (annot.p() && !annot.isHidden() && annot.j().contains(pt[0], pt[1])) {
                    return annot;
                }
            } catch (PDFNetException ignored) {
            }
        }
        return null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        if (event.getActionMasked() == MotionEvent.ACTION_UP && toolManager != null) {
            toolManager.onUp(event, priorEventMode);
            priorEventMode = q.OTHER;
        }
        return true;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return toolManager != null && toolManager.onKeyUp(keyCode, event) || super.onKeyUp(keyCode, event);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (toolManager != null) {
            toolManager.onScrollChanged(l, t, oldl, oldt);
        }
    }

    /** Long press. */
    public void d(MotionEvent e) {
        if (toolManager != null) {
            toolManager.onLongPress(e);
        }
    }

    /** Single tap; true when handled. */
    public boolean f(MotionEvent e) {
        return toolManager != null && toolManager.onSingleTapConfirmed(e);
    }

    // Selection and search results

    /** Clears the selection. */
    public void e() {
        selection = null;
        invalidate();
    }

    /** Selects search highlights and goes to their page. */
    public void a(Highlights highlights) {
        selection = highlights;
        if (highlights != null) {
            i(highlights.getPageNumber());
        }
        invalidate();
    }

    public boolean o() {
        return selection != null;
    }

    public int getSelectionBeginPage() {
        return selection != null ? selection.getPageNumber() : -1;
    }

    public int getSelectionEndPage() {
        return selection != null ? selection.getPageNumber() : -1;
    }

    public Selection e(int pageNumber) {
        return new Selection(selection != null && selection.getPageNumber() == pageNumber ? selection.getText() : "");
    }

    /** Runs an action (go to its page). */
    public void a(Action action) {
        if (action != null && action.f()) {
            i(action.getPageNumber());
        }
    }

    // Thumbnails: a white page with the annotations' boxes in grey

    public void a(ThumbAsyncListener listener) {
        if (!thumbListeners.contains(listener)) {
            thumbListeners.add(listener);
        }
    }

    public void b(ThumbAsyncListener listener) {
        thumbListeners.remove(listener);
    }

    /** Requests the thumbnail of a page; listeners get it on the main thread. */
    public void f(final int pageNumber) {
        if (doc == null || pageNumber < 1 || pageNumber > doc.g()) {
            return;
        }
        final Page page = doc.b(pageNumber);
        Runnable render = new Runnable() {
            @Override
            public void run() {
                pendingThumbs.remove(this);
                double[] box = page.box();
                double scale = THUMB_WIDTH / (box[2] - box[0]);
                int width = THUMB_WIDTH;
                int height = Math.max(1, (int) Math.round((box[3] - box[1]) * scale));
                int[] pixels = new int[width * height];
                Arrays.fill(pixels, Color.WHITE);
                for (Annot annot : page.getAnnots()) {
                    try {
                        Rect r = annot.j();
                        if (annot.isHidden()) {
                            continue;
                        }
                        int left = clamp((int) ((Math.min(r.e(), r.f()) - box[0]) * scale), width);
                        int right = clamp((int) ((Math.max(r.e(), r.f()) - box[0]) * scale), width);
                        int top = clamp((int) ((box[3] - Math.max(r.g(), r.h())) * scale), height);
                        int bottom = clamp((int) ((box[3] - Math.min(r.g(), r.h())) * scale), height);
                        for (int y = top; y <= bottom && y < height; y++) {
                            Arrays.fill(pixels, y * width + left, y * width + Math.min(right + 1, width), Color.LTGRAY);
                        }
                    } catch (PDFNetException ignored) {
                    }
                }
                for (ThumbAsyncListener listener : new ArrayList<>(thumbListeners)) {
                    listener.onThumbReceived(pageNumber, pixels, width, height);
                }
            }
        };
        pendingThumbs.add(render);
        handler.post(render);
    }

    private static int clamp(int value, int size) {
        return Math.max(0, Math.min(size - 1, value));
    }

    /** Cancels pending thumbnail requests. */
    public void a() {
        for (Runnable render : pendingThumbs) {
            handler.removeCallbacks(render);
        }
        pendingThumbs.clear();
    }
}
