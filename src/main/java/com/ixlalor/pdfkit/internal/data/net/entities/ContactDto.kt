/*
 * Holds a contact's id and names, all nullable, readable only through getters.
 */
package com.ixlalor.pdfkit.internal.data.net.entities

internal data class ContactDto(
    private var id: String? = null,
    private var firstName: String? = null,
    private var lastName: String? = null,
) {
    fun getId(): String? = id

    fun getFirstName(): String? = firstName

    fun getLastName(): String? = lastName
}
