/*
 * Maps an Item's sync state, action availability, file type and sharing to Android drawable,
 * string and color resource ids. Each method only reads the item's fields and picks one id. Both
 * file icon methods send folders to getFolderIcon, so folders get the same glyph whether selected
 * or not. Selection shows for folders only through the tint methods. Non-folder types get a
 * transparent tint.
 */
package com.ixlalor.mobile.util

import com.ixlalor.malakoff.mytransfert.R
import com.ixlalor.mobile.entities.FileType
import com.ixlalor.mobile.entities.cancelable
import com.ixlalor.mobile.entities.fileType
import com.ixlalor.mobile.entities.hasSharings
import com.ixlalor.mobile.entities.sharingType
import com.ixlalor.pelteto.entities.Item
import com.ixlalor.pelteto.entities.SharingType

object ItemIcons {

    /**
     * Sync states 3 and 5 share the yellow icon. Any value not listed here, including 0, falls
     * through to the red error icon.
     */
    fun getSyncStateIcon(item: Item): Int {
        return when (item.syncState) {
            1 -> R.drawable.ic_sync_in_progress_gray_24dp
            3, 5 -> R.drawable.ic_sync_update_yellow_24dp
            7 -> R.drawable.ic_sync_success_green_24dp
            else -> R.drawable.ic_sync_error_red_24dp
        }
    }

    /**
     * The cancelable check comes first, so an item that is both cancelable and complete gets the
     * cancel label. An item that is neither gets 0, which is not a valid resource id, so callers
     * must not load it as a string.
     */
    fun getPrimaryLabel(item: Item) = when {
        item.cancelable -> R.string.cancel
        item.isComplete -> R.string.options
        else -> 0
    }

    /**
     * This follows the same order as getPrimaryLabel, so the label and the icon always describe
     * the same action. Neither case gives 0.
     */
    fun getPrimaryIcon(item: Item) = when {
        item.cancelable -> R.drawable.ic_delete_circle_black_24dp
        item.isComplete -> R.drawable.ic_overflow_button_black_24dp
        else -> 0
    }

    /**
     * This mirrors getPrimaryLabel, but a complete item gets the view action instead of options.
     */
    fun getViewLabel(item: Item) = when {
        item.cancelable -> R.string.cancel
        item.isComplete -> R.string.view
        else -> 0
    }

    fun getViewIcon(item: Item) = when {
        item.cancelable -> R.drawable.ic_delete_circle_black_24dp
        item.isComplete -> R.drawable.ic_view
        else -> 0
    }

    /**
     * A folder gets the tertiary color only when it is not the user's own and either has sharings
     * or has the collaborative folder content type. Non-folder types return a transparent tint, so
     * their drawables keep their own colors.
     */
    fun getFileIconTint(item: Item): Int {
        return when (item.fileType) {
            FileType.FOLDER -> {
                when {
                    !item.isMine && (item.hasSharings || item.contentType == "application/vnd.ixlalor.folder.collaborative") -> R.color.color_tertiary
                    else -> R.color.type_icon_folder
                }
            }
            else -> R.color.type_icon_transparent
        }
    }

    fun getFileIcon(item: Item) = when (item.fileType) {
        FileType.FOLDER -> getFolderIcon(item)
        FileType.PDF -> R.drawable.ic_pdf_24dp
        FileType.TXT -> R.drawable.ic_txt_24dp
        FileType.DOC -> R.drawable.ic_doc_24dp
        FileType.PPT -> R.drawable.ic_ppt_24dp
        FileType.XLS -> R.drawable.ic_xls_24dp
        FileType.SHEET -> R.drawable.ic_sheet_24dp
        FileType.PRESENTATION -> R.drawable.ic_presentation_24dp
        FileType.IMAGE -> R.drawable.ic_image_24dp
        FileType.AUDIO -> R.drawable.ic_audio_24dp
        FileType.VIDEO -> R.drawable.ic_video_24dp
        FileType.ZIP -> R.drawable.ic_zip_24dp
        FileType.EXE -> R.drawable.ic_exe_24dp
        FileType.PLAN -> R.drawable.ic_plan_24dp
        FileType.HTML -> R.drawable.ic_html_24dp
        else -> R.drawable.ic_unknown_24dp
    }

    /**
     * Only folders get the selected color. This matches getSelectedFileIcon, which has no selected
     * glyph for folders.
     */
    fun getSelectedFileIconTint(item: Item): Int {
        return when (item.fileType) {
            FileType.FOLDER -> R.color.type_icon_selected
            else -> R.color.type_icon_transparent
        }
    }

    fun getSelectedFileIcon(item: Item) = when (item.fileType) {
        FileType.FOLDER -> getFolderIcon(item)
        FileType.PDF -> R.drawable.ic_pdf_selected_24dp
        FileType.TXT -> R.drawable.ic_txt_selected_24dp
        FileType.DOC -> R.drawable.ic_doc_selected_24dp
        FileType.PPT -> R.drawable.ic_ppt_selected_24dp
        FileType.XLS -> R.drawable.ic_xls_selected_24dp
        FileType.SHEET -> R.drawable.ic_sheet_selected_24dp
        FileType.PRESENTATION -> R.drawable.ic_presentation_selected_24dp
        FileType.IMAGE -> R.drawable.ic_image_selected_24dp
        FileType.AUDIO -> R.drawable.ic_audio_selected_24dp
        FileType.VIDEO -> R.drawable.ic_video_selected_24dp
        FileType.ZIP -> R.drawable.ic_zip_selected_24dp
        FileType.EXE -> R.drawable.ic_exe_selected_24dp
        FileType.PLAN -> R.drawable.ic_plan_selected_24dp
        FileType.HTML -> R.drawable.ic_html_selected_24dp
        else -> R.drawable.ic_unknown_selected_24dp
    }

    /**
     * The content type test runs before sharingType, so a collaborative folder gets the
     * collaboration icon even when it has no sharing type. A folder whose sharing type is neither
     * collaborative nor drop box gets the plain folder icon.
     */
    fun getFolderIcon(item: Item): Int {
        return when {
            item.contentType == "application/vnd.ixlalor.folder.collaborative" -> R.drawable.ic_folder_collaboration_black_24dp
            item.sharingType == SharingType.COLLABORATIVE -> R.drawable.ic_folder_collaboration_black_24dp
            item.sharingType == SharingType.DROP_BOX -> R.drawable.ic_folder_dropbox_black_24dp
            else -> R.drawable.ic_folder_black_24dp
        }
    }
}
