/*
 * Turns remote annotations into local rows for one account, as the callback ListDiffer.diff uses.
 * Matching is by remote id only. Unmatched remote entries become new rows with a fresh local id.
 * Matched rows are refreshed unless a local edit is pending, and unmatched local rows are reported
 * for removal. A missing author falls back to fallbackName.
 */
package app.sync.diff

import app.pdf.annotsummary.createUniqueId
import com.ixlalor.pdfkit.internal.data.db.entities.AnnotationDb
import com.ixlalor.pdfkit.internal.data.net.entities.AnnotationDto

internal class AnnotationSyncer(private val accountId: String, private val fallbackName: String) : ListDiffer.DiffCallback<AnnotationDb, AnnotationDto> {
    override fun matches(db: AnnotationDb, dto: AnnotationDto): Boolean {
        // Two null ids also compare equal here.
        return db.remoteId == dto.id
    }

    override fun create(dto: AnnotationDto): AnnotationDb? {
        // If the id, xfdf or either date is absent, the entry yields null and is added to nothing.
        val remoteId = dto.id ?: return null
        val xfdf = dto.xfdf ?: return null
        val creationDate = dto.creationDate ?: return null
        val modificationDate = dto.modificationDate ?: return null
        val authorId = dto.authorId ?: fallbackName
        // itemId takes accountId, and toSync is false because the row mirrors the server copy.
        return AnnotationDb(
            localId = createUniqueId(),
            remoteId = remoteId,
            itemId = accountId,
            authorId = authorId,
            creationDate = creationDate,
            modificationDate = modificationDate,
            toSync = false,
            xfdf = xfdf,
        )
    }

    override fun update(db: AnnotationDb, dto: AnnotationDto): AnnotationDb? {
        // A row with pending local changes is left as is, so the server copy cannot overwrite it.
        if (db.toSync) {
            return null
        }
        val creationDate = dto.creationDate ?: return null
        val modificationDate = dto.modificationDate ?: return null
        val newXfdf = dto.xfdf ?: return null
        val authorId = dto.authorId ?: fallbackName

        // We consider an annotation is up to date if the metadata and xfdf did not change
        if (db.creationDate == creationDate &&
            db.modificationDate == modificationDate &&
            db.xfdf == newXfdf &&
            db.authorId == authorId
        ) {
            // Null keeps the row out of updated, but ListDiffer still consumes the pair, so the
            // row is not deleted either.
            return null
        }
        // toSync and both ids are kept from db, and only the four compared fields are replaced.
        return db.copy(
            authorId = authorId,
            creationDate = creationDate,
            modificationDate = modificationDate,
            xfdf = newXfdf,
        )
    }

    /**
     * Every unmatched local row is returned for deletion, including rows still marked toSync.
     */
    override fun remove(db: AnnotationDb): AnnotationDb? = db
}
