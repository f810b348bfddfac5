package app.sync.diff

import com.ixlalor.pdfkit.internal.data.db.c.RecipientEntity

object PairSyncer : ListDiffer.DiffCallback<RecipientEntity, Pair<String, String>> {
    override fun matches(db: RecipientEntity, dto: Pair<String, String>): Boolean {
        // Both fields form the key, so each distinct pair is one recipient.
        return db.annotationRemoteId == dto.first && db.contactId == dto.second
    }

    override fun create(dto: Pair<String, String>): RecipientEntity? =
        RecipientEntity(annotationRemoteId = dto.first, contactId = dto.second)

    /**
     * A pair has nothing beyond its key, so a matched recipient is never updated.
     */
    override fun update(
        db: RecipientEntity,
        dto: Pair<String, String>,
    ): RecipientEntity? = null

    override fun remove(db: RecipientEntity): RecipientEntity? = db
}
