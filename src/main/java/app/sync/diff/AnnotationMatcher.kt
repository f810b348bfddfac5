/*
 * Reconciles local annotations with a remote annotation list when used as the callback to
 * ListDiffer.diff. Matched entries get the server id and dates with toSync cleared. No local row
 * is ever created from a remote entry.
 */
package app.sync.diff

import com.ixlalor.pdfkit.internal.data.db.entities.AnnotationDb
import com.ixlalor.pdfkit.internal.data.net.entities.AnnotationDto

internal object AnnotationMatcher : ListDiffer.DiffCallback<AnnotationDb, AnnotationDto> {
    override fun matches(db: AnnotationDb, dto: AnnotationDto): Boolean {
        return if (db.remoteId == null) {
            // An annotation without a remote id is matched by its local id
            // against the `clientId` of the remote annotation.
            db.localId == dto.clientId
        } else {
            // Once a remote id is known, only the server id is compared and clientId is ignored.
            db.remoteId == dto.id
        }
    }

    override fun create(dto: AnnotationDto): AnnotationDb? {
        // Returning null makes ListDiffer.diff drop every unmatched remote annotation, so the
        // added list stays empty.
        return null
    }

    override fun update(db: AnnotationDb, dto: AnnotationDto): AnnotationDb? {
        // Any missing id or date returns null, so the local row goes neither to updated nor to
        // removed and keeps its toSync flag.
        val remoteId = dto.id ?: return null
        return db.copy(
            remoteId = remoteId,
            creationDate = dto.creationDate ?: return null,
            modificationDate = dto.modificationDate ?: return null,
            toSync = false,
        )
    }

    /**
     * Every unmatched local annotation is returned unchanged, so all of them land in removed.
     */
    override fun remove(db: AnnotationDb): AnnotationDb? = db
}
