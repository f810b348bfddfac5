/*
 * Names the three contact selections the repository can resolve; because the class is sealed, a
 * when over them needs no else branch.
 */
package com.ixlalor.mobile.contacts

import com.ixlalor.mobile.data.common.QuerySpec
import com.ixlalor.pelteto.entities.Contact

sealed class ContactQuery : QuerySpec<Contact> {
    object AllContactsQuery : ContactQuery()

    data class WithGroup(val groupId: String) : ContactQuery()

    data class WithId(val contactId: String) : ContactQuery()
}
