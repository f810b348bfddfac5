/*
 * Shows the details of one item: a header with icon, name and, for files, an image preview, plus
 * cells for author, dates, description, size, content counts and location. The item comes from the
 * arguments bundle built by the factory, or from saved state on restore. populateViews fills
 * everything the item alone provides and puts size, content and location into a loading state. The
 * presenter is then asked for additional info and answers through showAdditionalInfo,
 * showLoadCancelled or showTagError, each of which ends that loading state. The item and, once
 * loaded, the additional info are saved in the instance state, so a restored view with loaded info
 * is rebuilt without a new request.
 */
package com.ixlalor.mobile.item.details

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.format.Formatter
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.os.bundleOf
import com.bumptech.glide.Priority
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.ixlalor.malakoff.mytransfert.R
import com.ixlalor.mobile.PostFilesApplication
import com.ixlalor.mobile.ViewIds
import com.ixlalor.mobile.base.PresenterHolder
import com.ixlalor.mobile.base.PresenterViewFragment
import com.ixlalor.mobile.entities.isLocked
import com.ixlalor.mobile.entities.isSyncDownloaded
import com.ixlalor.mobile.entities.toImageResource
import com.ixlalor.mobile.ui.common.DetailsCellView
import com.ixlalor.mobile.util.ItemIcons
import com.ixlalor.mobile.util.TextHelper
import com.ixlalor.mobile.util.formatDateTime
import com.ixlalor.mobile.util.getColorCompat
import com.ixlalor.mobile.util.loadImage
import com.ixlalor.pelteto.entities.Item
import com.ixlalor.pelteto.entities.ItemAdditionalInfo
import com.ixlalor.pelteto.entities.Preview
import org.jetbrains.anko.textColor

class ItemDetailsFragment : PresenterViewFragment<TagItemPresenter, TagItemPresenterView>(),
        TagItemPresenterView {

    // --- Members ----------------------------------------------------------------------------------------------------

    private lateinit var item: Item
    /**
     * Null until the presenter delivers it or it is restored from saved state; onActivityCreated
     * uses its presence to decide whether the presenter must be asked again.
     */
    private var additionalInfo: ItemAdditionalInfo? = null

    /**
     * Glide listener for the file preview, built per load with the header view it edits. Both
     * methods return false, so Glide still applies the result or error to the target itself. On
     * failure the header falls back to the icon layout: preview, scrim and lock are hidden, and
     * the name moves back to start alignment. On success the name turns white over the scrim, and
     * the lock icon shows only for locked items. It reads fragment.item, so the item must already
     * be set when a load finishes.
     */
    class ItemPreviewCallback(private val view: View, private val fragment: ItemDetailsFragment) : RequestListener<Drawable> {
        override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean): Boolean {
            view.findViewById<ImageView>(ViewIds.itemPreview)?.apply { visibility = View.GONE }
            view.findViewById<ImageView>(ViewIds.itemIcon)?.apply { visibility = View.VISIBLE }
            view.findViewById<TextView>(ViewIds.itemName)?.apply { gravity = Gravity.START }
            view.findViewById<View>(ViewIds.itemPreviewScrim)?.apply { visibility = View.GONE }
            view.findViewById<ImageView>(ViewIds.lockedIcon)?.apply { visibility = View.GONE }
            return false
        }

        override fun onResourceReady(resource: Drawable?, model: Any?, target: Target<Drawable>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
            view.findViewById<TextView>(ViewIds.itemName)?.run { apply { textColor = Color.WHITE } }
            if (fragment.item.isLocked) {
                view.findViewById<ImageView>(ViewIds.lockedIcon)?.apply { visibility = View.VISIBLE }
            } else {
                view.findViewById<ImageView>(ViewIds.lockedIcon)?.apply { visibility = View.GONE }
            }
            return false
        }
    }

    companion object Factory {
        fun create(item: Item): ItemDetailsFragment {
            return ItemDetailsFragment().apply {
                // The item is stored as a Parcelable under the same key that onActivityCreated
                // reads and onSaveInstanceState writes.
                val bundle = bundleOf("KEY_SELECTED_ITEM" to item)
                arguments = bundle
            }
        }
    }

    // --- Private methods ------------------------------------------------------------------------

    private fun buildPathText(): String? {
        // Joins the names of the path components, for example "Root", "Docs" and "a.pdf" give
        // "Root ❯ Docs ❯ a.pdf". Returns null while no additional info is present.
        return additionalInfo?.pathComponent?.joinToString(separator = " ❯ ") {
            it.name
        }
    }

    private fun buildFolderFileCounts(): String? {
        return additionalInfo?.run {
            // The last path component is taken as the item itself, and its child counts feed the
            // plural strings. For example, 1 folder and 3 files give the folder text and the file
            // text joined by ", ". An empty pathComponent list makes last() throw. Files give
            // null.
            val item = pathComponent.last()
            if(item.isDir) {
                val folderCountsText = context?.resources?.getQuantityString(R.plurals.folder, item.childFolderCount, item.childFolderCount)
                val fileCountsText = context?.resources?.getQuantityString(R.plurals.file, item.childFileCount, item.childFileCount)
                "$folderCountsText, $fileCountsText"
            } else {
                null
            }
        }
    }

    /**
     * Views are filled first so the loading state is already on before the presenter can answer.
     */
    private fun loadItemDetails() {
        populateViews()
        presenter.bindItem(item)
    }

    private fun bindAdditionalInfo() {
        // Does nothing until info is present. Location is always set from the path. Content and
        // size are set here only for directories; a file already got its size from item.size in
        // populateViews.
        additionalInfo?.apply {
            requireView().findViewById<DetailsCellView>(ViewIds.location).text = (buildPathText())
            if(item.isDir) {
                requireView().findViewById<DetailsCellView>(ViewIds.content).text = (buildFolderFileCounts())
                // For directories the shown size is the info's totalSize, not the item's own size.
                requireView().findViewById<DetailsCellView>(ViewIds.size).text = (Formatter.formatShortFileSize(context, totalSize))
            }
            setLoadingState(false)
        }

    }

    private fun populateViews() {
        // Starts the loading indicator on size, content and location. It is cleared only by
        // bindAdditionalInfo or by the cancel and error callbacks.
        setLoadingState(true)
        requireView().findViewById<View>(ViewIds.itemDetailsHeader)?.apply {

            findViewById<ImageView>(ViewIds.itemIcon).run {
                setImageResource(ItemIcons.getFileIcon(item))
                setColorFilter(requireNotNull(context).getColorCompat(ItemIcons.getFileIconTint(item)))
            }

            findViewById<TextView>(ViewIds.itemName)?.run { text = item.name }

            // Files switch the header to the preview layout up front: icon hidden, name centred,
            // preview and scrim shown. ItemPreviewCallback reverts this if the load fails.
            if (!item.isDir) {
                val previewCallback = ItemPreviewCallback(this, this@ItemDetailsFragment)
                findViewById<ImageView>(ViewIds.itemIcon).visibility = View.GONE
                findViewById<TextView>(ViewIds.itemName).run {
                    gravity = Gravity.CENTER
                    visibility = View.VISIBLE
                }
                findViewById<ImageView>(ViewIds.itemPreview).visibility = View.VISIBLE
                findViewById<View>(ViewIds.itemPreviewScrim).visibility = View.VISIBLE
                // Medium-size preview resource; the listener and high priority are attached to
                // this main request.
                val r = item.toImageResource(Preview.PreviewDimension.M, true)
                // A locally downloaded file gets its own preview as a thumbnail while the main preview loads
                val tb = if (r.item.isSyncDownloaded && !r.tryLoadOldVersion)
                    context.loadImage(item.toImageResource(Preview.PreviewDimension.M, false, false, true), priority = Priority.HIGH)
                else null
                // When tb is null no thumbnail request is used, and the preview shows only once
                // the main request finishes.
                context.loadImage(r, listener = previewCallback, priority = Priority.HIGH)
                        .thumbnail(tb)
                        .into(findViewById<ImageView>(ViewIds.itemPreview))
            } else {
                listOf<View>(findViewById(ViewIds.itemIcon), findViewById(ViewIds.itemName)).forEach {
                    it.visibility = View.VISIBLE
                }
            }
        }
        requireView().findViewById<DetailsCellView>(ViewIds.author).text = (item.creator?.displayName)
        requireView().findViewById<DetailsCellView>(ViewIds.creationDate).text = (item.creationDate?.let { formatDateTime(
            it
        ) })
        requireView().findViewById<DetailsCellView>(ViewIds.modificationDate).text = (item.lastModificationDate?.let {
            formatDateTime(
                it
            )
        })
        // A null or blank description hides the cell and clears its text; otherwise the
        // description is shown as spanned text.
        if (item.description.isNullOrBlank()) {
            requireView().findViewById<DetailsCellView>(ViewIds.description).text = (null)
            requireView().findViewById<DetailsCellView>(ViewIds.description).visibility = View.GONE
        } else {
            requireView().findViewById<DetailsCellView>(ViewIds.description).text = (TextHelper.toSpanned(item.description))
            requireView().findViewById<DetailsCellView>(ViewIds.description).visibility = View.VISIBLE
        }
        // A directory shows the content cell, and both its content and size wait for the info. A
        // file takes its size from the item directly and hides the content cell.
        if(item.isDir) {
            requireView().findViewById<DetailsCellView>(ViewIds.content).visibility = View.VISIBLE
        } else {
            requireView().findViewById<DetailsCellView>(ViewIds.size).text = (Formatter.formatShortFileSize(context, item.size))
            requireView().findViewById<DetailsCellView>(ViewIds.content).visibility = View.GONE
        }
    }

    /**
     * These are the three cells whose values depend on the additional info.
     */
    private fun setLoadingState(loading: Boolean) {
        requireView().findViewById<DetailsCellView>(ViewIds.size).setLoading(loading)
        requireView().findViewById<DetailsCellView>(ViewIds.content).setLoading(loading)
        requireView().findViewById<DetailsCellView>(ViewIds.location).setLoading(loading)
    }


    // --- Protected methods ----------------------------------------------------------------------

    override fun createPresenterFactory(): PresenterHolder<TagItemPresenter> =
            object : PresenterHolder<TagItemPresenter> {
                override fun getPresenter(): TagItemPresenter {
                    // Building the presenter needs an attached context and the current user
                    // session's PelteTo API.
                    val app = requireNotNull(context).applicationContext as PostFilesApplication
                    // The presenter is built against the REST client of the session that is
                    // current when getPresenter is called.
                    val pelteToApi = app.userSessionManager.getSession().restClient
                    val data = TagItemModelsImpl(pelteToApi)
                    return ItemDetailsPresenter(data)
                }
            }

    // --- Fragment methods -----------------------------------------------------------------------

    // After onViewCreated: both the views and the presenter are needed here.
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // On restore, views are rebuilt from the saved item and info. The presenter is asked
        // again only if the info had not loaded yet.
        if (savedInstanceState != null) {
            item = savedInstanceState.getParcelable<Item>("KEY_SELECTED_ITEM")
            additionalInfo = savedInstanceState.getParcelable<ItemAdditionalInfo>("KEY_ADDITIONAL_INFO")
            populateViews()
            if (additionalInfo == null) presenter.bindItem(item) else bindAdditionalInfo()
        } else {
            // requireNotNull throws if the fragment has no arguments, so it must be created
            // through the factory.
            item = requireNotNull(arguments).getParcelable("KEY_SELECTED_ITEM")
            loadItemDetails()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        outState.putParcelable("KEY_SELECTED_ITEM", item)
        // The info is saved only once loaded. Without it, a restore triggers a new bindItem
        // request.
        additionalInfo?.also {
            outState.putParcelable("KEY_ADDITIONAL_INFO", it)
        }
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(R.layout.item_details_fragment, container, false)

    override fun onAttach(context: Context) {
        super.onAttach(context)

        val activity = this.activity
        val tagItemView = activity as? TagItemView
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    // --- TagItemPresenterView -------------------------------------------------------------------

    override fun showAdditionalInfo(info: ItemAdditionalInfo) {
        // Stored before binding so that it is also written out by onSaveInstanceState.
        additionalInfo = info
        bindAdditionalInfo()
    }

    /**
     * The cancel path ends the loading state and shows the not-available text in all three info
     * cells.
     */
    override fun showLoadCancelled() {
        setLoadingState(false)
        requireView().findViewById<DetailsCellView>(ViewIds.size).text = (getString(R.string.not_available))
        requireView().findViewById<DetailsCellView>(ViewIds.content).text = (getString(R.string.not_available))
        requireView().findViewById<DetailsCellView>(ViewIds.location).text = (getString(R.string.not_available))
    }

    /**
     * Error handling matches cancellation; the exception itself is not shown.
     */
    override fun showTagError(e: Exception) {
        setLoadingState(false)
        requireView().findViewById<DetailsCellView>(ViewIds.size).text = (getString(R.string.not_available))
        requireView().findViewById<DetailsCellView>(ViewIds.content).text = (getString(R.string.not_available))
        requireView().findViewById<DetailsCellView>(ViewIds.location).text = (getString(R.string.not_available))
    }
}
