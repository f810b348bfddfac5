/*
 * Mirrors remote contacts into local rows keyed by contact id. Missing names become empty strings
 * on both create and update, so a remote null and an empty local name count as equal. Unmatched
 * local contacts go to removed.
 */
package app.sync.diff

import com.ixlalor.pdfkit.internal.data.db.entities.ContactDb
import com.ixlalor.pdfkit.internal.data.net.entities.ContactDto

internal object ContactSyncer: ListDiffer.DiffCallback<ContactDb, ContactDto> {
    override fun matches(db: ContactDb, dto: ContactDto): Boolean {
        return db.id == dto.getId()
    }

    override fun create(dto: ContactDto): ContactDb? {
        // A contact without an id yields null and is not added.
        return ContactDb(
            id = dto.getId() ?: return null,
            firstName = dto.getFirstName().orEmpty(),
            lastName = dto.getLastName().orEmpty(),
        )
    }

    override fun update(db: ContactDb, dto: ContactDto): ContactDb? {
        val newFirstName = dto.getFirstName().orEmpty()
        val newLastName = dto.getLastName().orEmpty()

        // Example: db ("Ann", "") against dto first "Ann", last null gives equal values after
        // orEmpty, so the result is null.
        if (db.firstName == newFirstName && db.lastName == newLastName) {
            return null
        }
        return db.copy(firstName = newFirstName, lastName = newLastName)
    }

    override fun remove(db: ContactDb): ContactDb? = db
}
