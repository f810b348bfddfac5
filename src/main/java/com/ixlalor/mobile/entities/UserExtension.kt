/*
 * Derives a user's login, root folder and sharing and viewing permissions from nullable fields.
 */
package com.ixlalor.mobile.entities

import com.ixlalor.pelteto.entities.AllowedAction
import com.ixlalor.pelteto.entities.Item
import com.ixlalor.pelteto.entities.SharingType
import com.ixlalor.pelteto.entities.User

val User.loginAccount get() = credentials?.login ?: login
/**
 * Uses the myFiles root item only when exactly one exists; none or several give a new Item with id
 * "root".
 */
val User.rootDir
    get() = rootItems?.filter(Item::isMyFiles)?.let {
        if (it.size == 1) it.first() else null
    } ?: Item().apply {
        id = "root"
    }

fun User.isAllowedToShareByLink() = allowedSharingTypes?.contains(SharingType.CLASSIC) ?: false
/**
 * A missing action list allows viewing, while a missing sharing-type list denies link sharing.
 */
fun User.isAllowedToViewContacts() = allowedActions?.contains(AllowedAction.VIEW_CONTACTS) ?: true
fun User.isAllowedToViewGroups() = allowedActions?.contains(AllowedAction.VIEW_GROUPS) ?: true
fun User.isContact() = type == "CONTACT"
fun User.isUser() = type == "USER"
