/*
 * Shows every page of pdfViewCtrl as a grid of thumbnails in a fullscreen dialog. It highlights
 * the page that was current when the dialog was built, and a tap on a cell closes the dialog and
 * hands that page to pdfViewCtrl. Thumbnails are requested only for the visible range and tracked
 * in pendingPages so that no page is asked for twice. They arrive through onThumbReceived, go into
 * an LRU cache bounded by bitmap bytes, and are rebound into the grid. Requests start when
 * scrolling comes to rest or the host lifecycle resumes, and they are dropped when dragging begins
 * or the host pauses.
 */
package com.ixlalor.pdfkit.internal.ui.thumbnail

import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatDialog
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.pdf.annotsummary.accentColor
import app.pdf.annotsummary.getAttrColor
import app.pdf.annotsummary.whenLaidOut
import app.pdf.viewer.res.AnnotationRepository
import app.pdf.viewer.res.DrawableResources
import app.pdf.viewer.R
import app.pdf.viewer.res.ViewIds
import com.ixlalor.pdfkit.internal.ui.PdfViewHolder
import com.soldebex.pdf.PDFViewCtrl

internal class ThumbnailDialog(
    private val pdfViewCtrl: PDFViewCtrl,
    private val lifecycle: Lifecycle,
    private val title: CharSequence
) : AppCompatDialog(pdfViewCtrl.context, R.style.pdfkit_FullscreenDialog), LifecycleObserver,
    PDFViewCtrl.ThumbAsyncListener {
    /**
     * Captured once at construction, so the highlight and the initial scroll reflect the page
     * shown when the dialog was created. Pages are 1-based, and adapter positions are the page
     * number minus one.
     */
    private val currentPage = pdfViewCtrl.currentPage
    /**
     * Pages requested but not yet received. This set keeps repeated idle events from requesting
     * the same page again.
     */
    private val pendingPages = HashSet<Int>()

    private val thumbnailCache = ThumbnailCache()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.pdfkit_thumbnail_dialog)
        setCanceledOnTouchOutside(false)
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        findViewById<Toolbar>(ViewIds.toolbar).title = title
        findViewById<Toolbar>(ViewIds.toolbar)
            .setNavigationOnClickListener { onBackPressed() }

        with(findViewById<RecyclerView>(ViewIds.recyclerView)) {
            // With no item animator, each notifyItemChanged from an arriving thumbnail swaps the
            // image in place without a change animation.
            itemAnimator = null
            setHasFixedSize(true)
            layoutManager = GridLayoutManager(
                context,
                resources.getInteger(R.integer.pdfkit_thumbnail_span_count)
            )
            adapter = ThumbnailAdapter()
            // Opens on the current page; for example, page 12 is position 11.
            scrollToPosition(currentPage - 1)
        }
    }

    override fun onStart() {
        super.onStart()
        pdfViewCtrl.a(this)
        lifecycle.addObserver(this)
        findViewById<RecyclerView>(ViewIds.recyclerView).addOnScrollListener(scrollListener)
    }

    /**
     * Teardown mirrors onStart. It then drops pending requests and evicts every cached bitmap, so
     * a reopened dialog requests its thumbnails afresh.
     */
    override fun onStop() {
        findViewById<RecyclerView>(ViewIds.recyclerView).removeOnScrollListener(scrollListener)
        lifecycle.removeObserver(this)
        pdfViewCtrl.b(this)
        cancelThumbRequests()
        thumbnailCache.evictAll()
        super.onStop()
    }

    /**
     * Called from the host's ON_RESUME and from the idle scroll state. Inside the whenLaidOut
     * block it reads the visible position range and requests each page that is neither cached nor
     * pending. For example, with positions 8..19 visible, page 9 cached and page 10 pending, it
     * requests pages 11 through 20.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    @Suppress("unused")
    fun startThumbRequests() {
        val recyclerView = findViewById<RecyclerView>(ViewIds.recyclerView)
        recyclerView.whenLaidOut {
            val layoutManager = getGridLayoutManager()
            val start = layoutManager.findFirstVisibleItemPosition()
            val end = layoutManager.findLastVisibleItemPosition()
            for (i in start..end) {
                val pageNum = i + 1
                if (thumbnailCache.get(pageNum) == null && pageNum !in pendingPages) {
                    pendingPages += pageNum
                    pdfViewCtrl.f(pageNum)
                }
            }
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    @Suppress("unused")
    fun cancelThumbRequests() {
        // Clearing the set lets the next startThumbRequests ask for those pages again.
        pendingPages.clear()
        pdfViewCtrl.a()
    }

    private fun getGridLayoutManager() =
        findViewById<RecyclerView>(ViewIds.recyclerView).layoutManager as GridLayoutManager

    /**
     * The page leaves pendingPages before anything else, so a page that fails here can be
     * requested again later. The pixel array becomes an RGB_565 bitmap (2 bytes per pixel), which
     * is cached before row pageNum - 1 is rebound. Any Throwable, such as createBitmap rejecting
     * an array shorter than width times height, is caught and logged only when
     * AnnotationRepository.isDebug() is true, and the cell keeps its placeholder.
     */
    override fun onThumbReceived(pageNum: Int, imageData: IntArray, width: Int, height: Int) {
        pendingPages.remove(pageNum)
        try {
            val bmp = Bitmap.createBitmap(imageData, width, height, Bitmap.Config.RGB_565)
            thumbnailCache.put(pageNum, bmp)
            with(findViewById<RecyclerView>(ViewIds.recyclerView)) {
                (adapter!! as ThumbnailAdapter).notifyItemChanged(pageNum - 1)
            }
        } catch (e: Throwable) {
            if (AnnotationRepository.isDebug()) {
                Log.e("PDFKit", "Unable to get thumb for pageNum: $pageNum", e)
            }
        }
    }

    /**
     * Reads the span count resource again through the dialog's context, so a per-configuration
     * integer takes effect without rebuilding the grid.
     */
    fun updateSpanCount(newConfig: Configuration) {
        findViewById<RecyclerView>(ViewIds.recyclerView).layoutManager.let { inner ->
            (inner as GridLayoutManager).setSpanCount(context.resources.getInteger(R.integer.pdfkit_thumbnail_span_count))
        }
    }

    /**
     * SETTLING matches neither branch, so during a fling no requests go out until the list comes
     * to rest.
     */
    private val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            when (newState) {
                RecyclerView.SCROLL_STATE_IDLE -> startThumbRequests()
                RecyclerView.SCROLL_STATE_DRAGGING -> cancelThumbRequests()
            }
        }
    }

    companion object {
        /**
         * Size is counted in bytes through byteCount, so the limit bounds memory rather than the
         * number of entries. For example, a 200 by 260 RGB_565 thumbnail takes 104,000 bytes, so
         * about 80 fit in 8,388,608 bytes before the least recently used ones are evicted.
         */
        private class ThumbnailCache : androidx.collection.LruCache<Int, Bitmap>(THUMB_CACHE_SIZE) {
            override fun sizeOf(key: Int, value: Bitmap): Int {
                return value.byteCount
            }
        }

        /**
         * 8 MiB expressed in bytes, the same unit that sizeOf returns.
         */
        private const val THUMB_CACHE_SIZE = 8 * 1024 * 1024 // 8Mb
    }

    private inner class ThumbnailAdapter : RecyclerView.Adapter<PdfViewHolder>() {
        /**
         * One cell per page of the document.
         */
        override fun getItemCount(): Int = pdfViewCtrl.pageCount

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            PdfViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.pdfkit_thumbnail_item, parent, false)
            )

        /**
         * The click cancels the dialog first and then passes the 1-based page number to
         * pdfViewCtrl.i.
         */
        override fun onBindViewHolder(holder: PdfViewHolder, position: Int) {
            val pageNum = position + 1
            holder.itemView.setOnClickListener {
                this@ThumbnailDialog.cancel()
                pdfViewCtrl.i(pageNum)
            }

            with(holder.itemView) {
                val backgroundColor =
                    context.getAttrColor(R.attr.pdfkit_thumbnail_background)
                val accentColor =
                    context.accentColor ?: backgroundColor
                // The current page gets an accent frame around its image and an accent label,
                // while other pages use the plain background with a transparent image background.
                // If the context has no accent color, the frame falls back to the background color
                // and looks like any other cell. Both branches set all three backgrounds, so a
                // recycled view never keeps another page's colors.
                if (currentPage == pageNum) {
                    setBackgroundColor(accentColor)
                    findViewById<ImageView>(ViewIds.imageView)
                        .setBackgroundColor(backgroundColor)
                    findViewById<TextView>(ViewIds.pageNumTextView)
                        .setBackgroundColor(accentColor)
                } else {
                    setBackgroundColor(backgroundColor)
                    findViewById<ImageView>(ViewIds.imageView).setBackgroundColor(Color.TRANSPARENT)
                    findViewById<TextView>(ViewIds.pageNumTextView)
                        .setBackgroundColor(backgroundColor)
                }

                findViewById<TextView>(ViewIds.pageNumTextView).text = pageNum.toString()

                // A cache hit shows the thumbnail scaled with FIT_CENTER. A miss shows the
                // placeholder icon with CENTER_INSIDE, which never enlarges it. Binding never
                // requests pages itself; the image appears once onThumbReceived caches it and
                // rebinds the row.
                val bmp = thumbnailCache.get(pageNum)
                if (bmp != null) {
                    with(findViewById<ImageView>(ViewIds.imageView)) {
                        scaleType = ImageView.ScaleType.FIT_CENTER
                    }
                    findViewById<ImageView>(ViewIds.imageView)
                        .setImageBitmap(bmp)
                } else {
                    with(findViewById<ImageView>(ViewIds.imageView)) {
                        scaleType = ImageView.ScaleType.CENTER_INSIDE
                    }
                    findViewById<ImageView>(ViewIds.imageView)
                        .setImageResource(DrawableResources.pdfkit_ic_thumbnail)
                }
            }
        }
    }
}
