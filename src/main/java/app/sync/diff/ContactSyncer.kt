package app.sync.diff

import com.ixlalor.pdfkit.internal.data.db.c.ContactEntity
import com.ixlalor.pdfkit.internal.data.net.entities.ContactDto

object ContactSyncer: ListDiffer.DiffCallback<ContactEntity, ContactDto> {
    override fun matches(db: ContactEntity, dto: ContactDto): Boolean {
        return db.id == dto.id
    }

    /**
     * A DTO without an id is never added.
     */
    override fun create(dto: ContactDto): ContactEntity? {
        return ContactEntity(
            id = dto.id ?: return null,
            firstName = dto.firstName.orEmpty(),
            lastName = dto.lastName.orEmpty(),
        )
    }

    override fun update(db: ContactEntity, dto: ContactDto): ContactEntity? {
        // Null names count as empty, so null versus "" never causes an update.
        val newFirstName = dto.firstName.orEmpty()
        val newLastName = dto.lastName.orEmpty()

        if (db.firstName == newFirstName && db.lastName == newLastName) {
            return null
        }
        return db.copy(firstName = newFirstName, lastName = newLastName)
    }

    override fun remove(db: ContactEntity): ContactEntity? = db
}
