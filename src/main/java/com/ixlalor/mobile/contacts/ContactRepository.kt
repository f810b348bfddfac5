/*
 * Serves contact queries from Room and merges server results into it. Reads map a ContactQuery to
 * one of the DAO's Flowables and unwrap each ContactEntity. insert merges three things: the
 * contacts, the groups they reference, and each contact's contact-group links. The contact merge
 * comes first, and the two group merges start only once it has produced its result. delete removes
 * whatever a query currently returns.
 */
package com.ixlalor.mobile.contacts

import com.ixlalor.mobile.data.common.ListMerger
import com.ixlalor.mobile.data.common.QueryRepository
import com.ixlalor.mobile.data.common.toContactEntity
import com.ixlalor.mobile.contactgroup.ContactGroup
import com.ixlalor.mobile.contactgroup.ContactGroupDao
import com.ixlalor.mobile.contactgroup.ContactGroupSynchronizer
import com.ixlalor.mobile.group.GroupDao
import com.ixlalor.mobile.group.GroupEntity
import com.ixlalor.mobile.group.GroupLocalSource
import com.ixlalor.pelteto.entities.Contact
import com.ixlalor.pelteto.entities.Group
import com.ixlalor.pelteto.entities.SortOrder
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.functions.Function

class ContactRepository(
    private val contactDao: ContactDao,
    private val remoteService: GroupDao,
    private val groupDao: ContactGroupDao
) : QueryRepository<Contact, ContactQuery, ContactSortOrder> {

    private val localSource = ContactLocalDataSource(contactDao)

    private val remoteSource = GroupLocalSource(remoteService)

    private val groupLocalSource = ContactGroupSynchronizer(groupDao)

    /**
     * Takes only the first list the Flowable emits, so callers get a snapshot rather than later
     * changes.
     */
    override fun query(
        spec: ContactQuery,
        filter: ContactSortOrder?,
        order: SortOrder?
    ) = resolveQuery(spec).firstOrError().map(SingleContactsMapper)

    override fun observe(
        spec: ContactQuery,
        filter: ContactSortOrder?,
        order: SortOrder?
    ) = resolveQuery(spec).map(ObservableContactsMapper).toObservable()

    override fun insert(
        contacts: List<Contact>,
        spec: ContactQuery?,
        keepLocalChanges: Boolean
    ): Single<ListMerger.MergeResult<Contact>> {
        // A set, so a group shared by several contacts is merged once, as far as Group's equality
        // allows.
        val groups = hashSetOf<Group>()
        // Map each contact id to the ids of its groups and collect all groups.
        val contactGroups = contacts.associateByTo(HashMap(), Contact::id) {
            it.groups.orEmpty().map { group ->
                groups += group
                group.id
            }
        }
        // Merge the groups with the local group store.
        val mergeGroups = Completable.fromCallable {
            if (spec == null) {
                remoteSource.merge(groups.toList(), null, true, false)
            } else {
                val remoteGroups = groups.toList()
                // With a query, the groups already stored under the same ids form the local side;
                // without one, no local list is given.
                val localGroups = remoteService.findByIds(groups.map(Group::id)).map(GroupEntity::group)
                remoteSource.merge(remoteGroups, localGroups, true, false)
            }
        }
        // One merge per contact compares its new links with the links stored for it. A contact
        // whose group list is empty still has its stored links merged against an empty list.
        val mergeContactGroups = Observable.fromIterable(contactGroups.entries).flatMapCompletable {
            val contactId = it.key
            val groups = it.value.map { ContactGroup(contactId, it) }
            Completable.fromCallable {
                val localGroups = groupDao.findByContactId(contactId)
                groupLocalSource.merge(groups, localGroups, true, true)
            }
        }
        // Merge the contacts with the local ones matching the query, if any.
        return if (spec == null) {
            // Single.just runs the merge at once, when insert is called, not when the Single is
            // subscribed.
            Single.just(localSource.merge(contacts, null, keepLocalChanges, false))
        } else {
            // The current contents of the query are the local side of the merge. A group's members
            // that the server no longer lists only leave that group: their link goes, not their contact.
            query(spec, null, null).map {
                // List minus uses Contact equality. Example: group g stores A and B, and the
                // server sends B and C. A's link to g is removed, then the merge gets B and C with
                // no local list.
                if (spec is ContactQuery.WithGroup) groupDao.applyChanges(emptyList(), (it - contacts).map { left -> ContactGroup(left.id, spec.groupId) })
                localSource.merge(contacts, it.takeIf { spec !is ContactQuery.WithGroup }, keepLocalChanges, false)
            }
        }.flatMap { result ->
            Completable.mergeArray(mergeGroups, mergeContactGroups).toSingleDefault(result)
        }
    }

    /**
     * Reads the current matches once, deletes their entities, and completes without a value.
     */
    override fun delete(spec: ContactQuery)= query(spec, null, null)
        .map { contacts -> contactDao.delete(contacts.map(Contact::toContactEntity)) }
        .ignoreElement()

    /**
     * Exhaustive over the sealed ContactQuery, so a new subclass needs a branch here.
     */
    private fun resolveQuery(spec: ContactQuery) = when (spec) {
        ContactQuery.AllContactsQuery -> contactDao.observeAll()
        is ContactQuery.WithGroup -> contactDao.observeByGroup(spec.groupId)
        is ContactQuery.WithId -> contactDao.observeById(spec.contactId)
    }

    /**
     * Both mappers do the same unwrapping; observe uses this one and query uses the other.
     */
    private object ObservableContactsMapper: Function<List<ContactEntity>, List<Contact>> {
        override fun apply(t: List<ContactEntity>) = t.map(ContactEntity::contact)
    }

    private object SingleContactsMapper: Function<List<ContactEntity>, List<Contact>> {
        override fun apply(t: List<ContactEntity>) = t.map(ContactEntity::contact)
    }
}
