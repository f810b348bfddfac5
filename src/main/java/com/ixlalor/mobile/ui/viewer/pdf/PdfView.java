/*
 * A viewer view contract built on Presenter with ViewerStateListener, whose nested helper forwards
 * attach, detach and reset to the shared BaseViewDefaults routines; detachView uses the detach
 * forward by default.
 */
package com.ixlalor.mobile.ui.viewer.pdf;

import com.ixlalor.mobile.base.Presenter;
import com.ixlalor.mobile.base.Presenter.BaseViewDefaults;

public interface PdfView extends Presenter<ViewerStateListener>
{

    void refresh();

    default void detachView() {
        PdfViewHelper.detachBase(this);
    }

    final class PdfViewHelper
    {
        public static void attachBase(final PdfView thiz)
        {
            BaseViewDefaults.attachView(thiz);
        }

        public static void detachBase(final PdfView thiz)
        {
            BaseViewDefaults.detachView(thiz);
        }

        public static void resetBase(final PdfView thiz)
        {
            BaseViewDefaults.destroy(thiz);
        }

    }
}
