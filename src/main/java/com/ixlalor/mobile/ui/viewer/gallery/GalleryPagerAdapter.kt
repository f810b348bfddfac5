/*
 * Builds ViewPager pages for a list of items: images go into a zoomable photo view with a loading
 * placeholder, and audio and video go into a media viewer. One shared player moves to whichever
 * media page setPrimaryItem reports as current. It is paused and emptied when leaving a page, and
 * it is given a content URI that the companion picks from local storage or a remote preview.
 * Replacing items notifies the pager, and getItemPosition uses the page-to-item-id map, filled in
 * instantiateItem and emptied in destroyItem, to keep pages whose item is still present. Taps on
 * image pages and the action button on media pages go to the optional listener.
 */
package com.ixlalor.mobile.ui.viewer.gallery

import android.annotation.SuppressLint
import android.graphics.drawable.Drawable
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.viewpager.widget.PagerAdapter
import app.player.res.MediaViewer
import app.player.res.SimplePlayer
import app.pelteto.api.PelteToUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.CustomViewTarget
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.transition.Transition
import com.github.chrisbanes.photoview.PhotoView
import com.ixlalor.mobile.entities.isDownloaded
import com.ixlalor.mobile.entities.isMp4
import com.ixlalor.mobile.entities.isSyncDownloaded
import com.ixlalor.mobile.entities.toImageResource
import app.text.isNetworkConnected
import com.ixlalor.mobile.util.loadImage
import com.ixlalor.malakoff.mytransfert.R
import com.ixlalor.pelteto.entities.Item
import com.ixlalor.pelteto.entities.Preview

/**
 * Adapter pour afficher une liste d'items image, audio ou vidéo
 */
internal class GalleryPagerAdapter(
    private val player: SimplePlayer,
    private val sourceKey: String
) : PagerAdapter() {
    /**
     * Page last reported as primary; only it holds the shared player. It is compared by identity,
     * so repeated calls for the same page do nothing.
     */
    private var currentView: View? = null

    /**
     * Setting it refreshes the action icon of the current media page at once; other media pages
     * get the matching icon when they become primary.
     */
    var fullscreen = false
        set(value) {
            field = value
            (currentView as? MediaViewer)?.setActionImageResource(fullscreenIcon())
        }

    private fun fullscreenIcon() = if (fullscreen) R.drawable.ic_fullscreen_exit_white_24dp else R.drawable.ic_fullscreen_white_24dp

    /**
     * Every assignment, even of an equal list, notifies the pager, so it asks getItemPosition
     * again for each live page.
     */
    var items = emptyList<Item>()
        set(value) {
            field = value
            notifyDataSetChanged()
        }
    /**
     * Id of an item whose media should start playing when its page becomes primary with a new URI;
     * it is cleared after that one start, so later visits do not autoplay.
     */
    var pendingItemId: String? = null

    /**
     * Receives taps from every page; while null, taps are ignored.
     */
    var listener: GalleryListener? = null

    /**
     * Called by the pager with the page now in front. The old media page gives up the player, and
     * the player is paused and its URI cleared before the new page takes it, so one player is
     * never attached to two pages.
     */
    override fun setPrimaryItem(container: ViewGroup, position: Int, `object`: Any) {
        val newView = `object` as View
        if (currentView === newView) {
            return
        }
        // On retire le player de la vue précédente.
        (currentView as? MediaViewer)?.let {
            it.player = null
            player.pause()
            player.uri = null
        }

        currentView = newView
        (currentView as? MediaViewer)?.let {
            val item = items[position]
            val contentUri = GalleryHelper.buildUri(sourceKey, item)

            it.setActionImageResource(fullscreenIcon())
            // On applique le player à cette vue.
            it.player = player

            // The URI is only replaced when it differs. Example: swiping from video A to B and
            // back reloads A, because leaving A set the player URI to null.
            if (player.uri != contentUri) {
                player.uri = contentUri
                // Autoplay happens only on this load, and only for the pending item.
                if (pendingItemId == item.id) {
                    player.play()
                    pendingItemId = null
                }
            }
        }
    }

    /**
     * The page type is chosen by MIME prefix: "image/png" gives an image page, "audio/mpeg" or
     * "video/mp4" a media page, and anything else throws, so such items must not reach the
     * adapter.
     */
    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val item: Item = items[position]
        val view: View = when {
            item.contentType.startsWith("image/") -> createImagePage(container, item)
            item.contentType.startsWith("audio/") || item.contentType.startsWith("video/") -> createVideoPage(container, item)
            else -> throw IllegalStateException("Gallery doesn't support contentType: ${item.contentType}")
        }
        container.addView(view)
        // Records which item this page shows, so a later list can keep or move the page.
        pageItemIds[view] = item.id
        return view
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        // Forgets the id before removal, so the map only holds live pages.
        pageItemIds.remove(`object`)
        container.removeView(`object` as View)
    }

    override fun getCount() = items.size

    /** Item id of each live page: a new list keeps, and moves, the pages whose item it still holds. */
    private val pageItemIds = HashMap<Any, String>()

    /**
     * Finds the page's item id in the current list. Example: removing "a" from [a, b] moves the
     * page for "b" from 1 to 0, while a page whose item is gone, or that is unknown, gets
     * POSITION_NONE and is destroyed by the pager.
     */
    override fun getItemPosition(`object`: Any) =
            items.indexOfFirst { it.id == pageItemIds[`object`] }.takeIf { it >= 0 } ?: POSITION_NONE

    /**
     * Pages are their own key objects, so an identity check is enough.
     */
    override fun isViewFromObject(view: View, `object`: Any) = view === `object`

    @SuppressLint("InflateParams")
    private fun createImagePage(container: ViewGroup, item: Item): View {
        val inflater = LayoutInflater.from(container.context)
        // Inflated without a parent because instantiateItem adds the view to the container itself.
        val view = inflater.inflate(R.layout.gallery_image_page, null)
        view.findViewById<PhotoView>(R.id.photo).setOnViewTapListener { _, _, _ ->
            listener?.onTap()
        }
        view.findViewById<ImageView>(R.id.placeholder).setOnClickListener(GalleryClickListener { listener?.onTap() })

        val listener = PreviewLoadListener(view)

        val res = item.toImageResource(Preview.PreviewDimension.XL)
        // For a synced item whose resource does not have tryLoadOldVersion set, a second XL
        // request with that flag set becomes a Glide thumbnail, shown until the main request
        // finishes; otherwise there is no thumbnail.
        val thumbnail = if (res.item.isSyncDownloaded && !res.tryLoadOldVersion) {
            view.context.loadImage(
                item.toImageResource(Preview.PreviewDimension.XL, tryLoadOldVersion = true),
                priority = Priority.HIGH
            )
        } else {
            null
        }
        // Only this main request carries PreviewLoadListener, so the thumbnail never hides the
        // placeholder.
        view.context.loadImage(res, listener = listener, priority = Priority.HIGH)
            .thumbnail(thumbnail)
            .into(view.findViewById<PhotoView>(R.id.photo))

        // The placeholder starts visible with a loading icon; PreviewLoadListener hides it or
        // replaces the icon.
        with(view.findViewById<ImageView>(R.id.placeholder)) {
            setImageResource(R.drawable.ic_picture_loading)
            visibility = View.VISIBLE
        }
        return view
    }

    /**
     * Media pages get a video or audio placeholder as default artwork, loaded asynchronously
     * through GlideImageTarget.
     */
    private fun createVideoPage(container: ViewGroup, item: Item): MediaViewer {
        val view = MediaViewer(container.context)

        val placeholder = if (item.contentType.startsWith("video/")) {
            R.drawable.ic_video_placeholder_24dp
        } else {
            R.drawable.ic_audio_placeholder_24dp
        }
        GalleryHelper.loadPlaceholderDrawable(view, placeholder)

        view.setOnActionClickListener(GalleryClickListener { listener?.onTap() })
        // The action button shows the fullscreen icon set in setPrimaryItem.
        view.showAction = true

        view.setErrorMessageProvider(ErrorMessageProvider(view, item))

        return view
    }

    /**
     * Glide target that only sets the loaded drawable as the viewer's default artwork; failures
     * and clears leave the artwork unchanged.
     */
    private class GlideImageTarget(view: MediaViewer) : CustomViewTarget<MediaViewer, Drawable>(view) {
        override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
            this.view.defaultArtwork = resource
        }

        override fun onLoadFailed(errorDrawable: Drawable?) {
        }

        override fun onResourceCleared(placeholder: Drawable?) {
            // Ignore
        }
    }

    /**
     * Chooses playback error text: the network message only when the device is offline and the
     * item is not synced; otherwise the generic playback message. Example: an offline synced item
     * still gets the generic message.
     */
    private class ErrorMessageProvider(val viewer: MediaViewer, val item: Item) : (Throwable) -> String {
        override fun invoke(throwable: Throwable): String {
            return when {
                !viewer.context.isNetworkConnected() && item.isSyncDownloaded.not()-> {
                    viewer.context.getString(R.string.err_default_network)
                }
                else -> {
                    viewer.context.getString(R.string.err_media_playback)
                }
            }
        }
    }
    class PreviewLoadListener internal constructor(private val view: View) : RequestListener<Drawable> {
        override fun onLoadFailed(e: GlideException?, model: Any, target: Target<Drawable>, isFirstResource: Boolean): Boolean {
            val placeholder = view.findViewById<ImageView>(R.id.placeholder)
            placeholder.setImageResource(R.drawable.ic_preview_broken_black_24dp)
            // Returning true marks the failure as handled, so Glide applies no error drawable and
            // the placeholder keeps the broken icon.
            return true
        }

        override fun onResourceReady(resource: Drawable, model: Any, target: Target<Drawable>, dataSource: DataSource, isFirstResource: Boolean): Boolean {
            val imageView = view.findViewById<PhotoView>(R.id.photo)
            imageView.visibility = View.VISIBLE

            val placeholder = view.findViewById<ImageView>(R.id.placeholder)
            placeholder.visibility = View.GONE
            placeholder.setImageDrawable(null)
            // Returning false lets Glide still put the drawable into the PhotoView, after the
            // placeholder is hidden and its image released.
            return false
        }
    }

    interface GalleryListener {
        fun onTap()
    }

    companion object GalleryHelper {
        private fun loadPlaceholderDrawable(viewer: MediaViewer, resId: Int) {
            Glide.with(viewer.context)
                .load(resId)
                .transition(DrawableTransitionOptions.withCrossFade())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(GlideImageTarget(viewer))
        }

        /**
         * Picks the player source. A synced item uses a storage URI, either for its downloaded MP4
         * preview or, failing that, for the item itself. An unsynced item uses its MP4 preview
         * when its status is DONE; otherwise PelteToUtils is called with no preview and true.
         */
        private fun buildUri(sourceKey: String, item: Item): Uri {
            // Only the first MP4 preview is considered.
            val preview = item.previews?.firstOrNull { it.isMp4 }

            return if (item.isSyncDownloaded) {
                if (preview != null && preview.isDownloaded()) {
                    ItemUriDataSource.ItemUriBuilder.buildUri(item, preview)
                } else {
                    ItemUriDataSource.ItemUriBuilder.buildUri(item)
                }
            } else if (preview?.status == Preview.PreviewStatus.DONE) {
                PelteToUtils.buildPreviewUri(sourceKey, item, preview, false)
            } else {
                PelteToUtils.buildPreviewUri(sourceKey, item, null, true)
            }
        }
    }
}
