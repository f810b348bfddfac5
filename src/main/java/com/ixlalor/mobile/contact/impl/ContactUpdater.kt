/*
 * Compares a contact with the values from an edit form and fills a ContactBody with only the
 * fields that differ. Unless it throws, each call ends in one callback. That is onError with the
 * blank credential fields, onCancel when the body is still empty, or onSaved with the contact id
 * and the body. Credentials are considered only for an open contact. The reflective change check
 * reads the body after every field is set, so it must stay last.
 */
package com.ixlalor.mobile.contact.impl

import com.ixlalor.mobile.contacts2.ContactEditor
import com.ixlalor.mobile.util.parseDayDate
import com.ixlalor.pelteto.entities.Contact
import com.ixlalor.pelteto.entities.Credentials
import com.ixlalor.pelteto.rest.entities.ContactBody
import com.ixlalor.pelteto.rest.errors.FieldError
import java.text.ParseException
import java.util.Locale

/**
 * Collects the changed fields of a contact and hands them to the callback.
 */
class ContactUpdater : ContactEditor {
    override fun saveContact(contact: Contact?,
                             withCredentials: Boolean, keepPassword: Boolean,
                             firstName: String?, lastName: String?, email: String?, phone: String?, company: String?, department: String?, function: String?,
                             login: String, password: String,
                             smsAuthent: Boolean,
                             isPublic: Boolean,
                             languageName: String,
                             expirationDate: String,
                             groupIds: List<String>,
                             callback: ContactEditor.ContactSaveCallback) {
        val contactBody = ContactBody()
        // A null contact throws here before any callback is called.
        if (contact!!.firstName != firstName) {
            contactBody.firstName = firstName
        }
        if (contact.lastName != lastName) {
            contactBody.lastName = lastName
        }
        if (contact.email != email) {
            contactBody.email = email
        }
        if (contact.phone != phone) {
            contactBody.phone = phone
        }
        if (contact.company != company) {
            contactBody.company = company
        }
        if (contact.department != department) {
            contactBody.department = department
        }
        if (contact.function != function) {
            contactBody.function = function
        }

        //  credentials
        if (contact.isOpen) {
            if (withCredentials) {
                // Validation happens only for an open contact with credentials requested;
                // keepPassword waives the blank-password error.
                val errors = ArrayList<FieldError.FieldName>()
                if (login.isBlank()) {
                    errors += FieldError.FieldName.LOGIN
                }

                if (password.isBlank() && !keepPassword) {
                    errors += FieldError.FieldName.PASSWORD
                }

                // credentials in error
                if (errors.isNotEmpty()) {
                    callback.onError(errors)
                    return
                }
                // new login
                if (login.isNotEmpty()) {
                    // A login is sent only when the contact had no credentials or a different
                    // login.
                    if (contact.credentials == null || contact.credentials!!.login != login) {
                        val credentials = Credentials()
                        credentials.login = login
                        contactBody.credentials = credentials
                    }

                    // The password is added to the credentials created for a new login or, if none
                    // were created, to a fresh credentials object holding only the password.
                    if (password != "********" && !password.isEmpty() && !keepPassword) {
                        if (contactBody.credentials == null) {
                            val credentials = Credentials()
                            credentials.password = password
                            contactBody.credentials = credentials
                        } else {
                            contactBody.credentials!!.password = password
                        }
                    }
                }
            } else if (contact.credentials != null) {
                // Turning credentials off for a contact that had them sends an empty credentials
                // object.
                contactBody.credentials = Credentials()
            }
        }

        if (contact.isSmsAuthent != smsAuthent) {
            contactBody.isSmsAuthent = smsAuthent
        }

        // groups
        val contactGroupIds = contact.groups?.map { it.id }.orEmpty()
        // The comparison is order-sensitive, so ["a","b"] against ["b","a"] counts as a change;
        // null groups compare as an empty list.
        if (contactGroupIds != groupIds) {
            contactBody.groupIds = groupIds
        }

        if (contact.isPublic != isPublic) {
            contactBody.isPublic = isPublic
        }
        // language
        var language = contact.language
        // The first available locale whose capitalized display language, in the default locale,
        // equals languageName supplies the code, e.g. "French" gives "fr" under an English
        // default; with no match the contact's language is kept and nothing is sent.
        val locale = Locale.getAvailableLocales().find { it.displayLanguage.capitalize() == languageName }
        if (locale != null) {
            language = locale.language
        }
        if (contact.language != language) {
            contactBody.language = language
        }

        // expiration date
        try {
            val newDate = parseDayDate(expirationDate)
            if (contact.expirationDate != newDate) {
                contactBody.expirationDate = newDate
                contactBody.canExpire = true
            }
        } catch (e: ParseException) {
            // An unparsable date clears expiry only when the contact had a date; otherwise nothing
            // is sent.
            if (contact.expirationDate != null) {
                contactBody.canExpire = false
            }
        }

        // any field set on the body counts as a change
        var hasChanged = false
        // getFields returns only public fields, including inherited ones, and a single non-null
        // value is enough to count as a change.
        for (field in ContactBody::class.java.getFields()) {
            if (field.get(contactBody) != null) {
                hasChanged = true
                break
            }
        }
        if (!hasChanged) {
            // nothing changed
            callback.onCancel()
            return
        }
        // The body holds only the changed fields, so unchanged values are left out of what is
        // passed on.
        callback.onSaved(contact.id, contactBody)
    }
}
