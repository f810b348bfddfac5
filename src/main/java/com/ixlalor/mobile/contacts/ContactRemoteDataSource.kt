/*
 * Loads contacts from the REST API and writes single-contact changes back through the local
 * repository. fetch gathers every page of the list call and filters by group only for a WithGroup
 * query. addToGroup sends the change to the server, then passes the returned contact to the local
 * repository's insert with no query and local changes kept.
 */
package com.ixlalor.mobile.contacts

import app.pelteto.api.PelteToApi
import com.ixlalor.mobile.data.common.AbstractRepository
import com.ixlalor.mobile.data.common.QueryRepository
import com.ixlalor.mobile.util.PageObservables
import com.ixlalor.mobile.util.PageObservables.toSingle
import com.ixlalor.pelteto.entities.Contact
import com.ixlalor.pelteto.entities.SortOrder
import com.ixlalor.pelteto.rest.entities.ContactBody
import com.ixlalor.pelteto.rest.entities.ContactRestSort
import io.reactivex.Completable
import io.reactivex.Single

class ContactRemoteDataSource(
    restClient: PelteToApi,
    dataSource: QueryRepository<Contact, ContactQuery, ContactSortOrder>
) : AbstractRepository<Contact, ContactQuery, ContactSortOrder>(restClient, dataSource), ContactService {
    override fun fetch(
        spec: ContactQuery?,
        filter: ContactSortOrder?,
        order: SortOrder?
    ): Single<List<Contact>> {
        // Any other query, including WithId, lists contacts without a group filter.
        val groupId = (spec as? ContactQuery.WithGroup)?.groupId
        // Only LAST_NAME_AND_FIRST_NAME maps to a server sort, by last name; any other value or
        // null sends no sort field.
        val sortOrder = when (filter) {
            ContactSortOrder.LAST_NAME_AND_FIRST_NAME -> ContactRestSort.LAST_NAME
            else -> null
        }
        // collectAllPages starts from this first listContacts call and uses listContactsOf for the
        // pages after it.
        return PageObservables.collectAllPages(dao.listContacts(groupId, null, null, null, sortOrder, order, null, null)) {
            dao.listContactsOf(it)
        }
    }

    override fun addToGroup(
        contactId: String,
        body: ContactBody
    ): Completable = dao.updateContact(contactId, body)
        .toSingle()
        .flatMap {
            // With a null query, insert merges against no local list and skips the group-link
            // removal; ignoreElement drops the merge result.
            dataSource.insert(listOf(it), null, true)
        }
        .ignoreElement()
}
