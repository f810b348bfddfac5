/*
 * Immutable bundle of a contact's status, visibility, SMS authentication, language and expiry;
 * only isActive is required.
 */
package com.ixlalor.mobile.addressbook.mvp.contacts

import java.util.Date

data class ContactDetailsOptions(val isActive: Boolean, val isVisibleForAllManagers: Boolean?,
                                 val isSmsAuthenticationEnabled: Boolean?,
                                 val language: String?, val expirationDate: Date?)
