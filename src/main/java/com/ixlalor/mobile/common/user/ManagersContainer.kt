/*
 * Bundle of the ten repositories and managers a session uses, passed around as one value. As a
 * data class, its equality, hashCode and copy cover all ten properties. Two containers are equal
 * only when every pair of references compares equal.
 */
package com.ixlalor.mobile.common.user

import com.ixlalor.mobile.managers.DownloadManager2
import com.ixlalor.mobile.managers.ItemChangeListener
import com.ixlalor.mobile.managers.PreviewStorage
import com.ixlalor.mobile.managers.SelectionManager
import com.ixlalor.mobile.managers.UploadManager
import com.ixlalor.mobile.contacts.ContactService
import com.ixlalor.mobile.group.GroupRepository2
import com.ixlalor.mobile.items.ItemRepository2
import com.ixlalor.mobile.shareevents.ShareEventSource
import com.ixlalor.mobile.sharing.paging.SharingRepository

data class ManagersContainer(
    val itemRepository: ItemRepository2,
    val contactRepository: ContactService,
    val groupRepository: GroupRepository2,
    val sharingRepository: SharingRepository,
    val shareEventRepository: ShareEventSource,
    val uploadManager: UploadManager,
    val publicItemDownloadManager: ItemChangeListener,
    val itemDownloadManager: DownloadManager2,
    val syncManager: SelectionManager,
    val storageManager: PreviewStorage

)
