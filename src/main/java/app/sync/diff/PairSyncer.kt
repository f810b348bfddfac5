/*
 * Keeps recipient rows in step with pairs of annotation server id (first) and contact id (second),
 * matching on both values. Unmatched pairs become new rows and unmatched rows are removed.
 */
package app.sync.diff

import com.ixlalor.pdfkit.internal.data.db.entities.RecipientDb

internal object PairSyncer : ListDiffer.DiffCallback<RecipientDb, Pair<String, String>> {
    override fun matches(db: RecipientDb, dto: Pair<String, String>): Boolean {
        return db.annotationServerId == dto.first && db.contactId == dto.second
    }

    override fun create(dto: Pair<String, String>): RecipientDb? =
        RecipientDb(annotationServerId = dto.first, contactId = dto.second)

    /**
     * A row holds only the two matched values, so a matched pair never needs an update.
     */
    override fun update(
        db: RecipientDb,
        dto: Pair<String, String>,
    ): RecipientDb? = null

    override fun remove(db: RecipientDb): RecipientDb? = db
}
