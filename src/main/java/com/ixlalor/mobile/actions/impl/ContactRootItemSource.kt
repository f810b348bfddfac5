/*
 * Wraps the repository's child listing for a parent id, copying each emitted list into a mutable
 * list so that an extra item can be put in front of the children for users whose type is CONTACT.
 */
package com.ixlalor.mobile.actions.impl

import com.ixlalor.mobile.items2.ItemListFetcher
import com.ixlalor.mobile.items.ItemRepository2
import com.ixlalor.pelteto.entities.Item
import com.ixlalor.pelteto.entities.User
import io.reactivex.Single

class ContactRootItemSource(private val itemRepository: ItemRepository2, private val user: User) : ItemListFetcher {

    override fun fetchItems(parentId: String): Single<List<Item>> = itemRepository.listItems(parentId).map {
        it.toMutableList().apply {
            // Contacts get a "root" entry at the top of the list
            if (this@ContactRootItemSource.user.type == "CONTACT") {
                // Index 0 puts the new item before every repository item, and only its id is set.
                add(0, Item().apply {
                    this.id = "root"
                })
            }
        }
    }
}
