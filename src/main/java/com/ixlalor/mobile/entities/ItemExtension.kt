/*
 * Classifies items by file type, reads their permission, sync and preview state, and sets or
 * clears sync and download bits on items and previews. Type detection runs a folder check, then
 * the extension, then the exact content type, then the MIME prefix, using reverse maps built once
 * from the two type tables. Preview lookups filter the item's previews list, which may be null.
 * The set and clear helpers change syncState or downloadState in place with bitwise or and
 * and-not, so repeating one has no further effect.
 */
package com.ixlalor.mobile.entities

import com.ixlalor.mobile.preview.PreviewEntity
import com.ixlalor.pelteto.entities.Item
import com.ixlalor.pelteto.entities.Preview
import java.util.Date

/**
 * One FileType can own several content types; the reverse map below flattens these pairs so each
 * content type string resolves to one type, and "application/octet-stream" lands on EXE.
 */
private val FILE_TYPE_TO_CONTENT_TYPES: Map<FileType, List<String>> = mapOf(
        FileType.PDF to listOf("application/pdf"),
        FileType.EXE to listOf("application/octet-stream", "application/x-sh", "application/x-debian-package"),
        FileType.HTML to listOf("text/html"),
        FileType.DOC to listOf("application/msword", "application/vnd.openxmlformats-officedocument.wordprocessingml.document"),
        FileType.TXT to listOf("text/plain", "application/rtf", "application/vnd.oasis.opendocument.text"),
        FileType.PPT to listOf("application/vnd.ms-powerpoint", "application/vnd.openxmlformats-officedocument.presentationml.presentation"),
        FileType.PRESENTATION to listOf("application/vnd.oasis.opendocument.presentation"),
        FileType.XLS to listOf("application/vnd.ms-excel", "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet"),
        FileType.SHEET to listOf("application/vnd.oasis.opendocument.spreadsheet"),
        FileType.ZIP to listOf("application/zip", "application/x-compress"))

private val CONTENT_TYPE_TO_FILE_TYPE = FILE_TYPE_TO_CONTENT_TYPES.flatMap { (t, contentTypes) ->
    contentTypes.map { it to t }
}.toMap()

private val FILE_TYPE_TO_EXTENSIONS: Map<FileType, List<String>> = mapOf(
        FileType.PDF to listOf("pdf"),
        FileType.EXE to listOf("deb", "exe", "pkg", "sh"),
        FileType.HTML to listOf("htm", "html", "xhtml", "css", "js", "json", "java", "xml"),
        FileType.DOC to listOf("doc", "docx"),
        FileType.TXT to listOf("txt", "rtf", "odt", "odg", "ott", "stw", "sxw"),
        FileType.PPT to listOf("pps", "ppsx", "ppt", "pptx"),
        FileType.PRESENTATION to listOf("odp", "sxi"),
        FileType.XLS to listOf("xls", "xlsx"),
        FileType.SHEET to listOf("ods", "csv"),
        FileType.PLAN to listOf("dwf", "dwg", "dwl", "dxf"),
        FileType.ZIP to listOf("arc", "bz", "bz2", "jar", "rar", "tar", "zip", "7z", "ar"),
        FileType.IMAGE to listOf("bmp", "gif", "jpg", "jpeg", "png", "webp", "tiff", "tif", "svg", "ico"),
        FileType.AUDIO to listOf("m4a", "mp3", "wav", "wma", "oga", "aac", "midi", "wba"),
        FileType.VIDEO to listOf("avi", "m4v", "mkv", "mov", "mp4", "mpg", "mpeg", "wmv", "ogv", "avi", "webm", "divx"))

/**
 * Built once from the table above; toMap keeps the last pair for a repeated key, so a repeated
 * extension such as "avi" still resolves to a single type.
 */
private val EXTENSION_TO_FILE_TYPE = FILE_TYPE_TO_EXTENSIONS.flatMap { (t, extension) ->
    extension.map { it to t }
}.toMap()

/**
 * An item can be cancelled only while it is incomplete, deletable and unlocked.
 */
val Item.cancelable get() = !isComplete && isDeletable && !isLocked
/**
 * Takes everything after the last dot, lowercased, so "Report.TAR.GZ" gives "gz", which
 * matches no entry and leaves the content type to decide. A name with no dot gives null.
 */
val Item.extension get() = name.lastIndexOf('.').let { index -> if (index == -1) null else name.substring(index + 1).toLowerCase() }
val Item.fileType
    get() = when {
        // Folders win before any extension, so a directory named "notes.txt" gives FOLDER; after
        // that the extension beats the content type, so "report.pdf" sent as "text/plain" gives
        // PDF.
        isDir || contentType.startsWith("application/vnd.ixlalor.folder") -> FileType.FOLDER
        else ->
            EXTENSION_TO_FILE_TYPE[extension] ?: CONTENT_TYPE_TO_FILE_TYPE[contentType] ?: when {
                // Reached only when neither map knows the item: "clip.3gp" with "video/3gpp"
                // misses both maps and falls to VIDEO here.
                contentType.startsWith("image/") -> FileType.IMAGE
                contentType.startsWith("audio/") -> FileType.AUDIO
                contentType.startsWith("video/") -> FileType.VIDEO
                else -> FileType.UNKNOWN
            }
    }
/**
 * A null sharedAs counts as zero sharings.
 */
val Item.hasSharings get() = (sharedAs?.size ?: 0) > 0
val Item.mainImagePreview get() = previews?.firstOrNull { it.isMainImage }
val Item.mainPreview
    get() = when {
        // Images prefer the XL image preview and fall back to a PDF; audio and video use only the
        // MP4 preview; other types use the PDF preview, and each branch gives null when previews
        // is null or nothing matches.
        contentType.startsWith("image/") -> previews?.firstOrNull { it.isMainImage } ?: previews?.firstOrNull { it.isPdf }
        contentType.startsWith("audio/") || contentType.startsWith("video/") -> previews?.firstOrNull { it.isMp4 }
        else -> previews?.firstOrNull { it.isPdf }
    }
/**
 * A null creationDate, or one equal to lastModificationDate, makes lastModificationDate the
 * result.
 */
val Item.mostRecentDate get() = if (creationDate?.isAfter(lastModificationDate) == true) Date(creationDate.toEpochMilli()) else Date(lastModificationDate.toEpochMilli())
val Item.mp4Preview get() = previews?.firstOrNull { it.isMp4 }
val Item.pdfPreview get() = previews?.firstOrNull { it.isPdf }
val Item.sharing get() = sharedAs?.firstOrNull()
val Item.sharingType get() = if (hasSharings.not()) null else sharing?.type
val Item.isAudioContentType get() = contentType.startsWith("audio/")
val Item.isBasicFolder get() = contentType == "application/vnd.ixlalor.folder"
val Item.isBin get() = contentType == "application/vnd.ixlalor.folder.bin"
val Item.isDeletable get() = hasPermission(3)
// syncState bits: 1 = synchronised, 2 = up to date, 4 = downloaded, 8 = sync error
val Item.isDownloaded get() = syncState and 4 == 4
val Item.isImageContentType get() = contentType.startsWith("image/")
val Item.isLocked get() = lock != null
val Item.isMyFiles get() = contentType == "application/vnd.ixlalor.folder.myFiles"
val Item.isPrintable get() = hasPermission(5)
val Item.isReadable get() = hasPermission(0)
val Item.isShareable get() = hasPermission(4)
val Item.isSync get() = syncState and 1 == 1
/**
 * These masks need every listed bit: 5 is synchronised plus downloaded, 9 synchronised plus sync
 * error, 7 synchronised, up to date and downloaded, 6 up to date plus downloaded.
 */
val Item.isSyncDownloaded get() = syncState and 5 == 5
val Item.isSyncInError get() = syncState and 9 == 9
val Item.isSyncUpToDateDownloaded get() = syncState and 7 == 7
val Item.isUpToDate get() = syncState and 2 == 2
val Item.isUpToDateDownloaded get() = syncState and 6 == 6
val Item.isVideoContentType get() = contentType.startsWith("video/")
val Item.isWritable get() = hasPermission(1)

val Preview.isMainImage get() = type == PreviewType.IMAGE.value && dimension == Preview.PreviewDimension.XL
val Preview.isMp4 get() = type == PreviewType.MOVIE.value && format == "mp4"
val Preview.isPdf get() = type == PreviewType.DOCUMENT.value && format == "pdf"

fun Item.isModifiable() = hasPermission(2)
// a "moved" suffix on the parent id marks the item as moved
fun Item.isMoved() = parentId?.contains("moved") == true
fun Iterable<Item>.ids() = map { it.id }
fun Item.setDownloaded() {
    syncState = syncState or 4
}

/**
 * The guard appends the suffix at most once, so repeated calls leave a single "moved" marker.
 */
fun Item.setMoved() {
    if (parentId?.contains("moved") == true) return
    parentId += "moved"
}

fun Item.setNotDownloaded() {
    // Clearing with 4.inv() touches only the downloaded bit; sync and up-to-date bits stay as they
    // were.
    syncState = syncState and 4.inv()
}

fun Item.setNotSync() {
    syncState = syncState and 1.inv()
}

fun Item.setNotUpToDate() {
    syncState = syncState and 2.inv()
}

fun Item.setNotUpToDateNotDownloaded() {
    // Clears up to date and downloaded together (6 = 2 + 4) in one write, leaving bit 1.
    syncState = syncState and 6.inv()
}

fun Item.setSync() {
    syncState = syncState or 1
}

fun Item.setUpToDate() {
    syncState = syncState or 2
}

fun Item.setUpToDateDownloaded() {
    // Sets up to date and downloaded at once without touching the synchronised bit.
    syncState = syncState or 6
}

/**
 * Asks for an IMAGE preview of the given dimension and passes the result, possibly null, with both
 * flags to ImageResource.
 */
fun Item.toImageResource(dimension: Preview.PreviewDimension, fallback: Boolean = false, removeFileIfExists: Boolean = false, tryLoadOldVersion: Boolean = false) = ImageResource(this, previewFromDimension(dimension, PreviewType.IMAGE, fallback), removeFileIfExists, tryLoadOldVersion)
fun Iterable<Item>.uniqueIds() = map { it.id }.toSet()
// download state bits: 1 = downloaded, 2 = up to date
fun Preview.isDownloaded() = downloadState and 1 == 1
fun Preview.isUpToDateDownloaded() = downloadState and 3 == 3
/**
 * Clears only the up-to-date bit, so a downloaded preview stays downloaded but fails
 * isUpToDateDownloaded.
 */
fun PreviewEntity.setNotUpToDate() {
    downloadState = downloadState and 2.inv()
}

fun PreviewEntity.isDownloaded() = downloadState and 1 == 1
fun PreviewEntity.isUpToDateDownloaded() = downloadState and 3 == 3
/**
 * A preview matches only when its dimension and type match, its status is DONE and its link is
 * non-empty. With fallback, XS retries at M with fallback still on and M retries at XL with
 * fallback off, so the chain stops after XL; XL never falls back. Asking XS with fallback when
 * only a finished XL image exists returns that XL preview.
 */
fun Item.previewFromDimension(dimension: Preview.PreviewDimension, type: PreviewType, fallback: Boolean): Preview? = when {
    previews.isNullOrEmpty() -> null
    else ->
        previews.firstOrNull { it.dimension == dimension && it.status == Preview.PreviewStatus.DONE && it.link.isNotEmpty() && it.type == type.value } ?:
                when {
                    fallback -> when (dimension) {
                        Preview.PreviewDimension.XS -> previewFromDimension(Preview.PreviewDimension.M, type, true)
                        Preview.PreviewDimension.M -> previewFromDimension(Preview.PreviewDimension.XL, type, false)
                        else -> null
                    }
                    else -> null
                }
    }
