/*
 * Builds the path from a top-level entry down to a given item, as a Single that does its work when
 * subscribed. Special ids get a one-element path. Other items climb parentId links through
 * blocking repository lookups. Then a synthetic top entry is added, chosen by the first item's
 * content type or by whether that item already is the user's own-files root.
 */
package com.ixlalor.mobile.actions.impl

import com.ixlalor.mobile.items2.ItemChildrenFetcher
import com.ixlalor.mobile.entities.isMyFiles
import com.ixlalor.mobile.items.ItemRepository2
import com.ixlalor.pelteto.entities.Item
import com.ixlalor.pelteto.entities.User
import io.reactivex.Single
import java.util.concurrent.Callable

class ItemPathResolver(
    private val itemRepository: ItemRepository2,
    private val user: User
) : ItemChildrenFetcher {

    override fun fetchChildren(item: Item): Single<List<Item>> {
        val rxCall = Single.fromCallable(Callable {
            when (item.id) {
                "collaborative", "dropbox" -> {
                    return@Callable listOf(item)
                }
                "search", "in_sync" -> {
                    // Search and in-sync views get only the own-files root: the single matching
                    // root item, or a synthetic "root" item when zero or several match.
                    val rootItems = user.rootItems.orEmpty()
                    val dirs = rootItems.filter(Item::isMyFiles)
                    return@Callable listOf(
                        if (dirs.size != 1)
                            Item().apply { id = "root" }
                        else
                            dirs.first()
                    )
                }
            }
            val path = mutableListOf(item)
            // Prepend the parents until the top of the hierarchy is reached
            while (when (path.first().parentId) {
                    null,
                    "root",
                        -> false

                    else -> true
                }
            ) {
                // Each parent lookup blocks the thread the Single runs on.
                path.add(0, itemRepository.getItemByLink(path.first().parentId).blockingGet())
            }

            if (path.first().contentType == "application/vnd.ixlalor.folder.collaborative") {
                Item().apply { id = "collaborative" }.also { path.add(0, it) }

            } else if (path.first().contentType == "application/vnd.ixlalor.folder.dropbox") {
                Item().apply { id = "dropbox" }.also { path.add(0, it) }

            } else {
                val id = path.first().id
                val rootItems = user.rootItems.orEmpty()
                val dirs = rootItems.filter(Item::isMyFiles)
                val rootId =
                    if (dirs.size != 1)
                        Item().apply { this.id = "root" }
                    else
                        dirs.first()

                // Example: if the user has exactly one own-files root with id A and the climb
                // stops at A, nothing is prepended; if it stops at any other item, a synthetic
                // "root" goes on top.
                if (id != rootId.id) {
                    Item().apply { this.id = "root" }.also { path.add(0, it) }
                }
            }
            path
        })

        return rxCall
    }
}
