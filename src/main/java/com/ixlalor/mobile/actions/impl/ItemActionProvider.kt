/*
 * Decides which actions the current user may apply to a selection of items, computing the result
 * inside a Single that runs when subscribed. Facts about each item are folded into flags: most
 * start true and are ANDed, so one failing item removes an action, while a few start false and are
 * ORed, so one matching item triggers their effect. The flags are then combined into one rule per
 * action, and RENAME, OPEN_WITH and the favorite actions are limited to single selections. Parent
 * lookups call blockingGet on repository queries, so subscribing blocks the subscribing thread
 * until those lookups finish.
 */
package com.ixlalor.mobile.actions.impl

import com.ixlalor.mobile.items2.ItemActionsProvider
import com.ixlalor.mobile.entities.ItemAction
import com.ixlalor.mobile.entities.hasSharings
import com.ixlalor.mobile.entities.isBasicFolder
import com.ixlalor.mobile.entities.isDeletable
import com.ixlalor.mobile.entities.isLocked
import com.ixlalor.mobile.entities.isModifiable
import com.ixlalor.mobile.entities.isReadable
import com.ixlalor.mobile.entities.isShareable
import com.ixlalor.mobile.entities.isSync
import com.ixlalor.mobile.entities.sharing
import com.ixlalor.mobile.items.ItemQuery
import com.ixlalor.mobile.items.ItemRepository2
import com.ixlalor.mobile.util.isVersion4
import com.ixlalor.mobile.util.isVersion5
import com.ixlalor.pelteto.entities.Item
import com.ixlalor.pelteto.entities.SharingType
import com.ixlalor.pelteto.entities.SortOrder
import com.ixlalor.pelteto.entities.User
import io.reactivex.Single

class ItemActionProvider(
        private val itemRepository: ItemRepository2,
        private val user: User,
) : ItemActionsProvider {

    override fun getAvailableActions(items: Set<Item>): Single<Set<ItemAction>> =
            Single.fromCallable {
                // A sorted set keeps each action once, ordered by ItemAction's natural ordering.
                val actions = sortedSetOf<ItemAction>()
                // An empty selection yields no actions; without this return, the flags that start
                // true would enable most actions.
                if (items.isEmpty()) return@fromCallable actions

                // These flags start true and are ANDed for each item, so one item lacking the
                // property clears them for the whole selection.
                var canDownload = true
                var notDir = true
                var notLockedByOther = true
                var canShare = true
                var canDelete = true
                var notLocked = true
                var basicOrFile = true
                // This flag and the two that start false below are ORed, so a single matching item
                // sets them.
                var inContactRoot = false
                var canModify = true
                var canUnlock = true
                var hasSharedAncestor = false
                var notSynchronized = false
                var allSynchronized = true

                items.forEach {
                    canDownload = canDownload && it.isReadable
                    canShare = canShare && it.isShareable
                    canDelete = canDelete && it.isDeletable
                    notLocked = notLocked && !it.isLocked
                    canModify = canModify && it.isModifiable()
                    notDir = notDir && !it.isDir
                    basicOrFile = basicOrFile && !(it.isDir && !it.isBasicFolder)
                    // A locked item only passes when the lock is the user's own on a v5 workspace
                    notLockedByOther = notLockedByOther && !(it.isLocked && !(user.workspace.isVersion5() && it.lock.isMine))
                    // Every item must be locked, either by the user or on an item the user owns,
                    // so any unlocked item clears this flag.
                    canUnlock = canUnlock && it.isLocked && (it.lock.isMine || it.owner.id == user.id)
                    allSynchronized = allSynchronized && it.isSync
                    notSynchronized = notSynchronized || !it.isSync
                    // Only applies on v4 workspaces: a folder directly under the root entry, seen
                    // by a CONTACT user, blocks delete, move, rename and sharing.
                    inContactRoot = inContactRoot || (user.workspace.isVersion4() &&
                            user.type == "CONTACT" && it.isDir && it.parentId == "root")
                    // On v5 workspaces the parent chain of each item is walked with blocking
                    // queries; the OR short-circuits once it is true, so later items skip the
                    // walk.
                    hasSharedAncestor = hasSharedAncestor || (user.workspace.isVersion5() && isSharedAncestor(it.parentId))
                }


                if (canDownload && notDir && notLockedByOther)
                    actions.add(ItemAction.DOWNLOAD)

                if (canDelete && notLocked && basicOrFile && !inContactRoot)
                    actions.add(ItemAction.DELETE)

                if (canModify && notLocked && notDir)
                    actions.add(ItemAction.LOCK)

                if (canModify && canUnlock && notDir)
                    actions.add(ItemAction.UNLOCK)

                // MOVE needs the DELETE conditions plus readability, and it is withheld when any
                // item sits beneath a folder shared by another user.
                if (canDownload && canDelete && notLocked && basicOrFile && !inContactRoot && !hasSharedAncestor) {
                    actions.add(ItemAction.MOVE)
                }

                if (items.size == 1) {

                    if (canModify && notLockedByOther && basicOrFile && !inContactRoot) {
                        actions.add(ItemAction.RENAME)
                    }
                    if (notDir && canDownload && notLockedByOther) {
                        actions.add(ItemAction.OPEN_WITH)
                    }

                    if (user.workspace.isVersion5()) {
                        // With a single item, last() is that item, and its favorite state picks
                        // which of the two actions is offered.
                        actions.add(if (items.last().isFavorite)
                            ItemAction.REMOVE_FAVORITE
                        else
                            ItemAction.ADD_FAVORITE
                        )
                    }
                }

                if (user.allowedSharingTypes?.contains(SharingType.CLASSIC) == true && canShare && !inContactRoot) {
                    if (user.workspace.isVersion5() ||
                            notLocked && (notDir || (items.size == 1 && items.last().isDir))) {
                        actions.add(ItemAction.SHARE_BY_LINK)
                    }
                }

                // SYNCHRONIZE and DESYNCHRONIZE exclude each other, because one unsynced item
                // enables the first and rules out the second, which needs allSynchronized.
                if (notSynchronized && notLockedByOther) {
                    actions.add(ItemAction.SYNCHRONIZE)
                }

                if (allSynchronized) {
                    // These are the distinct non-null parent ids of the selection, so items
                    // without a parent add no check.
                    val unSyncParents = items.groupBy { it.parentId }
                            .keys
                            .filterNotNull()
                    // Desynchronizing is only offered when no parent folder is itself synchronized
                    val isParentUnsync = unSyncParents.none { parentId ->
                        val parent = itemRepository.query(ItemQuery.ItemByIdQuery(parentId), null, SortOrder.ASC).blockingGet().firstOrNull()
                        // A parent missing from the repository counts as unsynchronized.
                        parent != null && parent.isSync
                    }

                    if (isParentUnsync) {
                        actions.add(ItemAction.DESYNCHRONIZE)
                    }
                }
                actions
            }

    /** Walks up the parents looking for a folder shared with the user by someone else. */
    private fun isSharedAncestor(parentId: String?): Boolean =
            if (parentId == null) false
            else itemRepository.query(ItemQuery.ItemByIdQuery(parentId), null, SortOrder.ASC).blockingGet().firstOrNull().let {
                // The recursion ends at a null parent id, and a missing parent also passes null
                // upward. A shared ancestor only counts when its sharing is not the user's own; a
                // null sharing does not count.
                it?.hasSharings == true && it.sharing?.isMine == false
                        || isSharedAncestor(it?.parentId)
            }
}
