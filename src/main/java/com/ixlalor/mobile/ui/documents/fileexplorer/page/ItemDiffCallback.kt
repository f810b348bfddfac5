/*
 * Tells RecyclerView's DiffUtil which file-list rows are the same item and whether a row must be
 * redrawn. It compares the old and new item lists together with the selection set, upload and
 * download progress maps, and highlighted set. Each new* argument defaults to its old*
 * counterpart, and passing the same instance makes areContentsTheSame skip that check. For
 * example, a caller that changes only the selection passes both item lists and the two selection
 * sets, and the other states are treated as unchanged.
 */
package com.ixlalor.mobile.ui.documents.fileexplorer.page

import androidx.recyclerview.widget.DiffUtil
import com.ixlalor.mobile.entities.PreviewType
import com.ixlalor.mobile.entities.mostRecentDate
import com.ixlalor.mobile.entities.isLocked
import com.ixlalor.mobile.entities.previewFromDimension
import com.ixlalor.pelteto.entities.Item
import com.ixlalor.pelteto.entities.Preview
import io.reactivex.Observable

class ItemDiffCallback(
    private val oldItems: List<Item>,
    private val newItems: List<Item> = oldItems,
    private val oldSelection: Set<Item>,
    private val newSelection: Set<Item> = oldSelection,
    private val oldUploadProgress: Map<String, Observable<Float>>,
    private val newUploadProgress: Map<String, Observable<Float>> = oldUploadProgress,
    private val oldDownloadProgress: Map<String, Observable<Float>>,
    private val newDownloadProgress: Map<String, Observable<Float>> = oldDownloadProgress,
    private val oldHighlighted: Set<Item>,
    private val newHighlighted: Set<Item> = oldHighlighted
) : DiffUtil.Callback() {

    override fun getOldListSize() = oldItems.size
    override fun getNewListSize() = newItems.size

    /**
     * Rows match by id alone, so a renamed or updated item counts as the same row and goes on to
     * areContentsTheSame.
     */
    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int) =
        oldItems[oldItemPosition].id == newItems[newItemPosition].id

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val oldItem = oldItems[oldItemPosition]
        val newItem = newItems[newItemPosition]

        // The !== identity checks skip lookups when old and new are the same instance. For
        // example, an item newly added to the selection gives false != true, so the row is
        // redrawn. The progress maps are keyed by item id and only a key's presence is compared,
        // so a running transfer whose value changes does not redraw the row. Permissions are
        // arrays, hence contentEquals.
        return if (oldSelection !== newSelection
            && oldSelection.contains(oldItem) != newSelection.contains(newItem)
        ) {
            false
        } else if (oldUploadProgress !== newUploadProgress
            && oldUploadProgress.containsKey(oldItem.id) != newUploadProgress.containsKey(newItem.id)
        ) {
            false
        } else if (oldDownloadProgress !== newDownloadProgress
            && oldDownloadProgress.containsKey(oldItem.id) != newDownloadProgress.containsKey(newItem.id)
        ) {
            false
        } else if (oldHighlighted !== newHighlighted
            && oldHighlighted.contains(oldItem) != newHighlighted.contains(newItem)
        ) {
            false
        } else if (oldItem.name != newItem.name ||
            oldItem.size != newItem.size ||
            oldItem.mostRecentDate != newItem.mostRecentDate ||
            oldItem.isLocked != newItem.isLocked ||
            oldItem.isComplete != newItem.isComplete ||
            oldItem.syncState != newItem.syncState ||
            oldItem.isFavorite != newItem.isFavorite ||
            !oldItem.permissions.contentEquals(newItem.permissions)
        ) {
            false
        } else {
            // Only the extra-small image thumbnail counts. When neither item has one, each
            // null-safe comparison is null == null, so the contents count as equal.
            val oldThumbnailPreview = oldItem.previewFromDimension(Preview.PreviewDimension.XS, PreviewType.IMAGE, false)
            val newThumbnailPreview = newItem.previewFromDimension(Preview.PreviewDimension.XS, PreviewType.IMAGE, false)
            oldThumbnailPreview?.link == newThumbnailPreview?.link
                    && oldThumbnailPreview?.status == newThumbnailPreview?.status
                    && oldThumbnailPreview?.downloadState == newThumbnailPreview?.downloadState
        }
    }
}
