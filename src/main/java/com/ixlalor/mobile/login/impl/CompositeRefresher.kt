/*
 * Deletes all stored items, then all contacts, then all groups, as one Completable. concatArray
 * subscribes to each deletion only after the previous one completes, and an error stops the chain,
 * leaving later stores untouched. The three delete calls are made while execute builds the array.
 */
package com.ixlalor.mobile.login.impl

import com.ixlalor.mobile.contacts.ContactQuery
import com.ixlalor.mobile.contacts.ContactService
import com.ixlalor.mobile.group.GroupQuery
import com.ixlalor.mobile.group.GroupRepository2
import com.ixlalor.mobile.items.ItemQuery
import com.ixlalor.mobile.items.ItemRepository2
import com.ixlalor.mobile.login.CompletableAction
import io.reactivex.Completable

/**
 * Clears all stored items, contacts and groups, one after the other.
 */
class CompositeRefresher(private val itemRepository: ItemRepository2,
                         private val repository: ContactService,
                         private val groupRepository: GroupRepository2) : CompletableAction {
    override fun execute(): Completable {
        return Completable.concatArray(
                itemRepository.delete(ItemQuery.AllItemsQuery),
                repository.delete(ContactQuery.AllContactsQuery),
                groupRepository.delete(GroupQuery.AllGroupsQuery))
    }
}
